/*
 * Fixes the photo screen to one gallery: its class for Up, its title, its photo file list and its
 * asset folder.
 */
package com.telnebex.wallpapernarutohd;

/**
 * Shows one photo of Gallery160348.
 */
public class Gallery160348_Content extends PhotoContentActivity {

    public Gallery160348_Content() {
        super(Gallery160348.class, R.string.Gallery160348_activity_title, R.array.Gallery160348_photo_files,
                "Gallery160348/gallery_828656_633959_160348/");
    }
}
