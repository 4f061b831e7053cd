/*
 * Tests the set-as-wallpaper path on every index screen and viewer, always for photo 2. setUp
 * installs a fake media store provider before each screen opens. A test then picks the entry from
 * a cell's context menu or from a viewer's options menu. With write permission, the screen copies
 * the photo's asset into a folder under Pictures under a free name and starts a chooser for
 * ACTION_ATTACH_DATA with a content URI. Without it, the screen requests the permission with code
 * 2, after a rationale dialog when one is due. Other tests cover setting the wallpaper straight
 * from the asset and hiding the entry where wallpapers are unsupported.
 */
package com.mivorio.dev537509.app660162;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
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
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@RunWith(ParameterizedRobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> screens() {
        return Screens.allScreens();
    }

    private final String screen;
    /**
     * Set in setUp before each test; permissions are granted on it and its wallpaper manager is
     * shadowed.
     */
    private Application application;

    public WallpaperTest(String screen) {
        this.screen = screen;
    }

    /**
     * The device's media store as an app that targets SDK 25 sees it: it takes a row for a file by
     * its path. Robolectric's own one refuses the path column.
     */
    public static final class MediaStoreProvider extends ContentProvider {
        /**
         * A path's position in this list plus one is its row id, so ids start at 1 in insertion
         * order. Because query uses indexOf, a duplicate path always finds its first id.
         */
        private final List<String> paths = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Takes the path from the first selection argument and ignores the selection text. A
            // known path yields one row holding its id; otherwise the cursor is empty.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID});
            if (paths.contains(args[0])) cursor.addRow(new Object[]{paths.indexOf(args[0]) + 1});
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Stores the DATA column, the file path, and returns the collection URI with the new
            // list size appended; the first insert, for example, returns id 1.
            paths.add(values.getAsString(MediaStore.Images.Media.DATA));
            return ContentUris.withAppendedId(uri, paths.size());
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        application = RuntimeEnvironment.getApplication();
        // Registers the fake under the media store authority for this test, so the screen's
        // lookups and inserts for the copied file reach it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    /** The copy of that name in a folder directly under Pictures, where the screens save it; null if none. */
    private static File copy(String name) {
        // listFiles returns null when Pictures does not exist yet, which is treated as no folders.
        // Only one level of subfolders is searched, and the first folder holding the name wins.
        File[] folders = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        for (File folder : folders == null ? new File[0] : folders) {
            if (new File(folder, name).isFile()) return new File(folder, name);
        }
        return null;
    }

    /** Chooses "Set as wallpaper" for photo 2: from its cell's context menu, or a viewer's options menu. */
    private void chooseWallpaper(MivorioActivity activity) {
        if (Screens.isViewer(screen)) {
            shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        } else {
            // Item 0 of a cell's context menu is the wallpaper entry.
            activity.onContextItemSelected(Screens.contextMenu(activity, screen).getItem(0));
        }
    }

    /**
     * Checks that the copy matches photo 2's asset byte for byte. It then checks that the next
     * started activity is a chooser wrapping ACTION_ATTACH_DATA with a content-scheme URI.
     */
    private void assertCopiedAndOffered(MivorioActivity activity, String name) throws IOException {
        byte[] asset = Screens.read(activity.getAssets().open(Screens.assetPath(activity, screen, 1)));
        assertNotNull(copy(name));
        assertArrayEquals(asset, Screens.read(new FileInputStream(copy(name))));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("content", attach.getData().getScheme());
    }

    @Test
    public void withPermissionThePhotoIsCopiedUnderAFreeNameAndOffered() throws IOException, ClassNotFoundException {
        shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MivorioActivity activity = Screens.open(screen);
        chooseWallpaper(activity);
        assertCopiedAndOffered(activity, "wallpaper.jpg");
        // The second choice finds wallpaper.jpg taken, so the copy is saved as wallpaper1.jpg.
        chooseWallpaper(activity);
        assertCopiedAndOffered(activity, "wallpaper1.jpg");
    }

    @Test
    public void withoutPermissionItIsRequestedAndGrantingCompletesTheCopy() throws IOException, ClassNotFoundException {
        MivorioActivity activity = Screens.open(screen);
        chooseWallpaper(activity);
        // Nothing is copied before the grant, and the request carries code 2; the same code is
        // then passed to onRequestPermissionsResult to finish the copy.
        assertNull(copy("wallpaper.jpg"));
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);

        shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The grant is applied to the application and also reported in the results array, as a
        // real grant would be.
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertCopiedAndOffered(activity, "wallpaper.jpg");
    }

    @Test
    public void theRationaleAsksAgainOnOkOnly() throws ClassNotFoundException {
        // With the rationale flag set, choosing the entry shows an AlertDialog with the permission
        // message instead of requesting at once.
        shadowOf(application.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        MivorioActivity activity = Screens.open(screen);
        chooseWallpaper(activity);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.file_save_permission_request),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // Cancel leads to no request. The looper is idled so that work posted by each click runs
        // before the check; OK then leads to a request with code 2.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        chooseWallpaper(activity);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withNothingToTakeThePhotoTheWallpaperIsSetFromTheAsset() throws IOException, ClassNotFoundException {
        shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // checkActivities(true) makes startActivity throw when no activity resolves the intent, so
        // no app can take the photo and the screen sets the wallpaper itself.
        shadowOf(application).checkActivities(true);
        MivorioActivity activity = Screens.open(screen);
        chooseWallpaper(activity);

        // Compares one pixel at (8, 8) of the system wallpaper with the same pixel of the decoded
        // asset.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(application)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertNotNull(wallpaper);
        Bitmap asset = BitmapFactory.decodeStream(activity.getAssets().open(Screens.assetPath(activity, screen, 1)));
        assertEquals(asset.getPixel(8, 8), wallpaper.getPixel(8, 8));

        // The test broadcasts ACTION_WALLPAPER_CHANGED itself and runs the main looper before
        // reading the latest toast, which must be the success text.
        application.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDeviceThatTakesNoWallpaperIsOfferedNone() throws ClassNotFoundException {
        // When the wallpaper manager reports no support, the photo menu holds only the share item.
        // On a viewer, the options menu also lacks the wallpaper entry but keeps captions.
        shadowOf(WallpaperManager.getInstance(application)).setIsWallpaperSupported(false);
        MivorioActivity activity = Screens.open(screen);
        ContextMenuBuilder menu = Screens.contextMenu(activity, screen);
        assertEquals(1, menu.size());
        assertEquals(activity.getString(R.string.photo_context_menu_share), menu.getItem(0).getTitle());
        if (Screens.isViewer(screen)) {
            assertNull(shadowOf(activity).getOptionsMenu().findItem(R.id.set_as_wallpaper));
            assertTrue(shadowOf(activity).getOptionsMenu().findItem(R.id.captions) != null);
        }
    }
}
