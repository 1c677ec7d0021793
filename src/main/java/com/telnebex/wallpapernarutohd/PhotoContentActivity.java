/*
 * Builds a scrolling, full-width ImageView, picks the photo path from the position extra, and
 * fills the view from ImageCache or from a background ImageLoadTask; subclasses only pass the
 * gallery class, title, file array and folder.
 */
package com.telnebex.wallpapernarutohd;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

/**
 * Shows one photo of a gallery, the width of the screen, under the gallery's title; the photo is
 * the one at the "index_position" extra, and Up leads back to the gallery.
 */
public abstract class PhotoContentActivity extends AndromoActivity {

    /**
     * One helper shared by every photo screen; it holds no state.
     */
    private static AndromoActivity.NavigationHelper navigationHelper = new AndromoActivity.NavigationHelper();

    private final Class<?> galleryClass;

    private final int titleId;

    private final int photoFilesId;

    private final String assetFolder;

    private ImageView photo;

    protected PhotoContentActivity(final Class<?> galleryClass, final int titleId, final int photoFilesId, final String assetFolder) {
        this.galleryClass = galleryClass;
        this.titleId = titleId;
        this.photoFilesId = photoFilesId;
        this.assetFolder = assetFolder;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // super.onCreate calls setContentView(), which creates photo, so photo is set before it is
        // used below.
        super.onCreate(savedInstanceState);
        setToolbarTitle(titleId);

        // The extra must index the file array; e.g. folder "a/" and entry "b.jpg" give "a/b.jpg",
        // the key for both the cache and the task.
        final String photoPath = assetFolder + getResources().getStringArray(photoFilesId)[IndexResolver.resolve(this)];
        // Tagged before loading, because ImageLoadTask shows its result only while the tag still
        // equals this path.
        photo.setTag(photoPath);
        final BitmapDrawable cached = ImageCache.getInstance(this).loadDrawable(photoPath, new ImageLoadTask(photo, photoPath));
        // On a miss loadDrawable returns null, and the task it started sets the image later.
        if (cached != null) {
            photo.setImageDrawable(cached);
        }
    }

    @Override
    protected void setContentView() {
        // The photo takes the screen's width, and its height follows, scrolling where it is taller.
        photo = new ImageView(this);
        photo.setAdjustViewBounds(true);
        final ScrollView scroller = new ScrollView(this);
        scroller.addView(photo, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(scroller);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(titleId);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Up starts this gallery class, the only parent name given.
        return new String[] { galleryClass.getName() };
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return navigationHelper.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }
}
