/*
 * Stand-in for the StartApp SDK's ad (ad services are not rebuilt here): the back-press hook shows
 * no ad and only logs.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.util.Log;

public class StartAppAd {

    public static void onBackPressed(Context context) {
        Log.i("StartAppAd", "onBackPressed");
    }
}
