/*
 * Opens a screen by passing the intent straight to the activity's startActivity, adding nothing to
 * it.
 */
package com.telnebex.wallpapernarutohd;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the app's screens.
 */
public final class ActivityLauncher {

    public static void start(final Activity activity, final Intent intent) {
        activity.startActivity(intent);
    }
}
