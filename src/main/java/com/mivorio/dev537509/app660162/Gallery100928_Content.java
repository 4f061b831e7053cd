/*
 * Shows a swipeable viewer over a fixed list of bundled photo assets, with captions the user can
 * toggle, sharing through a content URI, and a way to set a photo as wallpaper. The pager adapter
 * builds one viewer fragment for each entry in the photo-file string array and keeps weak
 * references to live fragments, so a caption toggle can reach every page that exists. A wallpaper
 * request first passes a storage-permission check. It then either streams the asset into
 * WallpaperManager or copies it to the public Pictures folder, resolves it in MediaStore and
 * offers an ATTACH_DATA chooser. A receiver for wallpaper-changed broadcasts shows a success toast
 * only while the wallpaperPending flag is set. Caption visibility survives recreation under the
 * "CaptionState" key.
 */
package com.mivorio.dev537509.app660162;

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

public class Gallery100928_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * A single helper shared by all instances; isParentReachable delegates to it.
     */
    private static MivorioActivity.ActivityHelper activityHelper = new MivorioActivity.ActivityHelper();
    Gallery100928_Content.PhotoPagerAdapter photoAdapter;
    PhotoViewPager pager;
    int savedPosition = -1;
    /**
     * Set to 2 in ensureStoragePermission so that the rationale dialog, which runs later, requests
     * with the same code that onRequestPermissionsResult matches.
     */
    private int permissionRequestCode;
    /**
     * While true, onCreate opens the pager at the "index_position" extra from the launching
     * intent.
     */
    private boolean restoreIndex = true;
    /**
     * Computed once, when the activity is constructed. It controls whether the wallpaper menu
     * entries are offered, and setAsWallpaper checks it again.
     */
    private boolean wallpaperSupported = !DeviceCapabilities.isWallpaperUnsupported();
    private boolean shareEnabled = true;
    private boolean captionsAllowed = true;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it only listens while the activity
     * exists.
     */
    private final BroadcastReceiver wallpaperReceiver = new Gallery100928_Content.WallpaperReceiver();
    /**
     * Set just before a direct WallpaperManager write and cleared when that write fails or when
     * the receiver reports success. The chooser path never sets it, so a wallpaper applied through
     * another app gets no toast here.
     */
    private boolean wallpaperPending = false;
    /**
     * Overwritten from saved state in onCreate and onRestoreInstanceState. getItem reads it, so
     * newly built pages start in the current caption state.
     */
    private boolean captionsVisible = this.captionsAllowed;
    /**
     * Created in onCreate before the adapter exists, then handed to every fragment that getItem
     * builds.
     */
    private ImageLoader imageLoader = null;

    private Uri copyPhotoToPictures(int position, boolean forWallpaper) {
        File targetFile = null;
        // Gives "" for a position out of range or a blank array entry, and then nothing is copied.
        String assetPath = this.getPhotoPath(position);
        if (assetPath != "") {
            Uri assetUri = Uri.parse(assetPath);
            if (assetUri != null) {
                // The last path segment is the bare file name. For example,
                // ".../gallery_660162_537509_100928/a.png" gives "a.png".
                String fileName = assetUri.getLastPathSegment();
                String fileBase = fileName;
                // The extension keeps its dot. For "a.png" this gives ".png", which uniqueFileUri
                // appends after the base name.
                String fileExtension = fileName.substring(fileName.lastIndexOf("."));
                // For a wallpaper the saved copy is named "wallpaper" plus the asset's extension,
                // then numbered by uniqueFileUri if that name exists.
                if (forWallpaper) {
                    fileBase = "wallpaper";
                    if (fileName == null || "".equals(fileName)) {
                        fileExtension = ".jpg";
                    } else {
                        fileExtension = fileName.substring(fileName.lastIndexOf("."));
                    }
                } else if (fileName == null || "".equals(fileName)) {
                    // Outside the wallpaper case the asset's own name is kept; only a blank name
                    // falls back to "image.jpg".
                    fileBase = "image";
                    fileExtension = ".jpg";
                }

                File targetDir;
                // On API 8 and later the system's public Pictures directory is used; earlier
                // builds join the storage root with "Pictures". Both end in the same named
                // subfolder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    targetDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "ID Bigo Hot Live");
                } else {
                    targetDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "ID Bigo Hot Live");
                }

                if (!targetDir.exists()) {
                    // mkdirs also creates any missing parent folders, such as Pictures itself on
                    // older devices.
                    targetDir.mkdirs();
                }

                String targetPath = targetDir.getAbsolutePath();
                if (targetPath != null) {
                    targetPath = uniqueFileUri(targetPath, fileBase, fileExtension);
                }

                Uri targetUri = null;
                if (targetPath != null) {
                    targetUri = Uri.parse(targetPath);
                    if (targetUri != null) {
                        targetFile = new File(targetUri.getPath());
                    }
                }

                if (targetFile != null) {
                    try {
                        // An IOException from openFd or from the copy lands in the catch below,
                        // which removes the partial file.
                        AssetFileDescriptor afd = this.getResources().getAssets().openFd(assetPath);
                        copyAssetToFile(afd, targetFile);
                        // The scan broadcast lets MediaStore index the new file; setAsWallpaper
                        // later looks the file up there by path.
                        Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", targetUri);
                        this.sendBroadcast(scanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failed copy is removed, so no file is offered, and the user is told.
                        targetFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }

                return targetUri;
            }
        }

        return null;
    }

    private static String uniqueFileUri(String targetPath, String fileBase, String fileExtension) {
        String nameCandidate = fileBase + fileExtension;
        File targetFile = new File(targetPath, nameCandidate);

        // The File is rebuilt after every counter step, so exists() always tests the newest
        // candidate name.
        for(int counter = 0; targetFile.exists(); targetFile = new File(targetPath, nameCandidate)) {
            ++counter;
            nameCandidate = fileBase + counter + fileExtension;
        }

        return "file://" + targetPath + File.separator + nameCandidate;
    }

    /**
     * Shared entry point for both wallpaper menus. With the permission held it goes straight to
     * setAsWallpaper; otherwise it asks for it, with or without an explanation dialog, and the
     * answer arrives in onRequestPermissionsResult under code 2.
     */
    private void ensureStoragePermission() {
        this.permissionRequestCode = 2;
        // When the permission is already held, the wallpaper is set at once with no request.
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            // True when the user has already declined once, so the explanation dialog is shown
            // before asking again.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                String message = this.getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialog, int which) {
                        switch(which) {
                            // The same listener serves both buttons, and only the positive one
                            // triggers the permission request.
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery100928_Content.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, Gallery100928_Content.this.permissionRequestCode);
                            default:
                        }
                    }
                };
                (new android.support.v7.app.AlertDialog.Builder(this)).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
            } else {
                // The literal 2 matches permissionRequestCode and the case in
                // onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
            }
        } else {
            this.setAsWallpaper(this.pager.getCurrentItem());
        }

    }

    /**
     * Pushes a caption state to the fragment at one position. Lookup goes through the adapter's
     * instantiateItem, which returns the fragment the pager already holds or builds one through
     * getItem, and also refreshes that position's weak reference.
     */
    private void applyCaptionState(int position, boolean visible, boolean animate) {
        // Positions outside the adapter are ignored, such as position + 1 while scrolling on the
        // last page.
        if (position >= 0 && position < this.photoAdapter.getCount()) {
            PhotoViewerFragment pvf = (PhotoViewerFragment)this.photoAdapter.instantiateItem(this.pager, position);

            if (pvf != null) {
                pvf.setCaptionVisible(visible, animate);
            }
        }

    }

    /**
     * Streams the asset into the file in 8 KB chunks. An IOException from reading, writing or
     * closing is printed and rethrown, so copyPhotoToPictures can delete the file and warn the
     * user.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File destFile) throws IOException {
        BufferedInputStream inputStream = null;
        BufferedOutputStream outputStream = null;

        try {
            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(afd.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(destFile));

            int bytesRead;
            // read returns -1 at the end, and only bytesRead bytes are written. A 20000-byte asset
            // is written as 8192, 8192 and then 3616 bytes.
            while((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // The buffered output is flushed when it is closed, so the file is complete only once
            // this block has run.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException closeError) {
                closeError.printStackTrace();
                throw closeError;
            }

        }
    }

    /**
     * Builds a share chooser for one photo. It returns null when sharing is off or the position
     * has no photo.
     */
    private Intent createShareIntent(int position) {
        Intent intent = null;
        if (this.shareEnabled) {
            if (this.shareEnabled) {
                intent = new Intent("android.intent.action.SEND");
                intent.setType("image/jpeg");
                String photoPath = this.getPhotoPath(position);
                if (photoPath != "") {
                    // The stream URI is the provider authority followed by the full asset path,
                    // such as
                    // ".../FileAssetProvider/Gallery100928/gallery_660162_537509_100928/a.jpg".
                    intent.putExtra("android.intent.extra.STREAM", Uri.parse("content://com.mivorio.dev537509.app660162.provider.FileAssetProvider/" + photoPath));
                } else {
                    intent = null;
                }
            }

            if (intent != null) {
                intent = Intent.createChooser(intent, this.getString(R.string.share_using));
            }
        }

        return intent;
    }

    /**
     * Maps a pager position to an asset path by putting the gallery folder before the array entry.
     * Entry "a.jpg" at position 0 gives "Gallery100928/gallery_660162_537509_100928/a.jpg"; an
     * out-of-range position or blank entry gives "".
     */
    private String getPhotoPath(int position) {
        String photoPath = "";
        String[] photoFiles = this.getResources().getStringArray(R.array.Gallery100928_photo_files);
        if (position >= 0 && position < photoFiles.length && !"".equals(photoFiles[position])) {
            photoPath = "Gallery100928/gallery_660162_537509_100928/" + photoFiles[position];
        }

        return photoPath;
    }

    /**
     * Below API 9, unless WallpaperFallback prefers the attach intent, the asset stream is written
     * straight to WallpaperManager. Otherwise the photo is copied to Pictures and resolved to a
     * MediaStore content URI, and an ATTACH_DATA chooser lets the user pick the app that sets it.
     */
    private void setAsWallpaper(int position) {
        if (this.wallpaperSupported) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperFallback.prefersChooser()) {
                String photoPath = this.getPhotoPath(position);
                if (photoPath != "") {
                    try {
                        // Set before the write so that the WALLPAPER_CHANGED broadcast caused by
                        // this write finds it true and shows the success toast.
                        this.wallpaperPending = true;
                        InputStream inputstream = this.getResources().getAssets().open(photoPath);
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                        try {
                            wallpaperManager.setStream(inputstream);
                        } finally {
                            inputstream.close();
                        }
                        this.getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else if (this.wallpaperSupported) {
                String photoPath = this.getPhotoPath(position);
                if (photoPath != "") {
                    Uri content;
                    // wallpaperSupported is true in this branch, so the copy is named "wallpaper"
                    // plus a number where needed.
                    Uri source = this.copyPhotoToPictures(position, this.wallpaperSupported);
                    File source_file = new File(source.getPath());
                    String filePath = source_file.getAbsolutePath();
                    // Looks for an existing MediaStore row whose _data column equals the copied
                    // file's path, which is there if the scanner has already indexed it.
                    Cursor cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{filePath}, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor.getColumnIndex("_id"));
                        content = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else if (source_file.exists()) {
                        // If the scanner has not indexed the file yet but the copy exists, a row
                        // holding only its path is inserted, and that insert supplies the content
                        // URI.
                        ContentValues values = new ContentValues();
                        values.put("_data", filePath);
                        content = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    } else {
                        // Reached when the copy failed and was deleted; no chooser is offered.
                        content = null;
                    }
                    if (cursor != null) {
                        cursor.close();
                    }

                    if (content != null) {
                        Intent wpIntent = new Intent("android.intent.action.ATTACH_DATA");
                        wpIntent.setDataAndType(content, "image/*");
                        wpIntent.putExtra("mimeType", "image/*");
                        // The read and write grants let the chosen app open the content URI.
                        wpIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent chooser = Intent.createChooser(wpIntent, this.getString(R.string.set_as_chooser_title));
                        // NEW_TASK starts the chooser in a task of its own.
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        this.getActivityTitleForAnalytics();

                        try {
                            this.startActivity(chooser);
                        } catch (ActivityNotFoundException e) {
                            // Reached when no activity handles ATTACH_DATA. WallpaperFallback's
                            // fallback is preferred; otherwise the asset is written directly as on
                            // old API levels.
                            if (WallpaperFallback.isAvailable()) {
                                WallpaperFallback.show(this);
                            } else {
                                try {
                                    if (photoPath != "") {
                                        try {
                                            // Repeats the direct write from the old-API branch,
                                            // with the same pending flag and the same failure
                                            // toast.
                                            this.wallpaperPending = true;
                                            InputStream inputstream = this.getResources().getAssets().open(photoPath);
                                            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                            try {
                                                wallpaperManager.setStream(inputstream);
                                            } finally {
                                                inputstream.close();
                                            }
                                            this.getActivityTitleForAnalytics();
                                        } catch (IOException ioError) {
                                            this.wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException npe) {
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public final void onPageScrollStateChanged(int state) {
    }

    /**
     * Mid-swipe, the pages at position and position + 1 are both visible, so each is given the
     * current caption state without animation.
     */
    public final void onPageScrolled(int position, float offset, int positionOffsetPixels) {
        this.applyCaptionState(position, this.captionsVisible, false);
        this.applyCaptionState(position + 1, this.captionsVisible, false);
    }

    public final void onPageSelected(int position) {
        this.pager.pageAnimation = null;
        // A settled page gets the state without animation; the neighbours were already updated
        // during the scroll.
        this.applyCaptionState(position, this.captionsVisible, false);
    }

    protected String getActivityTitleForAnalytics() {
        return this.getString(R.string.Gallery100928_activity_title);
    }

    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    /**
     * Swaps the unpinned detail styles for their pinned versions. UnpinnedNoImage becomes
     * PinnedNoImage, and any other style id is returned unchanged.
     */
    protected int getDetailOverridesResId() {
        int resId = super.getDetailOverridesResId();
        if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (resId == R.style.DetailOverrides_UnpinnedNoImage) {
            resId = R.style.DetailOverrides_PinnedNoImage;
        }

        return resId;
    }

    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    public String[] getParentClassNamesArray() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    protected boolean isDetailActivity() {
        return true;
    }

    protected boolean isParentReachable() {
        // Passes this activity and the "material" key to the shared helper.
        return activityHelper.isParentReachable(this, "material");
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Group ids follow onCreateContextMenu: 1 is wallpaper and 3 is share. Group 2 is consumed
     * with no action, and every other group goes to the superclass.
     */
    public boolean onContextItemSelected(MenuItem item) {
        int position = this.pager.getCurrentItem();
        boolean handled = true;
        if (position != -1) {
            switch(item.getGroupId()) {
                case 1:
                    if (this.wallpaperSupported) {
                        this.ensureStoragePermission();
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (this.shareEnabled) {
                        Intent intent = this.createShareIntent(position);
                        if (intent != null) {
                            this.startActivity(intent);
                        }
                    }
                    break;
                default:
                    handled = super.onContextItemSelected(item);
            }
        } else {
            handled = super.onContextItemSelected(item);
        }

        return handled;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setToolbarTitle(R.string.Gallery100928_activity_title);
        if (savedInstanceState != null) {
            // Without a saved key, captions default to shown.
            this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            this.captionsVisible = this.captionsAllowed;
        }

        this.imageLoader = ImageLoader.create(this);
        IntentFilter filter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
        this.registerReceiver(this.wallpaperReceiver, filter);
        this.photoAdapter = new Gallery100928_Content.PhotoPagerAdapter(this.getSupportFragmentManager());
        this.pager = (PhotoViewPager)this.findViewById(R.id.pager);
        // The margin is 16 dp in pixels. At density 2.0 that is 32 px.
        int pageMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, this.getResources().getDisplayMetrics());
        this.pager.setPageMargin(pageMargin);
        this.pager.setAdapter(this.photoAdapter);
        this.pager.setOnPageChangeListener(this);
        if (this.restoreIndex) {
            int currentIndex = -1;
            Bundle bundle = this.getIntent().getExtras();
            if (bundle != null) {
                // The launching intent may give a start page under "index_position"; -1 means none
                // was given and the pager stays on its first page.
                currentIndex = bundle.getInt("index_position", -1);
            }

            if (currentIndex != -1) {
                // false jumps straight to the page with no scroll animation.
                this.pager.setCurrentItem(currentIndex, false);
            }
        }

        LinearLayout contentAdLayout = (LinearLayout)this.findViewById(R.id.contentAdLayout);
        AdBanner.show(this, contentAdLayout, ViewFinder.AdPlacement.CONTENT);
    }

    /**
     * Every item id is 0, so onContextItemSelected tells the entries apart only by group id, 1 for
     * wallpaper and 3 for share.
     */
    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        super.onCreateContextMenu(contextMenu, view, contextMenuInfo);
        contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
        if (this.wallpaperSupported) {
            contextMenu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }

        if (this.shareEnabled) {
            contextMenu.add(3, 0, 0, R.string.photo_context_menu_share);
        }

    }

    /**
     * Entries for captions and wallpaper are removed when their flags are off. The share item is
     * added here under R.id.share so that onOptionsItemSelected's share case matches it.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!this.captionsAllowed) {
                menu.removeItem(R.id.captions);
            }

            if (!this.wallpaperSupported) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (this.shareEnabled) {
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (shareItem != null) {
                    shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    shareItem.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        this.unregisterReceiver(this.wallpaperReceiver);
    }

    /**
     * Toggling captions flips the flag and animates the change on the current page, then sets
     * every other tracked live fragment without animation. Pages not alive get the new state from
     * getItem when the pager builds them again.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch(item.getItemId()) {
            case R.id.captions:
                this.captionsVisible = !this.captionsVisible;
                int position = this.pager.getCurrentItem();
                this.applyCaptionState(position, this.captionsVisible, true);

                for(int i = 0; i < this.photoAdapter.getCount(); ++i) {
                    // The map is keyed by position. Positions never instantiated yield null, and
                    // cleared references yield a null fragment.
                    WeakReference<Fragment> weakReference = this.photoAdapter.fragments.get(i);
                    Fragment pageFragment = null;
                    if (weakReference != null) {
                        pageFragment = weakReference.get();
                    }

                    if (i != position && pageFragment != null) {
                        ((PhotoViewerFragment)pageFragment).setCaptionVisible(this.captionsVisible, false);
                    }
                }
                break;
            case R.id.set_as_wallpaper:
                // This menu item only exists when wallpaperSupported, and setAsWallpaper tests the
                // flag again.
                this.ensureStoragePermission();
                break;
            case R.id.share:
                // The share item is only added when shareEnabled is true.
                Intent intent = this.createShareIntent(this.pager.getCurrentItem());
                this.startActivity(intent);
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    protected void onPause() {
        super.onPause();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch(requestCode) {
            case 2:
                // Empty results mean the request was cancelled. Only a grant continues to the
                // wallpaper. A denial does nothing further.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    this.setAsWallpaper(this.pager.getCurrentItem());
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Same key and default as in onCreate, read before the superclass restores view state.
            this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    protected void onResume() {
        super.onResume();
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Read back by onCreate and onRestoreInstanceState when the activity is recreated.
            outState.putBoolean("CaptionState", this.captionsVisible);
        }

    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }

    protected void setContentView() {
        // This layout supplies the pager and the contentAdLayout that onCreate looks up.
        this.setContentView(R.layout.photo_main);
    }

    /**
     * Inner receiver that reads and clears the outer activity's wallpaperPending flag. It reacts
     * only to the first wallpaper change after a direct write; changes while the flag is false
     * pass silently.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        private WallpaperReceiver() {
        }

        public final void onReceive(Context context, Intent intent) {
            if (Gallery100928_Content.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery100928_Content.this.wallpaperPending = false;
            }
        }
    }

    /**
     * Serves one PhotoViewerFragment per photo-file entry and records each fragment it hands out,
     * by position, in fragments.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Weak references keep this map from holding fragments alive. destroyItem clears a
         * reference but leaves its key in place.
         */
        Map<Integer, WeakReference<Fragment>> fragments = new HashMap();

        public PhotoPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        /**
         * After the superclass releases the page, the stored reference is cleared so the caption
         * loop skips that position.
         */
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            WeakReference<Fragment> weakReference = this.fragments.get(position);
            if (weakReference != null) {
                weakReference.clear();
            }
        }

        /**
         * The same array that getPhotoPath indexes, so page count and valid positions always
         * agree.
         */
        public final int getCount() {
            return Gallery100928_Content.this.getResources().getStringArray(R.array.Gallery100928_photo_files).length;
        }

        /**
         * Reads files, titles and captions at the same index, so the title and caption arrays must
         * be at least as long as the file array. The current captionsVisible is passed in so a
         * rebuilt page matches the toggle.
         */
        public final Fragment getItem(int pos) {
            Resources res = Gallery100928_Content.this.getResources();
            PhotoViewerFragment pvf = null;
            if (res != null) {
                String[] files = res.getStringArray(R.array.Gallery100928_photo_files);
                String[] titles = res.getStringArray(R.array.Gallery100928_photo_titles);
                String[] captions = res.getStringArray(R.array.Gallery100928_photo_captions);
                if (files != null && titles != null && captions != null) {
                    pvf = PhotoViewerFragment.newInstance("Gallery100928/gallery_660162_537509_100928/" + files[pos], titles[pos], captions[pos], Gallery100928_Content.this.captionsVisible, Gallery100928_Content.this.imageLoader);
                }
            }
            return pvf;
        }

        public final Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns the fragment it already holds for this position or one newly
            // made by getItem. Either way, the old reference is replaced with one to that
            // fragment.
            PhotoViewerFragment fragment = (PhotoViewerFragment)super.instantiateItem(container, position);
            if (fragment != null) {
                WeakReference<Fragment> weakReference = this.fragments.get(position);
                if (weakReference != null) {
                    weakReference.clear();
                }

                this.fragments.put(position, new WeakReference<>(fragment));
            }

            return fragment;
        }
    }
}
