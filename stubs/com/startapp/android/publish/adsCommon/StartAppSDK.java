/*
 * Stand-in for the StartApp SDK's entry point (ad services are not rebuilt here): init only logs.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.util.Log;

public class StartAppSDK {

    public static void init(Context context, String appId, boolean returnAds) {
        Log.i("StartAppSDK", "init: " + appId);
    }
}
