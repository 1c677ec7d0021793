package com.telnebex.wallpapernarutohd;

/**
 * The app's feature settings.
 */
public final class FeatureFlags {

    /**
     * Returns false on every call, so wallpaper setting is never disabled.
     */
    public static boolean isWallpaperDisabled() {
        return false;
    }
}
