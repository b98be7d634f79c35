package com.syribex.irrachid.statusmessages;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.ArrayRes;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import org.xmlpull.v1.XmlPullParserException;

/**
 * English home screen. Tapping a category parses messages.xml for it and opens MessagesActivity
 * with the results shuffled.
 */
public class MainActivity extends AppCompatActivity {

    public final static String CATEGORY = "CATEGORY";
    ListView list;
    private ArrayList<stMessage> messages;
    private Toast toast;
    private com.google.android.gms.ads.AdView mAdView;
    Button btnsubmit;
    Spinner spCategories;

    private Button btnFullscreenAd;

    /**
     * categories, desc and imageId are parallel arrays that CustomList reads by index. They must
     * keep the same length (13 here) and the same order. Each entry of categories is also the
     * category name given to ParseXml.parseMessages.
     */
    String[] categories = {
            "All categories",
            "Favorites",
            "Birthday",
            "Love",
            "Lonely and sad",
            "Crazy",
            "Sorry",
            "Friendship",
            "Occasions",
            "Good Morning",
            "Good Night",
            "Sayings",
            "Proverbs"

    } ;
    String[] desc = {
            "All categories",
            "Favorites",
            "Happy Birthday Wishes to Your Friend",
            "Best love status for Whatsapp and fb",
            "Top heart touching sad messages",
            "Go crazy with these crazy statuses",
            "Say everything with sorry statuses",
            "All the lovely statuses for friends",
            "Statuses for all occasions",
            "Good Morning Statuses for your Friends",
            "Good Night Messages",
            "Inspirational Quotes and Sayings",
            "A collection of popular proverbs"
    };

    /**
     * Shared drawables are fine; only the position pairs an image with its categories and desc
     * entries.
     */
    Integer[] imageId = {
            R.drawable.status_messages_list,
            R.drawable.status_messages_fav,
            R.drawable.status_messages_birthday,
            R.drawable.status_messages_love,
            R.drawable.status_messages_sad,
            R.drawable.status_messages_crazy,
            R.drawable.status_messages_sorry,
            R.drawable.status_messages_friendship,
            R.drawable.status_messages_occasions,
            R.drawable.status_messages_morning_night,
            R.drawable.status_messages_morning_night,
            R.drawable.status_messages_list,
            R.drawable.status_messages_list,
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ad SDK is initialised before the layout is set and before any other call into it.
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);

        setContentView(R.layout.activity_main);

        // Points ParseXml at the English file before any list item can be tapped.
        initLoad(R.array.categories, "messages.xml");

        CustomList adapter = new CustomList(MainActivity.this, categories, desc, imageId);

        list = findViewById(R.id.list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {



                // MainARActivity sets the same static file name to messages-ar.xml. Setting it
                // again on every tap keeps this screen reading its own file.
                initLoad(R.array.categories, "messages.xml");
                // position follows the adapter order, which is the order of categories.
                viewSelectedItemMessages(categories[position]);
            }
        });

        mAdView = findViewById(R.id.adView);
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // All callbacks are empty, so a failed ad load leaves the screen unchanged.
        mAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when when the user is about to return
                // to the app after tapping on an ad.
            }
        });

    }

    @Override
    public void onBackPressed() {
        // The SDK's back-press hook runs first, because super.onBackPressed finishes this
        // activity.
        StartAppAd.onBackPressed(this);
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_activity_lges, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        switch (id) {
            // Already on the English screen, so only the toast is shown.
            case R.id.action_eng:
                Toast.makeText(getApplicationContext(), "English status messages", Toast.LENGTH_SHORT).show();
                return true;
            case R.id.action_ar:
                // Starts the Arabic screen on top of this one.
                startActivity(new Intent(this, MainARActivity.class));
                Toast.makeText(getApplicationContext(), "Arabic status messages", Toast.LENGTH_SHORT).show();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        // The ad is paused before the activity pauses and resumed only after super.onResume.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void onDestroy() {
        // The AdView is released before super.onDestroy so it does not outlive the activity.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Only the file name is used; resid is ignored.
     */
    public void initLoad(@ArrayRes int resid, String fileName) {
        ParseXml.setFileName(fileName);
    }


    public void viewFavorites(View view) {

        messages = new ArrayList<>();

        try {
            ParseXml.parseMessages("Favorites", messages, getApplicationContext());
        } catch (XmlPullParserException | IOException e) {
            // A parse error drops any partly read entries, so failure and an empty category both
            // end in the same toast.
            messages = new ArrayList<>();
        }

        if (messages.size() == 0) {
            CharSequence text = "No messages found";
            toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
            toast.show();
        }
        else {
            Intent i = new Intent(this, MessagesActivity.class);
            // Shuffled before going into the Intent; MessagesActivity shows the list in the order
            // it receives.
            Collections.shuffle(messages);

            i.putParcelableArrayListExtra("messages", messages);
            startActivity(i);
        }

    }

    /**
     * Expects one of categories. A name with no messages gives an empty list and a toast, and no
     * screen is opened.
     */
    public void viewSelectedItemMessages(String category) {
        messages = new ArrayList<>();

        try {
            ParseXml.parseMessages(category, messages, getApplicationContext());


        } catch (XmlPullParserException | IOException e) {
            messages = new ArrayList<>();
        }

        // view the activity only if it has any messages
        if (messages.size() == 0) {
            CharSequence text = "No messages found";
            toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
            toast.show();
        }
        else {
            Intent i = new Intent(this, MessagesActivity.class);
            Collections.shuffle(messages);

            i.putParcelableArrayListExtra("messages", messages);
            startActivity(i);
        }

    }


}
