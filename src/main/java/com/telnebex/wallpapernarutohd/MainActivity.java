/*
 * Lists gallery titles from a string array and, on a tap, starts the gallery screen at the same
 * position through ActivityLauncher.
 */
package com.telnebex.wallpapernarutohd;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The launcher screen: lists the galleries by their titles and opens the one tapped.
 */
public class MainActivity extends ListActivity {

    /**
     * Kept in the same order as gallery_titles: list position n opens GALLERIES[n], so a title
     * past this array's end would throw on tap.
     */
    private static final Class<?>[] GALLERIES = {
            Gallery160345.class, Gallery160346.class, Gallery160347.class, Gallery160348.class, Gallery164555.class };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.gallery_titles)));
    }

    @Override
    protected void onListItemClick(final ListView list, final View view, final int position, final long id) {
        ActivityLauncher.start(this, new Intent(this, GALLERIES[position]));
    }
}
