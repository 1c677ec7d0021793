package com.telnebex.wallpapernarutohd;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;

/**
 * Base of the app's screens: sets the screen's content, shows the action bar with an Up arrow to
 * the parent screen, and loads the ad banner once more after a delay.
 */
public abstract class AndromoActivity extends Activity {

    /**
     * Delay after which {@link #onDelayedAdLoad()} runs, in milliseconds.
     */
    private static final long AD_LOAD_DELAY = 2000;

    /**
     * Bound to the main looper, so onDelayedAdLoad always runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * One instance, so onDestroy removes exactly the callback that onCreate posted.
     */
    private final Runnable delayedAdLoad = new Runnable() {
        @Override
        public void run() {
            onDelayedAdLoad();
        }
    };

    /**
     * Sets the layout of the screen.
     */
    protected abstract void setContentView();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    /**
     * Returns the names of the classes that Up may lead back to, the first one being used.
     */
    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    /**
     * Called once, a while after the screen was created.
     */
    public void onDelayedAdLoad() {
    }

    /**
     * Does nothing on a screen without an action bar.
     */
    protected void setToolbarTitle(final int titleId) {
        final ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setTitle(titleId);
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses build their views here. PhotoContentActivity's onCreate uses its photo view
        // only after super.onCreate returns, so this call must stay before that.
        setContentView();

        final ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            if (isToolbarEnabled()) {
                // The Up arrow shows only when a parent class can be loaded.
                actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
            } else {
                actionBar.hide();
            }
        }
        // Posted once per creation, so a recreated screen posts it again.
        handler.postDelayed(delayedAdLoad, AD_LOAD_DELAY);
    }

    @Override
    protected void onDestroy() {
        // Without this, onDelayedAdLoad would still run on a screen closed within the 2000 ms.
        handler.removeCallbacks(delayedAdLoad);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Up starts the first parent class with CLEAR_TOP, which brings an existing instance
        // forward and closes the screens above it. It then finishes this screen.
        // getParentClassNamesArray must hold at least one name.
        if (item.getItemId() == android.R.id.home) {
            try {
                final Intent parentIntent = new Intent(this, Class.forName(getParentClassNamesArray()[0]));
                parentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(parentIntent);
                finish();
                return true;
            } catch (final ClassNotFoundException ignored) {
            }
        }
        // If the parent class cannot be loaded, Up gets the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Tells whether a screen's parent can be reached.
     */
    public static class NavigationHelper {

        /**
         * Returns whether a class named by the activity's parent class names exists. The style
         * names how Up is shown; "material", the action bar's Up arrow, is the only one.
         */
        public boolean isParentReachable(final AndromoActivity activity, final String style) {
            // Any one loadable name is enough; an empty array gives false.
            for (final String className : activity.getParentClassNamesArray()) {
                try {
                    Class.forName(className);
                    return true;
                } catch (final ClassNotFoundException ignored) {
                }
            }
            return false;
        }
    }
}
