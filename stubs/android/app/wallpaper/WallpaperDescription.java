package android.app.wallpaper;

/**
 * Stand-in for a host class that SDK 35 lacks: Robolectric 4.18.1's WallpaperManager shadow names
 * it, so every WallpaperManager call fails without a class of this name on the classpath. Empty.
 */
public final class WallpaperDescription {
}
