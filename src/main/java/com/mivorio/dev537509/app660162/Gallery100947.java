/*
 * Shows a grid of bundled asset images and lets the user open one, share it or set it as
 * wallpaper. onCreate sizes square cells from the display, then builds a GalleryAdapter whose
 * holders open a detail activity on tap and add a long-press context menu whose group id picks the
 * action and whose item id is the adapter position. The wallpaper action first checks the
 * storage-write permission; request code 2 returns through onRequestPermissionsResult to
 * setAsWallpaper. setAsWallpaper either streams the asset straight into WallpaperManager or copies
 * it to public Pictures via prepareImageUri and offers an ATTACH_DATA chooser. The
 * wallpaperPending flag is shared with WallpaperReceiver so that only wallpaper changes started by
 * a direct stream produce a success toast.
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
import android.content.res.AssetManager;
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

public class Gallery100947 extends MivorioActivity {

	/**
	 * Static, so one helper is shared by every instance; here it only answers isParentReachable.
	 */
	private static ActivityHelper activityHelper = new ActivityHelper();
    /**
     * Adapter position picked from the context menu, kept in a field so the permission round trip
     * can still find it when the result arrives.
     */
    private int selectedItemId;

	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * Both are computed in onCreate before the adapter exists, because every ThumbnailHolder reads
     * itemSize when it is created.
     */
    private int itemSize = 0;
	private int spanCount = 0;

    /**
     * 1 selects a grid and adds spacing decoration; 0 and any other value give a single-column
     * list.
     */
    private int layoutType = 1;
    /**
     * Used as the request code by the rationale dialog; it is set to 2 so the result reaches the
     * same case as a direct request.
     */
    int pendingPermissionAction;

    @Override
    public void onRequestPermissionsResult( final int requestCode, final String[] permissions, final int[] grantResults ){
        // Only code 2 is handled: when the first permission is granted the wallpaper action is
        // retried for the remembered position, and when it is denied nothing happens.
        switch ( requestCode ){
            case 2:
                if ( grantResults.length > 0 && grantResults[ 0 ] == PackageManager.PERMISSION_GRANTED ){
                    setAsWallpaper( this.selectedItemId );
                }
                break;
            default:
                super.onRequestPermissionsResult( requestCode, permissions, grantResults );
        }
    }

    private final class WallpaperReceiver extends BroadcastReceiver {

	    @Override
		public void onReceive(Context context, Intent intent) {
			// The flag limits the toast to changes this activity began with
			// WallpaperManager.setStream, and clearing it keeps later unrelated wallpaper changes
			// silent.
			if (wallpaperPending) {
	            Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
	            wallpaperPending = false;
	        }
		}
	}

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        boolean result = true;
        // onCreateContextMenu stores the adapter position as the item id, so -1 (a holder with no
        // position) is handed to the superclass.
        final int photoPosition = item.getItemId();

        if(photoPosition != -1) {
            // Group ids come from onCreateContextMenu: 1 is wallpaper, 3 is share, and 2 is
            // consumed without any action.
            switch (item.getGroupId()) {
                case 1:
                    if ( this.wallpaperEnabled ){
                        this.pendingPermissionAction = 2;
                        this.selectedItemId = photoPosition;
                        // When the permission is already held, control skips this block and goes
                        // straight to setAsWallpaper.
                        if ( ContextCompat.checkSelfPermission( this, "android.permission.WRITE_EXTERNAL_STORAGE" ) != PackageManager.PERMISSION_GRANTED ) {
                            // In the rationale case the request is deferred until the user presses
                            // the positive button in the dialog; the break below leaves the switch
                            // without requesting now.
                            if ( ActivityCompat.shouldShowRequestPermissionRationale( this, "android.permission.WRITE_EXTERNAL_STORAGE" ) ) {
                                String message = getString( R.string.file_save_permission_request );
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick( DialogInterface dialog, int which ) {
                                        switch ( which ) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions( Gallery100947.this, new String[]{ "android.permission.WRITE_EXTERNAL_STORAGE" }, pendingPermissionAction );
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                };
                                new android.support.v7.app.AlertDialog.Builder( this ).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                                break;
                            }
                            // The outcome arrives asynchronously in onRequestPermissionsResult
                            // under code 2.
                            ActivityCompat.requestPermissions( this, new String[]{ "android.permission.WRITE_EXTERNAL_STORAGE" }, 2 );
                            break;
                        }
                        this.setAsWallpaper( this.selectedItemId );
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (this.shareEnabled) {
                        Intent share = null;
                        if (this.shareEnabled) {
                            share = new Intent(android.content.Intent.ACTION_SEND);
                            share.setType("image/jpeg");
                            // The share stream is a content URI made from the provider authority
                            // plus the asset path, so the image is not copied to storage; an empty
                            // path sets share to null and no activity starts.
                            String assetPath = getAssetPath(photoPosition);
                            if (assetPath != "") {
                                share.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev537509.app660162.provider.FileAssetProvider/" + assetPath));
                                share = Intent.createChooser(share, getString(R.string.share_using));
                            } else {
                                share = null;
                            }
                        }
                        if (share != null) {
                            startActivity(share);
                        }
                    }
                    break;
                default:
                    // Any other group id is passed to the superclass.
                    result = super.onContextItemSelected(item);
                    break;
            }
        }
        else {
            result = super.onContextItemSelected(item);
        }

        return result;
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registered here and unregistered in onDestroy, so the receiver hears wallpaper changes
		// for the whole life of the activity.
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, intentFilter);

        // -1 marks the theme id as not yet loaded, so AppConfig is consulted only once.
        if (themeId == -1) {
            this.themeId = AppConfig.getThemeId(this);
        }

        setToolbarTitle(R.string.Gallery100947_activity_title);

		this.recyclerView = (RecyclerView) findViewById( R.id.recycler );
		// When the layout has no recycler, no adapter is built and only the banner loads.
		if ( this.recyclerView != null ) {
			final WindowManager wm = (WindowManager) this.getSystemService( Context.WINDOW_SERVICE );
			final Display display = wm.getDefaultDisplay();

			//This decides how many images appear in a single row.
			this.itemSize = Math.min( display.getWidth() / 3, display.getHeight() / 3 );

			// Worked example: on a 1080x1920 display the cell is min(360,640)=360, so spanCount=3
			// and itemSize stays 360; on 1920x1080 the cell is 360, so 1920/360 gives 5, which
			// rounds up to 6 and makes itemSize 320.
			this.spanCount = display.getWidth() / this.itemSize;
			// Rounding up means any leftover width goes to narrower cells rather than to a gap at
			// the row's end.
			if ( this.spanCount < (double) display.getWidth() / this.itemSize )
				this.spanCount ++;

			//Evenly divide the screen width among all the columns.
			this.itemSize = display.getWidth() / this.spanCount;

			//LayoutManager for the recyclerview
			//Passing in the spanCount to have a GridLayout

			this.recyclerView.setHasFixedSize( true );

            // layoutType is always 1 here, so the grid branch is the one that runs.
            switch ( this.layoutType ){
                case 0:
                    this.layoutManager = new LinearLayoutManager( this );
                    break;
                case 1:
                    this.layoutManager = new GridLayoutManager( this, this.spanCount );
                    break;
                default:
                    this.layoutManager = new LinearLayoutManager( this );
            }

			this.recyclerView.setLayoutManager( this.layoutManager );
			// Created only after itemSize and spanCount are final, since the holders size
			// themselves from itemSize.
			this.adapter = new GalleryAdapter( this );
            if ( layoutType == 1 )
                this.recyclerView.addItemDecoration( new GridSpacingDecoration( this, 4.0f ) );

			this.recyclerView.setAdapter( adapter );
		}

        // Runs whether or not the recycler exists.
        AdBanner.show(this, (LinearLayout) findViewById(R.id.contentAdLayout));
	}

    @Override
	public boolean onCreateOptionsMenu( Menu menu ) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(wallpaperReceiver);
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
		// Supplies the layout that holds the recycler and the contentAdLayout views looked up in
		// onCreate.
		setContentView(R.layout.photo_index_main);
	}

    @Override
    protected boolean getHandleCustomWindowColor() {
        return(false);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return ("Photo Index");
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery100947_activity_title);
    }

    @Override
    protected boolean isDetailActivity (){
        return(false);
    }

    @Override
    // --- Navigation ---
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray( R.array.activity_000_classes);
    }

    @Override
    protected boolean isToolbarEnabled(){
        return true;
    }

    @Override
    protected boolean isParentReachable (){
        // Delegates to the shared static helper, passing "material" as its second argument.
        return( activityHelper.isParentReachable( this, "material" ));
    }

    public final class GalleryAdapter extends RecyclerView.Adapter {

		private final LayoutInflater inflater;

		private ImageLoader imageLoader = null;

        private Context context = null;

        /**
         * These initializers run when the adapter is constructed, so the name list is read once
         * and the item count is fixed for the adapter's life.
         */
        int arrayResId = R.array.Gallery100947_photo_index_files;
        Resources resources = getResources();
        String photoNames [] = resources.getStringArray(arrayResId);

		public GalleryAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);

            imageLoader = ImageLoader.create(context);
		}

		@Override
		public int getItemCount() {
			return (photoNames.length);
		}

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position ){
            final ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;

            // The tag records which asset this view asked for. When load returns a drawable at
            // once, it is shown and the tag is cleared. When load returns null, the view is left
            // unchanged with its tag and the request still attached.
            if (thumbnailHolder != null && thumbnailHolder.thumbnail != null ) {
                // Thumbnails come from photo_index_files, while sharing and wallpaper use
                // photo_files through getAssetPath, so both arrays must line up by position.
                final String thumbnailPath = "Gallery100947/gallery_660162_537509_100947/" + photoNames [position];
                final ImageRequest request = new ImageRequest(thumbnailHolder.thumbnail, thumbnailPath );
                thumbnailHolder.thumbnail.setTag(thumbnailPath);
                BitmapDrawable drawable = imageLoader.load(thumbnailPath, request);
                if (drawable != null) {
                    thumbnailHolder.thumbnail.setImageDrawable(drawable);
                    thumbnailHolder.thumbnail.setTag( null );
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType ){
            final View view = LayoutInflater.from( parent.getContext() ).inflate( R.layout.index_grid_entry, parent, false );
            return new ThumbnailHolder( view );
        }

        public final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;

            public ThumbnailHolder( final View itemView ){
                super( itemView );
                // Every cell is clickable; the context menu is attached only when at least one
                // action is enabled, so an empty menu never appears.
                itemView.setOnClickListener( this );

                if ( wallpaperEnabled || shareEnabled )
                    itemView.setOnCreateContextMenuListener( this );

                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if ( thumbnail != null ) {
                    // Makes each thumbnail a square of the cell size computed in onCreate.
                    thumbnail.setLayoutParams( new LinearLayout.LayoutParams( itemSize, itemSize ) );
                }
            }
			
			@Override
			public void onClick(View v) {
                // Can be -1 if the holder is no longer bound; it is still passed on as the
                // "index_position" extra.
                int position = getAdapterPosition();

                Class contentClass = null;
                // The detail class is looked up by name; if it is not found, the tap does nothing.
                try {
                    contentClass = Class.forName( "com.mivorio.dev537509.app660162.Gallery100947_Content" );
                } catch (ClassNotFoundException e) {
                }

                if (contentClass != null) {
                    final Intent intent = new Intent(Gallery100947.this, contentClass);
                    // CLEAR_TOP replaces a detail activity already in the task and finishes the
                    // activities above it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("index_position", position);
                    ContentLauncher.launch(Gallery100947.this, intent);
                }
            }

			@Override
			public void onCreateContextMenu( final ContextMenu menu, final View itemView, final ContextMenu.ContextMenuInfo menuInfo ) {
			    // The position becomes the item id, and the group ids 1 and 3 must match the
			    // switch in onContextItemSelected.
			    final int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if(wallpaperEnabled)
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				if(shareEnabled)
					menu.add(3, position, 0, R.string.photo_context_menu_share);
			}
        }
    }

    private Uri prepareImageUri(int photoPosition, boolean isWallpaper) {
        String assetFile = getAssetPath(photoPosition);
        if(assetFile != "") {
            File file = null;
            Uri uri = Uri.parse(assetFile);
            if(uri != null) {
                String fileName = uri.getLastPathSegment();
                // The extension keeps its dot: an asset ending in "photo.png" gives ".png".
                String extention = fileName.substring(fileName.lastIndexOf("."));
                // Wallpaper copies are renamed "wallpaper" with the original extension, so
                // repeated uses produce wallpaper.png, wallpaper1.png and so on; other copies keep
                // their own name.
                if(isWallpaper) {
                    if(fileName != null && !"".equals(fileName)) {
                        extention = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        fileName = "wallpaper";
                        extention = ".jpg";
                    }
                } else if(fileName == null || "".equals(fileName)) {
                    fileName = "image";
                    extention = ".jpg";
                }
                final File dir;
                // API 8 and later ask the platform for the public Pictures folder; older builds
                // assemble the same path by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    dir = new File(
                            Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_PICTURES), File.separator + "ID Bigo Hot Live");
                } else {
                    dir = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "ID Bigo Hot Live");
                }
                // Creates the whole folder chain when it is missing, before uniqueFileUri probes
                // for names.
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                String dest = dir.getAbsolutePath();
                if(dest != null) {
                    dest = uniqueFileUri(dest, fileName, extention);                        
                }
                if(dest != null) {
                    uri = Uri.parse(dest);
                    if(uri != null) {
                        file = new File(uri.getPath());
                    }
                } else {
                    uri = null;
                }
                if(file != null) {
                    try {
                        copyAsset(getResources().getAssets().openFd(assetFile), file);
                        // Asks the scanner to index the new copy; setAsWallpaper then looks the
                        // file up in MediaStore by that path.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failed copy is removed, so no file is offered, and the user is told.
                        file.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }                    
                return(uri);
            }
        }
        return(null);
    }

    private void setAsWallpaper(int photoPosition) {
        Uri uri = null;
        if(wallpaperEnabled) {
            // Before API 9, unless WallpaperFallback forces the chooser, the asset is streamed
            // straight into WallpaperManager, and wallpaperPending is raised first so the receiver
            // shows its toast.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperFallback.prefersChooser()) {
                String assetFile = getAssetPath(photoPosition);
                if(assetFile != "") {
                    try {
                        wallpaperPending = true;
                        AssetManager am = getResources().getAssets();
                        InputStream ims = am.open(assetFile);
                        WallpaperManager manager = WallpaperManager.getInstance(this);
                        try {
                            manager.setStream(ims);
                        } finally {
                            ims.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else if (wallpaperEnabled) {
                String assetFile = getAssetPath(photoPosition);
                if(assetFile != "") {
                    // wallpaperEnabled is true on this branch, so the copy is named "wallpaper".
                    Uri fileUri = prepareImageUri(photoPosition, wallpaperEnabled);
                    File file = new File(fileUri.getPath());
                    String filePath = file.getAbsolutePath();
                    String[] imgCols = new String[] {MediaStore.Images.Media._ID};
                    String where = MediaStore.Images.Media.DATA+"=? ";
                    String[] whereArgs = new String[] {filePath};
                    // Finds the MediaStore row whose DATA column equals the copy's path; if the
                    // scan has not indexed it yet but the file exists, a row is inserted directly
                    // so a content URI is still available.
                    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imgCols, where, whereArgs, null);

                    if(cursor != null && cursor.moveToFirst()) {
                        int _id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                        uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,String.valueOf(_id));
                    } else if (file.exists()) {
                        ContentValues values=new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, filePath);
                        uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    if(cursor != null) {
                        cursor.close();
                    }

                    if(uri != null) {
                        final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(uri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivityTitleForAnalytics();
                        try {
                            startActivity(chooser);
                        } catch ( ActivityNotFoundException anfe ) {
                            // When no app accepts the chooser, WallpaperFallback is tried first,
                            // then a direct stream into WallpaperManager as on the pre-API-9
                            // branch.
                            if ( WallpaperFallback.isAvailable() ){
                                WallpaperFallback.show( this );
                            } else {
                                // No app handles the chooser: set the wallpaper directly
                                try {
                                    if(assetFile != "") {
                                        try {
                                            wallpaperPending = true;
                                            InputStream ims = getResources().getAssets().open(assetFile);
                                            try {
                                                WallpaperManager.getInstance(this).setStream(ims);
                                            } finally {
                                                ims.close();
                                            }
                                            getActivityTitleForAnalytics();
                                        } catch (IOException e) {
                                            wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException e) { }
                            }
                        }
                    }
                }
            }
        }
    }

    // ==== Content Files ====
    private String getAssetPath(int photoPosition) {
        // Reads the full-size name list on every call; an index outside the array throws
        // ArrayIndexOutOfBoundsException.
        String [] assetArray = this.getResources().getStringArray( R.array.Gallery100947_photo_files );
        String assetFile = "";
        if(!"".equals(assetArray[photoPosition])) {
            assetFile = "Gallery100947/gallery_660162_537509_100947/" + assetArray[photoPosition];
        }
        return(assetFile);
    }

    private static String uniqueFileUri(String dir, String file, String ext) {
        String name = file + ext;
        File alt = new File(dir, name);
        for(int i = 1; alt.exists() == true; i++) {
            name = file + i + ext;
            alt = new File(dir, name);
        }
        name = "file://" + dir + File.separator + name;
        return(name);
    }

    /**
     * Copies the asset descriptor's stream into the file in 8 KB chunks until read returns -1,
     * closes both streams in finally, and prints then rethrows any IOException.
     */
    private static void copyAsset(AssetFileDescriptor descriptor, File outFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
          final byte[] buff = new byte[8192];
          int len;
          in = new BufferedInputStream(descriptor.createInputStream());
          out = new BufferedOutputStream(new FileOutputStream(outFile));
          while ((len = in.read(buff)) != -1) {
            out.write(buff, 0, len);
          }
        } catch (final IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
          try {
              if (in != null)
                  in.close();
              if (out != null)
                  out.close();
          } catch (final IOException e) {
              e.printStackTrace();
              throw e;
          }
        }
    }

	GalleryAdapter adapter;
	/**
	 * -1 means the theme id has not been loaded; onCreate fills it from AppConfig.
	 */
	int themeId = -1;

	private int lastIndex = -1;
	/**
	 * Fixed when the activity is constructed; it gates the menu entry, the context menu listener
	 * and both branches of setAsWallpaper.
	 */
	private boolean wallpaperEnabled = !(DeviceCapabilities.isWallpaperUnsupported());
	/**
	 * Always true here, so the share entry is always offered.
	 */
	private boolean shareEnabled = true;
	/**
	 * Shared by setAsWallpaper and WallpaperReceiver: it is set just before a direct setStream,
	 * cleared if the stream fails, and cleared by the receiver once it shows its toast.
	 */
	private boolean wallpaperPending = false;
}
