/*
 * Drives the launcher under Robolectric, reading its ListView's items and recording which activity
 * an item click starts.
 */
package com.telnebex.wallpapernarutohd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The launcher lists the five galleries by their titles and opens the one tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void listsTheGalleriesAndOpensTheOneTapped() {
        final MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the main looper's pending tasks so work posted during setup has finished before the
        // list is read.
        shadowOf(Looper.getMainLooper()).idle();
        final ListView list = launcher.getListView();
        final int[] titles = { R.string.Gallery160345_activity_title, R.string.Gallery160346_activity_title,
                R.string.Gallery160347_activity_title, R.string.Gallery160348_activity_title,
                R.string.Gallery164555_activity_title };
        assertEquals(titles.length, list.getCount());
        for (int i = 0; i < titles.length; i++) {
            // Each item must be a String equal to the title, since assertEquals compares with
            // equals.
            assertEquals(launcher.getString(titles[i]), list.getItemAtPosition(i));
        }

        // Position 2 is the third title, Gallery160347's, so that gallery is expected to start.
        shadowOf(list).performItemClick(2);
        assertEquals(Gallery160347.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }
}
