/*
 * Shows a grid of photo thumbnails loaded from bundled assets and lets the user open a photo, or
 * set it as wallpaper or share it from a long-press menu. onCreate sizes the thumbnails from the
 * display and attaches PhotoAdapter to the RecyclerView. ThumbnailHolder sends taps to a content
 * activity and builds the context menu whose group ids onContextItemSelected switches on. Setting
 * a wallpaper first checks the storage permission; pendingRequestCode and pendingPosition carry
 * the request across the asynchronous permission result into setAsWallpaper. wallpaperSetPending
 * is shared with a broadcast receiver registered in onCreate and unregistered in onDestroy, so the
 * success toast only follows a direct wallpaper set made by this screen.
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

public class Gallery100926 extends MivorioActivity
{
	/**
	 * Request code handed to the permission request made from the explanation dialog; it is set to
	 * 2, the only code onRequestPermissionsResult acts on.
	 */
	int pendingRequestCode;
	/**
	 * Adapter position of the photo waiting to become the wallpaper, kept so the permission
	 * callback can resume with the same photo.
	 */
	private int pendingPosition;

	PhotoAdapter adapter;

	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;

	/**
	 * -1 means not loaded yet; onCreate fills it from AppConfig only while it is still -1.
	 */
	int themeId = -1;
	private int selectedIndex = -1;
	/**
	 * Computed once when the activity is constructed; when false, the wallpaper menu entry is not
	 * added and setAsWallpaper does nothing.
	 */
	private boolean canSetWallpaper = !DeviceCapabilities.isWallpaperUnsupported();
	private boolean canShare = true;
	/**
	 * Set to true just before a direct WallpaperManager.setStream call and back to false on
	 * IOException; the receiver clears it after showing its toast, so a wallpaper change from
	 * elsewhere shows no toast.
	 */
	private boolean wallpaperSetPending = false;
    private final WallpaperResultReceiver wallpaperReceiver = new WallpaperResultReceiver();
	/**
	 * Both stay 0 until onCreate computes them; ThumbnailHolder reads thumbSize when it is
	 * created, so holders must only be built after that sizing.
	 */
	private int thumbSize = 0;
	private int columnCount = 0;
	/**
	 * 1 selects a grid with spacing decoration; 0 and any other value select a single-column list.
	 */
	private int layoutType = 1;

	private static MivorioActivity.ActivityHelper activityHelper = new MivorioActivity.ActivityHelper();

	/**
	 * Listens for wallpaper-changed broadcasts and only reacts while this activity is waiting for
	 * its own direct set to finish.
	 */
	private final class WallpaperResultReceiver extends BroadcastReceiver
	{
		@Override
		public final void onReceive(Context context, Intent intent)
		{
			if (wallpaperSetPending)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperSetPending = false;
			}
		}
	}

	/**
	 * Indexes the photo_files array directly by adapter position, so that array needs an entry for
	 * every position the adapter shows; an empty entry yields "", which callers treat as "nothing
	 * to do".
	 */
	private String getAssetPath(int position)
	{
		String path = "";
		String[] itemFiles = getResources().getStringArray(R.array.Gallery100926_photo_files);
		if (!"".equals(itemFiles[position]))
		{
			path = "Gallery100926/gallery_660162_537509_100926/"+itemFiles[position];
		}
		return path;
	}

	/**
	 * Copies the asset at position into the public Pictures folder and returns its file URI, or
	 * null when there is no asset path; a failed copy is removed, the user told, and the URI of
	 * the intended file still returned.
	 */
	private Uri exportAssetToPictures(int position, boolean setAsWallpaper)
	{
		// Stays null when the position has no asset, which is what the caller gets back in that
		// case.
		Uri uri = null;
		String filePath = getAssetPath(position);
		if (filePath != "")
		{
			Uri assetUri = Uri.parse(filePath);
			if (assetUri != null)
			{
				String fileName = "";
				String lastPathSegment = assetUri.getLastPathSegment();
				// The extension keeps its dot, e.g. "beach.png" gives ".png".
				String extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
				// For a wallpaper the base name becomes "wallpaper" and keeps the asset's
				// extension, so "beach.png" is saved as "wallpaper.png", or "wallpaper1.png" if
				// that file already exists.
				if (setAsWallpaper)
				{
					if (lastPathSegment != null && ! "".equals(lastPathSegment))
					{
						extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
						fileName = "wallpaper";
					}
					else
					{
						fileName = "wallpaper";
						extension = ".jpg";
					}
				}
				else
				{
					if (lastPathSegment != null && ! "".equals(lastPathSegment))
					{
						fileName = lastPathSegment;
					}
					else
					{
						fileName = "image";
						extension = ".jpg";
					}
				}

				File outputDir = null;
				// getExternalStoragePublicDirectory exists from API 8 on; older devices get the
				// same Pictures subfolder built by hand under external storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
				{
					outputDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "" + File.separator + "ID Bigo Hot Live");
				}
				else
				{
					outputDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "ID Bigo Hot Live");
				}

				// Creates the whole folder chain on the first export.
				if (!outputDir.exists())
				{
					outputDir.mkdirs();
				}

				String outputPathOnDisk = outputDir.getAbsolutePath();
				if (outputPathOnDisk != null)
				{
					String outputPathStr = uniqueFilePath(outputPathOnDisk, fileName, extension);
					if (outputPathStr != null)
					{
						uri = Uri.parse(outputPathStr);
					}
				}

				File destinationFile = null;
				if (uri != null)
				{
					uri = Uri.parse(uri.toString());
					if (uri != null)
						destinationFile = new File(uri.getPath());
				}
				if (destinationFile != null)
				{
					AssetFileDescriptor afd = null;
					try
					{
						// openFd only works for assets stored uncompressed in the package; a
						// compressed asset throws an IOException and takes the failure branch
						// below.
						afd = getResources().getAssets().openFd(filePath);
						copyStream(afd, destinationFile);
						// Asks the media scanner to index the new file; setAsWallpaper then looks
						// the file up in MediaStore by its path.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

					}
					catch (IOException e)
					{
						// The partly written file is removed, but uri is still returned, so a
						// caller can receive the URI of a file that no longer exists.
						e.printStackTrace();
						destinationFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}

		return uri;
	}

	/**
	 * Tries name+extension, then name1, name2 and so on until a name is free: with wallpaper.jpg
	 * and wallpaper1.jpg present, "wallpaper" and ".jpg" give ".../wallpaper2.jpg".
	 */
	private static String uniqueFilePath(String folder, String name, String extension)
	{
		String outputPathStr;
		String fileName = name+extension;
		File outputFile = new File(folder, fileName);
		int count = 0;
		while (outputFile.exists())
		{
			count++;
			fileName = name+count+extension;
			outputFile = new File(folder, fileName);
		}
		// Build a "file://" URI from the folder and the first unused file name.
		outputPathStr = "file://" + folder + File.separator + fileName;

		return outputPathStr;
	}

	/**
	 * Copies the asset in 8 KB chunks, closes both streams in finally and rethrows any IOException
	 * so exportAssetToPictures can delete the file and report the failure.
	 */
	private static void copyStream(AssetFileDescriptor asset, File destination) throws IOException
	{
		BufferedInputStream in = null;
		BufferedOutputStream out = null;
		try
		{
			byte[] buffer = new byte[8192];

			in = new BufferedInputStream(asset.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(destination));
			for (int bytesRead; (bytesRead = in.read(buffer)) != -1; )
			{
				out.write(buffer, 0, bytesRead);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			throw e;
		}
		finally
		{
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
	 * Takes one of two routes: before Gingerbread, unless WallpaperFallback prefers the chooser,
	 * it streams the asset straight into WallpaperManager; otherwise it exports the asset to
	 * Pictures, resolves a MediaStore content URI and offers an "attach data" chooser, falling
	 * back to WallpaperFallback or to a direct set if no app can handle it.
	 */
	private void setAsWallpaper(int position)
	{
		if (canSetWallpaper)
		{
			// Before Gingerbread, unless the chooser is preferred, the wallpaper is set straight
			// from the asset stream with no file export.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperFallback.prefersChooser())
			{
				if (canSetWallpaper)
				{
					String assetName = getAssetPath(position);
					if (assetName != "")
					{
						try
						{
							// Set before setStream so the WALLPAPER_CHANGED broadcast that
							// setStream can trigger finds the flag already raised.
							wallpaperSetPending = true;
							InputStream is = getResources().getAssets().open(assetName);
							try
							{
								WallpaperManager.getInstance(this).setStream(is);
							}
							finally
							{
								is.close();
							}
							getActivityTitleForAnalytics();
						}
						catch (IOException e)
						{
							wallpaperSetPending = false;
							Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
						}
					}
				}
			}
			else
			{
				if (canSetWallpaper)
				{
					String assetName = getAssetPath(position);
					if (assetName != "")
					{
						// canSetWallpaper is true on this path, so the exported file is named
						// "wallpaper" plus the asset's extension.
						Uri uri = exportAssetToPictures(position, canSetWallpaper);

						File destinationFile = new File(uri.getPath());

						String absoluteFilePath = destinationFile.getAbsolutePath();
						ContentResolver cr = getContentResolver();
						String[] projection = new String[]{MediaStore.Images.ImageColumns._ID};
						String selection = MediaStore.Images.ImageColumns.DATA + "=? ";
						String[] selectionArgs = new String[]{absoluteFilePath};
						// Finds the image's MediaStore row by its absolute path (the DATA column),
						// so other apps get a content URI instead of a file path.
						Cursor imageCursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
						uri = null;
						if ((imageCursor != null) && (imageCursor.moveToFirst()))
						{
							int columnIndexToSelect = imageCursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);
							int id = imageCursor.getInt(columnIndexToSelect);
							uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
						}
						else if (destinationFile.exists())
						{
							ContentValues values = new ContentValues();
							values.put(MediaStore.Images.Media.DATA, absoluteFilePath);
							uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						}
						if (imageCursor != null)
						{
							imageCursor.close();
						}

						if (uri != null)
						{
							// ATTACH_DATA with an image type lets the user choose which app uses
							// the picture, such as a wallpaper setter; the flags grant that app
							// access to the content URI.
							Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
							intent.setDataAndType(uri, "image/*");
							intent.putExtra("mimeType", "image/*");
							intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
							Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
							chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							getActivityTitleForAnalytics();
							try
							{
								startActivity(chooser);
							}
							catch (ActivityNotFoundException e)
							{
								// Reached only when no activity can handle the chooser.
								if (WallpaperFallback.isAvailable())
								{
									WallpaperFallback.show(this);
								}
								else
								{
									try
									{
										// Fall back to setting the wallpaper directly from the asset
										if (assetName != "")
										{
											try
											{
												wallpaperSetPending = true;
												InputStream is = getResources().getAssets().open(assetName);
												try
												{
													WallpaperManager.getInstance(this).setStream(is);
												}
												finally
												{
													is.close();
												}
												getActivityTitleForAnalytics();
											}
											catch (IOException e1)
											{
												wallpaperSetPending = false;
												Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
											}
										}
									}
									catch (NullPointerException e1)
									{
									}
								}
							}
						}
					}
				}
			}
		}
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	/**
	 * The item id carries the adapter position set in onCreateContextMenu and the group id picks
	 * the action: 1 sets a wallpaper, 3 shares, 2 is consumed with no action, and any other group
	 * goes to the superclass.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		boolean result = false;
		int itemId = item.getItemId();
		if (itemId == -1)
			return super.onContextItemSelected(item);

		switch (item.getGroupId())
		{
			case 1:
				if (canSetWallpaper)
				{
					// Saves the request so either the dialog's OK button or the permission
					// callback can continue with the same photo.
					pendingRequestCode = 2;
					pendingPosition = itemId;

					// Three outcomes: permission already held runs setAsWallpaper now; otherwise
					// either an explanation dialog or the system prompt is shown first, and the
					// work resumes in onRequestPermissionsResult.
					if (ContextCompat.checkSelfPermission(this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE)
							!= PackageManager.PERMISSION_GRANTED) {

						// Should we show an explanation?
						if (ActivityCompat.shouldShowRequestPermissionRationale(this,
								Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							// Show an explanation first; the permission is requested
							// again once the user confirms the dialog.
							String message = getString(R.string.file_save_permission_request);
							DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int button)
								{
									switch (button)
									{
										case DialogInterface.BUTTON_POSITIVE:
										{
											// Uses pendingRequestCode, which is 2, so the result
											// lands in the case that handles wallpapers; Cancel
											// only closes the dialog.
											ActivityCompat.requestPermissions(Gallery100926.this,
													new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
													pendingRequestCode);
											break;
										}
									}
								}
							};
							android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
							builder.setMessage(message)
									.setPositiveButton(android.R.string.ok, listener)
									.setNegativeButton(android.R.string.cancel, listener).create()
									.show();
						} else {

							// No explanation needed, we can request the permission.

							ActivityCompat.requestPermissions(this,
									new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
									2);
						}
					} else {
						setAsWallpaper(pendingPosition);
					}
				}
				result = true;
				break;
			case 2:
				result = true;
				break;
			case 3:
				if (canShare)
				{
					Intent intent = null;
					if (canShare)
					{
						// The type is always image/jpeg, whatever the asset's extension.
						intent = new Intent(android.content.Intent.ACTION_SEND);
						intent.setType("image/jpeg");
						String assetName = getAssetPath(itemId);
						if (assetName != "")
						{
							// The content URI points at the app's asset file provider with the
							// asset path appended, so the receiving app reads the photo without a
							// copy on external storage.
							Uri uri = Uri.parse("content://com.mivorio.dev537509.app660162.provider.FileAssetProvider/"+assetName);
							intent.putExtra(Intent.EXTRA_STREAM, uri);
							intent = Intent.createChooser(intent, getString(R.string.share_using));
						}
						else
						{
							intent = null;
						}
					}
					if (intent != null)
						startActivity(intent);
				}
				result = true;
				break;
			default:
				result = super.onContextItemSelected(item);
				break;
		}
		return result;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

        // Registered before anything else in onCreate so it is paired with the unregister in
        // onDestroy.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

		if (themeId == -1)
		{
			themeId = AppConfig.getThemeId(this);
		}

		setToolbarTitle(R.string.Gallery100926_activity_title);

		recyclerView = (RecyclerView) this.findViewById(R.id.recycler);
		if (recyclerView != null)
		{
			// Thumbnails start at a third of the shorter side, then the column count is rounded up
			// and the width split evenly: on 1000x1600, 1000/3=333, 1000/333=3 but 3.003>3 so 4
			// columns, thumbSize 1000/4=250; on 1080x1920, 360, exactly 3 columns, 360.
			Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			thumbSize = Math.min(display.getWidth()/3, display.getHeight()/3);
			columnCount = display.getWidth()/thumbSize;
			if (columnCount < (double)display.getWidth()/thumbSize)
				columnCount++;
			thumbSize = display.getWidth()/columnCount;
			// Tells the RecyclerView that item changes never resize it, letting it skip a full
			// layout when the data changes.
			recyclerView.setHasFixedSize(true);

			switch (layoutType)
			{
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1:
					layoutManager = new GridLayoutManager(this, columnCount);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
			}
			recyclerView.setLayoutManager(layoutManager);

			adapter = new PhotoAdapter(this);

			if (layoutType == 1)
			{
				// Only the grid layout gets the spacing decoration.
				recyclerView.addItemDecoration(new GridSpacingDecoration(this,4.0f));
			}

			recyclerView.setAdapter(adapter);
		}

		AdBanner.show(this, (LinearLayout)findViewById(R.id.contentAdLayout));
	}

	/**
	 * Also called in setAsWallpaper after a wallpaper is set or offered; its return value is not
	 * used there.
	 */
	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.Gallery100926_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "Photo Index";
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

        unregisterReceiver(wallpaperReceiver);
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

	/**
	 * Only request code 2 is handled here: a grant resumes the saved wallpaper request, and a
	 * denial or cancelled prompt, with empty result arrays, drops it without a message.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		switch (requestCode)
		{
			case 2:
			{
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					setAsWallpaper(pendingPosition);

				}
				break;
			}

			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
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
	protected void setContentView()
	{
		// The layout must contain the recycler and contentAdLayout views that onCreate looks up;
		// without the recycler, onCreate builds no list.
		setContentView(R.layout.photo_index_main);
	}

	// ---------------------------------------------------------------------------------------
	// ---------------------------------------------------------------------------------------
	// ---------------------------------------------------------------------------------------
	@Override
	protected boolean getHandleCustomWindowColor()
	{
		return false;
	}

	@Override
	public String[] getParentClassNamesArray()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity()
	{
		return false;
	}

	/**
	 * Is the "Up" button enabled on the Action bar.
	 *
	 * @return True if "Up" is possible, false otherwise
	 */
	@Override
	protected boolean isParentReachable()
	{
		// Decides whether the toolbar "Up" action is shown by delegating to the shared static
		// helper.
		return activityHelper.isParentReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled()
	{
		return true;
	}

	/**
	 * Reads the photo_index_files array when constructed, so item count is its length; its field
	 * initializers use the activity's resources, so it must be built once the activity is created,
	 * as onCreate does.
	 */
	public final class PhotoAdapter extends RecyclerView.Adapter
	{
		private final LayoutInflater inflater;
		private Context context;
		private ImageLoader imageLoader = null;
		int photoArrayId = R.array.Gallery100926_photo_index_files;
		Resources resources = getResources();
		String[] photoFiles = resources.getStringArray(photoArrayId);
		
		public PhotoAdapter(Context context)
		{
			super();
			
			this.context = context;
			inflater = LayoutInflater.from(context);
			imageLoader = ImageLoader.create(context);
		}

		@Override
		public final int getItemCount()
		{
			return photoFiles.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
		{
			// The thumbnail is tagged with its asset path before loading; if the loader returns a
			// drawable at once it is shown and the tag cleared, otherwise the tag stays set to the
			// path the ImageRequest was made for.
			ThumbnailHolder photoHolder = (ThumbnailHolder) holder;

			if (photoHolder != null && photoHolder.thumbnail != null)
			{
				String imageFile = "Gallery100926/gallery_660162_537509_100926/"+photoFiles[position];
				ImageRequest req = new ImageRequest(photoHolder.thumbnail, imageFile);

				photoHolder.thumbnail.setTag(imageFile);
				final BitmapDrawable drawable = imageLoader.load(imageFile, req);

				if (drawable != null)
				{
					photoHolder.thumbnail.setImageDrawable(drawable);
					photoHolder.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			View layout = null;
			
			// Uses the parent's context so the entry is inflated with the RecyclerView's theme;
			// attachToRoot is false because the RecyclerView adds the view itself.
			final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			layout = inflater.inflate(R.layout.index_grid_entry, parent, false);

			return new ThumbnailHolder(layout);
		}

		/**
		 * Wires each entry for taps and, only when wallpaper or share is possible, for long-press
		 * menus, and forces the thumbnail to a thumbSize square.
		 */
		public final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
		{
			ImageView thumbnail = null;
			
			public ThumbnailHolder(View layout)
			{
				super(layout);
				
				layout.setOnClickListener(this);
				
				if (canSetWallpaper || canShare)
				{
					layout.setOnCreateContextMenuListener(this);
				}
				
				thumbnail = (ImageView) layout.findViewById(R.id.thumbnail);
				
				if (thumbnail != null)
				{
					// These params only apply as intended when the thumbnail's parent in
					// index_grid_entry is a LinearLayout.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
				}
			}

			/**
			 * Opens the content activity by class name with the tapped position under
			 * "index_position"; CLEAR_TOP reuses an existing instance in the task, and if the
			 * class cannot be found the tap does nothing.
			 */
			public final void onClick(View v)
			{
				int position = this.getAdapterPosition();

				try
				{
					Class<?> activityClass = Class.forName("com.mivorio.dev537509.app660162.Gallery100926_Content");
					Intent intent = new Intent(Gallery100926.this, activityClass);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("index_position", position);
					ContentLauncher.launch(Gallery100926.this, intent);
				}
				catch (ClassNotFoundException not_found)
				{
					return;
				}
			}

			/**
			 * Group ids 1 and 3 and the position as item id are what onContextItemSelected
			 * decodes, so both methods must change together.
			 */
			public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
			{
				int position = this.getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				
				if (canSetWallpaper)
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);

				if (canShare)
					menu.add(3, position, 0, R.string.photo_context_menu_share);
			}
		}
	}
}
