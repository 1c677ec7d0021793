package com.telnebex.wallpapernarutohd;

import android.app.Activity;

/**
 * Reads the position of the photo a screen was started for.
 */
public final class IndexResolver {

    /**
     * Returns the "index_position" extra of the activity's intent, or -1 without one.
     */
    public static int resolve(final Activity activity) {
        // Callers index photo arrays with this, so the extra must be set.
        return activity.getIntent().getIntExtra("index_position", -1);
    }
}
