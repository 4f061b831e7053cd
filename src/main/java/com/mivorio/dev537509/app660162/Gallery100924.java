/*
 * Shows a grid of photo thumbnails whose file names come from a string-array resource, and lets
 * the user open, share, or set each photo as wallpaper. onCreate derives a square thumbnail size
 * from the display and builds a RecyclerView around ThumbnailAdapter, whose view holders start the
 * detail activity on a tap and build a context menu on a long press. onContextItemSelected sends
 * wallpaper choices through a write-storage permission check (request code 2, resumed in
 * onRequestPermissionsResult) into applyWallpaper, and sends share choices to an ACTION_SEND
 * chooser that points at FileAssetProvider. The wallpaperPending flag is raised before direct
 * WallpaperManager calls so that the receiver registered in onCreate can confirm success once.
 */
package com.mivorio.dev537509.app660162;

import android.Manifest;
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

public class Gallery100924 extends MivorioActivity {
    /**
     * Static, so it is shared by every instance; in this class it is used only by
     * isParentReachable.
     */
    private static MivorioActivity.ActivityHelper activityHelper = new MivorioActivity.ActivityHelper();
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    ThumbnailAdapter thumbnailAdapter;
    /**
     * The request code the rationale dialog later passes to requestPermissions; it is set to 2
     * just before the dialog is shown, matching the case handled in onRequestPermissionsResult.
     */
    int permissionRequestCode;
    /**
     * -1 means not yet resolved; onCreate fills it from AppConfig only in that case.
     */
    int themeId = -1;
    private int lastIndex = -1;
    /**
     * Holds the adapter position across the asynchronous permission request, so
     * onRequestPermissionsResult can apply the wallpaper for the photo the user picked.
     */
    private int pendingItemPosition;
    private boolean wallpaperEnabled;
    private boolean shareEnabled;
    /**
     * True only between starting a direct WallpaperManager.setStream and the next
     * WALLPAPER_CHANGED broadcast. It is never raised on the ATTACH_DATA path, so wallpapers set
     * by another app bring no toast from here.
     */
    private boolean wallpaperPending;
    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperChangedReceiver();
    /**
     * Edge length in pixels of each square thumbnail. onCreate computes it before the adapter
     * exists, and each new view holder reads it.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * 1 selects a grid with spacing decoration; 0 or any other value selects a single-column list.
     */
    private int layoutMode = 1;

    public Gallery100924() {
        // The wallpaper entry is offered only when DeviceCapabilities does not report wallpaper as
        // unsupported; sharing starts enabled.
        wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
        shareEnabled = true;

        wallpaperPending = false;
    }

    private final class WallpaperChangedReceiver extends BroadcastReceiver {
        /**
         * Shows the success toast only for a change this activity started, then clears the flag so
         * later wallpaper changes stay silent.
         */
        @Override public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Thumbnail names come from Gallery100924_photo_index_files, and the item count is that
     * array's length. Sharing and wallpaper use getAssetPath, which indexes a different array,
     * Gallery100924_photo_files, with the same position, so both arrays are expected to line up
     * entry by entry.
     */
    public final class ThumbnailAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        private Context context;
        int arrayResId = R.array.Gallery100924_photo_index_files;
        /**
         * These field initializers run before the constructor body and read the outer activity's
         * resources, so the adapter can only be built once the activity has a context, as it is in
         * onCreate.
         */
        Resources resources = Gallery100924.this.getResources();
        String [] photoFiles = resources.getStringArray(arrayResId);
        private ImageLoader imageLoader = null;

        public ThumbnailAdapter (Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.create(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailViewHolder thumbnailViewHolder = (ThumbnailViewHolder) holder;

            if (thumbnailViewHolder != null && thumbnailViewHolder.thumbnail != null) {
                // The view's tag records which asset it is waiting for. When load returns a bitmap
                // at once, the drawable is set and the tag cleared; otherwise the tag stays set
                // and the ImageView is not changed here.
                String uri = "Gallery100924/gallery_660162_537509_100924/" + photoFiles[position];
                ImageRequest request = new ImageRequest(thumbnailViewHolder.thumbnail, uri);
                thumbnailViewHolder.thumbnail.setTag(uri);
                BitmapDrawable bitmap = imageLoader.load(uri, request);
                if (bitmap != null) {
                    thumbnailViewHolder.thumbnail.setImageDrawable(bitmap);
                    thumbnailViewHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public int getItemCount() {
            return photoFiles.length;
        }

        public final class ThumbnailViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            public ThumbnailViewHolder(View itemView) {
                // The context-menu listener is attached only when at least one of its two entries
                // could appear, so with both features off a long press opens no menu.
                super(itemView);

                itemView.setOnClickListener(this);
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Fixes every thumbnail to thumbnailSize by thumbnailSize pixels, which is the
                    // column width computed in onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public void onClick(View view) {
                // The detail activity class is looked up by name at run time and receives the
                // tapped position in the index_position extra. CLEAR_TOP clears any activities
                // above an existing instance, and if the class cannot be found the tap does
                // nothing.
                int position = getAdapterPosition();
                try {
                    Class<?> cls = Class.forName("com.mivorio.dev537509.app660162.Gallery100924_Content");
                    Intent intent = new Intent(Gallery100924.this, cls);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("index_position", position);
                    ContentLauncher.launch(Gallery100924.this, intent);
                } catch (ClassNotFoundException e) {
                    // Nothing to do.
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View view,
                                            ContextMenu.ContextMenuInfo menuInfo) {
                // The item id carries the adapter position and the group id carries the action:
                // Menu.FIRST for wallpaper and Menu.FIRST + 2 for share. onContextItemSelected
                // decodes both values.
                final int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(Menu.FIRST, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(Menu.FIRST + 2, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery100924_activity_title);
    }

    private Uri copyAssetToPictures(int position, boolean wallpaper) {
        Uri assetUri;
        File pictures;

        String assetPath = getAssetPath(position);
        if (assetPath != "") {
            assetUri = Uri.parse(assetPath);
        } else {
            assetUri = null;
        }

        if (assetUri == null) {
            return null;
        }

        String baseName;
        String extension;
        String assetFileName = assetUri.getLastPathSegment();
        // The extension includes the dot, so "a.jpg" gives ".jpg".
        extension = assetFileName.substring(assetFileName.lastIndexOf("."));
        if (wallpaper) {
            baseName = "wallpaper";
            if (assetFileName != null && !("".equals(assetFileName))) {
                extension = assetFileName.substring(assetFileName.lastIndexOf("."));
            } else {
                extension = ".jpg";
            }
        } else if (assetFileName == null || "".equals(assetFileName)) {
                baseName = "image";
                extension = ".jpg";
        } else {
                baseName = assetFileName;
        }

        // From API 8 the platform's public Pictures directory is used; older releases build the
        // same location by hand from the external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            pictures = new File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    File.separator + "ID Bigo Hot Live");
        } else {
            pictures = new File(Environment.getExternalStorageDirectory() + File.separator +
                    "Pictures" + File.separator + "ID Bigo Hot Live");
        }
        // The result of mkdirs is ignored; if the folder cannot be made, the copy below fails with
        // an IOException and the catch block handles it.
        if (!pictures.exists()) {
            //noinspection ResultOfMethodCallIgnored
            pictures.mkdirs();
        }

        String pictureFileUri = pictures.getAbsolutePath();
        if (pictureFileUri != null) {
            pictureFileUri = uniqueFileUri(pictureFileUri, baseName, extension);
        }

        Uri pictureUri = null;
        if (pictureFileUri != null) {
            pictureUri = Uri.parse(pictureFileUri);
        }
        File pictureFile = null;
        if (pictureUri != null) {
            pictureFile = new File(pictureUri.getPath());
        }

        if (pictureFile != null) {
            try {
                // Scanning runs asynchronously after the broadcast, so the file may not be in
                // MediaStore yet when applyWallpaper queries for it; that is why applyWallpaper
                // can insert a row itself.
                AssetFileDescriptor assetFileDescriptor =
                        getResources().getAssets().openFd(assetPath);
                copyAssetToFile(assetFileDescriptor, pictureFile);
                Intent scanIntent =
                        new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, pictureUri);
                sendBroadcast(scanIntent);
            } catch (IOException e) {
                e.printStackTrace();
                // A failed copy is removed, so callers find no file to offer, and the user is told.
                //noinspection ResultOfMethodCallIgnored
                pictureFile.delete();
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }

        // The URI is returned even when the copy failed; that file then does not exist.
        return pictureUri;
    }

    /**
     * Maps a list position to an asset path in Gallery100924_photo_files with the gallery folder
     * as prefix, and returns "" when the entry is empty, which callers treat as no asset. The
     * position must lie within the array, or the array access throws.
     */
    private String getAssetPath(int position) {
        int arrayResId = R.array.Gallery100924_photo_files;
        Resources resources = getResources();
        String filePath = "";
        String[] photoList =  resources.getStringArray(arrayResId);
        if (!"".equals(photoList[position]))
        {
            filePath = "Gallery100924/gallery_660162_537509_100924/" + photoList[position];
        }

        return filePath;
    }

    private static String uniqueFileUri(String directory, String baseName, String extension) {
        String fileName = baseName + extension;
        int counter = 0;
        File file = new File(directory, fileName);
        while (file.exists()) {
            counter++;
            fileName = baseName + counter + extension;
            file = new File(directory, fileName);
        }
        return "file://" + directory + File.separator + fileName;
    }

    /**
     * createInputStream reads just this asset's bytes from the descriptor, copied in 8 KB chunks.
     * The finally block closes input and then output, and the output close flushes buffered bytes,
     * so an IOException from either the copy or the closing reaches the caller, which then deletes
     * the file.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetDescriptor, File file)
            throws IOException {
        BufferedOutputStream out = null;
        BufferedInputStream in = null;
        try {
            final byte[] buf = new byte[8192];
            in = new BufferedInputStream(assetDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(file));
            int bytesRead;
            while ((bytesRead = in.read(buf)) != -1) {
                out.write(buf, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Before API 9, unless WallpaperFallback prefers the chooser, the asset is set directly through
     * WallpaperManager; otherwise it is copied to storage and offered to other apps via ATTACH_DATA.
     */
    private void applyWallpaper(final int position) {
        // On the direct path wallpaperPending is raised before setStream so the resulting
        // broadcast is recognized, and lowered again if opening or writing the asset fails.
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperFallback.prefersChooser()) {
                String assetPath = getAssetPath(position);
                if (assetPath != "") {
                    try {
                        wallpaperPending = true;
                        InputStream is = getResources().getAssets().open(assetPath);
                        WallpaperManager wallpaperManager =
                                WallpaperManager.getInstance(Gallery100924.this);
                        try {
                            wallpaperManager.setStream(is);
                        } finally {
                            is.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else if (wallpaperEnabled) {
                String assetPath = getAssetPath(position);
                if (assetPath != "") {
                    // assetPath is non-empty here, so copyAssetToPictures returns a URI even if
                    // the copy failed; a failed copy has already been deleted, so
                    // wallpaper.exists() below is then false.
                    Uri wallpaperUri = copyAssetToPictures(position, wallpaperEnabled);
                    File wallpaper = new File(wallpaperUri.getPath());
                    String wallpaperPath = wallpaper.getAbsolutePath();

                    // Looks up the MediaStore row whose DATA column equals the copied file's
                    // absolute path, because the ATTACH_DATA intent is given a content URI
                    // together with read and write grants.
                    String[] wallpaperProjection = new String[]{MediaStore.Images.ImageColumns._ID};
                    Cursor cursor = getContentResolver().query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            wallpaperProjection, MediaStore.Images.ImageColumns.DATA + "=? ",
                            new String[]{wallpaperPath}, null
                    );

                    Uri contentUri = null;

                    if (cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                        contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                String.valueOf(id));
                    } else {
                        // When the scan has not indexed the file yet, a row pointing at it is
                        // inserted, but only if the copy exists. With no row and no file,
                        // contentUri stays null and nothing is launched.
                        if (wallpaper.exists()) {
                            final ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, wallpaperPath);
                            contentUri = getContentResolver().insert(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                    }
                    if (cursor != null) {
                        cursor.close();
                    }

                    if (contentUri != null) {
                        final Intent setWallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                        setWallpaperIntent.setDataAndType(contentUri, "image/*");
                        setWallpaperIntent.putExtra("mimeType", "image/*");
                        setWallpaperIntent.addFlags(
                                Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        );
                        Intent chooseIntent = Intent.createChooser(
                                setWallpaperIntent, getString(R.string.set_as_chooser_title)
                        );
                        chooseIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivityTitleForAnalytics();
                        try {
                            startActivity(chooseIntent);
                        } catch (ActivityNotFoundException e) {
                            // When no app handles ATTACH_DATA, the fallback picker is shown if it is
                            // available, otherwise the wallpaper is set directly from the asset.
                            boolean fallbackLaunched = false;
                            if (WallpaperFallback.isAvailable()) {
                                fallbackLaunched = true;
                                WallpaperFallback.show(this);
                            }
                            if (!fallbackLaunched) {
                                try {
                                    if (assetPath != "") {
                                        try {
                                            wallpaperPending = true;
                                            InputStream is = getResources().getAssets().open(assetPath);
                                            WallpaperManager wallpaperManager =
                                                    WallpaperManager.getInstance(Gallery100924.this);
                                            try {
                                                wallpaperManager.setStream(is);
                                            } finally {
                                                is.close();
                                            }
                                            getActivityTitleForAnalytics();
                                        } catch (IOException ex) {
                                            wallpaperPending = false;
                                            Toast.makeText(
                                                    Gallery100924.this,
                                                    R.string.failed_to_set_wallpaper,
                                                    Toast.LENGTH_LONG
                                            ).show();
                                        }
                                    }
                                } catch (NullPointerException unused) {
                                }

                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Registered in onCreate and unregistered in onDestroy, so the receiver listens for the
        // activity's whole life, including while it is stopped.
        final IntentFilter wallpaperIntentFilter =
                new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperChangedReceiver, wallpaperIntentFilter);

        if (themeId == -1) {
            themeId = AppConfig.getThemeId(this);
        }

        setToolbarTitle(R.string.Gallery100924_activity_title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display display =
                    ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            int displayWidth = display.getWidth();
            int displayHeight = display.getHeight();

            // Worked example for a 1000 x 1920 display: min(333, 640) = 333, and 1000 / 333 = 3
            // columns, but 3 < 3.003, so there are 4 columns and the size becomes 1000 / 4 = 250.
            // On 1080 x 1920 the division is exact, giving 3 columns of 360. Rounding the column
            // count up keeps columns times size within the width.
            thumbnailSize = Math.min(displayWidth / 3, displayHeight / 3);
            columnCount = displayWidth / thumbnailSize;
            if (columnCount < (double)displayWidth / thumbnailSize) {
                columnCount++;
            }
            thumbnailSize = displayWidth / columnCount;

            // The RecyclerView's own size does not depend on its items, so adapter changes skip a
            // full relayout of the parent.
            recyclerView.setHasFixedSize(true);

            switch (layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }

            recyclerView.setLayoutManager(layoutManager);

            thumbnailAdapter = new ThumbnailAdapter(this);
            if (layoutMode == 1) {
                // Only the grid layout gets the spacing decoration; the list layout has none.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(thumbnailAdapter);
        }

        AdBanner.show(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; unregistering a receiver that was never
        // registered would throw.
        unregisterReceiver(wallpaperChangedReceiver);
    }

    @Override public boolean onOptionsItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    @Override protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
                                           final int[] grantResults) {
        // Both request paths use code 2: the rationale dialog passes permissionRequestCode and the
        // direct request passes the literal. On a grant the wallpaper for pendingItemPosition is
        // applied; a denial does nothing, and other codes go to the superclass.
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    applyWallpaper(pendingItemPosition);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override protected void onResume() {
        super.onResume();
    }

    @Override protected void onStart() {
        super.onStart();
    }

    @Override protected void onStop() {
        super.onStop();
    }

    @Override protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        // The id is the adapter position stored by onCreateContextMenu. An id of -1, which is
        // RecyclerView.NO_POSITION, is left to the superclass.
        final int id = item.getItemId();
        final boolean handled;
        Intent intent;
        if (id != -1) {
            switch (item.getGroupId()) {
                case Menu.FIRST:
                    if (wallpaperEnabled) {
                        // Check if the Write storage permission is granted
                        permissionRequestCode = 2;
                        pendingItemPosition = id;
                        // With the permission already granted the wallpaper is applied at once.
                        // Otherwise either the rationale dialog is shown, where only OK triggers
                        // the request and Cancel just dismisses it, or the request is made
                        // directly. The result arrives in onRequestPermissionsResult.
                        if (ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                // Show an explanation to the user *asynchronously* -- don't block
                                // this thread waiting for the user's response! After the user
                                // sees the explanation, try again to request the permission.
                                String message =
                                        getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener clickListener =
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                switch (which) {
                                                    case DialogInterface.BUTTON_POSITIVE:
                                                        // Prompt the user once explanation has been shown
                                                        ActivityCompat.requestPermissions(Gallery100924.this,
                                                                new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                                permissionRequestCode);
                                                        break;
                                                }
                                            }
                                        };
                                new android.support.v7.app.AlertDialog.Builder(this)
                                        .setMessage(message)
                                        .setPositiveButton(android.R.string.ok, clickListener)
                                        .setNegativeButton(android.R.string.cancel, clickListener)
                                        .create()
                                        .show();
                            } else {
                                // No explanation needed, we can request the permission.
                                ActivityCompat.requestPermissions(this,
                                        new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        2);
                            }
                        } else {
                            applyWallpaper(pendingItemPosition);
                        }
                    }
                    handled = true;
                    break;
                case Menu.FIRST + 1:
                    // onCreateContextMenu adds no entry in this group, but the item is still
                    // reported as handled.
                    handled = true;
                    break;
                case Menu.FIRST + 2:
                    if (shareEnabled) {
                        intent = null;

                        if (shareEnabled) {
                            intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("image/jpeg");

                            String assetPath;
                            // The stream URI is the provider authority followed by the asset path.
                            // FileAssetProvider strips the leading slash and opens the asset
                            // directly from the APK, so sharing needs no storage permission or
                            // copy.
                            assetPath = getAssetPath(id);
                            if (assetPath != "") {
                                intent.putExtra(Intent.EXTRA_STREAM,
                                        Uri.parse("content://com.mivorio.dev537509.app660162.provider.FileAssetProvider/" + assetPath));
                                intent = Intent.createChooser(intent, getString(R.string.share_using));
                            } else {
                                intent = null;
                            }
                        }

                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    handled = true;
                    break;
                default:
                    // Menu groups other than the three above, such as menus built by the
                    // superclass, are passed on.
                    handled = super.onContextItemSelected(item);
            }
        } else {
            handled = super.onContextItemSelected(item);
        }
        return handled;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Candidate parent activities are read from the activity_000_classes array resource.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isParentReachable() {
        // Parent navigation is enabled only when the helper finds one of the parent classes.
        return activityHelper.isParentReachable(this, "material");
    }
}
