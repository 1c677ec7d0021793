package com.telnebex.wallpapernarutohd;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an asset off the main thread into the cache, then shows it on the image view if the
 * view still waits for it (its tag is still the asset's path).
 */
public class ImageLoadTask extends AsyncTask<ImageCache, Void, BitmapDrawable> {

    private final ImageView imageView;

    private final String assetPath;

    public ImageLoadTask(final ImageView imageView, final String assetPath) {
        this.imageView = imageView;
        this.assetPath = assetPath;
    }

    @Override
    protected BitmapDrawable doInBackground(final ImageCache... cache) {
        final Resources resources = imageView.getResources();
        // Runs off the main thread. try-with-resources closes the stream on the early null return
        // as well.
        try (InputStream in = resources.getAssets().open(assetPath)) {
            final Bitmap bitmap = BitmapFactory.decodeStream(in);
            // decodeStream gives null for undecodable data. Nothing is cached then, so a later
            // bind tries again.
            if (bitmap == null) {
                return null;
            }
            final BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
            // Put from the background thread; LruCache synchronizes its own access.
            cache[0].put(assetPath, drawable);
            return drawable;
        } catch (final IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(final BitmapDrawable drawable) {
        // Drops the result once the view has been rebound to another path meanwhile, as happens
        // with recycled grid cells.
        if (drawable != null && assetPath.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
        }
    }
}
