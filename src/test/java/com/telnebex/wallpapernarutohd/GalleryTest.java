/*
 * Runs the same user-level checks under Robolectric for each of five gallery names: the gallery's
 * title, Up and thumbnail grid, cache reuse and recycled views, opening a photo, the long-press
 * menu, saving and setting wallpapers with the permission flow, and sharing through the asset
 * provider. Before each gallery is built, its run clears the ImageCache singleton, makes AsyncTask
 * decode inline and registers LegacyMediaStore in place of the media provider. Resource names, the
 * asset folder and activity classes are all derived from the gallery name. Actions post work to
 * the main looper, so tests call idle() before checking results.
 */
package com.telnebex.wallpapernarutohd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * The jobs of a gallery screen, run on each of the five galleries as a user would.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Group ids of the long-press menu items; choose() finds an item by group, not by position.
     */
    private static final int WALLPAPER_GROUP = 1;
    private static final int SHARE_GROUP = 3;

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> galleries() {
        // Each name must be both a class in the app package and the prefix of its resources, since
        // activityClass() and resourceId() build on it.
        return Arrays.asList(new Object[][] { { "Gallery160345" }, { "Gallery160346" }, { "Gallery160347" },
                { "Gallery160348" }, { "Gallery164555" } });
    }

    private final String name;
    private final String folder;
    private Application application;
    private Activity gallery;

    public GalleryTest(final String name) {
        this.name = name;
        // E.g. "Gallery160345" keeps "160345" after the prefix, giving
        // "Gallery160345/gallery_828656_633959_160345/", the folder its photo screen also uses.
        this.folder = name + "/gallery_828656_633959_" + name.substring("Gallery".length()) + "/";
    }

    @Before
    public void startGallery() throws Exception {
        // Decodes on the calling thread; the result still reaches the view through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Cleared before the screen is built, so the thumbnails are decoded here rather than found
        // in a cache filled by an earlier run.
        newImageCache();
        application = RuntimeEnvironment.getApplication();
        // Registered before the activity exists, since saving a wallpaper inserts rows into this
        // authority and queries it.
        Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
        gallery = Robolectric.buildActivity(activityClass(name)).setup().get();
        // Runs the decode results waiting on the main looper, so the thumbnails are set before any
        // test looks at them.
        idle();
    }

    @Test
    public void showsTitleUpAndOneDecodedThumbnailPerIndexEntry() throws Exception {
        final ActionBar bar = gallery.getActionBar();
        // The title resource is "<name>_activity_title", looked up by name through resourceId().
        assertEquals(application.getString(resourceId("string", "_activity_title")), bar.getTitle());
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        final String[] thumbnails = array("_photo_index_files");
        // Expects every index entry to be laid out as a child at once on the default screen.
        assertEquals(thumbnails.length, grid().getChildCount());
        // The default 320x470 screen: tiles of min(320, 470) / 3 = 106 pixels, so 320 / 106 rounded up.
        assertEquals(4, grid().getNumColumns());
        for (int i = 0; i < thumbnails.length; i++) {
            assertTrue(thumbnails[i], shows(thumbnail(grid().getChildAt(i)), thumbnails[i]));
        }
        assertEquals(View.GONE, gallery.findViewById(R.id.contentAdLayout).getVisibility());

        // Up must start MainActivity with FLAG_ACTIVITY_CLEAR_TOP and finish the gallery.
        shadowOf(gallery).clickMenuItem(android.R.id.home);
        final Intent up = shadowOf(gallery).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), up.getComponent().getClassName());
        assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void bindingAPathAgainTakesItFromTheCache() {
        final ImageView first = thumbnail(grid().getChildAt(0));
        // A fresh view (null convertView) for position 0, whose photo the setup already cached.
        final ImageView again = thumbnail(grid().getAdapter().getView(0, null, grid()));
        // The same instance, so the second binding took the cached drawable instead of decoding
        // again.
        assertSame(first.getDrawable(), again.getDrawable());
        // A null tag means the cache hit left no pending load for an ImageLoadTask to match.
        assertNull(again.getTag());
    }

    @Test
    public void aRecycledThumbnailKeepsThePhotoItWasLastBoundTo() throws Exception {
        // Cleared again so that photos 0 and 1 start uncached in this second activity.
        newImageCache();
        // Only created, not resumed; the views below are taken from the adapter directly.
        final Activity another = Robolectric.buildActivity(activityClass(name)).create().get();
        final GridView grid = another.findViewById(R.id.recycler);
        // With the inline executor this decodes photo 0 into the cache at once; only the view
        // update waits on the looper.
        grid.getAdapter().getView(0, null, grid);
        // This view waits for photo 1 when it is recycled for photo 0, which the cache holds by then.
        final View recycled = grid.getAdapter().getView(1, null, grid);
        // Rebinding to photo 0 hits the cache while the photo-1 result is still queued.
        grid.getAdapter().getView(0, recycled, grid);
        // Delivers the stale photo-1 result, which the tag check must drop, or the view would end
        // up showing photo 1.
        idle();
        assertTrue(shows(thumbnail(recycled), array("_photo_index_files")[0]));
    }

    @Test
    public void tappingAThumbnailOpensThatPhotoWithUpBackToTheGallery() throws Exception {
        // Position 1 rather than 0, so the extra and the shown photo prove that the position is
        // passed on.
        grid().getChildAt(1).performClick();
        final Intent open = shadowOf(gallery).getNextStartedActivity();
        // The photo screen's class is the gallery's class name with "_Content" appended.
        assertEquals(gallery.getClass().getName() + "_Content", open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("index_position", -1));

        // Built with the started intent, so IndexResolver reads position 1 from it.
        final Activity content = Robolectric.buildActivity(activityClass(name + "_Content"), open).setup().get();
        idle();
        assertEquals(application.getString(resourceId("string", "_activity_title")), content.getActionBar().getTitle());
        final ViewGroup frame = content.findViewById(android.R.id.content);
        // The content frame holds the ScrollView, whose only child is the ImageView.
        final ImageView photo = (ImageView) ((ViewGroup) frame.getChildAt(0)).getChildAt(0);
        assertTrue(shows(photo, array("_photo_files")[1]));
        // Full width: the photo is laid out MATCH_PARENT inside the scroller.
        assertEquals(frame.getWidth(), photo.getWidth());

        shadowOf(content).clickMenuItem(android.R.id.home);
        // Up from the photo returns to the gallery class given as its parent.
        assertEquals(gallery.getClass().getName(), shadowOf(content).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void longPressOffersSetAsWallpaperAndShare() {
        // Long-pressing the first thumbnail shows the context menu as an alert dialog.
        final ShadowAlertDialog menu = longPress(0);
        assertEquals(application.getString(R.string.photo_context_menu_title), menu.getTitle().toString());
        final Adapter items = menu.getAdapter();
        // Exactly two items: set as wallpaper first, share second.
        assertEquals(2, items.getCount());
        assertItem((MenuItem) items.getItem(0), WALLPAPER_GROUP, R.string.photo_context_menu_wallpaper);
        assertItem((MenuItem) items.getItem(1), SHARE_GROUP, R.string.photo_context_menu_share);
    }

    @Test
    public void setAsWallpaperSavesANumberedCopyAndStartsTheSetAsChooser() throws Exception {
        // Granted up front so that choosing goes straight to saving, with no permission request.
        shadowOf(application).grantPermissions(WRITE);
        choose(1, WALLPAPER_GROUP);
        // The first save writes wallpaper.jpg with the asset's exact bytes; its media store URI is
        // kept for later.
        final Uri first = setAsChooserData(shadowOf(gallery).getNextStartedActivity());
        assertArrayEquals(assetBytes(array("_photo_files")[1]), Files.readAllBytes(savedWallpaper("wallpaper.jpg").toPath()));

        // Another save while wallpaper.jpg exists goes to wallpaper1.jpg and gets a new media row,
        // so its URI differs.
        choose(2, WALLPAPER_GROUP);
        assertFalse(first.equals(setAsChooserData(shadowOf(gallery).getNextStartedActivity())));
        assertArrayEquals(assetBytes(array("_photo_files")[2]), Files.readAllBytes(savedWallpaper("wallpaper1.jpg").toPath()));

        // A file that is gone while the media store still lists it is written again under that row.
        assertTrue(savedWallpaper("wallpaper.jpg").delete());
        choose(0, WALLPAPER_GROUP);
        // The same URI as the first save: LegacyMediaStore finds the existing row by the file's
        // path.
        assertEquals(first, setAsChooserData(shadowOf(gallery).getNextStartedActivity()));
        assertArrayEquals(assetBytes(array("_photo_files")[0]), Files.readAllBytes(savedWallpaper("wallpaper.jpg").toPath()));
    }

    @Test
    public void withoutPermissionItIsRequestedAndOnlyGrantingGoesOn() {
        // Without the grant, the menu choice must ask for WRITE_EXTERNAL_STORAGE with request code
        // 2.
        choose(0, WALLPAPER_GROUP);
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[] { WRITE }, shadowOf(gallery).getLastRequestedPermission().requestedPermissions);
        // Robolectric records the permission request as a started activity with this action;
        // nothing else, such as a chooser, may follow it.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(gallery).getNextStartedActivity().getAction());
        assertNull(shadowOf(gallery).getNextStartedActivity());

        // A denial must neither start the chooser nor save any file.
        gallery.onRequestPermissionsResult(2, new String[] { WRITE }, new int[] { PackageManager.PERMISSION_DENIED });
        assertNull(shadowOf(gallery).getNextStartedActivity());
        assertFalse(savedWallpaper("wallpaper.jpg").exists());

        // Granted in the shadow too, so the grant reported below matches the permission state.
        shadowOf(application).grantPermissions(WRITE);
        gallery.onRequestPermissionsResult(2, new String[] { WRITE }, new int[] { PackageManager.PERMISSION_GRANTED });
        setAsChooserData(shadowOf(gallery).getNextStartedActivity());
        assertTrue(savedWallpaper("wallpaper.jpg").exists());
    }

    @Test
    public void rationaleDialogAsksAgainOnOkOnly() {
        // With a rationale due, the choice shows an explanation dialog first and requests nothing
        // yet.
        shadowOf(application.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        choose(0, WALLPAPER_GROUP);
        final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(application.getString(R.string.file_save_permission_request), shadowOf(dialog).getMessage().toString());
        assertNull(shadowOf(gallery).getLastRequestedPermission());

        // Cancelling requests nothing; only the positive button asks, with the same code 2.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertNull(shadowOf(gallery).getLastRequestedPermission());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withNoAppForTheChooserTheWallpaperIsSetDirectlyAndConfirmedOnce() throws Exception {
        shadowOf(application).grantPermissions(WRITE);
        // Makes startActivity fail when no activity resolves the intent, so no app takes the "Set
        // as" chooser and the direct path runs.
        shadowOf(application).checkActivities(true);
        choose(1, WALLPAPER_GROUP);
        // The system wallpaper must have the asset's pixels, compared with sameAs.
        final Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(application)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertTrue(wallpaper.sameAs(decodeAsset(array("_photo_files")[1])));
        // No toast yet: the confirmation waits for the wallpaper-changed broadcast.
        assertEquals(0, ShadowToast.shownToastCount());

        // Two broadcasts yield one toast, so the confirmation is shown once, not once per
        // broadcast.
        application.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        application.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(application.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsAStreamThatTheProviderServes() throws Exception {
        // Sharing is tested with no storage permission granted.
        choose(2, SHARE_GROUP);
        final Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(application.getString(R.string.share_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
        final Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpeg", share.getType());

        // Read back through the content resolver as a receiving app would, the stream must give
        // the asset's bytes.
        final Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        try (InputStream in = application.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(assetBytes(array("_photo_files")[2]), readAll(in));
        }
        // The type comes from the provider's guess on the file name.
        assertEquals("image/jpeg", application.getContentResolver().getType(stream));
        try {
            // A path that names no asset must fail to open with FileNotFoundException.
            application.getContentResolver().openInputStream(Uri.withAppendedPath(stream, "missing.jpg"));
            fail("no asset, no stream");
        } catch (final FileNotFoundException expected) {
        }
    }

    /** Starts with an empty image cache, as a new process of the app does. */
    private static void newImageCache() throws ReflectiveOperationException {
        // Resets the private static singleton so that the next getInstance builds an empty cache.
        final Field instance = ImageCache.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static void idle() {
        // Runs the tasks due on the paused main looper, such as posted decode results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Class<? extends Activity> activityClass(final String simpleName) throws ClassNotFoundException {
        return Class.forName("com.telnebex.wallpapernarutohd." + simpleName).asSubclass(Activity.class);
    }

    private int resourceId(final String type, final String suffix) {
        // Resources are named by the gallery name plus a suffix; getIdentifier gives 0 when none
        // exists.
        return application.getResources().getIdentifier(name + suffix, type, application.getPackageName());
    }

    private String[] array(final String suffix) {
        return application.getResources().getStringArray(resourceId("array", suffix));
    }

    private GridView grid() {
        return gallery.findViewById(R.id.recycler);
    }

    private static ImageView thumbnail(final View entry) {
        return entry.findViewById(R.id.thumbnail);
    }

    private boolean shows(final ImageView view, final String file) throws IOException {
        // Compares pixels with a freshly decoded asset; a view with no drawable yet makes this
        // throw rather than return false.
        return ((BitmapDrawable) view.getDrawable()).getBitmap().sameAs(decodeAsset(file));
    }

    private Bitmap decodeAsset(final String file) throws IOException {
        try (InputStream in = application.getAssets().open(folder + file)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    private byte[] assetBytes(final String file) throws IOException {
        try (InputStream in = application.getAssets().open(folder + file)) {
            return readAll(in);
        }
    }

    private static byte[] readAll(final InputStream in) throws IOException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Copies the rest of the stream into memory.
        in.transferTo(out);
        return out.toByteArray();
    }

    private static File savedWallpaper(final String fileName) {
        // Where the test expects the saved wallpaper copies: the app's folder under the public
        // Pictures directory.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Wallpaper Naruto HD/" + fileName);
    }

    private ShadowAlertDialog longPress(final int position) {
        assertTrue(grid().getChildAt(position).performLongClick());
        idle();
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** Long-presses the thumbnail at the position and picks the context menu's item of that group. */
    private void choose(final int position, final int group) {
        final ShadowAlertDialog menu = longPress(position);
        // Searches by group id so the test does not depend on item order.
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((MenuItem) menu.getAdapter().getItem(i)).getGroupId() == group) {
                menu.clickOnItem(i);
                idle();
                return;
            }
        }
        fail("no item of group " + group);
    }

    private void assertItem(final MenuItem item, final int group, final int titleId) {
        assertEquals(group, item.getGroupId());
        assertEquals(application.getString(titleId), item.getTitle().toString());
    }

    /** Checks that the intent is the "Set as" chooser and returns the media store URI it hands on. */
    private Uri setAsChooserData(final Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(application.getString(R.string.set_as_chooser_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
        final Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        // The data must be a row under the external images URI, that is, the saved copy's media
        // store entry.
        assertTrue(setAs.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
        return setAs.getData();
    }

    /**
     * The system's media provider as an app targeting API 28 sees it: it keeps the file path (_data) of
     * each image inserted, which Robolectric's own media store refuses, and finds an image by that path.
     */
    public static final class LegacyMediaStore extends ContentProvider {
        /**
         * The inserted _data paths, in order; a path's row id is its index plus one.
         */
        private final List<String> paths = new ArrayList<String>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] args,
                final String sortOrder) {
            final MatrixCursor rows = new MatrixCursor(new String[] { MediaStore.Images.Media._ID });
            // args[0] is taken as the path sought; the selection text itself is ignored.
            if (paths.contains(args[0])) {
                // Ids start at 1: the first path inserted is row 1.
                rows.addRow(new Object[] { paths.indexOf(args[0]) + 1 });
            }
            return rows;
        }

        @Override
        public Uri insert(final Uri uri, final ContentValues values) {
            paths.add(values.getAsString(MediaStore.Images.Media.DATA));
            // The new row's id is the list size, e.g. the second insert returns .../2, matching
            // query's index plus one.
            return ContentUris.withAppendedId(uri, paths.size());
        }

        @Override
        public String getType(final Uri uri) {
            return null;
        }

        @Override
        public int delete(final Uri uri, final String selection, final String[] args) {
            return 0;
        }

        @Override
        public int update(final Uri uri, final ContentValues values, final String selection, final String[] args) {
            return 0;
        }
    }
}
