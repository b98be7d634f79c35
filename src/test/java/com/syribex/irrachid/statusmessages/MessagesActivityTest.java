/*
 * Robolectric tests of the messages screen, each opened the way a user reaches it. The home screen
 * is started once per test instance, a category row is tapped, and the resulting intent builds a
 * MessagesActivity. The tests cover paging and the index label, favorite writing, sharing, the
 * info dialog, up navigation, recreation, rotation, the interstitial counter and AppRater's
 * prompt. The main looper is idled after each step that posts work, so pages and dialogs exist
 * before they are read.
 */
package com.syribex.irrachid.statusmessages;

import static com.syribex.irrachid.statusmessages.HomeScreensTest.messagesOf;
import static com.syribex.irrachid.statusmessages.HomeScreensTest.startLauncher;
import static com.syribex.irrachid.statusmessages.HomeScreensTest.tapFavoritesButton;
import static com.syribex.irrachid.statusmessages.HomeScreensTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityClient;
import android.app.AlertDialog;
import android.app.IActivityClientController;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.ShareIntents;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MessagesActivityTest {

    /**
     * Kept across open calls within one test, so repeated opens tap the same home screen. A test
     * may replace it to mimic a new start of the app.
     */
    private Activity home;

    /** Starts the app, taps the category on its home screen and opens the screen it asks for. */
    private ActivityController<MessagesActivity> open(String category) throws Exception {
        if (home == null) {
            home = startLauncher();
        }
        ActivityController<MessagesActivity> controller =
                Robolectric.buildActivity(MessagesActivity.class, tapRow(home, category)).setup();
        // Runs what setup posted to the main looper before the test reads the screen.
        ShadowLooper.idleMainLooper();
        return controller;
    }

    private static String label(Activity activity) {
        // The label is the page position plus one over the message count, for example 1/22 on the
        // first page.
        return ((TextView) activity.findViewById(R.id.messageIndex)).getText().toString();
    }

    private static ViewPager pager(Activity activity) {
        return activity.findViewById(R.id.pager);
    }

    /** The text of the page the pager shows. */
    private static String pageText(MessagesActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Relies on the page on screen being the only msgFragment whose user-visible hint is
            // true, so neighbouring pages the pager keeps alive are skipped.
            if (fragment instanceof msgFragment && fragment.getUserVisibleHint()) {
                return ((TextView) fragment.getView()).getText().toString();
            }
        }
        throw new AssertionError("no page on screen");
    }

    private static void swipeTo(Activity activity, int page) {
        pager(activity).setCurrentItem(page);
        // Idling lets the page change and the label update finish before they are read.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void pagesFollowTheReceivedOrderWithTheirLabel() throws Exception {
        MessagesActivity activity = open("All categories").get();
        ArrayList<stMessage> messages = messagesOf(activity.getIntent());
        assertEquals("1/22", label(activity));
        assertEquals(messages.get(0).getFormattedMessage(), pageText(activity));
        swipeTo(activity, 5);
        // Position 5 is labelled 6/22 because the label counts from one.
        assertEquals("6/22", label(activity));
        assertEquals(messages.get(5).getFormattedMessage(), pageText(activity));
        assertEquals(R.drawable.first_screen,
                shadowOf(((ImageView) activity.findViewById(R.id.imageView4)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void favoriteIsWrittenSoTheFavoritesCategoryFollows() throws Exception {
        MessagesActivity activity = open("Sorry").get();
        swipeTo(activity, 1);
        stMessage marked = messagesOf(activity.getIntent()).get(1);
        // Marking writes the flag to the private messages file, which the new launcher below reads
        // back.
        shadowOf(activity).clickMenuItem(R.id.action_favorite);
        assertEquals("Added to Favorites", ShadowToast.getTextOfLatestToast());

        // a new start of the app reads the written flag back
        home = startLauncher();
        // The favorites button now starts a screen listing only the marked message.
        Intent favorites = tapFavoritesButton(home);
        ArrayList<stMessage> listed = messagesOf(favorites);
        assertEquals(1, listed.size());
        assertEquals(marked.getFormattedMessage(), listed.get(0).getFormattedMessage());

        MessagesActivity favoritesScreen = Robolectric.buildActivity(MessagesActivity.class, favorites).setup().get();
        // On the favorites screen the same item unmarks the message, after which the Favorites row
        // is empty again.
        shadowOf(favoritesScreen).clickMenuItem(R.id.action_favorite);
        assertEquals("Removed from Favorites", ShadowToast.getTextOfLatestToast());
        assertNull(tapRow(home, "Favorites"));
        assertEquals("No messages found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favoriteThatCannotBeWrittenGivesTheErrorToast() throws Exception {
        MessagesActivity activity = open("Crazy").get();
        // a folder where the written messages file would go
        assertTrue(new java.io.File(activity.getFilesDir(), "messages.xml").mkdirs());
        // Writing over a directory fails, and the screen turns that failure into the error toast.
        shadowOf(activity).clickMenuItem(R.id.action_favorite);
        assertEquals("Error: could not add/remove to Favorites", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareMenuAndButtonShareTheMessageOnScreen() throws Exception {
        MessagesActivity activity = open("Good Night").get();
        swipeTo(activity, 1);
        String text = messagesOf(activity.getIntent()).get(1).getFormattedMessage();
        // The share provider already holds a send intent for the page on screen, so it follows the
        // swipe to page 1.
        Intent provided = ShareIntents.current(activity);
        assertEquals(Intent.ACTION_SEND, provided.getAction());
        assertEquals("text/plain", provided.getType());
        assertEquals(text, provided.getStringExtra(Intent.EXTRA_TEXT));

        ((android.view.ViewGroup) activity.findViewById(R.id.pager).getParent()).getChildAt(3).performClick();
        // The share button is the fourth child of the pager's parent. It opens a chooser titled
        // Share Message that wraps the same text.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share Message", chooser.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals(text, chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareTheAppOffersItsStorePage() throws Exception {
        MessagesActivity activity = open("Birthday").get();
        shadowOf(activity).clickMenuItem(R.id.action_shareapp);
        // Sharing the app sends fixed text carrying this package's store link, wrapped in a
        // chooser.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("Share!", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Check out Status messages app "
                        + "http://play.google.com/store/apps/details?id=com.syribex.irrachid.statusmessages",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void infoDialogNamesTheCategoryOfTheMessageOnScreen() throws Exception {
        MessagesActivity activity = open("All categories").get();
        // Page 7 of All categories is used so the dialog must name that message's own category,
        // not the tapped one.
        swipeTo(activity, 7);
        shadowOf(activity).clickMenuItem(R.id.action_about);
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.action_about), shadowOf(dialog).getTitle().toString());
        assertEquals("Category: " + messagesOf(activity.getIntent()).get(7).getCategory(), shadowOf(dialog).getMessage().toString());
        assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void upGoesBackToTheEnglishHome() throws Exception {
        MessagesActivity activity = open("Love").get();
        // stands for the system side of Activity.navigateUpTo, which Robolectric leaves out
        final Intent[] up = new Intent[1];
        // Setting null returns the current controller. It is kept so every call except
        // navigateUpTo still reaches it, and it is put back in the finally block.
        final IActivityClientController system = ActivityClient.setActivityClientController(null);
        ActivityClient.setActivityClientController((IActivityClientController) Proxy.newProxyInstance(
                IActivityClientController.class.getClassLoader(), new Class<?>[] {IActivityClientController.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("navigateUpTo")) {
                        // The second argument of navigateUpTo is the target intent the activity
                        // built for its parent.
                        up[0] = (Intent) args[1];
                        // Returning true reports the navigation as done, so the activity does not
                        // fall back to anything else.
                        return true;
                    }
                    return method.invoke(system, args);
                }));
        try {
            // android.R.id.home is the up item; clickMenuItem returns whether the activity handled
            // it.
            assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
        } finally {
            ActivityClient.setActivityClientController(system);
        }
        assertEquals(MainActivity.class.getName(), up[0].getComponent().getClassName());
    }

    @Test
    public void recreationKeepsMessagesPageAndText() throws Exception {
        ActivityController<MessagesActivity> controller = open("All categories");
        ArrayList<stMessage> messages = messagesOf(controller.get().getIntent());
        swipeTo(controller.get(), 3);
        // recreate replaces the activity with a new instance, so the page and text must come back
        // from saved state and from the fragment arguments.
        controller.recreate();
        ShadowLooper.idleMainLooper();
        MessagesActivity recreated = controller.get();
        assertEquals(3, pager(recreated).getCurrentItem());
        assertEquals("4/22", label(recreated));
        assertEquals(messages.get(3).getFormattedMessage(), pageText(recreated));
    }

    @Test
    public void rotationIsHandledInPlaceWithAToast() throws Exception {
        ActivityController<MessagesActivity> controller = open("Proverbs");
        MessagesActivity activity = controller.get();
        swipeTo(activity, 1);
        // The activity handles this configuration change itself, so it keeps the same instance, as
        // the identity check below confirms.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertEquals("LANDSCAPE", ShadowToast.getTextOfLatestToast());
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        assertEquals("PORTRAIT", ShadowToast.getTextOfLatestToast());
        assertTrue(activity == controller.get());
        assertEquals(1, pager(activity).getCurrentItem());
    }

    @Test
    public void interstitialOnEveryOtherOpening() throws Exception {
        MessagesActivity first = open("Sayings").get();
        // mInterstitialAd is set only on openings that show an ad, and ads_count in the interads
        // preferences alternates 1, 0, 1 over successive openings.
        assertNotNull(first.mInterstitialAd);
        assertEquals("shown once loaded", 1, ShadowLog.getLogsForTag("InterstitialAd").size());
        assertEquals(1, first.getSharedPreferences("interads", 0).getLong("ads_count", -1));

        MessagesActivity second = open("Sayings").get();
        assertNull(second.mInterstitialAd);
        assertEquals(0, second.getSharedPreferences("interads", 0).getLong("ads_count", -1));
        assertNotNull(open("Sayings").get().mInterstitialAd);
    }

    /** Opens a messages screen with the rating counters preset; returns the dialog it shows, or null. */
    private AlertDialog openWithLaunchesAndDays(long launches, long daysAgo) throws Exception {
        // Presets the counters AppRater reads. Since app_launched adds one, 6 stored launches
        // become 7 and meet the threshold.
        RuntimeEnvironment.getApplication().getSharedPreferences("apprater", 0).edit()
                .putLong("launch_count", launches)
                .putLong("date_firstlaunch", System.currentTimeMillis() - daysAgo * 24 * 60 * 60 * 1000)
                .commit();
        // Clears earlier dialogs, so a null result means this opening showed none.
        ShadowAlertDialog.reset();
        open("Love");
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void answer(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling runs the dialog's click handling before the test goes on.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void ratingPromptOpensTheStorePageOfThePackage() throws Exception {
        AlertDialog dialog = openWithLaunchesAndDays(6, 4);
        answer(dialog, AlertDialog.BUTTON_POSITIVE);
        // The store intent is started from the application context that AppRater was given, so it
        // is read from the application rather than the activity.
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.syribex.irrachid.statusmessages", store.getDataString());
        // Rate switched prompting off, so this opening shows no dialog even though both limits are
        // met.
        assertNull(openWithLaunchesAndDays(6, 4));
    }

    @Test
    public void ratingPromptWaitsForLaunchesAndDaysThenLaterAndNoThanks() throws Exception {
        // 5 stored launches become 6, one short of seven, even though four days have passed.
        assertNull("too few launches", openWithLaunchesAndDays(5, 4));
        assertNull("too few days", openWithLaunchesAndDays(6, 2));

        // Later resets the count to 0, so the next opening counts only 1 and shows nothing, while
        // presetting the counters again brings the dialog back.
        answer(openWithLaunchesAndDays(6, 4), AlertDialog.BUTTON_NEUTRAL);
        ShadowAlertDialog.reset();
        open("Love");
        assertNull("later counts the launches anew", ShadowAlertDialog.getLatestAlertDialog());
        assertNotNull(openWithLaunchesAndDays(6, 4));

        // The dialog from the last preset opening is answered with No, thanks, which sets
        // dontshowagain for good.
        answer(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertNull("no thanks: never again", openWithLaunchesAndDays(6, 4));
    }
}
