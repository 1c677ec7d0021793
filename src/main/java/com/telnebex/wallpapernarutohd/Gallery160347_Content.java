/*
 * Fixes the photo screen to one gallery: its class for Up, its title, its photo file list and its
 * asset folder.
 */
package com.telnebex.wallpapernarutohd;

/**
 * Shows one photo of Gallery160347.
 */
public class Gallery160347_Content extends PhotoContentActivity {

    public Gallery160347_Content() {
        super(Gallery160347.class, R.string.Gallery160347_activity_title, R.array.Gallery160347_photo_files,
                "Gallery160347/gallery_828656_633959_160347/");
    }
}
