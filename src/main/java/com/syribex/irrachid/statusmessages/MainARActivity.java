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

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Arabic home screen. Tapping a category parses messages-ar.xml for it and opens MessagesActivity
 * with the results shuffled.
 */
public class MainARActivity extends AppCompatActivity {

    public final static String CATEGORY = "CATEGORY";
    private Toast toast;
    Button btnsubmit;
    Spinner spCategories;
    private ArrayList<stMessage> messages;
    private com.google.android.gms.ads.AdView mAdView;
    private Button btnFullscreenAd;

    ListView list;
    /**
     * categories, desc and imageId are parallel arrays that CustomList reads by index. They must
     * keep the same length (14 here) and the same order. Each entry of categories is also the
     * category name passed to ParseXml.parseMessages.
     */
    String[] categories = {
            "All categories",
            "Favorites",
            "عيد الميلاد",
            "حب و غرام",
            "الوحدة و الحزن",
            "مجنونة و مضحكة",
            "جمل اعتذار",
            "الصداقة",
            "أعياد و مناسبات",
            "صباح الخير",
            "مساء الخير",
            "حكم و أقوال",
            "أمثال عربية",
            "إسلاميات"

    } ;
    String[] desc = {
            "جميع الاقسام",
            "المفضلة",
            "عبارات تهنئه عيد ميلاد سعيد",
            "حالات رومانسية للعشاق قمة الغرام",
            "حالات الوحدة و الحزن",
            "حالات  مجنونة و مضحكة",
            "جمل اعتذار",
            "توبيكات و حالات للاصدقاء",
            "حالات للاعياد و المناسبات",
            "صباح الخير",
            "مساء الخير",
            "حكم واامثال عن الدنيا وكلام جميل",
            "أمثال عربية",
            "إسلاميات"

    };

    /**
     * Several categories share one drawable; only the position pairs an image with its categories
     * and desc entries.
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
            R.drawable.status_messages_list,

    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_ar);


        // Points ParseXml at the Arabic file before any list item can be tapped.
        initLoad(R.array.categories, "messages-ar.xml");

        CustomList adapter = new CustomList(MainARActivity.this, categories, desc, imageId);

        list = findViewById(R.id.list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // The file name is set through a static call that MainActivity also uses, with
                // messages.xml. Setting it again on every tap keeps this screen on its own file
                // after the other activity has run.
                initLoad(R.array.categories, "messages-ar.xml");
                // position follows the adapter order, which is the order of categories.
                viewSelectedItemMessages(categories[position]);
            }
        });

        mAdView = findViewById(R.id.adView);
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // All callbacks are empty, so a failed ad load changes nothing on this screen.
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
            // Starts the English screen as a new activity on top of this one rather than going
            // back to it.
            case R.id.action_eng:
                startActivity(new Intent(this, MainActivity.class));
                Toast.makeText(getApplicationContext(), "English status messages", Toast.LENGTH_SHORT).show();
                return true;
            // Already on the Arabic screen, so only the toast is shown.
            case R.id.action_ar:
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


    /**
     * Click handler that reads the "Favorites" category from whichever file ParseXml currently
     * points at.
     */
    public void viewFavorites(View view) {

        messages = new ArrayList<>();

        try {
            ParseXml.parseMessages("Favorites", messages, getApplicationContext());
        } catch (XmlPullParserException | IOException e) {
            // A parse error discards any entries read so far, so the user gets the same "No
            // messages found" toast as for an empty category.
            messages = new ArrayList<>();
        }

        if (messages.size() == 0) {
            CharSequence text = "No messages found";
            toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
            toast.show();
        }
        else {
            Intent i = new Intent(this, MessagesActivity.class);
            // Shuffled before being put in the Intent, so each opening shows a new order and
            // MessagesActivity keeps that order.
            Collections.shuffle(messages);

            i.putParcelableArrayListExtra("messages", messages);
            startActivity(i);
        }

    }

    /**
     * Expects one of categories. A name with no messages yields an empty list and the toast instead
     * of an empty pager.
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
