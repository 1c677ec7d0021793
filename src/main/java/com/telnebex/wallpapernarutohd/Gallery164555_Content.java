/*
 * Fixes the photo screen to one gallery: its class for Up, its title, its photo file list and its
 * asset folder.
 */
package com.telnebex.wallpapernarutohd;

/**
 * Shows one photo of Gallery164555.
 */
public class Gallery164555_Content extends PhotoContentActivity {

    public Gallery164555_Content() {
        super(Gallery164555.class, R.string.Gallery164555_activity_title, R.array.Gallery164555_photo_files,
                "Gallery164555/gallery_828656_633959_164555/");
    }
}
