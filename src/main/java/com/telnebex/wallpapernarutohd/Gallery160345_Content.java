/*
 * Fixes the photo screen to one gallery: its class for Up, its title, its photo file list and its
 * asset folder.
 */
package com.telnebex.wallpapernarutohd;

/**
 * Shows one photo of Gallery160345.
 */
public class Gallery160345_Content extends PhotoContentActivity {

    public Gallery160345_Content() {
        super(Gallery160345.class, R.string.Gallery160345_activity_title, R.array.Gallery160345_photo_files,
                "Gallery160345/gallery_828656_633959_160345/");
    }
}
