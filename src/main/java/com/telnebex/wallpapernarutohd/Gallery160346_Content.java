/*
 * Fixes the photo screen to one gallery: its class for Up, its title, its photo file list and its
 * asset folder.
 */
package com.telnebex.wallpapernarutohd;

/**
 * Shows one photo of Gallery160346.
 */
public class Gallery160346_Content extends PhotoContentActivity {

    public Gallery160346_Content() {
        super(Gallery160346.class, R.string.Gallery160346_activity_title, R.array.Gallery160346_photo_files,
                "Gallery160346/gallery_828656_633959_160346/");
    }
}
