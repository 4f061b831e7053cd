/*
 * Shows a fixed list of bundled asset photos as a grid of square thumbnails, where a tap opens a
 * detail screen at that position and a long press offers to set the photo as wallpaper or share
 * it. onCreate sizes the thumbnails from the display and attaches the adapter. Its view holders
 * build the context menu with the group ids that onContextItemSelected dispatches on. Setting a
 * wallpaper needs write-storage permission, so the chosen item waits in pendingItemId across the
 * permission round trip. A wallpaper-change receiver, registered in onCreate and unregistered in
 * onDestroy, reports success only while wallpaperPending is set.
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

/**
 * Shows the gallery photos as a grid index.
 */
public class Gallery100948 extends MivorioActivity
{
	/**
	 * One helper shared by every instance, used only by isParentReachable.
	 */
	private static ActivityHelper parentChecker = new ActivityHelper();

	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	PhotoAdapter adapter;
	/**
	 * Request code passed from the rationale dialog; set to 2 before a wallpaper request so it
	 * matches the case that onRequestPermissionsResult handles.
	 */
	int permissionRequestCode;
	/**
	 * Photo position remembered while a permission request is outstanding, then read back by
	 * onRequestPermissionsResult.
	 */
	private int pendingItemId;
	/**
	 * -1 means the theme is not loaded yet; onCreate fills it from AppConfig.
	 */
	int themeId = -1;
	private int selectedPosition = RecyclerView.NO_POSITION;
	/**
	 * Evaluated once when the activity object is built, and it gates the menu entry, the menu
	 * handler and setAsWallpaper.
	 */
	private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
	private boolean shareEnabled = true;
	/**
	 * True from the start of a direct wallpaper set until the receiver shows its toast or an
	 * IOException clears it.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	/**
	 * Both stay zero until onCreate computes them, so view holders created earlier would get
	 * zero-sized thumbnails.
	 */
	private int thumbnailSize = 0;
	private int columnCount = 0;
	// 0 = list, 1 = grid
	private int layoutType = 1;

	/**
	 * Copies the asset into a subfolder of the public pictures directory under a name that is not
	 * taken yet. For example, asset photo.png with asWallpaper true becomes wallpaper.png, or
	 * wallpaper1.png if that already exists.
	 */
	private Uri copyAssetToPictures(int itemId, boolean asWallpaper)
	{
		Uri uri = null;

		String strUri = getAssetPath(itemId);
		if (strUri != "")
		{
			uri = Uri.parse(strUri);
			if (uri != null)
			{
				String filename = uri.getLastPathSegment();
				// The extension is everything from the last dot on, dot included.
				String extension = filename.substring(filename.lastIndexOf("."));
				String filenameBase = filename;
				{
					// Keep the extension; a wallpaper gets a fixed base name.
					if (asWallpaper)
					{
						if ((filename == null) || ("".equals(filename)))
						{
							filenameBase = "wallpaper";
							extension = ".jpg";
						}
						else
						{
							extension = filename.substring(filename.lastIndexOf("."));
							filenameBase = "wallpaper";
						}
					}
					else
					{
						if ((filename == null) || ("".equals(filename)))
						{
							filenameBase = "image";
							extension = ".jpg";
						}
					}
				}

				File directory;
				// Older builds lack the public-directory call, so the same path is built by hand
				// under the external storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
				{
					directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "ID Bigo Hot Live");
				}
				else
				{
					directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "ID Bigo Hot Live");
				}
				if (!directory.exists())
				{
					// Creates missing parent folders too; if creation fails, the copy below throws
					// an IOException and the catch handles it.
					directory.mkdirs();
				}
				String directoryPath = directory.getAbsolutePath();

				strUri = null;
				if (directoryPath != null)
				{
					strUri = uniqueFileUri(directoryPath, filenameBase, extension);
				}
				File file = null;
				if (strUri != null)
				{
					uri = Uri.parse(strUri);
					if (uri != null)
					{
						file = new File(uri.getPath());
					}
				}
				else
				{
					uri = null;
				}

				if (file != null)
				{
					AssetFileDescriptor assetFd = null;
					try
					{
						assetFd = getResources().getAssets().openFd(getAssetPath(itemId));
						copyStream(assetFd, file);
						// Asks the media scanner to index the new file, so gallery apps and the
						// later MediaStore lookup can see it.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
					}
					catch (IOException e)
					{
						e.printStackTrace();
						// A failed copy is removed, so no file is offered, and the user is told.
						file.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
		// Returns the destination file URI even if the copy failed; no file is left there then.
		// It is null only when no destination could be chosen.
		return uri;
	}

	// Returns a "file://" URI for a file in the directory that does not exist yet,
	// appending a counter to the base name when needed.
	private static String uniqueFileUri(String directoryPath, String filenameBase, String extension)
	{
		String filename = filenameBase + extension;
		File file = new File(directoryPath, filename);
		int counter = 0;
		// Counter suffixes start at 1: if image.jpg and image1.jpg exist, the loop ends on
		// image2.jpg.
		for (; file.exists(); file = new File(directoryPath, filename))
		{
			counter++;
			filename = filenameBase + counter + extension;
		}
		return "file://" + directoryPath + File.separator + filename;
	}

	/**
	 * Copies the asset into the file in 8 KB chunks, closing both buffered streams and rethrowing
	 * any IOException so the caller can delete the partial file.
	 */
	private static void copyStream(AssetFileDescriptor assetFd, File file) throws IOException
	{
		BufferedInputStream in = null;
		BufferedOutputStream out = null;
		try
		{
			byte[] buffer = new byte[8192];
			in = new BufferedInputStream(assetFd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(file));
			int read;
			// read returns -1 at end of stream, and only the bytes actually read are written.
			while ((read = in.read(buffer)) != -1)
			{
				out.write(buffer, 0, read);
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
				{
					in.close();
				}
				if (out != null)
				{
					// Closing the buffered output flushes its last bytes, so a failure here is
					// rethrown as a copy failure.
					out.close();
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
				throw e;
			}
		}
	}

	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.Gallery100948_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "Photo Index";
	}

	/**
	 * Maps a position to an asset path through the photo_files array, e.g. entry x.jpg becomes the
	 * gallery folder path plus "/x.jpg". A blank entry yields "". The position comes from the
	 * adapter, which counts a different array, so both arrays are indexed by the same position.
	 */
	private String getAssetPath(int itemId)
	{
		String assetFile = "";
		final String[] photoFiles = getResources().getStringArray(R.array.Gallery100948_photo_files);
		if (!"".equals(photoFiles[itemId]))
		{
			assetFile = "Gallery100948/gallery_660162_537509_100948/" + photoFiles[itemId];
		}
		return assetFile;
	}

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

	@Override
	protected boolean isParentReachable()
	{
		// Delegates to the shared helper with the "material" style key.
		return parentChecker.isParentReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled()
	{
		return true;
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	/**
	 * Each menu item carries the adapter position as its item id and the action as its group id: 1
	 * sets the wallpaper, 3 shares. An item id of NO_POSITION goes to the superclass.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		boolean result = true;

		int itemId = item.getItemId();
		if (itemId == RecyclerView.NO_POSITION)
		{
			result = super.onContextItemSelected(item);
		}
		else
		{
			switch (item.getGroupId())
			{
				case 1: // Set As Wallpaper
					if (wallpaperEnabled)
					{
						permissionRequestCode = 2;
						pendingItemId = itemId;
						if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
						{
							// When the user declined before, a rationale dialog is shown first.
							// Only its OK button requests permission; Cancel leaves the request
							// unmade.
							if (android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
							{
								String filePermissionRequest = getString(R.string.file_save_permission_request);
								DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener()
								{
									@Override
									public final void onClick(DialogInterface di, int which)
									{
										switch (which)
										{
											case DialogInterface.BUTTON_POSITIVE: // Yes
												ActivityCompat.requestPermissions(Gallery100948.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
												break;
										}
									}
								};
								new android.support.v7.app.AlertDialog.Builder(this).setMessage(filePermissionRequest).setPositiveButton(android.R.string.ok, dialogClickListener).setNegativeButton(android.R.string.cancel, dialogClickListener).create().show();
							}
							else
							{
								// Direct request with the same code 2, so the result lands in the
								// same branch.
								android.support.v4.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
							}
						}
						else
						{
							// Permission is already held, so the wallpaper is set at once.
							setAsWallpaper(pendingItemId);
						}
					}
					break;

				// Group 2 does nothing and still reports the item as handled.
				case 2:
					break;

				case 3: // Share
					if (shareEnabled)
					{
						Intent shareIntent = null;
						if (shareEnabled)
						{
							shareIntent = new Intent(Intent.ACTION_SEND);
							shareIntent.setType("image/jpeg");
							String assetUri = getAssetPath(itemId);
							if (assetUri != "")
							{
								// Shares through the app's file-asset content provider with the
								// asset path appended, so no file copy is made. The MIME type is
								// always image/jpeg whatever the file extension.
								shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev537509.app660162.provider.FileAssetProvider/" + assetUri));
								shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
							}
							else
							{
								shareIntent = null;
							}
						}

						if (shareIntent != null)
						{
							startActivity(shareIntent);
						}
					}
					break;

				default:
					result = super.onContextItemSelected(item);
					break;
			}
		}
		return result;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered before any wallpaper can be set from this screen, so success toasts work for
		// the activity's whole lifetime.
		registerReceiver(wallpaperReceiver, filter);

		if (themeId == -1)
		{
			themeId = AppConfig.getThemeId(this);
		}

		setToolbarTitle(R.string.Gallery100948_activity_title);

		recyclerView = (RecyclerView) findViewById(R.id.recycler);
		if (recyclerView != null)
		{
			// Worked example: on a 1080x1920 display, min(360, 640) is 360, giving 3 columns
			// exactly, so thumbnails are 360. On 1920x1080, min(640, 360) is 360, and 1920/360 is
			// 5.33, so there are 6 columns and thumbnails are 320.
			Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			int thumbnailWidth = display.getWidth() / 3;
			int thumbnailHeight = display.getHeight() / 3;
			thumbnailSize = Math.min(thumbnailWidth, thumbnailHeight);
			columnCount = display.getWidth() / thumbnailSize;
			// Rounds the column count up so thumbnails shrink to fill the width instead of leaving
			// a gap at the right edge.
			if (columnCount < ((double) display.getWidth() / (double) thumbnailSize))
			{
				++columnCount;
			}
			thumbnailSize = display.getWidth() / columnCount;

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
				// Spacing is added only in grid mode.
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
			}
			recyclerView.setAdapter(adapter);
		}

		LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
		AdBanner.show(this, contentAdLayout);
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

		// Pairs with the registration in onCreate.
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

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		switch (requestCode)
		{
			case 2:
				// A denial, or an empty result from a cancelled request, drops the pending
				// wallpaper silently.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				{
					setAsWallpaper(pendingItemId);
				}
				break;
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
		setContentView(R.layout.photo_index_main);
	}

	/**
	 * Uses one of two routes. Old builds stream the asset straight into the WallpaperManager.
	 * Otherwise the asset is copied to the pictures folder and a "Set as" chooser is offered,
	 * falling back to WallpaperFallback or the direct route when no app handles it.
	 */
	private void setAsWallpaper(int itemId)
	{
		Uri uri = null;
		if (wallpaperEnabled)
		{
			if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !WallpaperFallback.prefersChooser())
			{
				// Set directly using the WallpaperManager.
				String assetUri = getAssetPath(itemId);
				if (assetUri != "")
				{
					InputStream assetStream = null;
					try
					{
						// Set before setStream so the wallpaper-changed broadcast finds it true
						// and shows the success toast.
						wallpaperPending = true;
						assetStream = getResources().getAssets().open(assetUri);
						try
						{
							WallpaperManager.getInstance(this).setStream(assetStream);
						}
						finally
						{
							assetStream.close();
						}
						// The returned title is discarded.
						getActivityTitleForAnalytics();
					}
					catch (IOException e1)
					{
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
			else if (wallpaperEnabled)
			{
				String assetUri = getAssetPath(itemId);
				if (assetUri != "")
				{
					// wallpaperEnabled is true on this branch, so the copy is named wallpaper,
					// wallpaper1 and so on.
					Uri fileUri = copyAssetToPictures(itemId, wallpaperEnabled);
					File file = new File(fileUri.getPath());
					String filePath = file.getAbsolutePath();
					ContentResolver resolver = getContentResolver();
					// Finds the copied file's MediaStore row by its path in the DATA column. If no
					// row exists yet but the file does, a row is inserted instead, which yields a
					// content URI either way.
					Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							new String[]{MediaStore.Images.ImageColumns._ID}, MediaStore.Images.ImageColumns.DATA + "=? ",
							new String[]{filePath}, null);
					if (cursor != null && cursor.moveToFirst())
					{
						int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);
						int imageId = cursor.getInt(index);
						uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
					}
					else if (file.exists())
					{
						ContentValues values = new ContentValues();
						values.put(MediaStore.Images.Media.DATA, filePath);
						uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					}
					if (cursor != null)
					{
						cursor.close();
					}

					// Set as wallpaper
					if (uri != null)
					{
						// An ATTACH_DATA intent lets the user pick the app that applies the image;
						// the URI grants let that app open the content URI.
						Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
						wallpaperIntent.setDataAndType(uri, "image/*");
						wallpaperIntent.putExtra("mimeType", "image/*");
						wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						Intent chooserIntent = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
						chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						try
						{
							getActivityTitleForAnalytics();
							startActivity(chooserIntent);
						}
						catch (ActivityNotFoundException e)
						{
							// No app can handle the chooser intent, so the helper's own screen is
							// tried before falling back to setting the wallpaper directly.
							if (WallpaperFallback.isAvailable())
							{
								WallpaperFallback.show(this);
							}
							else
							{
								// Set using the WallpaperManager.
								try
								{
									if (assetUri != "")
									{
										InputStream assetStream = null;
										try
										{
											wallpaperPending = true;
											assetStream = getResources().getAssets().open(assetUri);
											try
											{
												WallpaperManager.getInstance(this).setStream(assetStream);
											}
											finally
											{
												assetStream.close();
											}
											getActivityTitleForAnalytics();
										}
										catch (IOException e1)
										{
											wallpaperPending = false;
											Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
										}
									}
								}
								catch (NullPointerException npe)
								{
									// ignored
								}
							}
						}
					}
				}
			}
		}
	}

	public final class PhotoAdapter extends RecyclerView.Adapter
	{
		/**
		 * Created in the adapter's constructor and used on every bind.
		 */
		private ImageLoader imageLoader = null;

		/**
		 * The item count comes from the photo_index_files array, while wallpaper and share use
		 * photo_files at the same position.
		 */
		int photoIndexArrayRes = R.array.Gallery100948_photo_index_files;
		Resources resources = getResources();
		String[] photoFiles = resources.getStringArray(photoIndexArrayRes);
		private Context context;

		private final LayoutInflater inflater;

		public PhotoAdapter(Context context)
		{
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			imageLoader = ImageLoader.create(context);
		}

		@Override
		public final int getItemCount()
		{
			return photoFiles.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder rholder, final int position)
		{
			final PhotoViewHolder holder = (PhotoViewHolder) rholder;

			if (holder != null && holder.thumbnail != null)
			{
				String strUri = "Gallery100948/gallery_660162_537509_100948/" + photoFiles[position];

				final ImageRequest request = new ImageRequest(holder.thumbnail, strUri);
				// The tag records which asset path the view is waiting for. When the loader
				// returns a bitmap immediately, it is shown and the tag is cleared.
				holder.thumbnail.setTag(strUri);

				BitmapDrawable bitmap = imageLoader.load(strUri, request);
				if (bitmap != null)
				{
					holder.thumbnail.setImageDrawable(bitmap);
					holder.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType)
		{
			// create a new view from the layout xml file
			View v = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.index_grid_entry, parent, false);

			return new PhotoViewHolder(v);
		}

		public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
		{
			ImageView thumbnail = null;

			public PhotoViewHolder(View itemView)
			{
				super(itemView);
				itemView.setOnClickListener(this);
				// The context menu listener is attached only when at least one menu action is
				// enabled.
				if (wallpaperEnabled || shareEnabled)
				{
					itemView.setOnCreateContextMenuListener(this);
				}
				thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null)
				{
					// Forces each thumbnail to the square size computed in onCreate.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
				}
			}

			@Override
			public final void onClick(View v)
			{
				// Open the photo at this adapter position.
				final int position = getAdapterPosition();
				try
				{
					// The detail activity is looked up by name and receives the tapped position as
					// "index_position". If the class is absent, the tap does nothing.
					Class<?> cls = Class.forName("com.mivorio.dev537509.app660162." + "Gallery100948_Content");
					Intent intent = new Intent(Gallery100948.this, cls);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("index_position", position);

					ContentLauncher.launch(Gallery100948.this, intent);
				}
				catch (ClassNotFoundException e)
				{
					// ignored
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
			{
				// The position becomes the item id of each menu entry and the group id names the
				// action, as onContextItemSelected expects.
				final int adapterPosition = getAdapterPosition();

				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled)
				{
					menu.add(1, adapterPosition, 0, R.string.photo_context_menu_wallpaper);
				}
				if (shareEnabled)
				{
					menu.add(3, adapterPosition, 0, R.string.photo_context_menu_share);
				}
			}
		}
	}

	/**
	 * Shows the success toast only while a direct set is pending, so wallpaper changes made
	 * elsewhere show nothing, and the flag is cleared after one toast.
	 */
	private final class WallpaperReceiver extends BroadcastReceiver
	{
		@Override
		public final void onReceive(Context context, Intent intent)
		{
			if (wallpaperPending)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
}
