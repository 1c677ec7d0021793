package com.telnebex.wallpapernarutohd;

/**
 * Receives taps on the photos of an index.
 */
public interface PhotoClickListener {

    /**
     * position is the tapped photo's index within its gallery's index.
     */
    void onPhotoClick(int position);
}
