/*
 * Sits in the support widget package so it can reach ActivityChooserModel and the default history
 * file name, and returns the intent last handed to that model.
 */
package android.support.v7.widget;

import android.content.Context;
import android.content.Intent;

/** Reads the intent that a ShareActionProvider with the default history file shares. */
public class ShareIntents {

    public static Intent current(Context context) {
        return ActivityChooserModel.get(context, ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME).getIntent();
    }
}
