/*
 * Shows the bundled gallery images as a grid of thumbnails and offers each one for viewing,
 * sharing or use as the wallpaper. A tap goes through onPhotoClick to a detail activity with the
 * tapped position. A long press builds a context menu whose group id selects the action and whose
 * item id carries the position, and onContextItemSelected dispatches on both. Setting the
 * wallpaper first needs the external-storage write permission. Between the menu and the
 * asynchronous permission result, the position is kept in selectedPosition.
 * awaitingWallpaperResult is shared with a receiver that lives from onCreate to onDestroy and
 * toasts once when the wallpaper-changed broadcast arrives.
 */
package com.telnebex.wallpapernarutohd;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Images;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A thumbnail index screen for all the images in this gallery.
 * Clicking on an image will launch the Gallery160345_Content activity to show that individual image.
 */
public class Gallery160345 extends AndromoActivity implements PhotoClickListener {

    // Whether to allow sharing
    private static boolean canShare = true;

    // Whether to allow setting the wallpaper
    private static boolean canSetWallpaper = !FeatureFlags.isWallpaperDisabled();

    /**
     * Static, so every instance of this screen shares one helper; it is used only by
     * isParentReachable.
     */
    private static AndromoActivity.NavigationHelper navigationHelper = new AndromoActivity.NavigationHelper();

    /**
     * Looked up in onCreate; it stays null if the inflated layout has no R.id.recycler, and then
     * no grid is set up.
     */
    protected RecyclerView recyclerView;

    /**
     * A grid with columnCount columns when layoutType is VERTICAL, otherwise a single-column
     * linear list.
     */
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * Created in onCreate with the activity itself as its click listener.
     */
    PhotoAdapter photoAdapter;

    /**
     * Request code used to request permission to write files to external storage.
     */
    int permissionRequestCode;

    /**
     * Position of the currently selected image within the index.
     */
    private int selectedPosition;
    /**
     * -1 is a sentinel meaning "not yet resolved"; onCreate replaces it with
     * IndexResolver.resolve(this) only while it still holds -1.
     */
    int currentIndex = -1;
    private int lastPosition = -1;

    // Whether we are awaiting the wallpaper-changed broadcast after setting the wallpaper (so we can give feedback to the user).
    private boolean awaitingWallpaperResult = false;

    // Broadcast receiver that listens due to awaitingWallpaperResult.
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

    // The size of the index thumbnails, in pixels.
    private int thumbnailSize = 0;

    // The number of thumbnails per row.
    private int columnCount = 0;
    /**
     * Picks the layout manager and decoration in onCreate: VERTICAL gives the spaced grid, any
     * other value gives a plain vertical list.
     */
    private int layoutType = LinearLayoutManager.VERTICAL;

    /**
     * Saves an image to external storage under a unique file name and returns the Uri of the file.
     *
     * @param imagePosition the index of the image within the content
     * @param forWallpaper  whether the image is being saved in order to be used as a wallpaper
     *
     * @return the Uri of the saved image, or null if the image could not be resolved
     */
    private Uri saveImageToStorage(final int imagePosition, final boolean forWallpaper) {
        // Extract the filename from the Uri
        final String assetFilePath = getPhotoPath(imagePosition);
        if (assetFilePath == "") {
            return null;
        }
        final Uri assetUri = Uri.parse(assetFilePath);
        if (assetUri == null) {
            return null;
        }
        // The extension keeps its leading dot, so a segment of "naruto.png" gives ".png".
        String baseNameWithoutExt = assetUri.getLastPathSegment();
        String extension = baseNameWithoutExt.substring(baseNameWithoutExt.lastIndexOf("."));
        // When saving for a wallpaper, the name becomes "wallpaper" with the asset's extension,
        // e.g. "naruto.png" becomes "wallpaper.png", or "wallpaper1.png" once that exists. Other
        // saves keep the asset's own name.
        if (forWallpaper) {
            if (baseNameWithoutExt == null || "".equals(baseNameWithoutExt)) {
                baseNameWithoutExt = "wallpaper";
                extension = ".jpg";
            } else {
                extension = baseNameWithoutExt.substring(baseNameWithoutExt.lastIndexOf("."));
                baseNameWithoutExt = "wallpaper";
            }
        } else {
            if (baseNameWithoutExt == null || "".equals(baseNameWithoutExt)) {
                baseNameWithoutExt = "image";
                extension = ".jpg";
            }
        }

        // Create the target folder in external storage
        File targetFolder;
        // getExternalStoragePublicDirectory exists only from API 8; older devices get the same
        // Pictures folder built by hand from the storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            targetFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    File.separator + "Wallpaper Naruto HD");
        } else {
            targetFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Wallpaper Naruto HD");
        }

        // Make sure that the directory exists
        if (!targetFolder.exists()) {
            // mkdirs also creates missing parents. If it cannot create the folder, the copy below
            // fails with an IOException and is handled there.
            targetFolder.mkdirs();
        }

        // Make sure the file does not already exist first
        File imageFile;
        String imageFilePath = targetFolder.getAbsolutePath();
        Uri targetUri = null;
        if (imageFilePath != null) {
            imageFilePath = buildUniqueFileUri(imageFilePath, baseNameWithoutExt, extension);
        }
        if (imageFilePath != null) {
            targetUri = Uri.parse(imageFilePath);
            // The returned Uri is still set when the copy below fails with an IOException; the
            // partial file is then deleted, so callers find no file there.
            imageFile = targetUri == null ? null : new File(targetUri.getPath());
        } else {
            imageFile = null;
        }

        // Write the file to external storage
        if (imageFile != null) {
            try {
                // AssetManager.openFd works only on assets stored uncompressed in the package; for
                // other assets it throws an IOException, which lands in the catch below.
                copyAssetToFile(getResources().getAssets().openFd(assetFilePath), imageFile);
                // Asks the media scanner to index the new file so that gallery apps, and the
                // MediaStore query in setAsWallpaper, can find it.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetUri));
            } catch (final IOException e) {
                e.printStackTrace();
                imageFile.delete();
                // The wallpaper-failure message is shown whatever the save was for.
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }

        return targetUri;
    }

    /**
     * Builds a filename URI with the specified base filename and extension, with an appended number to guarantee uniqueness.
     */
    private static String buildUniqueFileUri(final String containingDirectory, final String baseName, final String extension) {
        String fileUri;
        File file;

        // Default file index is no index
        int fileNumber = 0;

        // Try baseName.extension
        String fileName = baseName + extension;
        file = new File(containingDirectory, fileName);

        // Keep trying until the file does not exist
        while (file.exists()) {
            // Try baseName1.extension, baseName2.extension, etc.
            fileNumber++;
            fileName = baseName + fileNumber + extension;
            file = new File(containingDirectory, fileName);
        }

        //  Found a unique filename
        fileUri = "file://" + containingDirectory + File.separator + fileName;
        return fileUri;
    }

    /**
     * Copies a streaming asset to a file.
     */
    private static void copyAssetToFile(final AssetFileDescriptor assetDescriptor, final File outputFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            // The 8 KiB buffer bounds memory use however large the asset is.
            final byte[] buf = new byte[8192];
            in = new BufferedInputStream(assetDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(outputFile));
            int count;
            // read returns -1 only at end of stream; each pass writes just the count bytes
            // actually read, so a short final read adds no stale buffer bytes.
            while ((count = in.read(buf)) != -1) {
                out.write(buf, 0, count);
            }
        } catch (final IOException e) {
            e.printStackTrace();
            // Rethrown so that saveImageToStorage sees the failure, deletes the partial file and
            // shows the error toast.
            throw e;
        } finally {
            // Closing the buffered output stream flushes its last buffered bytes to the file.
            // Without the close, the tail of the image could be lost.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (final IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Returns the relative path of the specified image, based on the path of this app's own assets.
     */
    private String getPhotoPath(final int position) {
        // The array is re-read on every call. The position must be within its bounds, and it comes
        // from adapter positions, so this array must list images in the same order as the
        // thumbnail array PhotoAdapter uses.
        final String[] photoFiles = getResources().getStringArray(R.array.Gallery160345_photo_files);
        // A non-empty entry such as "a.jpg" is prefixed with the gallery's asset folder, the same
        // prefix onBindViewHolder uses for thumbnails. An empty entry maps to an empty string.
        return !"".equals(photoFiles[position]) ? "Gallery160345/gallery_828656_633959_160345/" + photoFiles[position] : "";
    }

    /**
     * Tries to set the image at the specified position as the wallpaper.
     */
    private void setAsWallpaper(final int position) {
        if (!canSetWallpaper) {
            return;
        }

        // On Gingerbread and later, or whenever WallpaperSupport.useChooser() is true, the image
        // is exported and handed to a system "set as" chooser. Otherwise the asset is streamed
        // straight into WallpaperManager below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.useChooser()) {
            if (canSetWallpaper) {
                final String assetFilePath = getPhotoPath(position);
                if (assetFilePath == "") {
                    return;
                }

                // Save the wallpaper image to external storage
                final Uri wallpaperUri = saveImageToStorage(position, canSetWallpaper);

                // Check whether the target wallpaper file is already indexed in the MediaStore.
                final File wallpaperFile = new File(wallpaperUri.getPath());
                final String wallpaperFilePath = wallpaperFile.getAbsolutePath();
                // Looks the exported file up in the MediaStore by its absolute path in the DATA
                // column. A match gives a content Uri that other apps can open with the read grant
                // below.
                final Cursor wallpaperFileCursor = getContentResolver().query(Images.Media.EXTERNAL_CONTENT_URI, new String[] { Images.Media._ID }, Images.Media.DATA + "=? ", new String[] { wallpaperFilePath }, null);
                Uri contentUri = null;
                // moveToFirst is false when the query returned no rows, i.e. the media scanner has
                // not indexed the file yet.
                if (wallpaperFileCursor != null && wallpaperFileCursor.moveToFirst()) {
                    // Found the file, so return the associated content Uri
                    final int mediaStoreIndex = wallpaperFileCursor.getInt(wallpaperFileCursor.getColumnIndex(Images.Media._ID));
                    // The row id is appended to the images collection Uri, e.g. id 42 gives
                    // EXTERNAL_CONTENT_URI/42.
                    contentUri = Uri.withAppendedPath(Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(mediaStoreIndex));
                } else {
                    // Need to index the file first
                    if (wallpaperFile.exists()) {
                        final ContentValues values = new ContentValues();
                        values.put(Images.Media.DATA, wallpaperFilePath);
                        // Registers the file by path only; insert returns the new row's content
                        // Uri, or null if the provider refused it.
                        contentUri = getContentResolver().insert(Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                }
                if (wallpaperFileCursor != null) {
                    wallpaperFileCursor.close();
                }

                // With no content Uri, neither the chooser nor the direct path runs and the user
                // gets no message.
                if (contentUri != null) {
                    // ACTION_ATTACH_DATA with an image type is the platform's "use as" request,
                    // which wallpaper pickers and contact-photo apps answer.
                    final Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    setAsIntent.setDataAndType(contentUri, "image/*");
                    setAsIntent.putExtra("mimeType", "image/*");
                    setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    final Intent chooser = Intent.createChooser(setAsIntent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK lets the chosen app run in its own task rather than on top of this
                    // gallery.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();

                    // Launch a system activity that sets the wallpaper
                    try {
                        // ActivityNotFoundException here means nothing could handle the request,
                        // which is what routes control into the fallbacks below.
                        startActivity(chooser);
                    } catch (android.content.ActivityNotFoundException ex) {
                        // Without a WallpaperSupport fallback, the asset is written directly
                        // through WallpaperManager, the same way as on old devices.
                        if (!WallpaperSupport.hasFallback()) {
                            try {
                                // Set the wallpaper
                                if (assetFilePath == "") {
                                    return;
                                }

                                try {
                                    // Set before setStream so that the ACTION_WALLPAPER_CHANGED
                                    // broadcast it causes finds the flag and shows the success
                                    // toast. It is cleared on failure so that a later, unrelated
                                    // wallpaper change does not toast.
                                    awaitingWallpaperResult = true;
                                    // try-with-resources closes the asset stream even if setStream
                                    // throws.
                                    try (final InputStream wallpaperInputStream = getResources().getAssets().open(assetFilePath)) {
                                        final WallpaperManager manager = WallpaperManager.getInstance(this);
                                        manager.setStream(wallpaperInputStream);
                                    }
                                    getActivityTitleForAnalytics();
                                } catch (final IOException e) {
                                    awaitingWallpaperResult = false;
                                    // Display a toast with details on any error
                                    final Toast toast = Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG);
                                    toast.show();
                                }
                            } catch (final NullPointerException e) {

                            }
                        } else {
                            // Show instructions on setting the wallpaper
                            WallpaperSupport.showFallback(this);
                        }
                    }
                }
            }
        } else {
            // Set the wallpaper
            final String assetFilePath = getPhotoPath(position);
            if (assetFilePath == "") {
                return;
            }

            try {
                // Same flag handshake as above: armed before setStream, disarmed on failure, and
                // otherwise cleared by WallpaperSetReceiver.
                awaitingWallpaperResult = true;
                try (final InputStream wallpaperInputStream = getResources().getAssets().open(assetFilePath)) {
                    final WallpaperManager manager = WallpaperManager.getInstance(this);
                    manager.setStream(wallpaperInputStream);
                }
                getActivityTitleForAnalytics();
            } catch (final IOException e) {
                awaitingWallpaperResult = false;
                // Display a toast with details on any error
                final Toast toast = Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG);
                toast.show();
            }
        }
    }

    @Override
    public final void onPhotoClick(final int position) {
        try {
            // The detail activity is found by name at run time; if the class is absent, the
            // ClassNotFoundException is ignored and the tap does nothing.
            final Class contentActivityClass = Class.forName("com.telnebex.wallpapernarutohd.Gallery160345_Content");
            final Intent launchIntent = new Intent(this, contentActivityClass);
            // CLEAR_TOP reuses an existing detail activity in the back stack and finishes any
            // activities above it, instead of stacking another copy.
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The tapped adapter position travels to the detail activity under the key
            // "index_position".
            launchIntent.putExtra("index_position", position);
            ActivityLauncher.start(this, launchIntent);

        } catch (final ClassNotFoundException ignored) {
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery160345_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }
    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // The names of this screen's parent activities come from the activity_000_classes string
        // array rather than from code.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Reachability is delegated to the shared navigation helper with the "material" style.
        return navigationHelper.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Builds a chooser intent for sharing the specified image, or returns null if it can't be shared.
     */
    private Intent buildShareIntent(final int position) {
        // Sharing needs no storage permission and writes no copy: the asset is exposed through the
        // app's own content provider Uri.
        if (canShare) {
            final Intent shareIntent = new Intent(Intent.ACTION_SEND);
            // The type is always declared as JPEG, whatever the asset's extension.
            shareIntent.setType("image/jpeg");
            final String assetFilePath = getPhotoPath(position);
            if (assetFilePath != "") {
                shareIntent.putExtra(Intent.EXTRA_STREAM,
                        Uri.parse("content://com.telnebex.wallpapernarutohd.provider.FileAssetProvider/" + assetFilePath));
                return Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return null;
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        final int itemId = item.getItemId();

        // Item ids are adapter positions set in onCreateContextMenu. NO_POSITION (-1) means the
        // holder had no position when the menu was built, so the item is left to the base class.
        switch (itemId) {
            case RecyclerView.NO_POSITION:
                return super.onContextItemSelected(item);
        }

        final int selectedPosition = item.getItemId();
        // Group ids match those added in ThumbnailHolder.onCreateContextMenu: 1 for wallpaper and
        // 3 for share. Group 2 is consumed with no action.
        switch (item.getGroupId()) {
            case 1:
                // Wallpaper
                if (canSetWallpaper) {
                    // Request code 2 is the one onRequestPermissionsResult handles by calling
                    // setAsWallpaper.
                    permissionRequestCode = 2;
                    // Kept in the field because the permission result arrives later, in another
                    // callback, which reads it back.
                    this.selectedPosition = selectedPosition;
                    if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                        // True when the user denied the permission before without choosing "don't
                        // ask again", so an explanation is shown first and the request is made
                        // only on OK.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                            // Show an info window that lets the user re-grant the permission
                            final String instruction = getString(R.string.file_save_permission_request);

                            final DialogInterface.OnClickListener instructionListener = new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(final DialogInterface dialog, final int which) {
                                    // Only OK requests the permission; Cancel just dismisses the
                                    // dialog, and the wallpaper is not set.
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(Gallery160345.this, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, permissionRequestCode);
                                            break;
                                    }
                                }
                            };

                            final android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(this);
                            dialogBuilder.setMessage(instruction).setPositiveButton(android.R.string.ok, instructionListener).setNegativeButton(android.R.string.cancel, instructionListener);
                            final android.support.v7.app.AlertDialog dialog = dialogBuilder.create();
                            dialog.show();
                        } else {
                            // Permission not yet granted, so request it now
                            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
                        }

                        // Returns without setting the wallpaper; that happens in
                        // onRequestPermissionsResult once the permission is granted.
                        return true;
                    }

                    // Reached only when the permission is already granted, so the wallpaper is set
                    // at once.
                    setAsWallpaper(this.selectedPosition);
                }
                return true;

            case 2:
                return true;

            case 3:
                // Share
                if (canShare) {
                    final Intent shareIntent = buildShareIntent(selectedPosition);
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                }
                return true;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Set up a broadcast receiver for wallpaper change events
        final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered for the activity's whole lifetime and paired with unregisterReceiver in
        // onDestroy.
        registerReceiver(wallpaperReceiver, filter);

        // The current index is resolved only once, while it still holds the -1 sentinel.
        if (currentIndex == -1) {
            currentIndex = IndexResolver.resolve(this);
        }
        setToolbarTitle(R.string.Gallery160345_activity_title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        if (null != recyclerView) {
            final WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            final Display display = wm.getDefaultDisplay();
            // The thumbnail starts at a third of the shorter display side. Example: a 1000x1800
            // display gives min(333, 600) = 333, then 1000 / 333 = 3 columns.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth()/ thumbnailSize;

            // Rounds the column count up when the division left a remainder: in the example 3 <
            // 3.003, so columnCount becomes 4. For 1080 wide with a 360 thumbnail, 3 is not below
            // 3.0 and stays 3.
            if (columnCount < (double) display.getWidth() / thumbnailSize) {
                columnCount++;
            }

            /* Calculate the expected size of each view */
            thumbnailSize = display.getWidth() / columnCount;

            // Allowed because item changes never change the RecyclerView's own size, which lets it
            // skip some layout passes.
            recyclerView.setHasFixedSize(true);
            switch (layoutType) {
                case LinearLayoutManager.HORIZONTAL:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case LinearLayoutManager.VERTICAL:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);
            photoAdapter = new PhotoAdapter(this, thumbnailSize, this);
            if(layoutType == LinearLayoutManager.VERTICAL){
                // Spacing is added only for the grid layout; the linear list gets none.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }
            recyclerView.setAdapter(photoAdapter);
        }

        // Display content ads
        AdBanner.load(this, (LinearLayout) findViewById(R.id.contentAdLayout));

    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        AdBanner.load(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stop listening for wallpaper change events
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * These lifecycle overrides only delegate to the base activity; the receiver's lifetime is
     * tied to onCreate and onDestroy instead.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        switch (requestCode) {
            case 2:
                // grantResults is empty when the request was interrupted. A denial, like an empty
                // result, leaves the wallpaper unchanged and shows nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(selectedPosition);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        // onCreate looks up R.id.recycler and R.id.contentAdLayout, so the layout inflated here is
        // expected to contain them.
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Static nested adapter: it knows nothing of the activity and reports taps only through the
     * PhotoClickListener it is given.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;

        /**
         * Thumbnail cache.
         */
        private ImageCache imageCache = null;

        /**
         * Thumbnails come from the index array, while actions use the photo-files array through
         * getPhotoPath. Positions link the two, so both arrays must list the images in the same
         * order and number.
         */
        int photoArrayId = R.array.Gallery160345_photo_index_files;

        Resources resources;

        String[] photoFiles;

        private int thumbnailSize;

        private PhotoClickListener clickListener;

        public PhotoAdapter(final Context context, final int thumbnailSize, final PhotoClickListener listener) {
            inflater = LayoutInflater.from(context);
            // A cache instance obtained from ImageCache for the context, used to reuse decoded
            // thumbnails across binds.
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoArrayId);
            this.thumbnailSize = thumbnailSize;
            this.clickListener = listener;
        }

        @Override
        public final int getItemCount() {
            // The grid has one cell per entry of the index array.
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;

            if (null != thumbnailHolder && null != thumbnailHolder.thumbnail) {
                // The tag records which path this recycled view currently expects. It is cleared
                // once a cached drawable has been shown directly.
                final String photoPath = "Gallery160345/gallery_828656_633959_160345/" + photoFiles[position];
                final ImageLoadTask loader = new ImageLoadTask(thumbnailHolder.thumbnail, photoPath);
                thumbnailHolder.thumbnail.setTag(photoPath);
                // A non-null result means the drawable was already cached and can be shown at
                // once; otherwise the image comes through the ImageLoadTask built for this view
                // and path.
                final BitmapDrawable result = imageCache.loadDrawable(photoPath, loader);

                if (result != null) {
                    thumbnailHolder.thumbnail.setImageDrawable(result);
                    thumbnailHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            // Each holder gets the square size computed in onCreate and the activity as its click
            // listener.
            return new ThumbnailHolder(view, thumbnailSize, clickListener);
        }

        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private PhotoClickListener clickListener;

            public ThumbnailHolder(final View view, final int size, final PhotoClickListener clickListener) {
                super(view);
                this.clickListener = clickListener;
                view.setOnClickListener(this);

                // The context menu is hooked up only when at least one of its actions is enabled,
                // so long presses do nothing otherwise.
                if (canSetWallpaper || canShare) {
                    view.setOnCreateContextMenuListener(this);
                }

                thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Set the tile size on-the-fly
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                }
            }

            @Override
            public final void onClick(final View v) {
                if (clickListener != null) {
                    // The position is read at click time, so it reflects the holder's current
                    // binding rather than the one it had when created.
                    final int position = getAdapterPosition();
                    clickListener.onPhotoClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo) {
                // The adapter position travels as the menu item id and the action as the group id;
                // onContextItemSelected reads both back.
                final int itemId = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSetWallpaper) {
                    menu.add(1, itemId, 0, R.string.photo_context_menu_wallpaper);
                }
                if (canShare) {
                    menu.add(3, itemId, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }
    /**
     * A non-static inner class, so it can read and clear the activity's awaitingWallpaperResult
     * flag.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(final Context context, final Intent intent) {
            if (awaitingWallpaperResult) {
                // The wallpaper was changed after we set it, so provide some feedback
                final Toast toast = Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG);
                toast.show();
                // Cleared after the first broadcast, so only one success toast follows each
                // wallpaper set.
                awaitingWallpaperResult = false;
            }
        }
    }
}
