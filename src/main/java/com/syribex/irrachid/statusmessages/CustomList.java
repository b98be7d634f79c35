/*
 * Adapts three parallel arrays to the home screens' list rows. The superclass keeps categories as
 * its items, so getCount and getItem follow that array. getView fills a list_row layout, inflating
 * one only when the list passes in no recycled row.
 */
package com.syribex.irrachid.statusmessages;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The home screens' list: row n shows categories[n], desc[n] and imageId[n].
 */
public class CustomList extends ArrayAdapter<String> {

    private final Activity context;
    private final String[] categories;
    private final String[] desc;
    private final Integer[] imageId;

    /**
     * desc and imageId must be at least as long as categories, since getCount comes from
     * categories and getView indexes all three arrays with the same position.
     */
    public CustomList(Activity context, String[] categories, String[] desc, Integer[] imageId) {
        super(context, R.layout.list_row, categories);
        this.context = context;
        this.categories = categories;
        this.desc = desc;
        this.imageId = imageId;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = context.getLayoutInflater().inflate(R.layout.list_row, parent, false);
        }
        ((TextView) view.findViewById(R.id.title)).setText(categories[position]);
        ((TextView) view.findViewById(R.id.description)).setText(desc[position]);
        ((ImageView) view.findViewById(R.id.image)).setImageResource(imageId[position]);
        return view;
    }
}
