package com.telnebex.wallpapernarutohd;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad banner service, which is not rebuilt here: it shows no ad and hides the
 * banner area.
 */
public final class AdBanner {

    public static void load(final Activity activity, final LinearLayout layout) {
        if (layout != null) {
            layout.setVisibility(View.GONE);
        }
    }
}
