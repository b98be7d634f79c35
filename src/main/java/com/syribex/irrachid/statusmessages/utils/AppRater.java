/*
 * Counts app launches and shows a rating dialog once both enough launches and enough days since
 * the first launch are reached. Each call to app_launched adds one launch and records the first
 * launch time if none is stored. The dialog's buttons either stop prompting for good or reset the
 * count. Until a button is pressed, every launch past the threshold shows the dialog again.
 */
package com.syribex.irrachid.statusmessages.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Asks for a rating once the app has been launched a few times over a few days. Launches and the
 * first launch's time are counted in the "apprater" preferences.
 */
public class AppRater {

    private final static int DAYS_UNTIL_PROMPT = 3;
    private final static int LAUNCHES_UNTIL_PROMPT = 7;
    /**
     * A day in milliseconds, held as a long so DAYS_UNTIL_PROMPT * DAY_MILLIS is computed in long
     * and cannot overflow int.
     */
    private final static long DAY_MILLIS = 24L * 60 * 60 * 1000;

    public static void app_launched(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        // Once either Rate or No, thanks is chosen, launches are no longer even counted.
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();

        // The count is stored after the increment, so a stored 6 becomes 7 on this call and
        // already meets LAUNCHES_UNTIL_PROMPT.
        long launchCount = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launchCount);

        long firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // Zero means no first launch has been recorded yet, so the current time becomes the start
        // of the waiting period.
        if (firstLaunch == 0) {
            firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", firstLaunch);
        }
        editor.commit();

        // Both limits must hold. A first launch four days ago passes the three-day wait; one two
        // days ago fails even with seven launches.
        if (launchCount >= LAUNCHES_UNTIL_PROMPT
                && System.currentTimeMillis() >= firstLaunch + DAYS_UNTIL_PROMPT * DAY_MILLIS) {
            showRateDialog(context, prefs);
        }
    }

    private static void showRateDialog(final Context context, final SharedPreferences prefs) {
        final String packageName = context.getPackageName();
        new AlertDialog.Builder(context)
                .setTitle("Rate Status messages")
                .setMessage("If you enjoy Status messages, please take a moment to rate it. Thanks for your support!")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Prompting is switched off before the store page is opened, just as the
                        // negative button does.
                        prefs.edit().putBoolean("dontshowagain", true).commit();
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + packageName)));
                    }
                })
                .setNeutralButton("Later", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Counts the launches anew, so the dialog comes back after a few more.
                        prefs.edit().putLong("launch_count", 0).commit();
                    }
                })
                .setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean("dontshowagain", true).commit();
                    }
                })
                .show();
    }
}
