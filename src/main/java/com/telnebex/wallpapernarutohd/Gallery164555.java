/*
 * Shows a grid of image thumbnails packaged as app assets, opens a detail screen when one is
 * tapped, and offers a long-press menu to set an image as wallpaper or share it. onCreate sizes
 * square cells from the display and attaches a PhotoAdapter whose view holders report taps back
 * through PhotoClickListener and build context menus in which the group id picks the action and
 * the item id carries the adapter position. A wallpaper request first checks write-storage
 * permission, keeping the position in selectedPosition so onRequestPermissionsResult can resume
 * it. applyWallpaper then either streams the asset into WallpaperManager or copies it to the
 * public Pictures folder, finds or inserts its MediaStore row and opens an ATTACH_DATA chooser. A
 * receiver registered in onCreate and unregistered in onDestroy shows a success toast after a
 * pending direct set.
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
import android.provider.MediaStore;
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

public class Gallery164555 extends AndromoActivity implements PhotoClickListener {
    /**
     * Resolved once in onCreate while it still holds -1.
     */
    int currentIndex = -1;
    private int lastIndex = -1;
    /**
     * Static, so the view holders read it directly to decide which menu entries to add.
     */
    private static boolean canShare = true;
    private static boolean canSetWallpaper = !FeatureFlags.isWallpaperDisabled();
    /**
     * Set just before a direct WallpaperManager call; cleared by the receiver when the change
     * broadcast arrives, or on failure.
     */
    private boolean wallpaperSetPending = false;
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperSetReceiver();
    private static AndromoActivity.NavigationHelper navigationHelper = new AndromoActivity.NavigationHelper();
    /**
     * Cell edge in pixels and grid column count, both computed in onCreate from the display size.
     */
    private int itemSize = 0;
    private int columnCount = 0;
    /**
     * VERTICAL is the value that makes onCreate use a grid with spacing decoration.
     */
    private int layoutType = LinearLayoutManager.VERTICAL;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;
    /**
     * Holds 2 while a wallpaper permission request is under way; the rationale dialog's listener
     * passes it as the request code.
     */
    int permissionRequestCode;
    /**
     * Position waiting for permission, read again by onRequestPermissionsResult.
     */
    private int selectedPosition;

    private Uri saveImageToPictures(int position, boolean asWallpaper) {
        String assetPath = this.getPhotoPath(position);
        File file = null;
        if (assetPath == "") return null;
        Uri uri = Uri.parse(assetPath);
        if (uri == null) return null;
        String fileName = uri.getLastPathSegment();
        // The extension keeps its leading dot, e.g. ".png", so uniqueFileUrl can append it
        // directly.
        String extension = fileName.substring(fileName.lastIndexOf("."));
        if (asWallpaper) {
            if (fileName != null && !"".equals(fileName)) {
                extension = fileName.substring(fileName.lastIndexOf("."));
                fileName = "wallpaper";
            } else {
                extension = ".jpg";
                fileName = "wallpaper";
            }
        } else if (fileName == null || "".equals(fileName)) {
            extension = ".jpg";
            fileName = "image";
        }
        File directory;
        // From API 8 the platform's public Pictures directory is used; older releases build the
        // same path by hand under external storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Wallpaper Naruto HD");
        } else {
            directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Wallpaper Naruto HD");
        }
        if (!directory.exists()) {
            directory.mkdirs();
        }
        String fileUrl = directory.getAbsolutePath();
        if (fileUrl != null) {
            fileUrl = Gallery164555.uniqueFileUrl(fileUrl, fileName, extension);
        }
        Uri savedUri = null;
        if (fileUrl != null) {
            savedUri = Uri.parse(fileUrl);
            if (savedUri != null) {
                // The URL is parsed back so the plain path can be opened as a File for writing.
                file = new File(savedUri.getPath());
            }
        } else {
            savedUri = null;
        }
        if (file == null) return savedUri;
        try {
            // AssetManager.openFd throws IOException for assets stored compressed in the package.
            // In that case, as on any failed copy, the URI is still returned with no file there.
            Gallery164555.copyStream(this.getResources().getAssets().openFd(assetPath), file);
            // Asks the media scanner to index the new file; the broadcast is asynchronous, so the
            // file may not yet be in MediaStore when applyWallpaper queries it.
            this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, savedUri));
            return savedUri;
        }
        catch (IOException iOException) {
            iOException.printStackTrace();
            // A partly written file is removed, so applyWallpaper later finds no file and stops.
            file.delete();
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
        }
        return savedUri;
    }

    // Appends a counter to the base name until no file of that name exists in the directory.
    private static String uniqueFileUrl(String directory, String baseName, String extension) {
        // Example: for "wallpaper" and ".jpg" the names tried are wallpaper.jpg, wallpaper1.jpg,
        // wallpaper2.jpg and so on.
        int counter = 0;
        String fileName = baseName + extension;
        File file = new File(directory, fileName);
        while (file.exists()) {
            fileName = baseName + (++counter) + extension;
            file = new File(directory, fileName);
        }
        return "file://" + directory + File.separator + fileName;
    }

    /**
     * Copies every byte of the asset descriptor's stream into file in 8192-byte chunks. Any read,
     * write or close failure is logged and rethrown, so the caller treats it as a failed copy.
     */
    private static void copyStream(AssetFileDescriptor descriptor, File file) throws IOException {
        InputStream input = null;
        OutputStream output = null;
        try {
            byte[] buffer = new byte[8192];
            input = new BufferedInputStream(descriptor.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(file));
            int read;
            // read returns -1 only at the end of the stream; each chunk writes just the bytes
            // actually read.
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
        }
        catch (IOException iOException) {
            iOException.printStackTrace();
            throw iOException;
        }
        finally {
            try {
                if (input != null) {
                    input.close();
                }
                // Closing the buffered output flushes its last bytes to the file, so a close
                // failure also counts as a failed copy.
                if (output != null) {
                    output.close();
                }
            }
            catch (IOException closeException) {
                closeException.printStackTrace();
                throw closeException;
            }
        }
    }

    /**
     * Maps a grid position to an asset path under this gallery's folder, or to "" when that entry
     * of the photo_files array is empty. The position must lie inside the array.
     */
    private String getPhotoPath(int position) {
        String[] photoFiles = this.getResources().getStringArray(R.array.Gallery164555_photo_files);
        if ("".equals(photoFiles[position])) return "";
        return "Gallery164555/" + "gallery_828656_633959_164555" + "/" + photoFiles[position];
    }

    /**
     * Sets the image at position as wallpaper by one of two routes. Before API 9, when
     * WallpaperSupport.useChooser is false, the asset stream goes straight to WallpaperManager.
     * Otherwise the image is saved to Pictures, given a MediaStore content URI and offered through
     * an ATTACH_DATA chooser, with a direct set or WallpaperSupport's fallback if no activity can
     * take it.
     */
    private void applyWallpaper(int position) {
        if (!Gallery164555.canSetWallpaper) return;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.useChooser()) {
            String assetPath = this.getPhotoPath(position);
            if (assetPath != "") {
                try {
                    // Flagged before the call so the WALLPAPER_CHANGED broadcast it causes
                    // produces the success toast.
                    this.wallpaperSetPending = true;
                    try (InputStream inputStream = this.getResources().getAssets().open(assetPath)) {
                        WallpaperManager.getInstance(this).setStream(inputStream);
                    }
                    this.getActivityTitleForAnalytics();
                }
                catch (IOException iOException) {
                    this.wallpaperSetPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
            return;
        }
        if (Gallery164555.canSetWallpaper) {
            String assetPath = this.getPhotoPath(position);
            if (assetPath == "") return;
            // canSetWallpaper is true at this point, so the copy is saved under the "wallpaper"
            // base name.
            Uri savedUri = this.saveImageToPictures(position, Gallery164555.canSetWallpaper);
            File file = new File(savedUri.getPath());
            String absolutePath = file.getAbsolutePath();
            // Looks up an existing MediaStore row whose _data column equals the saved file's path.
            Cursor cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, "_data=? ", new String[]{absolutePath}, null);
            Uri contentUri;
            if (cursor != null && cursor.moveToFirst()) {
                int mediaId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(mediaId));
            } else if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, absolutePath);
                contentUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                // No row and no file means the copy failed; the method stops below without
                // starting anything.
                contentUri = null;
            }
            if (cursor != null) cursor.close();
            if (contentUri == null) return;
            // ATTACH_DATA with an image type lets the user choose an app to use the image, such as
            // a wallpaper setter.
            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
            intent.setDataAndType(contentUri, "image/*");
            intent.putExtra("mimeType", "image/*");
            // Read and write URI permission let the receiving app read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Intent chooser = Intent.createChooser(intent, this.getString(R.string.set_as_chooser_title));
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.getActivityTitleForAnalytics();
            try {
                this.startActivity(chooser);
            }
            catch (ActivityNotFoundException activityNotFoundException) {
                if (WallpaperSupport.hasFallback()) {
                    WallpaperSupport.showFallback(this);
                    return;
                }
                try {
                    if (assetPath != "") {
                        try {
                            this.wallpaperSetPending = true;
                            try (InputStream inputStream = this.getResources().getAssets().open(assetPath)) {
                                WallpaperManager.getInstance(this).setStream(inputStream);
                            }
                            this.getActivityTitleForAnalytics();
                        }
                        catch (IOException iOException) {
                            this.wallpaperSetPending = false;
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        }
                    }
                }
                catch (NullPointerException nullPointerException) {
                    // ignored
                }
            }
        }
    }

    @Override
    public final void onPhotoClick(int position) {
        try {
            Class<?> contentClass = Class.forName("com.telnebex.wallpapernarutohd.Gallery164555_Content");
            Intent intent = new Intent(this, contentClass);
            // An existing detail activity in the task is brought forward rather than stacked
            // again.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The detail activity is given the tapped position under the key "index_position".
            intent.putExtra("index_position", position);
            ActivityLauncher.start(this, intent);
        }
        catch (ClassNotFoundException classNotFoundException) {
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return this.getString(R.string.Gallery164555_activity_title);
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
        // Parent activity class names come from the activity_000_classes string array.
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Delegates to the static helper shared by every instance, passing "material".
        return Gallery164555.navigationHelper.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // NO_POSITION is recorded when the holder had no adapter position, so the click is
        // passed to the superclass.
        if (itemId == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(menuItem);
        }
        switch (menuItem.getGroupId()) {
            case 1: {
                if (Gallery164555.canSetWallpaper) {
                    // Request code and position are stored first, because the permission path
                    // finishes later in onRequestPermissionsResult.
                    this.permissionRequestCode = 2;
                    this.selectedPosition = itemId;
                    // With permission already granted the wallpaper is applied at once below.
                    if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                        // The system asks for an explanation, so a dialog is shown first and the
                        // request waits for its OK button.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                            String message = this.getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener(){

                                @Override
                                public final void onClick(DialogInterface dialogInterface, int which) {
                                    // Only the positive button goes on to request the
                                    // permission; any other button dismisses without asking.
                                    switch (which) {
                                        default: {
                                            return;
                                        }
                                        case DialogInterface.BUTTON_POSITIVE: 
                                    }
                                    ActivityCompat.requestPermissions(Gallery164555.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, Gallery164555.this.permissionRequestCode);
                                }
                            };
                            new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                            // Returns handled now; the wallpaper is applied only if the later
                            // permission result is a grant.
                            return true;
                        }
                        // Request code 2 matches the case handled in onRequestPermissionsResult.
                        ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
                        return true;
                    }
                    this.applyWallpaper(this.selectedPosition);
                }
                break;
            }
            case 2: {
                // onCreateContextMenu only adds groups 1 and 3, so group 2 is consumed without any
                // action.
                break;
            }
            case 3: {
                if (Gallery164555.canShare) {
                    Intent chooser;
                    if (Gallery164555.canShare) {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        // The share is typed image/jpeg whatever the asset's own extension is.
                        shareIntent.setType("image/jpeg");
                        String assetPath = this.getPhotoPath(itemId);
                        if (assetPath != "") {
                            // The stream is a content URI made of the app's FileAssetProvider
                            // authority followed by the asset path.
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.telnebex.wallpapernarutohd.provider.FileAssetProvider/" + assetPath));
                            chooser = Intent.createChooser(shareIntent, this.getString(R.string.share_using));
                        } else {
                            chooser = null;
                        }
                    } else {
                        chooser = null;
                    }
                    // With no chooser, for an empty asset path, control falls to the break and the
                    // item still counts as handled.
                    if (chooser != null) {
                        this.startActivity(chooser);
                        return true;
                    }
                }
                break;
            }
            default: {
                return super.onContextItemSelected(menuItem);
            }
        }
        return true;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        this.registerReceiver(this.wallpaperChangeReceiver, intentFilter);
        // The current index is resolved only once, while it still has its initial value of -1.
        if (this.currentIndex == -1) {
            this.currentIndex = IndexResolver.resolve(this);
        }
        this.setToolbarTitle(R.string.Gallery164555_activity_title);
        this.recyclerView = (RecyclerView)this.findViewById(R.id.recycler);
        if (this.recyclerView != null) {
            Display display = ((WindowManager)this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // The cell edge starts at a third of the shorter screen side, and the column count
            // rounds up so cells never exceed that size. Example: 1080×1920 gives min(360, 640) =
            // 360, 1080 / 360 = 3 columns, cell 360. At 1920×1080 the start is 360, 1920 / 360 = 5
            // but 5 < 5.33, so 6 columns and a 320-pixel cell.
            this.itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            this.columnCount = display.getWidth() / this.itemSize;
            if (this.columnCount < (double)display.getWidth() / this.itemSize) {
                ++this.columnCount;
            }
            // Recomputed from the final column count so the cells fill the width with no leftover
            // beyond integer division.
            this.itemSize = display.getWidth() / this.columnCount;
            this.recyclerView.setHasFixedSize(true);
            // Only VERTICAL produces a grid; HORIZONTAL and any other value both get a vertical
            // LinearLayoutManager.
            switch (this.layoutType) {
                default: {
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
                }
                case LinearLayoutManager.HORIZONTAL: {
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
                }
                case LinearLayoutManager.VERTICAL: {
                    this.layoutManager = new GridLayoutManager(this, this.columnCount);
                }
            }
            this.recyclerView.setLayoutManager(this.layoutManager);
            this.adapter = new PhotoAdapter(this, this.itemSize, this);
            if (this.layoutType == LinearLayoutManager.VERTICAL) {
                // Spacing is added only for the grid layout.
                this.recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }
            this.recyclerView.setAdapter(this.adapter);
        }
        // The banner is loaded into contentAdLayout now and again on each delayed ad load.
        AdBanner.load(this, (LinearLayout)this.findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdBanner.load(this, (LinearLayout)this.findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(this.wallpaperChangeReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
            }
            case 2: 
        }
        // An empty result array means the request was interrupted.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            this.applyWallpaper(this.selectedPosition);
            return;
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
        this.setContentView(R.layout.photo_index_main);
    }

    /**
     * Listens for WALLPAPER_CHANGED and toasts only when this activity started a direct set;
     * clearing the flag keeps it to one toast per set, and changes made from elsewhere stay
     * silent.
     */
    private final class WallpaperSetReceiver
    extends BroadcastReceiver {
        private WallpaperSetReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (Gallery164555.this.wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery164555.this.wallpaperSetPending = false;
            }
        }
    }

    /**
     * Supplies one square thumbnail cell per entry of the photo_index_files array. Positions are
     * passed on to the activity, where getPhotoPath uses them on the photo_files array, so both
     * arrays must list images in the same order.
     */
    public static final class PhotoAdapter
    extends RecyclerView.Adapter {
        int photoIndexArrayRes = R.array.Gallery164555_photo_index_files;
        private final LayoutInflater inflater;
        private ImageCache imageLoader = null;
        String[] photoFiles;
        Resources resources;
        private int thumbnailSize;
        private PhotoClickListener clickListener;

        public PhotoAdapter(Context context, int thumbnailSize, PhotoClickListener photoClickListener) {
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = ImageCache.getInstance(context);
            this.resources = context.getResources();
            this.photoFiles = this.resources.getStringArray(this.photoIndexArrayRes);
            this.thumbnailSize = thumbnailSize;
            this.clickListener = photoClickListener;
        }

        @Override
        public final int getItemCount() {
            return this.photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            PhotoViewHolder photoViewHolder = (PhotoViewHolder)viewHolder;
            if (photoViewHolder != null && photoViewHolder.thumbnail != null) {
                String assetPath = "Gallery164555/" + "gallery_828656_633959_164555" + "/" + this.photoFiles[position];
                ImageLoadTask imageLoadTask = new ImageLoadTask(photoViewHolder.thumbnail, assetPath);
                photoViewHolder.thumbnail.setTag(assetPath);
                BitmapDrawable bitmapDrawable = this.imageLoader.loadDrawable(assetPath, imageLoadTask);
                if (bitmapDrawable != null) {
                    photoViewHolder.thumbnail.setImageDrawable(bitmapDrawable);
                    photoViewHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new PhotoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false), this.thumbnailSize, this.clickListener);
        }

        public static final class PhotoViewHolder
        extends RecyclerView.ViewHolder
        implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private PhotoClickListener clickListener;

            /**
             * The context menu listener is attached only when wallpaper or share is enabled; the
             * thumbnail is forced to a size×size square.
             */
            public PhotoViewHolder(View view, int size, PhotoClickListener photoClickListener) {
                super(view);
                this.clickListener = photoClickListener;
                view.setOnClickListener(this);
                if (Gallery164555.canSetWallpaper || Gallery164555.canShare) {
                    view.setOnCreateContextMenuListener(this);
                }
                this.thumbnail = (ImageView)view.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                }
            }

            @Override
            public final void onClick(View view) {
                if (this.clickListener != null) {
                    int position = this.getAdapterPosition();
                    this.clickListener.onPhotoClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                int position = this.getAdapterPosition();
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                if (Gallery164555.canSetWallpaper) {
                    contextMenu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (Gallery164555.canShare) {
                    contextMenu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

    }

}
