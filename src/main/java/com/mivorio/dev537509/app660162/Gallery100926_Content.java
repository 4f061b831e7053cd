/*
 * Shows a swipeable gallery of photos bundled as app assets, one page per entry of the photo-file
 * string array, with captions that can be shown or hidden and options to share a photo or set it
 * as wallpaper. onCreate builds the pager and its adapter. The adapter builds a viewer fragment
 * per index from three parallel string arrays and keeps weak references to the pages it
 * instantiates, so a caption toggle can reach pages that are not on screen. The captionsShown flag
 * is shared state: pages read it when created, scrolling pushes it to them, and it is saved and
 * restored under the key CaptionState. Setting a wallpaper checks the storage write permission
 * first, then copies the asset to the public Pictures folder, registers the copy with the media
 * store and offers a set-as chooser, or writes through WallpaperManager directly; a registered
 * receiver confirms a direct write with a toast.
 */
package com.mivorio.dev537509.app660162;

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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * The activity is its own page-change listener, so scrolling and selection can keep each page's
 * caption in step with captionsShown.
 */
public class Gallery100926_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

    /**
     * Static, so one helper is shared by every instance; here it is used only by
     * isParentReachable.
     */
    private static ActivityHelper activityHelper = new ActivityHelper();

    private boolean applyIndexExtra = true;
    /**
     * Computed once per instance. When false, the wallpaper menu item and context item are left
     * out and setAsWallpaper does nothing.
     */
    private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
    private boolean shareEnabled = true;
    /**
     * Decides whether the captions menu item is kept, and gives captionsShown its starting value.
     */
    private boolean captionsEnabledByDefault = true;

    PhotoViewPager pager;
    PhotoPagerAdapter pagerAdapter;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Set just before a direct WallpaperManager write and cleared on failure or by the receiver.
     * Wallpaper changes made through the chooser, or by other apps, therefore show no success
     * toast.
     */
    private boolean wallpaperPending = false;
    /**
     * getItem reads this when it builds a page, so it must be restored before the pager gets its
     * adapter.
     */
    private boolean captionsShown = captionsEnabledByDefault;
    /**
     * Created once in onCreate and passed to every page fragment.
     */
    private ImageLoader imageLoader = null;
    /**
     * Set to 2 by ensureStoragePermission and used by the rationale dialog's request;
     * onRequestPermissionsResult only handles code 2.
     */
    private int permissionRequestCode;
    int selectedIndex = -1;

    /**
     * Called for every wallpaper-changed broadcast while registered, but it only acts while a
     * direct write started here is pending.
     */
    private class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Gallery100926_activity_title);

        // Restore the state of the "captions shown" flag here so it is available when we create the pages.
        if (savedInstanceState != null) {
            // A bundle without the key yields true, so captions show.
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsShown = captionsEnabledByDefault;
        }

        // Must exist before the adapter's getItem runs, because every fragment gets this loader.
        imageLoader = ImageLoader.create(this);

        // Register a BroadcastReceiver that will get called whenever a new wallpaper is set.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with unregisterReceiver in onDestroy; without that call the registration would
        // outlive the activity.
        registerReceiver(wallpaperReceiver, intentFilter);

        // Set up the ViewPager.
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = (PhotoViewPager) findViewById(R.id.pager);

        // Add a margin between pages so that there is a clear break between them when scrolling.
        int pagerMargin = (int)TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                16,
                getResources().getDisplayMetrics());
        // 16 dp converted to pixels for this screen's density; at density 2.0 this is 32 px, and
        // the int cast drops any fraction.
        pager.setPageMargin(pagerMargin);

        pager.setAdapter(pagerAdapter);
        // Registered after the adapter is set, so the page callbacks can look up pages through
        // pagerAdapter.
        pager.setOnPageChangeListener(this);

        // If we have been given an initial position to display, use it.
        if (applyIndexExtra) {
            Bundle bundle = getIntent().getExtras();
            int initialIndex = -1;
            if (bundle != null) {
                // A missing extras bundle or a missing key both leave -1, which means "start at
                // the first page".
                initialIndex = bundle.getInt("index_position", -1);
            }
            if (initialIndex != -1) {
                // false jumps straight to the requested photo instead of animating through the
                // pages before it.
                pager.setCurrentItem(initialIndex, false);
            }
        }

        final LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        // Places the content-screen banner into the layout's ad container.
        AdBanner.show(this, adLayout, ViewFinder.AdPlacement.CONTENT);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Keep the captions of the current and the next page in step with captionsShown while scrolling.
        updateFragmentCaption(position, captionsShown, false);
        // Also updates position + 1, the page sliding in. On the last of 5 pages, index 5 is out
        // of range, and updateFragmentCaption skips it.
        updateFragmentCaption(position + 1, captionsShown, false);
    }

    /**
     * The selected page may have been created with an older captionsShown value, so its caption
     * state is applied again here without animation.
     */
    @Override
    public void onPageSelected(int index) {
        // Clear the pager's stored reference before updating the caption.
        pager.pageAnimation = null;

        // Make sure that the caption is visible if captions are shown at all.
        updateFragmentCaption(index, captionsShown, false);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * FragmentStatePagerAdapter destroys pages that are far from the current one and keeps their
     * saved state. fragmentRefs maps each position to the fragment last instantiated there,
     * without keeping it alive.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Entries are only cleared, never removed, so a lookup can return a reference whose get()
         * is null.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // Stays null if resources are unavailable or any of the three arrays is missing.
            Fragment fragment = null;

            Resources resources = getResources();
            if (resources != null) {
                String[] photoFiles = resources.getStringArray(R.array.Gallery100926_photo_files);
                String[] photoTitles = resources.getStringArray(R.array.Gallery100926_photo_titles);
                String[] photoCaptions = resources.getStringArray(R.array.Gallery100926_photo_captions);
                if (photoFiles != null && photoTitles != null && photoCaptions != null) {
                    // The three arrays are indexed together, so the titles and captions arrays
                    // must be at least as long as the files array; i runs up to getCount() - 1.
                    // The prefix must match the one in getPhotoPath.
                    String sPhotoFile = "Gallery100926/gallery_660162_537509_100926/" + photoFiles[i];
                    // The page starts with the current captionsShown value.
                    fragment = PhotoViewerFragment.newInstance(sPhotoFile, photoTitles[i], photoCaptions[i], captionsShown, imageLoader);
                }
            }

            return fragment;
        }

        @Override
        public int getCount() {
            // The page count is the length of the files array, read from resources on each call.
            return getResources().getStringArray(R.array.Gallery100926_photo_files).length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns the fragment already added for this position, or creates one
            // through getItem. updateFragmentCaption relies on this to fetch live pages.
            Object fragment = super.instantiateItem(container, position);

            if (fragment != null) {
                // Assumes every page getItem creates is a PhotoViewerFragment.
                PhotoViewerFragment f = (PhotoViewerFragment) fragment;

                // Prepare a weak reference to the fragment so we can address it later without keeping it from being garbage collected.
                WeakReference<Fragment> existingReference = fragmentRefs.get(position);
                if (existingReference != null) {
                    // Clears the old reference before replacing it, so anything still holding the
                    // old reference sees null.
                    existingReference.clear();
                }
                WeakReference<Fragment> reference = new WeakReference<Fragment>(f);
                fragmentRefs.put(position, reference);

            }

            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object fragment) {
            // The superclass removes the fragment and saves its state before the reference is
            // cleared.
            super.destroyItem(container, position, fragment);

            // Clear any saved references to the destroyed fragment.
            WeakReference<Fragment> reference = fragmentRefs.get(position);
            // The map entry stays in place; the caption loop in onOptionsItemSelected treats a
            // cleared reference as no page.
            if (reference != null) {
                reference.clear();
            }
        }

    }


    /**
     * Out-of-range indexes such as -1 or getCount() are ignored. Otherwise the page is fetched
     * through instantiateItem, which returns the existing fragment for that position or builds a
     * new one.
     */
    private void updateFragmentCaption(int index, boolean isCaptionVisible, boolean animate) {
        if (index >= 0 && index < pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, index);
            if (fragment != null) {
                fragment.setCaptionVisible(isCaptionVisible, animate);
            }
        }
    }

    /**
     * Handles the captions toggle, share and set-as-wallpaper items; any other item goes to the
     * base class.
     */
    public boolean onOptionsItemSelected(MenuItem option) {
        int id = option.getItemId();
        boolean result = false;

        switch (id) {
            case R.id.captions:
                // Flipped first, so pages built later through getItem also use the new value.
                captionsShown = !captionsShown;
                // Only the visible page animates; the loop below updates the other pages
                // instantly.
                int visibleFragmentIndex = pager.getCurrentItem();

                // Show or hide the caption for the current page.
                updateFragmentCaption(visibleFragmentIndex, captionsShown, true);

                // Show or hide the captions of all other pages that are still held.
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    // Pages that were destroyed or garbage-collected give null here and are
                    // skipped. The visible page is skipped because it was already updated with
                    // animation.
                    WeakReference<Fragment> reference = pagerAdapter.fragmentRefs.get(i);
                    PhotoViewerFragment fragment = (PhotoViewerFragment)((reference != null) ? reference.get() : null);
                    if (i != visibleFragmentIndex && fragment != null) {
                        fragment.setCaptionVisible(captionsShown, false);
                    }
                }

                result = true;
                break;

            case R.id.share:
                // Shares the photo on the current page through the chooser built by
                // createShareIntent.
                startActivity(createShareIntent(pager.getCurrentItem()));
                result = true;
                break;

            case R.id.set_as_wallpaper:
                // Does not set the wallpaper directly. The permission check calls setAsWallpaper
                // at once if the permission is granted, or later from onRequestPermissionsResult.
                ensureStoragePermission();
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(option);
        }

        return result;
    }

    /*
     * This method never returns null so it can be used safely.
     */
    private String getPhotoPath(int index) {
        // Must match the asset prefix used in getItem; both point into the same asset folder.
        final String prefix = "Gallery100926/gallery_660162_537509_100926/";

        String photoPath = "";

        String[] photoFiles = getResources().getStringArray(R.array.Gallery100926_photo_files);
        // An index outside the array, or an empty entry, leaves the empty result. For example,
        // index 0 with entry "a.jpg" gives the prefix followed by "a.jpg".
        if (index >= 0 && index < photoFiles.length && !"".equals(photoFiles[index])) {
            photoPath = prefix + photoFiles[index];
        }

        return photoPath;
    }

    /*
     * Copies the photo specified by index from the assets to the public pictures folder and
     * returns its file URI, or null if there is no photo for the index; a failed copy is removed
     * and the user told, and its URI still returned.
     */
    private Uri exportPhoto(int index, boolean isWallpaper) {
        // Stays null when there is no photo path or no destination can be built.
        Uri fileUri = null;

        String sPhotoFile = getPhotoPath(index);
        if (sPhotoFile != "") {
            Uri assetUri = Uri.parse(sPhotoFile);
            if (assetUri != null) {
                File destination = null;
                String name = assetUri.getLastPathSegment();
                // The suffix is taken from the last dot onward, so "sunset.jpg" gives ".jpg".
                String suffix = name.substring(name.lastIndexOf("."));
                String prefix = name;
                // Wallpaper copies are named "wallpaper" plus the photo's extension, with a number
                // added by uniqueFilePath if needed, for example wallpaper.jpg, then
                // wallpaper1.jpg.
                if (isWallpaper) {
                    prefix = "wallpaper";
                    if (name == null || "".equals(name)) {
                        suffix = ".jpg";
                    } else {
                        prefix = "wallpaper";
                        suffix = name.substring(name.lastIndexOf("."));
                    }
                } else {
                    if (name == null || "".equals(name) ) {
                        prefix = "image";
                        suffix = ".jpg";
                    }
                }

                File picturesFolder = null;
                // API 8 and later use the system's public Pictures directory; older devices build
                // the same location by hand from the external storage root. In both cases a
                // subfolder is appended.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    picturesFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "ID Bigo Hot Live");
                } else {
                    picturesFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "ID Bigo Hot Live");
                }

                if(!picturesFolder.exists()) {
                    // Creates the subfolder and any missing parents, so the copy has somewhere to
                    // go.
                    picturesFolder.mkdirs();
                }

                String filePath = picturesFolder.getAbsolutePath();
                if (filePath != null) {
                    filePath = uniqueFilePath(filePath, prefix, suffix);
                }
                if (filePath != null) {
                    fileUri = Uri.parse(filePath);
                    if (fileUri != null) {
                        destination = new File(fileUri.getPath());
                    }
                }

                if (destination != null) {
                    try {
                        // AssetManager.openFd only works for assets stored uncompressed in the
                        // package; otherwise it throws, and the catch branch below runs.
                        AssetFileDescriptor assetFD = getResources().getAssets().openFd(sPhotoFile);
                        copyStream(assetFD, destination);
                        // Asks the media scanner to index the new file, so it shows up in the
                        // media store and gallery apps.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
                        sendBroadcast(intent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Removes a partial copy. The same failure toast is shown whether the copy
                        // was for sharing or for a wallpaper.
                        destination.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        return fileUri;
    }

    private static String uniqueFilePath(String baseDirectory, String prefix, String suffix) {
        File newFile;
        int fileNumber = 0;

        String fileName = prefix + suffix;
        newFile = new File(baseDirectory, fileName);

        while (newFile.exists()) {
            ++fileNumber;
            fileName = prefix + fileNumber + suffix;
            newFile = new File(baseDirectory, fileName);
        }

        return "file://" + baseDirectory + File.separator + fileName;
    }

    /**
     * Copies the asset to the destination in 8 KiB chunks. A read or write error is logged and
     * rethrown, so exportPhoto can delete the file and tell the user.
     */
    private static void copyStream(AssetFileDescriptor assetFD, File destination) throws IOException {
        BufferedInputStream inStream = null;
        BufferedOutputStream outStream = null;

        try {
            byte[] byteChunk = new byte[8 * 1024];
            inStream = new BufferedInputStream(assetFD.createInputStream());
            outStream = new BufferedOutputStream(new FileOutputStream(destination));
            int len;
            while ((len = inStream.read(byteChunk)) != -1) {
                outStream.write(byteChunk, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Both streams are closed in finally, so they are closed on success and on error; a
            // close failure is also rethrown.
            try{
                if (inStream != null) {
                    inStream.close();
                }
                if (outStream != null) {
                    outStream.close();
                }
            } catch(IOException e) {
                e.printStackTrace();
                throw e;
            }
        }

    }

    /**
     * Three outcomes: set the wallpaper now if the permission is held, show a rationale dialog and
     * then request it, or request it directly.
     */
    private void ensureStoragePermission() {
        // Saving the image to external storage requires the WRITE_EXTERNAL_STORAGE permission.
        permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // true when the user has denied the permission before without choosing not to be asked
            // again; the dialog explains the need before the system prompt appears.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String message = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            // Only OK starts the request; Cancel uses the same listener and does
                            // nothing.
                            case DialogInterface.BUTTON_POSITIVE: {
                                ActivityCompat.requestPermissions(Gallery100926_Content.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        permissionRequestCode);
                                break;
                            }
                        }
                    }
                };
                new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener).create().show();

            } else {
                // The literal 2 matches permissionRequestCode and the case handled in
                // onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        2);
            }
        } else {
            setAsWallpaper(pager.getCurrentItem());
        }

    }

    @SuppressWarnings("deprecation")
    /*
     * This method is called after the required permission has been granted (or requested
     * and denied).
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 2 belongs to this class; any other code goes to the base class.
        switch (requestCode) {
            case 2: {
                // grantResults is empty when the request was interrupted; in that case, as on
                // denial, nothing happens.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Uses the page shown now, which may differ from the page shown when
                    // permission was asked for.
                    setAsWallpaper(pager.getCurrentItem());
                }
                return;
            }

            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * The GINGERBREAD check selects API 9 and later, or a device where WallpaperFallback prefers
     * the chooser. That path exports a copy, resolves a media-store content URI and starts the
     * system "set as" chooser. Older devices write the asset straight into WallpaperManager.
     */
    @SuppressWarnings("deprecation")
    private void setAsWallpaper(int index) {
        // Use the "set as" chooser on API 9 and later, otherwise set the wallpaper directly.
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperFallback.prefersChooser()) {
                if (wallpaperEnabled) {
                    String sPhotoFile = getPhotoPath(index);
                    if (sPhotoFile != "") {
                        // First make a shared copy of the selected photo so it can be accessed via a content URI.
                        Uri imageUri = exportPhoto(index, wallpaperEnabled);

                        File imageFile = new File(imageUri.getPath());
                        String imagePath = imageFile.getAbsolutePath();

                        // Look up the image's MediaStore entry, adding one if it does not exist yet.
                        Uri contentUri = null;
                        ContentResolver resolver = getContentResolver();
                        // Looks up the copy by its absolute path in the DATA column. The scan
                        // requested by exportPhoto may not have finished yet, which is why the
                        // insert branch below exists.
                        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[]{MediaStore.Images.Media._ID},
                                MediaStore.Images.Media.DATA + "=? ",
                                new String[]{imagePath}, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            // Builds a content URI for the row by adding its _ID to the images
                            // collection URI.
                            contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if (imageFile.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, imagePath);
                            // Inserts a row that holds only the file path, so the chooser has a
                            // content URI to open.
                            contentUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }

                        if (contentUri != null) {
                            // Start the "set photo as" image chooser.
                            Intent setWallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                            setWallpaperIntent.setDataAndType(contentUri, "image/*");
                            setWallpaperIntent.putExtra("mimeType", "image/*");
                            // Lets the app picked in the chooser read and write the image through
                            // the content URI.
                            setWallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent chooserIntent = Intent.createChooser(setWallpaperIntent, getString(R.string.set_as_chooser_title));
                            // Needed to launch the chooser from a context that may not be an
                            // activity task; here it starts the chooser in a new task.
                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // The returned title is not used here.
                            getActivityTitleForAnalytics();
                            try {
                                startActivity(chooserIntent);
                            } catch (ActivityNotFoundException e) {
                                // No activity handles the chooser, so fall back to another way of setting the wallpaper.
                                if (WallpaperFallback.isAvailable()) {
                                    WallpaperFallback.show(this);
                                } else {
                                    // Set the wallpaper directly.
                                    try {
                                        if (sPhotoFile != "") {
                                            try {
                                                // Remember that a wallpaper is being set so the receiver can confirm it.
                                                wallpaperPending = true;
                                                InputStream inputStream = getResources().getAssets().open(sPhotoFile);
                                                try {
                                                    // The stream is closed in finally whether setStream
                                                    // succeeds or throws.
                                                    WallpaperManager.getInstance(this).setStream(inputStream);
                                                } finally {
                                                    inputStream.close();
                                                }
                                                getActivityTitleForAnalytics();
                                            } catch (IOException e1) {
                                                // Cleared so that a later wallpaper change from
                                                // elsewhere does not show a false success toast.
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch(NullPointerException e2) {
                                    }
                                }

                            }
                        }
                    }
                }
            } else {
                // Same direct write as the fallback above, used on devices older than API 9.
                String sPhotoFile = getPhotoPath(index);
                if (sPhotoFile != "") {
                    try {
                        // Remember that a wallpaper is being set so the receiver can confirm it.
                        wallpaperPending = true;
                        InputStream inputStream = getResources().getAssets().open(sPhotoFile);
                        try {
                            WallpaperManager.getInstance(this).setStream(inputStream);
                        } finally {
                            inputStream.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Shares the photo through the app's own file-asset content provider, with the asset path
     * added to the authority URI, so no copy is made. Returns null when sharing is off or the
     * index has no photo.
     */
    private Intent createShareIntent(int index) {
        Intent shareActivity = null;

        if (shareEnabled) {
            Intent shareImage = null;
            if (shareEnabled) {
                shareImage = new Intent(Intent.ACTION_SEND);
                // The MIME type is always JPEG, whatever the file's extension is.
                shareImage.setType("image/jpeg");
                String sPhotoFile = getPhotoPath(index);
                if (sPhotoFile != "") {
                    Uri imageUri = Uri.parse("content://com.mivorio.dev537509.app660162.provider.FileAssetProvider/" + sPhotoFile);
                    shareImage.putExtra(Intent.EXTRA_STREAM, imageUri);
                } else {
                    shareImage = null;
                }
            }
            if (shareImage != null) {
                // The chooser wraps the send intent, so the user picks an app each time.
                shareActivity = Intent.createChooser(shareImage, getString(R.string.share_using));
            }
        }

        return shareActivity;
    }

    /**
     * Dispatches on group id, matching the items added in onCreateContextMenu: 1 for wallpaper and
     * 3 for share. The local selectedIndex hides the field of the same name.
     */
    public boolean onContextItemSelected(MenuItem item) {
        boolean result = false;

        // Make sure an image is actually selected.
        int selectedIndex = pager.getCurrentItem();
        if (selectedIndex == -1) {
            result = super.onContextItemSelected(item);
        } else {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        // Goes through the same permission flow as the options-menu wallpaper
                        // item.
                        ensureStoragePermission();
                    }
                    result = true;
                    break;
                case 2:
                    // Nothing to do for group 2.
                    result = true;
                    break;
                case 3:
                    if (shareEnabled) {
                        Intent shareIntent = createShareIntent(selectedIndex);
                        // createShareIntent can return null, so the chooser starts only when an
                        // intent exists.
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    result = true;
                    break;
                default:
                    result = super.onContextItemSelected(item);
            }
        }

        return result;
    }

    /**
     * Removes inflated items that the flags disable, then adds the share item in code and always
     * shows it in the action bar with its icon.
     */
    @SuppressWarnings("deprecation")
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            // The captions item is removed only when captions are off by default.
            if (captionsEnabledByDefault == false) {
                menu.removeItem(R.id.captions);
            }
            if (wallpaperEnabled == false) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
            MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (item != null) {
                    item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    item.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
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

    @SuppressWarnings("deprecation")
    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);

        // Each item has id 0, so onContextItemSelected tells them apart only by group id: 1 for
        // wallpaper, 3 for share.
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        // The same string resource is used as the toolbar title in onCreate.
        return this.getString(R.string.Gallery100926_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    public void onBackPressed () {
        super.onBackPressed();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Reads the same key as onCreate; this runs after onStart and restores captionsShown
            // again from the saved bundle.
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Written after the superclass saves its state; onCreate and onRestoreInstanceState
            // read it back under the same key.
            savedInstanceState.putBoolean("CaptionState", captionsShown);
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    @Override
    protected boolean isParentReachable() {
        // Passes this activity and the literal "material" to the shared helper.
        return activityHelper.isParentReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        // The parent class names come from a resource array.
        return getResources().getStringArray(R.array.activity_000_classes);
    }
    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /**
     * Turns the base class's unpinned detail styles into their pinned versions, keeping whether
     * there is a background image. For example, UnpinnedNoImage becomes PinnedNoImage. Any other
     * style passes through unchanged.
     */
    @Override
    protected int getDetailOverridesResId() {
        int defaultOverrides = super.getDetailOverridesResId();

        if (defaultOverrides == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            defaultOverrides = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (defaultOverrides == R.style.DetailOverrides_UnpinnedNoImage) {
            defaultOverrides = R.style.DetailOverrides_PinnedNoImage;
        }

        return defaultOverrides;
    }

}
