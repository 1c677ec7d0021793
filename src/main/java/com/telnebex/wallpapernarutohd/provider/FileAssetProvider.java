/*
 * A read-only content provider that maps a URI's path to an asset: it opens the asset as a file
 * descriptor and guesses its MIME type from the name, while query, insert, delete and update do
 * nothing.
 */
package com.telnebex.wallpapernarutohd.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLConnection;

/**
 * Serves the app's assets to other apps: content://com.telnebex.wallpapernarutohd.provider.FileAssetProvider/
 * followed by an asset's path opens that asset.
 */
public class FileAssetProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(final Uri uri, final String mode) throws FileNotFoundException {
        try {
            // openFd also throws IOException for an asset stored compressed, and that too ends as
            // FileNotFoundException.
            return getContext().getAssets().openFd(assetPath(uri));
        } catch (final IOException e) {
            // This is the checked exception the method declares; the message keeps both the URI
            // and the cause.
            throw new FileNotFoundException(uri + ": " + e.getMessage());
        }
    }

    @Override
    public String getType(final Uri uri) {
        // Guesses from the extension, e.g. "a.jpg" gives "image/jpeg"; an unknown extension gives
        // null.
        return URLConnection.guessContentTypeFromName(assetPath(uri));
    }

    private static String assetPath(final Uri uri) {
        // Drops the path's leading slash: "/dir/a.jpg" becomes the asset path "dir/a.jpg".
        return uri.getPath().substring(1);
    }

    @Override
    public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(final Uri uri, final ContentValues values) {
        return null;
    }

    @Override
    public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {
        return 0;
    }
}
