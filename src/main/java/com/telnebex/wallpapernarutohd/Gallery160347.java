/*
 * Shows a grid of photo thumbnails loaded from bundled assets, and lets the user open a photo,
 * share it, or set it as the wallpaper. onCreate sizes the thumbnails from the display and gives
 * them to PhotoAdapter. Its view holders report taps through onPhotoClick and build a context menu
 * whose group id picks the action in onContextItemSelected. Setting a wallpaper first checks the
 * storage permission and keeps the chosen position in selectedItemId so onRequestPermissionsResult
 * can resume. setAsWallpaper then exports a copy for a "set as" chooser, or writes the asset to
 * WallpaperManager directly. wallpaperPending is raised before a direct write and cleared by the
 * receiver registered in onCreate.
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

public class Gallery160347 extends AndromoActivity implements PhotoClickListener {

    /**
     * Static switch that both adds the share entry to each context menu and gates the share branch
     * when that entry is chosen.
     */
    private static boolean canShare;

    /**
     * Static switch for the wallpaper entry and action; it starts true and the static block turns
     * it off when FeatureFlags reports wallpapers disabled.
     */
    private static boolean canSetWallpaper;

    /**
     * One helper shared by all instances, used only to answer isParentReachable.
     */
    private static AndromoActivity.NavigationHelper activityHelper;

    PhotoAdapter adapter;

    /**
     * -1 means not yet resolved; onCreate asks IndexResolver only while it is still -1.
     */
    int currentIndex;
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;

    private int thumbnailSize;
    private int columnCount;
    /**
     * Picks the layout manager in onCreate: VERTICAL, the constructor default, gives a spaced
     * grid, and any other value gives a single-column list.
     */
    private int layoutMode;
    /**
     * Request code the rationale dialog passes when its OK button asks for the permission; it is
     * set to 2, the only code onRequestPermissionsResult handles itself.
     */
    int permissionRequestCode;
    /**
     * Adapter position of the photo chosen for wallpaper, kept so the work can resume after the
     * permission answer arrives.
     */
    private int selectedItemId;
    /**
     * Raised just before a direct WallpaperManager write, so the receiver toasts only for changes
     * this activity started.
     */
    private boolean wallpaperPending;
    private final BroadcastReceiver wallpaperChangeReceiver;

    static {
        Gallery160347.canShare = true;
        Gallery160347.canSetWallpaper = true;
        canSetWallpaper &= !FeatureFlags.isWallpaperDisabled();
        Gallery160347.activityHelper = new AndromoActivity.NavigationHelper();
    }

    public Gallery160347() {
        super();
        this.currentIndex = -1;
        this.thumbnailSize = 0;
        this.columnCount = 0;
        this.layoutMode = LinearLayoutManager.VERTICAL;
        this.lastIndex = -1;
        this.wallpaperPending = false;
        // The receiver is created per instance; onCreate registers it and onDestroy unregisters
        // it.
        this.wallpaperChangeReceiver = new WallpaperSetReceiver();
    }
    private int lastIndex;

    // Copies the photo asset into the public pictures folder and returns the file URI of the copy.
    private Uri exportImage(int index, boolean forWallpaper) {
        Uri fileUri;
        File targetFile;
        // An empty path means the array has no file for this position, and the method returns
        // null.
        String path = assetPath(index);
        if(path != "") {
            fileUri = Uri.parse(path);
            if(fileUri == null) {
                return null;
            }

            // The asset file name, for example "a.jpg", whose part from the last dot on becomes
            // the extension ".jpg".
            String baseName = fileUri.getLastPathSegment();
            String extension = baseName.substring(baseName.lastIndexOf("."));
            // Wallpaper copies always use the base name "wallpaper" and keep the original
            // extension, so repeated exports become wallpaper.jpg, wallpaper1.jpg and so on.
            if(forWallpaper) {
                if(baseName != null && !"".equals(baseName)) {
                    extension = baseName.substring(baseName.lastIndexOf("."));
                    baseName = "wallpaper";
                }
                else {
                    baseName = "wallpaper";
                    extension = ".jpg";
                }
            }
            else if(baseName == null || "".equals(baseName)) {
                baseName = "image";
                extension = ".jpg";
            }

            // On FROYO and later the folder sits under the public Pictures directory; earlier
            // systems build the same path by hand from the external storage root.
            File directory = Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ? new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Wallpaper Naruto HD") : new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Wallpaper Naruto HD");
            if(!directory.exists()) {
                directory.mkdirs();
            }

            String targetPath = directory.getAbsolutePath();
            if(targetPath != null) {
                targetPath = Gallery160347.uniqueFileUri(targetPath, baseName, extension);
            }

            if(targetPath != null) {
                fileUri = Uri.parse(targetPath);
                targetFile = fileUri == null ? null : new File(fileUri.getPath());
            }
            else {
                fileUri = null;
                targetFile = null;
            }

            if(targetFile != null) {
                try {
                    Gallery160347.copyAsset(this.getResources().getAssets().openFd(path), targetFile);
                }
                catch(IOException e) {
                    e.printStackTrace();
                    // On a failed copy the partial file is deleted and the URI is still returned;
                    // setAsWallpaper checks that the file exists before using it.
                    targetFile.delete();
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return fileUri;
                }

                // Asks the media scanner to index the new file, so it shows up in galleries and in
                // the MediaStore lookup that setAsWallpaper makes.
                this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                return fileUri;
            }
            else {
                return fileUri;
            }
        }

        return null;
    }

    // Appends a counter to the file name until no file with that name exists.
    private static String uniqueFileUri(String directory, String baseName, String extension) {
        String fileName = baseName + extension;
        File file = new File(directory, fileName);
        int counter = 0;
        while(true) {
            if(!file.exists()) {
                break;
            }

            counter = counter + 1;
            fileName = baseName + counter + extension;
            file = new File(directory, fileName);
        }

        return "file://" + directory + File.separator + fileName;
    }

    /**
     * Copies in 8 KB chunks until read returns -1, then closes both streams in the finally block.
     * Any IOException is rethrown, so exportImage can delete the partial file and show the failure
     * toast.
     */
    private static void copyAsset(AssetFileDescriptor descriptor, File file) throws IOException {
        InputStream input = null;
        OutputStream output = null;
        try {
            byte[] buffer = new byte[8192];
            input = new BufferedInputStream(descriptor.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(file));
            while(true) {
                int read = input.read(buffer);
                if(read == -1) {
                    break;
                }

                output.write(buffer, 0, read);
            }
        }
        catch(IOException e) {
            e.printStackTrace();
            throw e;
        }
        finally {
            try {
                if(input != null) {
                    input.close();
                }

                if(output != null) {
                    output.close();
                }
            }
            catch(IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Maps an adapter position to an asset path under the fixed gallery folder, using the
     * full-size file array. An empty array entry yields "", which callers treat as no photo.
     */
    private String assetPath(int index) {
        String[] files = this.getResources().getStringArray(R.array.Gallery160347_photo_files);
        return !"".equals(files[index]) ? "Gallery160347/gallery_828656_633959_160347/" + files[index] : "";
    }

    /**
     * Does nothing when wallpapers are disabled. Otherwise it either hands an exported copy to a
     * "set as" chooser or writes the asset straight to WallpaperManager, depending on the system
     * version and WallpaperSupport.
     */
    private void setAsWallpaper(int index) {
        if(!Gallery160347.canSetWallpaper) {
            return;
        }

        // Newer systems go through the "set as" chooser; older ones set the wallpaper directly.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.useChooser()) {
            if(Gallery160347.canSetWallpaper) {
                String path = this.assetPath(index);
                if(path == "") {
                    return;
                }

                // canSetWallpaper is true at this point, so the copy is exported under the
                // "wallpaper" name.
                Uri imageUri = this.exportImage(index, Gallery160347.canSetWallpaper);
                File imageFile = new File(imageUri.getPath());
                String absolutePath = imageFile.getAbsolutePath();
                // Looks for an existing MediaStore row whose data column equals the copy's
                // absolute path, so a content URI can be shared instead of a file path.
                Cursor cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, "_data=? ", new String[]{absolutePath}, null);
                if(cursor != null && cursor.moveToFirst()) {
                    imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID))));
                }
                else if(imageFile.exists()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, absolutePath);
                    imageUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                }
                else {
                    imageUri = null;
                }

                if(cursor != null) {
                    cursor.close();
                }

                if(imageUri != null) {
                    // ACTION_ATTACH_DATA with an image type is the system "set as" request that
                    // wallpaper and contact apps answer.
                    Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    attachIntent.setDataAndType(imageUri, "image/*");
                    attachIntent.putExtra("mimeType", "image/*");
                    // These flags grant both read and write URI permission to the app that
                    // receives the image.
                    attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(attachIntent, this.getString(R.string.set_as_chooser_title));
                    // NEW_TASK lets the chosen app start in its own task rather than inside this
                    // activity's stack.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.getActivityTitleForAnalytics();
                    try {
                        this.startActivity(chooser);
                    }
                    catch(ActivityNotFoundException e) {
                        if(WallpaperSupport.hasFallback()) {
                            WallpaperSupport.showFallback(this);
                        }
                        else {
                            try {
                                if(path != "") {
                                    try {
                                        // Raised before the write so the ACTION_WALLPAPER_CHANGED
                                        // broadcast that follows shows the success toast.
                                        this.wallpaperPending = true;
                                        try(InputStream stream = this.getResources().getAssets().open(path)) {
                                            WallpaperManager.getInstance(this).setStream(stream);
                                        }

                                        this.getActivityTitleForAnalytics();
                                    }
                                    catch(IOException ioException) {
                                        // Cleared on failure so a later wallpaper change made
                                        // elsewhere does not show a success toast.
                                        this.wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                            catch(NullPointerException nullPointerException) {
                            }
                        }

                        return;
                    }
                }

                return;
            }

            return;
        }

        // Older systems without the chooser set the wallpaper directly from the asset stream.
        String path = this.assetPath(index);
        if(path == "") {
            return;
        }

        try {
            this.wallpaperPending = true;
            try(InputStream stream = this.getResources().getAssets().open(path)) {
                WallpaperManager.getInstance(this).setStream(stream);
            }

            this.getActivityTitleForAnalytics();
        }
        catch(IOException e) {
            this.wallpaperPending = false;
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onPhotoClick(int position) {
        try {
            Intent intent = new Intent(this, Class.forName("com.telnebex.wallpapernarutohd.Gallery160347_Content"));
            // An existing detail activity is reused instead of stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.start(this, intent);
        }
        catch(ClassNotFoundException e) {
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return this.getString(R.string.Gallery160347_activity_title);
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
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return Gallery160347.activityHelper.isParentReachable(this, "material");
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
    public boolean onContextItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // NO_POSITION (-1) happens when the holder was no longer bound to a position while the
        // menu was built, so the item goes to the superclass.
        if(itemId == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }

        switch(item.getGroupId()) {
            case 1: {
                if(Gallery160347.canSetWallpaper) {
                    this.permissionRequestCode = 2;
                    this.selectedItemId = itemId;
                    // Writing the exported copy to public storage needs this permission.
                    if(ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                        if(ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                            String message = this.getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Any button other than the positive one closes the
                                    // rationale without asking for the permission.
                                    if(which != DialogInterface.BUTTON_POSITIVE) {
                                        return;
                                    }

                                    ActivityCompat.requestPermissions(Gallery160347.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, Gallery160347.this.permissionRequestCode);
                                }
                            };
                            new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                            return true;
                        }

                        // Uses the literal 2, the same value stored in permissionRequestCode
                        // above, so the result is handled by this class.
                        ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
                        return true;
                    }

                    this.setAsWallpaper(this.selectedItemId);
                }

                break;
            }
            case 2: {
                break;
            }
            case 3: {
                if(Gallery160347.canShare) {
                    Intent shareIntent = null;
                    if(Gallery160347.canShare) {
                        shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        String path = this.assetPath(itemId);
                        if(path != "") {
                            // The stream points at the asset through the app's FileAssetProvider
                            // authority, so the photo is shared without copying it to storage
                            // first.
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.telnebex.wallpapernarutohd.provider.FileAssetProvider/" + path));
                            // Shown as a chooser titled with share_using, so the user picks the
                            // target app each time.
                            shareIntent = Intent.createChooser(shareIntent, this.getString(R.string.share_using));
                        }
                        else {
                            shareIntent = null;
                        }
                    }

                    if(shareIntent != null) {
                        this.startActivity(shareIntent);
                    }

                    break;
                }

                break;
            }
            default: {
                return super.onContextItemSelected(item);
            }
        }

        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the views are built and unregistered in onDestroy, so the receiver
        // lives as long as the activity.
        this.registerReceiver(this.wallpaperChangeReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));
        if(this.currentIndex == -1) {
            this.currentIndex = IndexResolver.resolve(this);
        }

        this.setToolbarTitle(R.string.Gallery160347_activity_title);
        this.recyclerView = (RecyclerView)this.findViewById(R.id.recycler);
        if(this.recyclerView != null) {
            Display display = ((WindowManager)this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Example for a 1080x1920 display: min(360, 640) = 360, which gives 3 columns that
            // divide the width exactly, so the thumbnails stay 360.
            this.thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            this.columnCount = display.getWidth() / this.thumbnailSize;
            // Rounds the column count up when the division left a remainder. For a width of 1000
            // and a height of 1920, the thumbnail is 333 and 3 columns become 4, so the thumbnail
            // is then recomputed as 1000 / 4 = 250.
            if(this.columnCount < (double)display.getWidth() / this.thumbnailSize) {
                ++this.columnCount;
            }

            this.thumbnailSize = display.getWidth() / this.columnCount;
            this.recyclerView.setHasFixedSize(true);
            switch(this.layoutMode) {
                case LinearLayoutManager.HORIZONTAL: {
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
                }
                case LinearLayoutManager.VERTICAL: {
                    this.layoutManager = new GridLayoutManager(this, this.columnCount);
                    break;
                }
                default: {
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
                }
            }

            this.recyclerView.setLayoutManager(this.layoutManager);
            this.adapter = new PhotoAdapter(this, this.thumbnailSize, this);
            if(this.layoutMode == LinearLayoutManager.VERTICAL) {
                // Spacing is added only in grid mode, matching the GridLayoutManager chosen above.
                this.recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

            this.recyclerView.setAdapter(this.adapter);
        }

        // Loads the banner into the content ad area; onDelayedAdLoad repeats this when ads are
        // loaded later.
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
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        else if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            this.setAsWallpaper(this.selectedItemId);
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
     * Binds thumbnails listed in the photo index array, a different array from the full-size files
     * that assetPath reads. Both are indexed by the same adapter position when a menu action runs.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        int arrayResId;
        private ImageCache imageLoader;
        private final LayoutInflater inflater;
        private PhotoClickListener listener;
        Resources resources;
        String[] photoPaths;
        private int thumbnailSize;

        public PhotoAdapter(Context context, int thumbnailSize, PhotoClickListener listener) {
            super();
            this.imageLoader = null;
            this.arrayResId = R.array.Gallery160347_photo_index_files;
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = ImageCache.getInstance(context);
            this.resources = context.getResources();
            this.photoPaths = this.resources.getStringArray(this.arrayResId);
            this.thumbnailSize = thumbnailSize;
            this.listener = listener;
        }

        @Override
        public final int getItemCount() {
            return this.photoPaths.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder photoHolder = (PhotoViewHolder)holder;
            if(photoHolder != null && photoHolder.thumbnail != null) {
                String path = "Gallery160347/gallery_828656_633959_160347/" + this.photoPaths[position];
                ImageLoadTask task = new ImageLoadTask(photoHolder.thumbnail, path);
                photoHolder.thumbnail.setTag(path);
                BitmapDrawable drawable = this.imageLoader.loadDrawable(path, task);
                if(drawable != null) {
                    photoHolder.thumbnail.setImageDrawable(drawable);
                    photoHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PhotoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false), this.thumbnailSize, this.listener);
        }

        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            private PhotoClickListener clickListener;
            ImageView thumbnail;

            /**
             * Each thumbnail is forced to a square of the size computed in onCreate. The context
             * menu listener is attached only when at least one of the two actions is enabled.
             */
            public PhotoViewHolder(View view, int size, PhotoClickListener listener) {
                super(view);
                this.thumbnail = null;
                this.clickListener = listener;
                view.setOnClickListener(this);
                if(Gallery160347.canSetWallpaper || Gallery160347.canShare) {
                    view.setOnCreateContextMenuListener(this);
                }

                this.thumbnail = (ImageView)view.findViewById(R.id.thumbnail);
                if(this.thumbnail != null) {
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                }
            }

            @Override
            public final void onClick(View view) {
                if(this.clickListener != null) {
                    this.clickListener.onPhotoClick(this.getAdapterPosition());
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                int position = this.getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if(Gallery160347.canSetWallpaper) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }

                if(Gallery160347.canShare) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    private final class WallpaperSetReceiver extends BroadcastReceiver {
        private WallpaperSetReceiver() {
            super();
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if(Gallery160347.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery160347.this.wallpaperPending = false;
            }
        }
    }

}
