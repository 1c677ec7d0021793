package com.telnebex.wallpapernarutohd;

import android.app.Activity;
import android.widget.Toast;

/**
 * The app's settings for setting a wallpaper.
 */
public final class WallpaperSupport {

    /**
     * Whether systems below API 9 also go through the "Set as" chooser rather than setting the
     * wallpaper directly.
     */
    public static boolean useChooser() {
        // Returns false on every call, so API 9 and below set the wallpaper directly.
        return false;
    }

    /**
     * Whether {@link #showFallback(Activity)} replaces setting the wallpaper directly when no app
     * takes the "Set as" chooser.
     */
    public static boolean hasFallback() {
        // Returns false on every call, so no fallback replaces setting the wallpaper directly.
        return false;
    }

    /**
     * Shows instructions for setting the saved copy of the photo as the wallpaper.
     */
    public static void showFallback(final Activity activity) {
        // LENGTH_LONG keeps the instructions up longer than a short toast.
        Toast.makeText(activity, R.string.wallpaper_instructions, Toast.LENGTH_LONG).show();
    }
}
