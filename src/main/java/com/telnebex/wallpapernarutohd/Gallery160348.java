/*
 * Shows the bundled gallery photos as a grid of thumbnails, opens a detail screen when one is
 * tapped, and offers a long-press menu to set a photo as wallpaper or share it. onCreate sizes
 * square thumbnails from the display, builds the grid and attaches the nested PhotoAdapter, whose
 * view holders report taps back through PhotoClickListener and put the adapter position into the
 * context-menu item ID. The wallpaper action checks write-storage permission first, keeping the
 * position in pendingItemPosition so onRequestPermissionsResult can resume it. It then copies the
 * asset to the public Pictures folder, finds or adds its MediaStore row and opens an
 * ACTION_ATTACH_DATA chooser, falling back to streaming the asset into WallpaperManager. The
 * wallpaperSetPending flag is shared with a broadcast receiver that shows a success toast when the
 * system reports the wallpaper changed.
 */
package com.telnebex.wallpapernarutohd;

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
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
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

public class Gallery160348 extends AndromoActivity implements PhotoClickListener {

    /**
     * Read once when the class loads; it is static so the static nested view holder can also read
     * it when deciding which context-menu entries to add.
     */
    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();

    /**
     * Never reassigned, so the share menu entry and the share branch of onContextItemSelected are
     * always active.
     */
    private static boolean shareEnabled = true;

    private static AndromoActivity.NavigationHelper
            navigationHelper = new AndromoActivity.NavigationHelper();

    /**
     * Filled from IndexResolver in onCreate only while it still holds -1.
     */
    int currentIndex = -1; // Current photo index
    private int lastIndex = -1; // Last photo index before this screen is displayed

    /**
     * Set to true just before a direct WallpaperManager write and cleared when that write fails or
     * when the receiver handles the change broadcast; the receiver shows its toast only while this
     * is true.
     */
    private boolean wallpaperSetPending = false;
    /**
     * Position saved by the context menu before a permission request, so setAsWallpaper can be
     * called with it once the grant arrives.
     */
    private int pendingItemPosition;
    /**
     * Set to 2 before the rationale dialog requests permission; the direct request uses the
     * literal 2, and both match case 2 in onRequestPermissionsResult.
     */
    int permissionRequestCode; // Request code

    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private final BroadcastReceiver wallpaperChangeReceiver =
            new WallpaperChangeReceiver();

    // variables and constants used for grid adapter
    private int thumbnailSize = 0; // Size of thumbnail tiles
    /**
     * Number of grid columns, derived from the display width in onCreate.
     */
    private int columnCount = 0; // Number of columns
    /**
     * The switch in onCreate maps VERTICAL to a GridLayoutManager and HORIZONTAL to a vertical
     * LinearLayoutManager, so only the default VERTICAL value gives a grid with spacing.
     */
    private int layoutType = LinearLayoutManager.VERTICAL; // HORIZONTAL = linear, VERTICAL = grid

    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;

    PhotoAdapter adapter;

    @Override
    protected boolean isToolbarEnabled()
    {
        return true;
    }

    @Override
    protected boolean isDetailActivity()
    {
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected boolean isParentReachable()
    {
        // Delegates to the shared static helper, passing this activity and the "material" key.
        return navigationHelper.isParentReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray()
    {
        return getResources().getStringArray(
                R.array.activity_000_classes);
    }

    @Override
    protected boolean getHandleCustomWindowColor()
    {
        return false;
    }

    @Override
    protected String getActivityTitleForAnalytics()
    {
        return getString(R.string.Gallery160348_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics()
    {
        // Fixed screen-type label reported alongside the title for analytics.
        return "Photo Index";
    }

    @Override
    protected void setContentView()
    {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public void onDelayedAdLoad()
    {
        // Runs the base ad handling first, then loads a banner into contentAdLayout; onCreate
        // loads into the same layout as well.
        super.onDelayedAdLoad();

        // Load ad to the ad layout
        AdBanner.load(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Matches the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperChangeReceiver);
    }

    private Uri copyPhotoToPictures(int itemPosition,
                                    boolean forWallpaper)
    {
        Uri outputUri = null;
        File outputFile;
        File appPicturesDir;

        String assetPath = getPhotoAssetPath(itemPosition);
        if (assetPath != "")
        {
            Uri assetUri = Uri.parse(assetPath);
            if (assetUri != null)
            {
                String format = ".jpg";
                String baseName = "image";

                // get original file name
                String fileName = assetUri.getLastPathSegment();


                // Separate file name from extension
                int dotIndex = fileName.lastIndexOf(".");
                // The extension is taken from the last dot, for example "photo01.jpg" gives
                // dotIndex 7 and format ".jpg".
                format = fileName.substring(dotIndex);

                // Wallpaper copies all share the base name "wallpaper" with the source extension,
                // so repeated sets give wallpaper.jpg, wallpaper1.jpg and so on; other copies use
                // the whole source file name as the base.
                if (forWallpaper)
                {
                    baseName = "wallpaper";
                    if ((fileName == null) || ("".equals(fileName)))
                    {
                        format = ".jpg";
                        baseName = "wallpaper";
                    }
                    else
                    {
                        // Separate file name from extension
                        dotIndex = fileName.lastIndexOf(".");
                        format = fileName.substring(dotIndex);
                        baseName = "wallpaper";
                    }
                }
                else
                {
                    // Construct file name with corresponding
                    // prefixes
                    if ((fileName != null)
                            && (!"".equals(fileName)))
                    {
                        baseName = fileName;
                    }
                    else
                    {
                        baseName = "image";
                        format = ".jpg";
                    }
                }

                File picturesDirectory;
                // getExternalStoragePublicDirectory exists from API 8 on; older devices build the
                // same Pictures path from the storage root by hand, and both branches use the same
                // subfolder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                {
                    picturesDirectory = Environment
                            .getExternalStoragePublicDirectory(Environment
                                    .DIRECTORY_PICTURES);
                    appPicturesDir = new File(picturesDirectory, File.separator
                            + "Wallpaper Naruto HD");
                }
                else
                {
                    picturesDirectory = new File(Environment
                            .getExternalStorageDirectory()
                            .toString()
                            + File.separator
                            + "Pictures"
                    );
                    appPicturesDir = new File(picturesDirectory, File.separator
                            + "Wallpaper Naruto HD");
                }

                // Create directories first
                if (!appPicturesDir.exists())
                    appPicturesDir.mkdirs();

                // Construct file name
                String targetName;
                // The unique name is looked up under the folder's absolute path, which mkdirs
                // above has just made sure exists.
                String targetPath = appPicturesDir.getAbsolutePath();
                if (targetPath != null)
                {
                    targetName = uniqueFilePath(targetPath, baseName, format);
                }
                else
                {
                    targetName = null;
                }


                outputFile = null;
                if (targetName != null)
                {
                    // Get Uri and prepare input/output streams
                    outputUri = Uri.parse(targetName);
                    if (outputUri != null)
                    {
                        outputFile = new File(outputUri.getPath());
                    }

                }

                // copy file
                if (outputFile != null)
                {
                    try
                    {
                        // Copy asset
                        // AssetManager.openFd works only for assets stored uncompressed in the
                        // package; a compressed asset makes it throw, and the copy is skipped.
                        copyAssetToFile(getResources().getAssets().openFd(assetPath), outputFile);

                        // Send Media Scanner Intent for this new file
                        Intent mediaScanIntent = new Intent(Intent
                                .ACTION_MEDIA_SCANNER_SCAN_FILE, outputUri);
                        // The scan broadcast returns at once and indexes the file in the
                        // background, which is why setAsWallpaper adds a MediaStore row itself
                        // when its query finds none.
                        sendBroadcast(mediaScanIntent);
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                        // Removes the partly written file so no truncated image is left in
                        // Pictures.
                        outputFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG).show();
                    }

                }
            }
        }

        return outputUri;
    }

    /**
     * Copies the given input asset to output file
     * @param source - the source asset
     * @param destination - the destination file
     * @throws IOException
     */
    private static void copyAssetToFile(AssetFileDescriptor source, File
            destination) throws IOException
    {
        // The asset is copied in 8 KiB chunks rather than read whole into memory.
        final int bufferSize = 8192;

        InputStream in = null;
        OutputStream out = null;

        try
        {
            // Read data from asset descriptor into the byte array
            // using buffered stream
            byte[] content = new byte[bufferSize];
            in = new BufferedInputStream(source.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destination));
            int bytes = 0;
            while (true)
            {
                // read returns up to 8192 bytes, or -1 once the asset is exhausted.
                bytes = in.read(content);
                if (bytes == -1)
                    break;
                // Writes only the bytes actually read, so the final short chunk is not padded.
                out.write(content, 0, bytes);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            throw e;
        }
        finally
        {
            // Both streams are closed in finally; closing the buffered output also flushes it, so
            // an error here is rethrown and the caller treats the copy as failed.
            try
            {
                if (in != null)
                    in.close();
                if (out != null)
                    out.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
                throw e;
            }
        }
    }


    /**
     * Returns unique file name that does not exist at the given
     * path
     */
    private static String uniqueFilePath(String absolutePath,
                                         String baseFileName, String format)
    {
        File outputFile;
        int i; // i used for counting duplicate file names

        // draw.jpg -> draw.jpg, draw1.jpg, draw2.jpg, ...
        String fileName = baseFileName + format;
        // The first candidate is the plain name without a counter.
        outputFile = new File(absolutePath, fileName);
        i = 0;

        // Counts upward until the name is free, for example with wallpaper.jpg and wallpaper1.jpg
        // present, i reaches 2 and wallpaper2.jpg is chosen.
        while (outputFile.exists())
        {
            ++i;
            fileName = baseFileName + i + format;
            outputFile = new File(absolutePath, fileName);
        }

        return "file://" + absolutePath + File.separator + fileName;
    }

    /**
     * Sets the photo at itemPosition as wallpaper. Before API 9, when WallpaperSupport.useChooser
     * returns false, the asset is streamed straight into WallpaperManager. Otherwise it is copied
     * to Pictures, given a MediaStore content URI and offered through a "Set as" chooser. If no
     * activity can take it and WallpaperSupport has no fallback, the asset is streamed directly
     * instead.
     */
    private void setAsWallpaper(final int itemPosition)
    {
        if (wallpaperEnabled)
        {
            // Only devices below Gingerbread can take the direct path without a chooser.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
            {
                if (!WallpaperSupport.useChooser())
                {
                    String assetPath = getPhotoAssetPath(itemPosition);
                    if (assetPath != "")
                    {
                        // Set as wallpapers directly
                        try
                        {
                            // Raised before setStream so the wallpaper-changed broadcast that
                            // follows the write produces the success toast.
                            wallpaperSetPending = true;
                            try (InputStream inputStream = getResources()
                                    .getAssets().open(assetPath))
                            {
                                WallpaperManager.getInstance(this)
                                        .setStream(inputStream);
                            }
                            getActivityTitleForAnalytics();

                        }
                        catch (IOException e)
                        {
                            wallpaperSetPending = false;
                            Toast.makeText(this, R.string
                                    .failed_to_set_wallpaper, Toast
                                    .LENGTH_LONG).show();
                        }
                    }
                    // Returns whether or not the asset path was usable, so the chooser path below
                    // never runs on these devices.
                    return;
                }
            }

            if (wallpaperEnabled)
            {
                Uri assetUri;
                ContentResolver cr = getContentResolver();
                File file;

                String assetPath = getPhotoAssetPath(itemPosition);
                if (assetPath != "")
                {
                    // Copy asset to pictures directory
                    assetUri = copyPhotoToPictures(itemPosition, wallpaperEnabled);
                    file = new File(assetUri.getPath());
                    String filePath = file.getAbsolutePath();
                    // Looks for an existing MediaStore image row whose DATA column equals the
                    // copied file's absolute path.
                    Cursor c = cr.query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[] { MediaStore.Images.Media._ID },
                            MediaStore.Images.Media.DATA + "=? ",
                            new String[] { filePath },
                            null);
                    Uri userSelectedImage = null;
                    if (c != null && c.moveToFirst())
                    {
                        // image already exists in MediaStore
                        int id = c.getInt(c.getColumnIndex
                                (MediaStore.MediaColumns._ID));
                        // Builds the content URI from the row ID, for example ID 42 gives the
                        // external images URI with "/42" appended.
                        userSelectedImage = Uri.withAppendedPath(MediaStore
                                .Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    }
                    else if (file.exists())
                    {
                        // insert new image to MediaStore
                        ContentValues values = new ContentValues();
                        // A new row carrying only the file path is enough for MediaStore to hand
                        // out a content URI for the copy.
                        values.put(MediaStore.Images.Media.DATA, filePath);
                        userSelectedImage = cr.insert(MediaStore.Images.Media
                                .EXTERNAL_CONTENT_URI, values);
                    }
                    // The cursor is closed whichever branch ran above.
                    if (c != null)
                        c.close();

                    if (userSelectedImage != null)
                    {
                        // Display wallpaper selection dialog
                        final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(userSelectedImage, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        // Grants read and write access on the content URI to whichever app
                        // receives the intent.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                        Intent chooserIntent = Intent.createChooser(intent,
                                getString(R.string.set_as_chooser_title));
                        // The chooser is started as a new task.
                        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        getActivityTitleForAnalytics();
                        try
                        {
                            // A started chooser ends the method; the direct set below runs only
                            // after ActivityNotFoundException.
                            startActivity(chooserIntent);
                            return;
                        }
                        catch (ActivityNotFoundException anf)
                        {
                            // Wallpaper not supported, or no valid receivers
                            if (WallpaperSupport.hasFallback())
                            {
                                WallpaperSupport.showFallback(this);
                                return;
                            }
                        }

                        // Fail gracefully and set as wallpaper directly.
                        try
                        {
                            if (assetPath != "")
                            {
                                try
                                {
                                    // Same pending-flag handling as the pre-Gingerbread direct set
                                    // above.
                                    wallpaperSetPending = true;
                                    try (InputStream inputStream = getResources().getAssets().open(assetPath))
                                    {
                                        WallpaperManager.getInstance(this).setStream(inputStream);
                                    }
                                    getActivityTitleForAnalytics();
                                }
                                catch (IOException e)
                                {
                                    wallpaperSetPending = false;
                                    Toast.makeText(this,
                                            R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                        catch (NullPointerException e)
                        {
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns an absolute path for the given index position
     */
    private String getPhotoAssetPath(int itemPosition)
    {
        // Get photos array
        String[] photoFiles = getResources().getStringArray(R.array.Gallery160348_photo_files);
        String targetPath = "";
        if (!"".equals(photoFiles[itemPosition]))
            targetPath = "Gallery160348/gallery_828656_633959_160348/" + photoFiles[itemPosition];
        return targetPath;
    }

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        // Get photo index position from Item ID
        int itemPosition = item.getItemId();

        // NO_POSITION (-1) arrives when the holder had no adapter position as the menu was built;
        // such items go to the base class.
        if (itemPosition == RecyclerView.NO_POSITION)
            return super.onContextItemSelected(item);

        boolean result = true;

        switch (item.getGroupId())
        {
            case 1: // Set as...
                if (wallpaperEnabled)
                {
                    // Chosen before any request so the rationale dialog's callback sends the same
                    // code that onRequestPermissionsResult handles.
                    this.permissionRequestCode = 2;

                    // Store image position in case permission must be requested.
                    this.pendingItemPosition = itemPosition;

                    // Check for external storage write permissions before saving the photo
                    final String writePermission = android.Manifest.permission
                            .WRITE_EXTERNAL_STORAGE;
                    int permission = ContextCompat.checkSelfPermission(this,
                            writePermission);

                    // Without the permission the menu action stops after asking for it, and the
                    // wallpaper is set later from onRequestPermissionsResult.
                    if (permission != PackageManager.PERMISSION_GRANTED)
                    {
                        // We don't have permission so prompt the user
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                writePermission))
                        {
                            // Display permission rationale
                            String rationale = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener onClickListener =
                                    new DialogInterface.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which)
                                        {
                                            // Only the positive button requests the permission;
                                            // cancel dismisses the dialog and nothing further
                                            // happens.
                                            switch (which)
                                            {
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    ActivityCompat.requestPermissions(
                                                            Gallery160348.this,
                                                            new String[]
                                                                    {android.Manifest.permission
                                                                            .WRITE_EXTERNAL_STORAGE},
                                                            permissionRequestCode);
                                                    break;
                                            }
                                        }
                                    };
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            // build the dialog
                            builder.setMessage(rationale)
                                    .setPositiveButton(android.R.string.ok, onClickListener)
                                    .setNegativeButton(android.R.string.cancel, onClickListener)
                                    .create().show();
                        }
                        else
                        {
                            // Directly request for permission
                            ActivityCompat.requestPermissions(this, new String[]
                                    {android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        }

                        // Return until onRequestPermissionsResult is called
                        break;
                    }

                    setAsWallpaper(itemPosition);
                }
                break;
            // No menu entry is added with group 2, so this case only consumes the event.
            case 2:
                break;
            case 3: // Share
                if (shareEnabled)
                {
                    // Build an intent for sharing this photo and start an activity
                    Intent intent = null;
                    if (shareEnabled)
                    {
                        intent =
                                new Intent(android.content.Intent.ACTION_SEND);
                        intent.setType("image/jpeg");

                        // Get photo's asset path and its Uri
                        String assetPath = getPhotoAssetPath(itemPosition);
                        // With no asset path the intent is dropped and nothing is started.
                        if (assetPath != "")
                        {
                            // Add the image Uri to the Intent
                            intent.putExtra(android.content.Intent.EXTRA_STREAM,
                                    Uri.parse(
                                    "content://com.telnebex.wallpapernarutohd.provider" +
                                            ".FileAssetProvider/" + assetPath)
                            );
                            // Wraps the send intent in a chooser titled with share_using.
                            intent = Intent.createChooser(intent,
                                    getString(R.string.share_using));
                        }
                        else
                        {
                            intent = null;
                        }
                    }

                    if (intent != null)
                    {
                        startActivity(intent);
                    }
                }
                break;
            default:
                result = super.onContextItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch (requestCode)
        {
            case 2: // Set as wallpaper
            {
                // grantResults can be empty when the request is interrupted, hence the length
                // check before reading the first result.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
                {
                    // Permission granted
                    setAsWallpaper(this.pendingItemPosition);
                }
            }
            // Code 2 returns here, so only other request codes reach the base class.
            return; // Success
            default:
                break;
        }

        // Handover to super for all other results
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onCreate(Bundle savedState)
    {
        super.onCreate(savedState); // Call _super

        // Initialize Wallpaper receiver.
        IntentFilter filter = new IntentFilter(Intent
                .ACTION_WALLPAPER_CHANGED);
        // Registered for the whole activity lifetime; onDestroy unregisters it.
        registerReceiver(wallpaperChangeReceiver, filter);

        if (currentIndex == -1)
        {
            // Resolved only when no index has been set yet.
            currentIndex = IndexResolver.resolve(this);
        }

        // set the toolbar title
        setToolbarTitle(R.string.Gallery160348_activity_title);

        this.recyclerView = (RecyclerView)
                findViewById(R.id.recycler);

        if (this.recyclerView != null)
        {
            // calculate the thumbnail size: at most a third of the screen's
            // width or height, then adjusted to fill whole columns
            Display display = ((WindowManager) getSystemService
                    (WINDOW_SERVICE)).getDefaultDisplay();
            // Tiles start at a third of the shorter screen side, for example 1000x1800 gives
            // min(333, 600) = 333.
            this.thumbnailSize = Math.min
                    (
                            display.getWidth() / 3,
                            display.getHeight() / 3
                    );
            // Integer division truncates, for example 1000 / 333 = 3.
            columnCount = display.getWidth() / thumbnailSize;
            // Comparing with the exact quotient rounds up, so 3 < 3.003 raises the count to 4
            // columns.
            if (columnCount < (double) display.getWidth() / thumbnailSize)
            {
                columnCount++;
            }

            // Width is then shared out evenly: 1000 / 4 = 250-pixel tiles, so the columns span the
            // width up to the integer remainder.
            this.thumbnailSize = display.getWidth() / columnCount;

            // configure the recyclerView properties
            this.recyclerView.setHasFixedSize(true);

            // build the layoutManager
            switch (layoutType)
            {
                case LinearLayoutManager.HORIZONTAL:
                    this.layoutManager =
                            new LinearLayoutManager(this); //vertical
                    break;
                case LinearLayoutManager.VERTICAL:
                    this.layoutManager =
                            new GridLayoutManager(this, columnCount);
                    break;
                default:
                    this.layoutManager =
                            new LinearLayoutManager(this); //vertical
                    break;
            }

            // Must be set before the adapter so the grid knows its column count.
            this.recyclerView.setLayoutManager(this.layoutManager);

            // create the adapter
            adapter = new PhotoAdapter(
                    this,
                    this.thumbnailSize,
                    this
            );

            // to add spacing between each grid item
            if (layoutType == LinearLayoutManager.VERTICAL)
            {
                // Adds spacing only in grid mode.
                this.recyclerView.addItemDecoration(new GridSpacingDecoration
                        (this, 4.0F));
            }

            // set the adapter
            this.recyclerView.setAdapter(adapter);
        }

        // Load ads
        AdBanner.load(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onPhotoClick(int position)
    {
        Class<?> detailActivityClass;
        try
        {
            // The detail screen class is loaded by name at run time; if it cannot be loaded the
            // tap does nothing.
            detailActivityClass = Class.forName("com.telnebex" +
                    ".wallpapernarutohd.Gallery160348_Content");
            Intent detailIntent = new Intent(this, detailActivityClass);
            // If the detail screen is already in the back stack, the activities above it are
            // cleared instead of stacking a new copy.
            detailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The tapped position goes under the key "index_position".
            detailIntent.putExtra("index_position", position);

            // Launch content activity
            ActivityLauncher.start(this, detailIntent);
        }
        catch (ClassNotFoundException cnfe)
        {
        }
    }

    /**
     * Adapter for the contents of the gallery
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter
    {
        private final LayoutInflater inflater;
        private ImageCache imageCache = null;
        /**
         * Thumbnails come from this array, not the full-size photo array that getPhotoAssetPath
         * reads.
         */
        int photoFilesArrayId = R.array.Gallery160348_photo_index_files;
        String[] photoFiles;
        Resources resources;
        private int thumbnailSize;
        private PhotoClickListener clickListener;

        /**
         * Constructor
         */
        public PhotoAdapter(Context context, int thumbnailSize,
                            PhotoClickListener clickListener)
        {
            // generate the inflater
            this.inflater = LayoutInflater.from(context);
            // get cache instance for this context
            this.imageCache = ImageCache.getInstance(context);
            // store the resources helper
            this.resources = context.getResources();
            // Get photo file names (array of strings) for this
            // photo index
            this.photoFiles = resources.getStringArray(photoFilesArrayId);
            // Set the thumbnail size
            this.thumbnailSize = thumbnailSize;
            // Set the on-click listener class
            this.clickListener = clickListener;
        }

        @Override
        public int getItemCount()
        {
            // Item count follows the thumbnail array length.
            return this.photoFiles.length;
        }

        /**
         * Replaces the contents of a view (invoked by the layout manager)
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            // get a reference to the PhotoViewHolder object for the given
            // position
            final PhotoViewHolder currentHolder = (PhotoViewHolder) holder;

            if (currentHolder == null)
                return;

            // Layouts without a thumbnail view are left unbound.
            if (currentHolder.thumbnail != null)
            {
                // Build photo's path
                String thumbPath = "Gallery160348/gallery_828656_633959_160348/" + photoFiles[position];
                // Create image load task, used in case this image
                // has not been loaded in cache
                ImageLoadTask loadTask = new ImageLoadTask(
                        currentHolder.thumbnail,
                        thumbPath
                );

                // store the path as the tag
                currentHolder.thumbnail.setTag(thumbPath);
                // retrieve the photo from cache
                final BitmapDrawable cachedImage =
                        imageCache.loadDrawable(thumbPath, loadTask);
                // A null result means the image is not yet cached; the view is left as is and its
                // tag keeps the path.
                if (cachedImage != null)
                {
                    // Image was found in the cache.
                    currentHolder.thumbnail
                            .setImageDrawable(cachedImage);

                    // clear the tag since the image is already set
                    currentHolder.thumbnail.setTag(null);
                }
            }
        }

        // Create the view holder - i.e. inflate the layout that is
        // used by this adapter
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                          int viewType)
        {
            // attachToRoot is false because RecyclerView attaches item views itself.
            View gridEntryView = LayoutInflater.from(parent.getContext()).inflate(R.layout
                            .index_grid_entry,
                    parent,
                    false);
            // Each holder gets the square size and the activity as its click listener.
            return new PhotoViewHolder(gridEntryView, this.thumbnailSize,
                    this.clickListener);

        }

        /**
         * Holds the views that are used for each grid item.
         */
        public static final class PhotoViewHolder
                extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener
        {
            ImageView thumbnail = null;
            private PhotoClickListener clickListener;

            /**
             * Constructor - initializes the root view of the template with the
             * given size
             */
            public PhotoViewHolder(View itemView, int thumbnailSize,
                                   PhotoClickListener listener)
            {
                super(itemView); // Call super class
                this.clickListener = listener;
                itemView.setOnClickListener(this);
                // The long-press menu is attached only when at least one of the two actions is
                // enabled.
                if (wallpaperEnabled || shareEnabled)
                {
                    itemView.setOnCreateContextMenuListener(this);
                }

                // get the view hierarchy of the template
                this.thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);

                // Set the size of the root view
                if (this.thumbnail != null)
                {
                    // Gives every thumbnail the square size computed in onCreate.
                    this.thumbnail.setLayoutParams(
                            new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize)
                    );
                }
            }

            // handles the OnClick action of the ViewHolder
            @Override
            public void onClick(View v)
            {
                if (this.clickListener != null)
                {
                    // Can be NO_POSITION (-1) while the holder is being laid out or removed; it is
                    // passed on unchanged.
                    int elementIndex = this.getAdapterPosition();
                    this.clickListener.onPhotoClick(elementIndex);
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu,
                                            View v, ContextMenu.ContextMenuInfo menuInfo)
            {
                // Get the Index position from Adapter position
                // Add item ID to all menu items
                int itemPosition = this.getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);

                // Wallpaper
                if (wallpaperEnabled)
                    menu.add(1, itemPosition, 0, R.string.photo_context_menu_wallpaper);
                // Share
                if (shareEnabled)
                    menu.add(3, itemPosition, 0, R.string.photo_context_menu_share);
            }
        }
    }

    /**
     * Receiver for wallpaper change messages.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context ctx, Intent i)
        {

            // The broadcast arrives for any wallpaper change, so the toast appears only when this
            // screen started the change.
            if (wallpaperSetPending)
            {
                Toast.makeText(ctx, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }
}
