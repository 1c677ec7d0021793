package com.telnebex.wallpapernarutohd;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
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
 * An activity that displays a photo index.
 */
public class Gallery160346 extends AndromoActivity implements PhotoClickListener {

    /**
     * Helper used to decide whether the parent activity is reachable.
     */
    private static AndromoActivity.NavigationHelper navigationHelper =
            new AndromoActivity.NavigationHelper();

    /**
     * Flag that indicates if wallpaper menu item is enabled.
     */
    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();

    /**
     * Flag that indicates if share menu item is enabled.
     */
    private static boolean shareEnabled = true;

    /**
     * Keeps track of whether or not a wallpaper request is pending.
     */
    private boolean wallpaperPending = false;

    /**
     * Broadcast receiver that receives notifications when wallpaper changes.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();

    /**
     * Adapter for the {@link RecyclerView} instance contained in this
     * activity.
     */
    PhotoAdapter adapter;

    /**
     * Index of the current photo; resolved in onCreate when it has not been set.
     */
    int currentIndex = -1;

    private int lastIndex = -1;

    /**
     * Dimensions of the photo thumbnails in the grid view.
     */
    private int itemSize = 0;

    /**
     * Number of columns in the grid view.
     */
    private int spanCount = 0;

    /**
     * Index of the currently selected photo.
     */
    private int selectedPosition;

    /**
     * Code used to request permission to save photo to external storage.
     */
    int permissionRequestCode;

    /**
     * Type of layout in use by this activity. HORIZONTAL is a linear layout. VERTICAL is a grid.
     */
    private int layoutType = LinearLayoutManager.VERTICAL;

    /**
     * RecyclerView instance used to display photo images.
     */
    protected RecyclerView recyclerView;

    /**
     * Layout manager for the recycler view that manages actual layout of the items
     * on-screen.
     */
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * Called when a delayed ad load is due to display an ad banner.
     */
    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        // Show the ad banner in the content ad layout
        AdBanner.load(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    /**
     * Broadcast receiver for wallpaper change event messages. If the
     * current Activity awaits notification about a Wallpaper change, a message
     * is shown.
     */
    private final class WallpaperChangedReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            // The success message is shown only when this activity started the change. Changes
            // made by other apps produce no message.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                // Cleared after one message, so later wallpaper changes from elsewhere stay
                // silent.
                wallpaperPending = false;
            }
        }
        
    }

    /**
     * Handles special permission requests and passes all other permission requests
     * up the chain.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only code 2, the wallpaper permission request, is handled here. Every other code goes to
        // the base activity.
        switch(requestCode) {
            case 2: {
                // grantResults can be empty when the request is interrupted. In that case, as on
                // denial, no wallpaper is set.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Uses the position stored when the wallpaper menu item was chosen.
                    setWallpaper(selectedPosition);
                }
            }
            break;

            default: {
                super.onRequestPermissionsResult(requestCode, permissions,
                        grantResults);
            }
        }
    }

    /**
     * Sets the specified photo to be the current wallpaper.
     *
     * @param position Position of the asset to save in the resource list.
     */
    private void setWallpaper(final int position) {

        if (!wallpaperEnabled) {
            return;
        }

        // From Gingerbread on, or when WallpaperSupport asks for a chooser, the photo is exported
        // and offered to a "Set as" chooser. Otherwise the asset is streamed straight into
        // WallpaperManager.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || WallpaperSupport.useChooser()) {
            if (wallpaperEnabled) {
                String assetPath = this.assetPath(position);

                if (assetPath != "") {

                    // Save a copy of the photo to an external folder and hand it to the
                    // "Set as" chooser.
                    Uri wpContentPath = exportPhoto(position, wallpaperEnabled);
                    File wpFile = new File(wpContentPath.getPath());
                    String wpFilePath = wpFile.getAbsolutePath();

                    // Look up the media store entry for the exported file, or insert one.
                    ContentResolver cr = this.getContentResolver();
                    // Looks up a media store row whose DATA column equals the exported file's
                    // absolute path.
                    Cursor c = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[] {MediaStore.Images.ImageColumns._ID},
                            MediaStore.Images.ImageColumns.DATA + "=? ",
                            new String[] {wpFilePath},
                            null);

                    Uri uri = null;

                    // An existing row is reused by its _ID. A new row is inserted only if the
                    // exported file is actually on disk.
                    if (c != null && c.moveToFirst()) {
                        int id = c.getInt(c.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                        uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                String.valueOf(id));
                    } else if (wpFile.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.ImageColumns.DATA, wpFilePath);
                        uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                values);
                    }

                    // The cursor is closed whether or not a row was found.
                    if (c != null) {
                        c.close();
                    }

                    // With no media store Uri, nothing is started and no message is shown.
                    if (uri != null) {
                        // Call the "Set as" activity.
                        Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                        setAsIntent.setDataAndType(uri, "image/*");
                        setAsIntent.putExtra("mimeType", "image/*");
                        // Lets the receiving app read the image through the media store Uri
                        // without its own storage permission.
                        setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                        Intent chooser = Intent.createChooser(setAsIntent, getString(R.string.set_as_chooser_title));
                        // Needed so the chooser can start in its own task.
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        this.getActivityTitleForAnalytics();

                        try {
                            // An ActivityNotFoundException falls back to WallpaperSupport or,
                            // failing that, to setting the asset directly.
                            startActivity(chooser);
                        } catch (ActivityNotFoundException anfe) {
                            // No activity handles the chooser; fall back.
                            if (WallpaperSupport.hasFallback()) {
                                WallpaperSupport.showFallback(this);
                            } else {
                                try {
                                    if (assetPath != "") {

                                        try {
                                            // Set before setStream so the change broadcast finds
                                            // it set. It is cleared on failure so that no success
                                            // message can follow.
                                            wallpaperPending = true;
                                            try (InputStream wallpaper = this.getResources().getAssets().open(assetPath)) {
                                                WallpaperManager.getInstance(this).setStream(wallpaper);
                                            }
                                            this.getActivityTitleForAnalytics();

                                        } catch (IOException ioe) {
                                            // Undoes the pending flag so that no success message
                                            // is shown for a change that did not happen.
                                            wallpaperPending = false;
                                            Toast.makeText(this,
                                                    R.string.failed_to_set_wallpaper,
                                                    Toast.LENGTH_LONG).show();
                                        }
                                    }

                                } catch (NullPointerException npe) {
                                    // Ignored.
                                }

                            }
                        }
                    }
                }
            }

        } else {
            // Set the wallpaper from the asset directly.
            String assetPath = this.assetPath(position);

            if (assetPath != "") {

                try {
                    // Set before the call for the same reason as in the fallback path above. It is
                    // reset when opening or setting the stream fails.
                    wallpaperPending = true;
                    try (InputStream wallpaper = this.getResources().getAssets().open(assetPath)) {
                        WallpaperManager.getInstance(this).setStream(wallpaper);
                    }
                    this.getActivityTitleForAnalytics();

                } catch (IOException ioe) {
                    wallpaperPending = false;
                    Toast.makeText(this,
                            R.string.failed_to_set_wallpaper,
                            Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Adapter used by {@link Gallery160346} to load and display RecyclerView images.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        /**
         * Cache used to load the thumbnails.
         */
        private ImageCache imageCache = null;

        /**
         * Integer reference to the photo-index array used by this adapter.
         */
        int photoFilesRes = R.array.Gallery160346_photo_index_files;

        /**
         * Resources used by the adapter.
         */
        Resources resources;

        /**
         * List of photos used by the adapter to set the content of the grid view.
         */
        String[] photoFiles;

        /**
         * Dimensions of the photo thumbnails in the grid view.
         */
        private int itemSize;

        /**
         * Layout inflater used to inflate views in this adapter.
         */
        private final LayoutInflater inflater;

        /**
         * Listener that receives a response when a user selects a photo.
         */
        private PhotoClickListener clickListener;

        /**
         * Initializes a new instance of the adapter.
         *
         * @param context  Context hosting the adapter.
         * @param itemSize Dimensions of the photo thumbnails.
         * @param listener Listener notified when a photo is selected.
         */
        public PhotoAdapter(Context context,
                            int itemSize,
                            PhotoClickListener listener) {
            inflater = LayoutInflater.from(context);

            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(this.photoFilesRes);
            this.itemSize = itemSize;
            this.clickListener = listener;
        }

        @Override
        public final int getItemCount() {
            // The item count is the number of entries in the index array read when the adapter was
            // created.
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder photoHolder = (PhotoViewHolder) holder;

            if ((photoHolder != null) &&
                    (photoHolder.thumbnail != null)) {

                // Thumbnails are named by Gallery160346_photo_index_files, while full-size paths
                // come from Gallery160346_photo_files. Both sit under the same asset folder.
                String assetFile = "Gallery160346/gallery_828656_633959_160346/" + photoFiles[position];

                ImageLoadTask task = new ImageLoadTask(photoHolder.thumbnail, assetFile);
                // The tag holds the asset path of the pending load for this view.
                photoHolder.thumbnail.setTag(assetFile);

                BitmapDrawable bitmap = imageCache.loadDrawable(assetFile, task);

                // A drawable returned at once is shown directly, and the tag is cleared because no
                // load is pending.
                if (bitmap != null) {
                    photoHolder.thumbnail.setImageDrawable(bitmap);
                    photoHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            // Every holder gets the square size computed in onCreate, so all grid cells are
            // itemSize by itemSize.
            return new PhotoViewHolder(v, this.itemSize, this.clickListener);
        }

        public static final class PhotoViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private PhotoClickListener listener;

            public PhotoViewHolder(View v, int itemSize, PhotoClickListener listener) {
                super(v);
                this.listener = listener;
                v.setOnClickListener(this);

                // The listener is attached only when at least one menu entry can be added. This
                // avoids a menu that has only a title.
                if (wallpaperEnabled || shareEnabled) {
                    v.setOnCreateContextMenuListener(this);
                }

                thumbnail = (ImageView) v.findViewById(R.id.thumbnail);

                if (thumbnail != null) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemSize, itemSize);
                    thumbnail.setLayoutParams(params);
                }
            }

            @Override
            public final void onClick(View v) {
                if (listener != null) {
                    int position = this.getAdapterPosition();
                    listener.onPhotoClick(position);
                }

            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v,
                                                  ContextMenu.ContextMenuInfo menuInfo) {

                int position = this.getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperEnabled) {
                    // The adapter position becomes the item id that onContextItemSelected reads
                    // back.
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }

                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

    }
    ////////////////////////////// IMPLEMENTATION OF PUBLIC PHOTO CLICK LISTENER INTERFACE METHODS //////////////////////////

    /**
     * Opens the detail view of a photo.
     *
     * @param position - Position of the photo to display.
     */
    @Override
    public final void onPhotoClick(final int position) {
        Class<?> c = null;

        try {
            // The detail activity is looked up by name. If it is absent, clicks do nothing.
            c = Class.forName("com.telnebex.wallpapernarutohd.Gallery160346_Content");
        } catch (ClassNotFoundException e) {
            // The detail activity is not available.
            return;
        }

        Intent intent = new Intent(Gallery160346.this, c);
        // If the detail activity is already on the back stack, the activities above it are cleared
        // instead of stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The detail activity receives the clicked position under the "index_position" key.
        intent.putExtra("index_position", position);
        ActivityLauncher.start(this, intent);
    }

    /**
     * Gets a string containing the title of the current activity so that it can
     * be passed to the analytics service.
     *
     * @return String containing the title of the activity.
     */
    @Override
    protected String getActivityTitleForAnalytics() {
        return this.getString(R.string.Gallery160346_activity_title);
    }

    /**
     * Gets a string containing the type of the current activity so that it can
     * be passed to the analytics service.
     *
     * @return String containing the type of the activity.
     */
    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    /**
     * Indicates whether the Activity uses a custom window color.
     */
    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /**
     * Gets the class names for parent activities that may exist. This is used to
     * construct a navigation hierarchy.
     */
    @Override
    public String[] getParentClassNamesArray() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * Indicates whether this activity is a detail activity.
     */
    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    /**
     * Indicates whether or not the parent of this activity is reachable.
     */
    @Override
    protected boolean isParentReachable() {
        return Gallery160346.navigationHelper.isParentReachable(this,
                "material");
    }

    /**
     * Indicates whether or not the toolbar associated with the activity should
     * be enabled.
     */
    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * Called when the activity has detected the user's press of the back
     * key.
     */
    @Override
    public void onBackPressed() {
        // Call the base class implementation
        super.onBackPressed();
    }

    /**
     * Called when context menu items are selected.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id carries the adapter position. The context menu adds its entries with the
        // position as id, and the group id selects the action.
        int position = item.getItemId();

        if (position != RecyclerView.NO_POSITION) {
            // Group 1 is wallpaper and group 3 is share, matching the groups added in
            // onCreateContextMenu. Group 2 is accepted but does nothing.
            switch (item.getGroupId()) {
                case 1:
                    // Wallpaper
                    if (wallpaperEnabled) {
                        // The stored code must match the case handled in
                        // onRequestPermissionsResult, so wallpaper setting resumes after a grant.
                        permissionRequestCode = 2;
                        // The permission result arrives later through a callback with no position,
                        // so the position is kept in a field until then.
                        selectedPosition = position;

                        if (android.support.v4.content.ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                                PackageManager.PERMISSION_GRANTED) {

                            // The permission is still missing here. The rationale dialog is shown
                            // only when the platform reports that an explanation is due. Otherwise
                            // the request is made directly.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                                // Show an explanation to the user without blocking;
                                // the dialog button requests the permission again.
                                String message =
                                        Gallery160346.this.getString(R.string.file_save_permission_request);

                                DialogInterface.OnClickListener buttonListener =
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public final void onClick(DialogInterface dialog, int which) {

                                                // Only the positive button requests the permission.
                                                // Cancel dismisses the dialog without a request, and
                                                // the wallpaper is not set.
                                                switch (which) {
                                                    case DialogInterface.BUTTON_POSITIVE:
                                                        ActivityCompat.requestPermissions(Gallery160346.this,
                                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                                Gallery160346.this.permissionRequestCode
                                                        );
                                        }
                                    }
                                };

                                android.support.v7.app.AlertDialog.Builder builder =
                                        new android.support.v7.app.AlertDialog.Builder(Gallery160346.this);
                                builder.setMessage(message)
                                        .setPositiveButton(android.R.string.ok, buttonListener)
                                        .setNegativeButton(android.R.string.cancel, buttonListener);

                                android.support.v7.app.AlertDialog dlg = builder.create();
                                dlg.show();

                            } else {
                                // First-time request -- just do it now.

                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        2);

                            }


                        } else {
                            // Permission exists. Continue with wallpaper setting.
                            setWallpaper(selectedPosition);
                        }

                    }

                    break;

                case 2:
                    break;

                case 3:
                    // Share
                {
                    if (shareEnabled) {
                        Intent shareIntent = null;

                        if (shareEnabled) {

                            // Find the index of the selected photo.
                            int pos = item.getItemId();
                            shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");
                            String assetPath = this.assetPath(pos);

                            if (assetPath != "") {
                                // The share Uri names the asset path under the app's file provider
                                // authority. No copy is written to storage for sharing.
                                shareIntent.putExtra(Intent.EXTRA_STREAM,
                                        Uri.parse("content://com.telnebex.wallpapernarutohd.provider.FileAssetProvider/" + assetPath));


                                String chooserPrompt = this.getString(R.string.share_using);
                                shareIntent = Intent.createChooser(shareIntent, chooserPrompt);

                            } else {
                                // A photo with no asset path starts nothing.
                                shareIntent = null;
                            }
                        }

                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }

                    }

                    break;
                }

                default:
                    // Groups not listed above are handled by the base activity.
                    return super.onContextItemSelected(item);

            }

            // Returning true marks the selection as consumed.
            return true;
        }

        // Items without a valid position go to the base activity.
        return super.onContextItemSelected(item);
    }

    /**
     * Called when the activity is first created. This is where you should do
     * all of your normal static set up: create views, bind data to lists, and
     * so on. This method is passed a Bundle object containing the activity's
     * previous state, if that state was captured. Otherwise it is null.
     * <p>
     *
     * @param savedInstanceState if the activity is being re-initialized after
     *                           previously being shut down then this Bundle contains the data it most recently
     *                           supplied in onSaveInstanceState(Bundle). Otherwise it is null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Register for wallpaper change messages
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy. The two calls must stay paired for the
        // lifetime of the activity.
        this.registerReceiver(this.wallpaperReceiver, intentFilter);

        // Resolve the current index if it has not been set.
        if (currentIndex == -1) {
            // -1 marks an index that has not been set yet.
            currentIndex = IndexResolver.resolve(this);
        }

        // Update the toolbar label to use the label of the activity.
        this.setToolbarTitle(R.string.Gallery160346_activity_title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        if (recyclerView != null) {
            WindowManager windowManager =
                    (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);

            Display display = windowManager.getDefaultDisplay();
            // Thumbnails start at a third of the shorter screen side. On a 1000x1500 display that
            // gives min(333, 500) = 333.
            itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);

            // Integer division rounds down. With the example above, 1000 / 333 = 3 columns.
            spanCount = display.getWidth() / itemSize;

            // Rounds the column count up whenever the width is not an exact multiple. In the
            // example, 3 < 1000 / 333.0 = 3.003, so it becomes 4 columns. On a 1080x1920 display,
            // 1080 / 360 is exactly 3, so it stays 3.
            if (spanCount < ((double) display.getWidth() / itemSize))
                spanCount++;

            // Shrinks each cell so that spanCount cells fit the width, leaving under spanCount
            // pixels unused. In the examples this gives 1000 / 4 = 250 and 1080 / 3 = 360.
            // Landscape 1920x1080 gives 6 columns of 320.
            itemSize = display.getWidth() / spanCount;

            recyclerView.setHasFixedSize(true);

            // layoutType is always VERTICAL here, which gives the grid. Any other value falls back
            // to a single-column LinearLayoutManager.
            switch (layoutType) {
                case LinearLayoutManager.HORIZONTAL:
                    layoutManager = new LinearLayoutManager(this);
                    break;

                case LinearLayoutManager.VERTICAL:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;

                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;

            }

            recyclerView.setLayoutManager(layoutManager);
            adapter = new PhotoAdapter(this, itemSize, this);

            // Spacing is added only to the grid layout.
            if (layoutType == LinearLayoutManager.VERTICAL)
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));

            recyclerView.setAdapter(adapter);
        }

        // Show the ad banner in the content ad layout
        AdBanner.load(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    /**
     * Called to create the options menu. This is only called once, the first
     * time the options menu is displayed. To update the menu every time it is
     * displayed, see onPrepareOptionsMenu(Menu).
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Called when the activity is destroyed. Any and all resources are
     * deallocated here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregister for wallpaper change messages
        this.unregisterReceiver(this.wallpaperReceiver);
    }

    /**
     * Called when an options item has been selected.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called as part of the activity lifecycle when the user no longer
     * actively interacts with the activity, but it is still visible on screen.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Called as part of the activity lifecycle when the activity will start
     * interacting with the user.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Called as part of the activity lifecycle when the activity is becoming
     * visible to the user.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Called as part of the activity lifecycle when an activity is no longer
     * visible to the user.
     */
    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Sets the layout used by this activity.
     */
    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }
    ////////////////////////////// CUSTOM MEMBER METHODS //////////////////////////////

    /**
     * Returns the path of the asset to be shown, relative to the assets directory.
     *
     * @param position Position of the asset in the resource list.
     * @return The asset path, or an empty string if there is none.
     */
    private String assetPath(int position) {
        String assetPath = "";
        String[] items = this.getResources().getStringArray(R.array.Gallery160346_photo_files);

        // An empty entry in Gallery160346_photo_files yields the empty string, which callers use
        // to mean "no photo". The position must be within the array bounds.
        if (!"".equals(items[position])) {
            assetPath = "Gallery160346/gallery_828656_633959_160346/" + items[position];
        }

        return assetPath;
    }

    /**
     * Copies a photo within the gallery to external storage and returns its file Uri.
     *
     * @param position         - Position of the asset in the resource list.
     * @param isForWallpaperSet - Flag that indicates if the photo export is destined to-be used as wallpaper.
     * @return The file Uri of the copy, or null if there is no asset.
     */
    private Uri exportPhoto(final int position, final boolean isForWallpaperSet) {
        // Copy main photo and return a Uri that can be used to display or share it.
        Uri result = null;
        String assetPath = this.assetPath(position);

        if (assetPath != "") {
            Uri uri = Uri.parse(assetPath);

            if (uri != null) {
                Resources res = this.getResources();

                // Retrieve file name and extension from the Uri.
                String originalFileName = uri.getLastPathSegment();
                String fileName = originalFileName;
                // The extension keeps its dot, so "a.png" gives ".png".
                String extension = originalFileName.substring(originalFileName.lastIndexOf("."));

                // Wallpaper exports are always named "wallpaper" plus the source extension.
                // Repeated exports therefore become wallpaper1, wallpaper2 and so on through
                // uniqueFileUri.
                if (isForWallpaperSet) {

                    if ((originalFileName != null) && (!"".equals(originalFileName))) {
                        extension = originalFileName.substring(originalFileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        fileName = "wallpaper";
                        extension = ".jpg";
                    }

                } else {

                    // Non-wallpaper exports keep the original name. "image.jpg" is used only when
                    // the asset has no file name.
                    if ((originalFileName == null) || ("".equals(originalFileName))) {
                        fileName = "image";
                        extension = ".jpg";
                    }
                }

                // Get the wallpaper folder in the public Pictures directory.
                final File wallpaperDirectory;

                // From Froyo on, the public Pictures directory is asked for. Older releases build
                // the same path under external storage by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    wallpaperDirectory = new File(
                            Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_PICTURES), File.separator +
                            "Wallpaper Naruto HD");

                } else {
                    wallpaperDirectory = new File(
                            Environment.getExternalStorageDirectory()
                                    + File.separator
                                    + "Pictures" + File.separator + "Wallpaper Naruto HD");
                }

                // Ensure the directory exists.
                if (!wallpaperDirectory.exists()) {
                    // The result of mkdirs is not checked. If the directory cannot be made, the
                    // copy below fails with an IOException.
                    wallpaperDirectory.mkdirs();
                }

                // Create a new tentative file in the directory.
                String uriPrefix = wallpaperDirectory.getAbsolutePath();

                // If the file already exists, a counter is appended to the name until
                // the name is unused.
                String fileUri = null;

                if (uriPrefix != null) {
                    fileUri = uniqueFileUri(uriPrefix, fileName, extension);
                }

                Uri providedUri = null;

                if (fileUri != null) {
                    providedUri = Uri.parse(fileUri);
                    result = providedUri;
                }

                File wallpaperFile = null;

                if (providedUri != null) {
                    wallpaperFile = new File(providedUri.getPath());
                }

                // If we got a valid file object, save the photo to the storage location.
                if (wallpaperFile != null) {
                    // Save the photo to the new file and ask the media scanner to pick it up.
                    try {
                        // openFd works only on assets stored uncompressed in the package. A
                        // compressed asset throws an IOException here, which the catch below
                        // handles.
                        copyAsset(res.getAssets().openFd(assetPath), wallpaperFile);
                        Intent scanFileIntent
                                = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, providedUri);
                        this.sendBroadcast(scanFileIntent);

                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                        // Removes the partly written file after a failed copy.
                        wallpaperFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        // The result is null when the position has no asset path.
        return result;
    }

    /**
     * Returns a file Uri based on the specified parameters.
     *
     * @param uriPrefix    Directory of the file.
     * @param baseFileName File name without the extension.
     * @param extension    File extension, including the dot.
     * @return A file Uri string for a file that does not exist yet.
     */
    private static String uniqueFileUri(String uriPrefix, String baseFileName, String extension) {
        String uriSuffix = baseFileName + extension;
        int suffixNumber = 0;
        File file = new File(uriPrefix, uriSuffix);

        // Counts upward until a free name is found. If wallpaper.jpg exists, the next tries are
        // wallpaper1.jpg, then wallpaper2.jpg.
        while (file.exists()) {
            ++suffixNumber;
            uriSuffix = baseFileName + Integer.toString(suffixNumber) + extension;
            file = new File(uriPrefix, uriSuffix);
        }

        return "file://" + uriPrefix + File.separator + uriSuffix;
    }

    /**
     * Copies the given asset to the given destination file.
     *
     * @param asset The source asset to be copied.
     * @param dest  The destination of the asset to be copied.
     * @throws IOException if the copy process could not be completed.
     */
    private static void copyAsset(AssetFileDescriptor asset, File dest) throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {
            in = new BufferedInputStream(asset.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dest));

            int c;
            // Copies in 8 KB chunks. Each write uses only the c bytes that the read returned.
            byte[] buf = new byte[8192];
            while ((c = in.read(buf)) != -1) {
                out.write(buf, 0, c);
            }

        } catch (IOException ioe) {
            // Rethrown so that exportPhoto can delete the partial file and show a failure message.
            ioe.printStackTrace();
            throw ioe;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }

                // Closing the buffered stream flushes its last buffered bytes into the file. The
                // copy is complete only once this succeeds.
                if (out != null) {
                    out.close();
                }

            } catch (IOException ioe2) {
                ioe2.printStackTrace();
                throw ioe2;
            }
        }
    }

}
