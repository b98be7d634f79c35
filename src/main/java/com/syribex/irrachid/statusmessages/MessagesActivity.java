/*
 * Shows a list of status messages as swipeable pages with an "n/total" counter. The share,
 * favorite and info actions all act on the message at the pager's current position. The list
 * arrives under "messages", from the intent on first start and from saved state after recreation.
 * onCreate must fill that list before configureViewPager builds one fragment per message in the
 * same order, so a pager position is also a list index. Each page change rebuilds the options
 * menu, so the menu's share text follows the page. An interstitial ad is requested on every other
 * creation, counted in shared preferences.
 */
package com.syribex.irrachid.statusmessages;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.NavUtils;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ShareActionProvider;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syribex.irrachid.statusmessages.utils.AppRater;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class MessagesActivity extends AppCompatActivity {

    private String TAG = MessagesActivity.class.getSimpleName();

    private boolean correct;
    /**
     * Indexed by pager position, so its order must match messageFragments.
     */
    private ArrayList<stMessage> messages;
    private ViewPager mPager;
    private PagerAdapter mPagerAdapter;
    private int mCurrentItem;
    /**
     * Holds one msgFragment per entry of messages, at the same index.
     */
    private List<Fragment> messageFragments;
    private TextView messageIndex;
    private ShareActionProvider mShareActionProvider;
    private Toast toast;

    /**
     * Created only when showAds decides to show an ad, so it stays null on the other creations.
     */
    InterstitialAd mInterstitialAd;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_messages);

        // After recreation the list comes from the bundle written by onSaveInstanceState, not from
        // the intent.
        if (savedInstanceState != null) {
            messages = savedInstanceState.getParcelableArrayList("messages");
            mCurrentItem = savedInstanceState.getInt("current_item");
        }
        else {
            Intent i = getIntent();
            // The starting screen must put a non-empty list here. initFragments iterates it
            // directly, and the menu reads the message at position 0 as soon as it is built.
            messages = i.getParcelableArrayListExtra("messages");
        }

        // Must run after messages is assigned, because it builds the pages from that list.
        configureViewPager();

        AppRater.app_launched(this);





        ImageView imageView4 = findViewById(R.id.imageView4);
        imageView4.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.first_screen, null));

        // Load full screen interstitial ads
        showAds();


    }

    /**
     * Counts creations in the "interads" preferences and loads an ad only when the counter reaches
     * 1. Starting from 0: the first call stores 1 and shows an ad. The second call computes 2,
     * shows none and resets to 0. The third call shows an ad again.
     */
    private void showAds(){


        SharedPreferences settings = this.getSharedPreferences("interads", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        Long adscount =  settings.getLong("ads_count", 0);

        adscount = adscount + 1;
        editor.putLong("ads_count", adscount);

        // With a stored value of 0 or missing, the new count is 1 and this branch runs.
        if(adscount <= 1) {



            mInterstitialAd = new InterstitialAd(this);
            // set the ad unit ID
            mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));

            AdRequest adRequest = new AdRequest.Builder().build();
            // Load ads into Interstitial Ads
            mInterstitialAd.loadAd(adRequest);

            // Shows the ad as soon as it has loaded rather than waiting for a user action.
            mInterstitialAd.setAdListener(new AdListener() {
                public void onAdLoaded() {
                    showInterstitial();
                }
            });


        }


        // The put on this branch overrides the earlier put of the same key before commit, so 0 is
        // what gets stored.
        if(adscount > 1){
            adscount = 0L;
            editor.putLong("ads_count", adscount);
        }
        // commit writes synchronously on this thread, so the count is saved before onCreate
        // continues.
        editor.commit();

    }

    /**
     * Reached only from the load listener, so mInterstitialAd is already set, and isLoaded guards
     * the show.
     */
    private void showInterstitial() {
        // Show the ad if it's ready
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /**
     * initFragments must run before setAdapter because it creates mPagerAdapter. Reversing the
     * order would attach a null adapter.
     */
    private void configureViewPager() {
        mPager = findViewById(R.id.pager);
        initFragments();
        mPager.setAdapter(mPagerAdapter);
        mPager.addOnPageChangeListener(new MessagePageChangeListener());

        // title indicator
        messageIndex = findViewById(R.id.messageIndex);
        // The pager starts at position 0, so with 12 messages the counter first reads "1/12".
        messageIndex.setText((mPager.getCurrentItem()+1) + "/" + messageFragments.size());

        // back button
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        // The up arrow is handled by the android.R.id.home case in onOptionsItemSelected.
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    private class MessagePageChangeListener extends ViewPager.SimpleOnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            // when page changes set the title index
            messageIndex.setText((position+1) + "/" + messageFragments.size());
            // the share menu is built again for the message now on screen
            invalidateOptionsMenu();

        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            CharSequence text = "LANDSCAPE";
            toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
            toast.show();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            CharSequence text = "PORTRAIT";
            toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Saves the position and the list under the keys onCreate reads back after recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

        outState.putInt("current_item", mPager.getCurrentItem());
        outState.putParcelableArrayList("messages", messages);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_activity_actions, menu);

        // Set up ShareActionProvider's default share intent
        MenuItem shareItem = menu.findItem(R.id.action_share);
        // getCurrentMessage needs the pager, which onCreate builds before the menu exists. The
        // share text is the message on screen; a page change builds the menu again.
        mShareActionProvider = (ShareActionProvider) MenuItemCompat
                .getActionProvider(shareItem);
        mShareActionProvider.setShareIntent(getShareIntent());
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Builds a plain-text send intent from the formatted text of the message now on screen.
     */
    private Intent getShareIntent() {

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");

        //adding extra text
        shareIntent.putExtra(Intent.EXTRA_TEXT, getCurrentMessage().getFormattedMessage().toString());

        return shareIntent;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        switch (id) {
            case R.id.action_favorite:
                // Passes null because addFavorite ignores its View parameter, which exists only
                // for layout onClick binding.
                addFavorite(null);
                return true;
            // Returns nothing here because the ShareActionProvider sends the share intent itself.
            // The break falls through to super.
            case R.id.action_share:


                break;
            case R.id.action_shareapp:
                sharetheapp();
                return true;
            case R.id.action_about:
                viewInfo(null);
                return true;
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                return true;

        }

        return super.onOptionsItemSelected(item);
    }

    public void sharetheapp() {

        // The shared link points at the store page for this fixed package id.
        String appPackageName = "com.syribex.irrachid.statusmessages";
        String playStoreUrl = String.format("http://play.google.com/store/apps/details?id=%s", appPackageName);


        String caption = String.format("Check out Status messages app %s", playStoreUrl);

        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, caption);

        // The chooser lets the user pick a target app each time instead of reusing a default.
        startActivity(Intent.createChooser(shareIntent, "Share!"));

    }



    /**
     * Builds the fragments in list order, which keeps pager positions equal to indexes in
     * messages.
     */
    private void initFragments() {

        messageFragments = new Vector<>();

        for (int i = 0; i < messages.size(); i++) {
            msgFragment frg = new msgFragment();

            frg.setMessageText(messages.get(i).getFormattedMessage());

            messageFragments.add(frg);
        }

        // The adapter takes the same list object, so it serves the fragments built here by
        // position.
        mPagerAdapter = new MessageSliderAdapter(getSupportFragmentManager(), messageFragments);
    }

    /**
     * Returns the fragments built by initFragments by position. The page count is the number of
     * messages.
     */
    private class MessageSliderAdapter extends FragmentStatePagerAdapter {

        private List<Fragment> fragments;

        public MessageSliderAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

    }

    /**
     * Flips the favorite flag on the message object in memory, then writes it out through
     * ParseXml.updateFavorites. If that throws IOException, the flag stays flipped in memory and
     * the toast shows the error text instead.
     */
    public void addFavorite(View view) {

        String message = "";

        // set the object favorite flag
        if(getCurrentMessage().isFavorite()) {
            getCurrentMessage().setFavorite(false);
            message = "Removed from Favorites";
        } else {
            getCurrentMessage().setFavorite(true);
            message = "Added to Favorites";
        }

        // update the XML file
        try {
            ParseXml.updateFavorites(getCurrentMessage(), getApplicationContext());
        } catch (IOException e) {
            message = "Error: could not add/remove to Favorites";
        }

        // create a pop up message to notify user of the update
        toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.show();

    }

    /**
     * Sends the same text as the menu's share intent, but through a chooser opened from a view
     * click.
     */
    public void shareMessage(View view) {

        String shareBody = getCurrentMessage().getFormattedMessage().toString();
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);

        startActivity(Intent.createChooser(sharingIntent, "Share Message"));
    }

    public void viewInfo(View view) {

        // The bundle key must match the "category" key that InfoModalDlg reads from its arguments.
        InfoModalDlg newFragment = new InfoModalDlg();
        Bundle bundle = new Bundle();
        bundle.putString("category", getCurrentMessage().getCategory());
        newFragment.setArguments(bundle);

        newFragment.show(getSupportFragmentManager(), "InfoDialog");

    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private stMessage getCurrentMessage() {
        // The pager position is a valid index into messages only because initFragments built one
        // page per message, in the same order.
        return messages.get(mPager.getCurrentItem());
    }

}
