/*
 * Robolectric tests of the two home screens. They start the launcher activity found through the
 * manifest, read list rows, tap rows and the favorites button, and check the intents, toasts and
 * logs that result. The static helpers are shared with MessagesActivityTest. Counts such as 13
 * rows and 22 messages are those of the bundled English data.
 */
package com.syribex.irrachid.statusmessages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {

    /** Starts the launcher activity that the manifest names, as Android does. */
    static Activity startLauncher() throws Exception {
        // Setting the package limits resolution to this app's own launcher entry.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        // Resolving the activity rather than naming MainActivity lets the first test check which
        // class the manifest actually marks as launcher.
        Class<? extends Activity> launcher = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // setup drives the activity through create, start, post-create, resume and visible, as a
        // real launch would.
        return Robolectric.buildActivity(launcher, main).setup().get();
    }

    /** Taps the row of the home list whose title is name; returns what it started, or null. */
    static Intent tapRow(Activity home, String name) {
        ListView list = home.findViewById(R.id.list);
        // Matches on the adapter item, which is the category string, so name must equal a row
        // title exactly or the helper throws.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(list.getAdapter().getItem(i))) {
                // A freshly built row is passed as the clicked view, with both position and id set
                // to i.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                // getNextStartedActivity consumes the intent, so each tap's result is read once,
                // and a tap that started nothing gives null.
                return shadowOf(home).getNextStartedActivity();
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** Taps the button bound to viewFavorites; returns what it started, or null. */
    static Intent tapFavoritesButton(Activity home) {
        ((ViewGroup) home.findViewById(R.id.list).getParent()).getChildAt(0).performClick();
        // The button clicked above is found as the first child of the list's parent layout, so
        // reordering that layout breaks this helper.
        return shadowOf(home).getNextStartedActivity();
    }

    static ArrayList<stMessage> messagesOf(Intent intent) {
        // The messages screen receives its list under this extra key.
        return intent.getParcelableArrayListExtra("messages");
    }

    @Test
    public void launcherShowsTheCategoriesWithTheirTextsAndAnAdBanner() throws Exception {
        Activity home = startLauncher();
        assertTrue(home instanceof MainActivity);
        ListView list = home.findViewById(R.id.list);
        assertEquals(13, list.getAdapter().getCount());
        // Row 2 is Birthday because rows 0 and 1 are the all-categories and favorites entries.
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("Birthday", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("Happy Birthday Wishes to Your Friend",
                ((TextView) row.findViewById(R.id.description)).getText().toString());
        assertEquals(R.drawable.status_messages_birthday,
                shadowOf(((android.widget.ImageView) row.findViewById(R.id.image)).getDrawable()).getCreatedFromResId());
        assertTrue(home.findViewById(R.id.adView) instanceof AdView);
        // The first log line under this tag shows the ad SDK was initialised with the app id once
        // the activity started.
        assertEquals("init: YOUR_STARTAPP_APP_ID", ShadowLog.getLogsForTag("StartAppSDK").get(0).msg);
    }

    @Test
    public void tappingACategoryOpensItsMessagesAndAnEmptyOneOnlyToasts() throws Exception {
        Activity home = startLauncher();
        ArrayList<stMessage> love = messagesOf(tapRow(home, "Love"));
        assertEquals(2, love.size());
        for (stMessage message : love) {
            assertEquals("Love", message.getCategory());
        }
        Intent all = tapRow(home, "All categories");
        assertEquals(MessagesActivity.class.getName(), all.getComponent().getClassName());
        // All categories passes every message of the English file, 22 of them.
        assertEquals(22, messagesOf(all).size());

        // No message is marked favorite in the shipped file, so the Favorites row starts nothing
        // and only shows a toast.
        assertNull(tapRow(home, "Favorites"));
        assertEquals("No messages found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favoritesButtonToastsWhileNoneIsMarked() throws Exception {
        Activity home = startLauncher();
        // The same empty-favorites path, reached through the button instead of the row.
        assertNull(tapFavoritesButton(home));
        assertEquals("No messages found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void languageMenuSwitchesBothWays() throws Exception {
        Activity english = startLauncher();
        // Choosing the language already shown starts nothing; the toast only names the current
        // language.
        shadowOf(english).clickMenuItem(R.id.action_eng);
        assertNull(shadowOf(english).getNextStartedActivity());
        assertEquals("English status messages", ShadowToast.getTextOfLatestToast());
        shadowOf(english).clickMenuItem(R.id.action_ar);
        Intent toArabic = shadowOf(english).getNextStartedActivity();
        assertEquals(MainARActivity.class.getName(), toArabic.getComponent().getClassName());
        assertEquals("Arabic status messages", ShadowToast.getTextOfLatestToast());

        // Builds the Arabic home from the intent the menu produced, as the system would.
        Activity arabic = Robolectric.buildActivity(MainARActivity.class, toArabic).setup().get();
        shadowOf(arabic).clickMenuItem(R.id.action_ar);
        assertNull(shadowOf(arabic).getNextStartedActivity());
        assertEquals("Arabic status messages", ShadowToast.getTextOfLatestToast());
        shadowOf(arabic).clickMenuItem(R.id.action_eng);
        assertEquals(MainActivity.class.getName(),
                shadowOf(arabic).getNextStartedActivity().getComponent().getClassName());
        assertEquals("English status messages", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void arabicHomeListsItsCategoriesFromTheArabicFile() throws Exception {
        Activity english = startLauncher();
        // Built after the English home, so the taps below check that each screen reads its own
        // file although ParseXml keeps only one file name.
        Activity arabic = Robolectric.buildActivity(MainARActivity.class).setup().get();
        ListView list = arabic.findViewById(R.id.list);
        // The Arabic home has 14 rows, one more than the English one, and index 13 is its last
        // row.
        assertEquals(14, list.getAdapter().getCount());
        assertEquals("إسلاميات", ((TextView) list.getAdapter().getView(13, null, list)
                .findViewById(R.id.title)).getText().toString());
        ArrayList<stMessage> sorry = messagesOf(tapRow(arabic, "جمل اعتذار"));
        assertEquals(2, sorry.size());
        assertEquals("جمل اعتذار", sorry.get(0).getCategory());
        // each home screen keeps to its own file, whichever was opened last
        assertEquals(22, messagesOf(tapRow(english, "All categories")).size());
        assertEquals(24, messagesOf(tapRow(arabic, "All categories")).size());
    }

    @Test
    public void backOnTheEnglishHomeRunsTheAdHookThenFinishes() throws Exception {
        Activity home = startLauncher();
        home.onBackPressed();
        // Exactly one entry under the ad log tag shows the hook ran once before the activity
        // finished.
        assertEquals(1, ShadowLog.getLogsForTag("StartAppAd").size());
        assertTrue(home.isFinishing());
    }
}
