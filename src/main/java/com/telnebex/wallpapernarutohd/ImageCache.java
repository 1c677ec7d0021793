package com.telnebex.wallpapernarutohd;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * The app's one cache of decoded images, keyed by asset path and bounded by an eighth of the
 * memory the app may use.
 */
public final class ImageCache {

    private static ImageCache instance;

    /**
     * Capacity is in bytes, because sizeOf counts each bitmap's bytes. With maxMemory at 64 MiB,
     * images are evicted past 8 MiB.
     */
    private final LruCache<String, BitmapDrawable> drawables =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(final String assetPath, final BitmapDrawable drawable) {
                    return drawable.getBitmap().getByteCount();
                }
            };

    /**
     * Synchronized, so two threads cannot each create a cache.
     */
    public static synchronized ImageCache getInstance(final Context context) {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    /**
     * Returns the cached image of the asset, or null after starting the task that decodes it.
     */
    public BitmapDrawable loadDrawable(final String assetPath, final ImageLoadTask task) {
        final BitmapDrawable drawable = drawables.get(assetPath);
        if (drawable == null) {
            // On a miss, the task decodes with this cache and shows the result itself, if its view
            // still waits.
            task.execute(this);
        }
        return drawable;
    }

    void put(final String assetPath, final BitmapDrawable drawable) {
        drawables.put(assetPath, drawable);
    }
}
