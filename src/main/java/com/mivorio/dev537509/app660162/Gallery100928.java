/*
 * Shows a grid of photo thumbnails and offers each photo as wallpaper or for sharing. onCreate
 * sizes square cells from the display and attaches a PhotoAdapter, which loads each thumbnail
 * through ImageLoader by an asset path built from a string-array resource. A tap opens the content
 * activity at that position, and a long press adds context items that onContextItemSelected routes
 * by group id. Wallpaper passes a storage-permission check, then setAsWallpaper either streams the
 * asset to WallpaperManager or copies it into Pictures, finds or inserts its MediaStore row and
 * offers an ACTION_ATTACH_DATA chooser. The wallpaperSetPending flag links the direct path to a
 * receiver, registered in onCreate and unregistered in onDestroy, that shows a success toast.
 */
package com.mivorio.dev537509.app660162;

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

public class Gallery100928 extends MivorioActivity {

    /**
     * Static, so every instance of this activity shares one helper.
     */
    private static MivorioActivity.ActivityHelper sharedActivityHelper = new MivorioActivity.ActivityHelper();

    @Override
    protected boolean isParentReachable() {
        // Delegates to the shared helper with a fixed key rather than deciding here.
        return sharedActivityHelper.isParentReachable(this, "material");
    }

    /**
     * Set before the rationale dialog opens, because the dialog's OK listener reads it later when
     * it requests the permission.
     */
    int permissionRequestCode;

    /**
     * -1 means no theme chosen yet; onCreate then fills it from AppConfig and keeps any value
     * already set.
     */
    int themeId = -1;

    private int lastPosition = -1;

    /**
     * Evaluated once when the activity is constructed; it gates the wallpaper context item, its
     * handler and setAsWallpaper.
     */
    private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();

    /**
     * Starts true and is not reassigned in this class, so the share item is always offered.
     */
    private boolean shareEnabled = true;

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    private static final int REQUEST_STORAGE_PERMISSION = 2;
    /**
     * Holds the adapter position across the asynchronous permission request so
     * onRequestPermissionsResult can resume with the same photo.
     */
    private int pendingItemId;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Must stay paired with the unregisterReceiver call in onDestroy; the same receiver
        // instance is used for both.
        registerReceiver(wallpaperChangedReceiver, filter);

        if (themeId == -1) {
            themeId = AppConfig.getThemeId(this);
        }

        setToolbarTitle(R.string.Gallery100928_activity_title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        if ( recyclerView != null ) {

            WindowManager windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            // Starts from a third of the shorter side. For 1080x1000: min(360, 333) = 333, and
            // 1080 / 333 = 3 columns.
            thumbnailSize = Math.min(display.getWidth()/3, display.getHeight()/3);
            columnCount = display.getWidth() / thumbnailSize;
            // Rounds the column count up when the width is not an exact multiple. In the example 3
            // < 3.24, so it becomes 4 columns.
            if (columnCount < (double) display.getWidth() / thumbnailSize) {
                columnCount += 1;
            }
            // Shrinks cells so the columns fill the width: 1080 / 4 = 270 px. Integer division can
            // leave at most columnCount - 1 pixels unused.
            thumbnailSize = display.getWidth() / columnCount;

            recyclerView.setHasFixedSize(true);
            // layoutType is initialised to 1, so the grid branch is taken; 0 and any other value
            // fall back to a single-column list.
            switch (layoutType) {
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

            // Created after thumbnailSize is final, because each view holder reads it when it is
            // constructed.
            photoAdapter = new PhotoAdapter(this);

            // Spacing is added only for the grid layout.
            if (layoutType == 1) {
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }

            recyclerView.setAdapter( photoAdapter );
        }

        AdBanner.show(this, (LinearLayout) findViewById(R.id.contentAdLayout));

    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    private int thumbnailSize = 0;
    private int columnCount = 0;
    private int layoutType = 1;
    PhotoAdapter photoAdapter;

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu( Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery100928_activity_title);
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        // The item id carries the adapter position, because onCreateContextMenu passes the
        // position as the menu item id.
        final int itemId = item.getItemId();

        boolean returnValue = true;

        // -1 is RecyclerView.NO_POSITION, returned when the holder was not bound; such items go to
        // the superclass.
        if (itemId != -1) {

            // Group ids: 1 = wallpaper, 3 = share
            switch (item.getGroupId()) {

                case 1:
                    if (wallpaperEnabled) {
                        permissionRequestCode = REQUEST_STORAGE_PERMISSION;
                        pendingItemId = itemId;
                        // When the permission is already granted, no branch below breaks out, and
                        // the code falls through to setAsWallpaper.
                        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                            // True once the user has denied the permission before. Only OK
                            // requests it; Cancel uses the same listener and does nothing.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery100928.this, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, permissionRequestCode);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                };
                                // Rationale dialog; the same listener serves both buttons
                                new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                                // Leaves the switch without setting the wallpaper; it happens only
                                // after a granted result arrives in onRequestPermissionsResult.
                                break;
                            }
                            // First request, or no rationale wanted; the result comes back through
                            // onRequestPermissionsResult.
                            ActivityCompat.requestPermissions(this, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, REQUEST_STORAGE_PERMISSION);
                            break;
                        }
                        setAsWallpaper(pendingItemId);
                    }
                    break;

                // Group 2 is never added by onCreateContextMenu; it is consumed with returnValue
                // left true.
                case 2:
                    break;

                case 3:
                    if (shareEnabled) {
                        Intent shareChooser;
                        if (shareEnabled) {
                            // The stream is a content URI under this package's provider authority
                            // followed by the asset path, so the receiving app reads the image
                            // through that provider.
                            Intent sendIntent = new Intent(Intent.ACTION_SEND);
                            sendIntent.setType("image/jpeg");
                            String assetPath = getAssetPath(itemId);
                            // An empty asset path leaves shareChooser null, so nothing is
                            // launched.
                            if (assetPath != "") {
                                sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev537509.app660162.provider.FileAssetProvider/" + assetPath));
                                shareChooser = Intent.createChooser(sendIntent, getString(R.string.share_using));
                            } else {
                                shareChooser = null;
                            }
                        } else {
                            shareChooser = null;
                        }
                        if (shareChooser != null) {
                            startActivity(shareChooser);
                        }
                    }
                    break;

                default:
                    returnValue = super.onContextItemSelected(item);
                    break;

            }

        } else {

            returnValue = super.onContextItemSelected(item);

        }

        return returnValue;

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_STORAGE_PERMISSION:
                // grantResults can be empty when the request is interrupted. Only the first entry
                // is checked, since just one permission is requested.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingItemId);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate.
        unregisterReceiver(wallpaperChangedReceiver);
    }

    /**
     * Provides one cell per entry of the photo index array, each a square thumbnail sized in
     * onCreate.
     */
    public final class PhotoAdapter extends RecyclerView.Adapter {

        public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {


            ImageView thumbnail = null;

            public PhotoViewHolder(View itemView) {
                super(itemView);

                itemView.setOnClickListener(this);

                // The context menu is attached only when at least one option is enabled, so
                // long-pressing otherwise shows nothing.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);

                if ( thumbnail != null ) {
                    // Forces every thumbnail to the square size computed in onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }

            }

            @Override
            public void onClick(View v) {

                final int position = this.getAdapterPosition();

                try {

                    // Loaded by name. If the class is absent, the catch below swallows the error
                    // and the tap does nothing.
                    Class<?> theClass = Class.forName("com.mivorio.dev537509.app660162.Gallery100928_Content");

                    Intent launchIntent = new Intent(Gallery100928.this, theClass);
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The content activity opens at the tapped photo. CLEAR_TOP replaces an instance
                    // already in the back stack and closes the screens above it.
                    launchIntent.putExtra("index_position", position);

                    // Starting the activity is delegated to ContentLauncher.
                    ContentLauncher.launch(Gallery100928.this, launchIntent);

                } catch (ClassNotFoundException e) {
                }

            }


            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

                // Used as the menu item id, which onContextItemSelected reads back as the photo
                // position.
                final int position = this.getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);

                // Group ids 1 and 3 must match the cases in onContextItemSelected.
                if (wallpaperEnabled)
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                if (shareEnabled)
                    menu.add(3, position, 0, R.string.photo_context_menu_share);

            }

        }
        private Context context;

        private ImageLoader imageLoader = null;

        private final LayoutInflater inflater;

        int arrayResId = R.array.Gallery100928_photo_index_files;
        Resources resources = getResources();
        /**
         * Field initialisers run before the constructor body, and getResources is the enclosing
         * activity's. Entries must line up by index with the array getAssetPath reads.
         */
        String[] fileNames = resources.getStringArray(arrayResId);

        public PhotoAdapter(Context context) {
            super();
            this.context = context;
            this.inflater = LayoutInflater.from(this.context);


            // Each adapter gets its own loader, built from the context passed in.
            this.imageLoader = ImageLoader.create(context);

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View rootView = LayoutInflater.from(parent.getContext()).inflate( R.layout.index_grid_entry, parent, false);

            return new PhotoViewHolder(rootView);

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            PhotoViewHolder photoHolder = (PhotoViewHolder) holder;

            if ( photoHolder != null && photoHolder.thumbnail != null ) {

                // Same form as a getAssetPath result; for a file name a.jpg it is the gallery
                // asset directory followed by a.jpg.
                final String tag = "Gallery100928" + "/" + "gallery_660162_537509_100928" + "/" + fileNames[position];
                final ImageRequest imageRequest =
                    new ImageRequest(photoHolder.thumbnail, tag);
                // The tag marks the view as waiting for this image. When load returns a drawable
                // at once, it is shown and the tag cleared; on a null return the tag stays and the
                // view keeps whatever image it held.
                photoHolder.thumbnail.setTag(tag);
                BitmapDrawable drawable = this.imageLoader.load(tag, imageRequest);

                if (drawable != null) {
                    photoHolder.thumbnail.setImageDrawable(drawable);
                    photoHolder.thumbnail.setTag(null);
                }
            }

        }

        @Override
        public int getItemCount() {
            // Counts the thumbnail array, so the grid size follows that resource.
            return this.fileNames.length;
        }

    }

    /**
     * Sets the photo at the given position as wallpaper, either by streaming the asset directly or
     * through a system "set as" chooser.
     */
    private void setAsWallpaper(int position) {

        if (!wallpaperEnabled) return;


        // Before Gingerbread the asset is streamed straight to WallpaperManager, unless
        // WallpaperFallback prefers the chooser.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperFallback.prefersChooser()) {
            String assetName = getAssetPath(position);
            if (assetName != "") {
                try {
                    // Raised before setStream so the resulting wallpaper-changed broadcast
                    // triggers the success toast; it is cleared again if the stream fails.
                    wallpaperSetPending = true;
                    InputStream inputStream = getResources().getAssets().open(assetName);
                    WallpaperManager wpm = WallpaperManager.getInstance(this);
                    try {
                        wpm.setStream(inputStream);
                    } finally {
                        // Closed in finally, so the asset stream is released even when setStream
                        // throws.
                        inputStream.close();
                    }

                    getActivityTitleForAnalytics();

                } catch (IOException ex) {
                    wallpaperSetPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
            // The direct path returns here whether or not it succeeded; the chooser path below is
            // for newer builds.
            return;
        }

        if (!wallpaperEnabled) return;

        Intent intent;

        final String assetPath = getAssetPath(position);

        if (assetPath != "") {

            final Uri uri = copyAssetToPictures(position, wallpaperEnabled);
            File file = new File(uri.getPath());
            String absolutePath = file.getAbsolutePath();

            final ContentResolver contentResolver = getContentResolver();
            // Reuses an existing MediaStore row whose DATA column equals this path, building its
            // content URI from the row's _ID.
            Cursor cursor = contentResolver.query(Images.Media.EXTERNAL_CONTENT_URI, new String[] { Images.ImageColumns._ID }, Images.ImageColumns.DATA + "=? ", new String[] { absolutePath }, null);

            Uri contentUri = null;

            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                contentUri = Uri.withAppendedPath(Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            } else if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(Images.Media.DATA, absolutePath);
                contentUri = getContentResolver().insert(Images.Media.EXTERNAL_CONTENT_URI, values);
            }
            // Closed on every branch once the id has been read.
            if (cursor != null) {
                cursor.close();
            }

            if ( contentUri != null ) {

                intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(contentUri, "image/*");
                intent.putExtra("mimeType", "image/*");
                // Grants the receiving app access to the content URI.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION|Intent.FLAG_GRANT_READ_URI_PERMISSION);

                intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                // NEW_TASK is applied to the chooser intent, which is what startActivity receives.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                getActivityTitleForAnalytics();

                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {

                    if (WallpaperFallback.isAvailable()) {

                        WallpaperFallback.show(this);

                    } else {
                        try {
                            if (assetPath != "") {
                                try {
                                    // Same flag handling as the direct path above: raised before
                                    // the stream and cleared on IOException.
                                    wallpaperSetPending = true;
                                    InputStream inputStream = getResources().getAssets().open(assetPath);
                                    WallpaperManager wpm = WallpaperManager.getInstance(this);
                                    try {
                                        wpm.setStream(inputStream);
                                    } finally {
                                        inputStream.close();
                                    }

                                    getActivityTitleForAnalytics();

                                } catch (IOException ex2) {
                                    wallpaperSetPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (NullPointerException ignored) { }
                    }

                }

            }

        }

    }

    /**
     * One instance per activity, so the same object can be unregistered in onDestroy.
     */
    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperReceiver();
    /**
     * True only between a direct setStream and the next wallpaper-changed broadcast. The chooser
     * path never sets it, so no toast follows a wallpaper set through another app.
     */
    private boolean wallpaperSetPending = false;

    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Shows the toast once and clears the flag. Broadcasts that arrive while the flag is
            // false are ignored.
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }

        }
    }

    private Uri copyAssetToPictures(int position, boolean forWallpaper) {

        Uri publicUri = null;

        String assetPath = getAssetPath(position);

        if ( assetPath != "") {
            // Parsed only to take the last segment. A path ending in a.png gives the segment a.png
            // and the extension .png.
            Uri assetUri = Uri.parse(assetPath);
            if ( assetUri != null ) {
                String lastPathSegment = assetUri.getLastPathSegment();
                String extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));

                String baseName = lastPathSegment;

                // Wallpaper copies share the base name "wallpaper" and keep the source extension,
                // so repeated copies become wallpaper.png, wallpaper1.png and so on.
                if (forWallpaper) {

                    if (lastPathSegment != null && !"".equals(lastPathSegment)) {
                        extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                    } else {
                        extension = ".jpg";
                    }

                    baseName = "wallpaper";

                } else {

                    // Other copies keep the asset's own file name.
                    if (lastPathSegment == null || "".equals(lastPathSegment)) {
                        baseName = "image";
                        extension = ".jpg";
                    }

                }

                File dir = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    // Uses a named subfolder of the public Pictures directory; before Froyo the
                    // same location is built from the storage root.
                    dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "ID Bigo Hot Live");
                } else {
                    dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "ID Bigo Hot Live");
                }

                if (!dir.exists()) {
                    // The mkdirs result is not checked. If the folder is missing, opening the
                    // output stream throws FileNotFoundException, which the catch below handles.
                    dir.mkdirs();
                }

                String filePath = dir.getAbsolutePath();
                if ( filePath != null) {
                    filePath = uniqueFilePath(filePath, baseName, extension);
                }

                File publicFile = null;
                if ( filePath != null ) {
                    publicUri = Uri.parse(filePath);
                    if ( publicUri != null ) {
                        publicFile = new File(publicUri.getPath());
                    }
                }

                if ( publicFile != null ) {
                    try {
                        // openFd fails for assets stored compressed in the package, and that
                        // failure lands in the same catch.
                        copyAsset(getResources().getAssets().openFd(assetPath), publicFile);
                        // Asks the media scanner to index the new file. Scanning runs
                        // asynchronously, which is why setAsWallpaper still queries or inserts the
                        // MediaStore row itself.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, publicUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failed copy is removed, so no file is offered, and the user is told.
                        publicFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }

            }
        }

        return publicUri;

    }

    private String getAssetPath(int position) {

        // Same prefix the adapter uses for thumbnail tags, so both name files in one asset folder.
        String assetDir = "Gallery100928" + "/" + "gallery_660162_537509_100928" + "/";

        int arrayResId = R.array.Gallery100928_photo_files;
        Resources resources = getResources();
        // The array is read fresh on each call; nothing is cached.
        String[] assetNames = resources.getStringArray(arrayResId);

        // An empty entry gives the "" literal itself, which callers test for by reference; an
        // out-of-range position throws ArrayIndexOutOfBoundsException.
        return !"".equals(assetNames[position]) ? assetDir + assetNames[position] : "";

    }

    @Override
    protected void setContentView() {

        setContentView(R.layout.photo_index_main);

    }

    /**
     * Tries baseName + extension, then baseName1, baseName2 and so on. If wallpaper.jpg and
     * wallpaper1.jpg exist, it returns the URI for wallpaper2.jpg.
     */
    private static String uniqueFilePath(String dirName, String baseName, String extension) {
        String fileName = baseName + extension;
        File fileToCheck = new File(dirName, fileName);
        for (int i = 1; fileToCheck.exists(); i++) {
            fileName = baseName + i + extension;
            fileToCheck = new File(dirName, fileName);
        }
        return "file://" + dirName + File.separator + fileName;
    }

    private static void copyAsset(AssetFileDescriptor fd, File publicFile) throws IOException {
        BufferedOutputStream bos = null;
        BufferedInputStream bis = null;
        try {
            // Copies in 8 KiB chunks until read returns -1 at end of stream.
            byte[] buf = new byte[1024*8];
            bis = new BufferedInputStream(fd.createInputStream());
            bos = new BufferedOutputStream(new FileOutputStream(publicFile));
            int len;
            while ((len = bis.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }
        } catch (IOException ie) {
            ie.printStackTrace();
            // Rethrown so copyAssetToPictures deletes the partial file and shows the failure
            // toast.
            throw ie;
        } finally {
            try {
                if (bis != null) {
                    bis.close();
                }
                if (bos != null) {
                    // Closing the buffered output flushes its remaining bytes, so a write failure
                    // can first surface here; it is rethrown the same way.
                    bos.close();
                }
            } catch (IOException ie) {
                ie.printStackTrace();
                throw ie;
            }
        }
    }

}
