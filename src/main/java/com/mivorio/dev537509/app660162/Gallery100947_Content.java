/*
 * Shows a swipeable gallery of photos bundled as app assets, with toggleable captions and actions
 * to share a photo or set it as wallpaper. A pager adapter builds one viewer fragment per entry of
 * the photo file, title and caption string arrays. It keeps weak references to live fragments so a
 * caption toggle can reach every page. Caption state is saved under "CaptionState" and read back
 * in onCreate and onRestoreInstanceState. Setting a wallpaper first checks the storage write
 * permission, then copies the asset to a public file, registers it with the media store and offers
 * it to an attach-data chooser, or writes the asset stream straight to WallpaperManager. A
 * receiver registered in onCreate and unregistered in onDestroy shows a success toast for
 * wallpaper changes this screen started directly.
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Images.Media;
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
 * Detail screen hosting the photo pager; it listens to its own pager so the pages coming into view
 * take the current caption state.
 */
public class Gallery100947_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
	PhotoPagerAdapter adapter;
	PhotoViewPager pager;
	int currentPosition = -1;

	/**
	 * When true, onCreate jumps to the page given by the "index_position" extra.
	 */
	private boolean restorePosition = true;
	/**
	 * Gates the wallpaper menu entries, the context-menu entry and the work inside applyWallpaper.
	 */
	private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
	private boolean shareEnabled = true;
	private boolean captionsEnabled = true;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	/**
	 * Set just before a direct WallpaperManager write and cleared on failure or by the receiver,
	 * so only changes this screen started directly produce the success toast.
	 */
	private boolean wallpaperPending = false;
	private boolean captionsShown = captionsEnabled;
	/**
	 * Created in onCreate and handed to every fragment built by getItem; null before that.
	 */
	private ImageLoader imageLoader = null;
	private static MivorioActivity.ActivityHelper activityHelper = new MivorioActivity.ActivityHelper();

	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
		/**
		 * Position to weak reference of the fragment currently instantiated there, read by the
		 * caption toggle; weak so the map does not keep fragments alive after the state adapter
		 * drops them.
		 */
		Map<Integer, WeakReference<Fragment>> fragments = new HashMap<>();

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			PhotoViewerFragment fragment = null;

			Resources res = getResources();

			if (res != null) {
				String[] photos = res.getStringArray(R.array.Gallery100947_photo_files);
				String[] titles = res.getStringArray(R.array.Gallery100947_photo_titles);
				String[] captions = res.getStringArray(R.array.Gallery100947_photo_captions);

				if (photos != null && titles != null && captions != null) {
					// The folder prefix must match the one in getPhotoPath, since share and
					// wallpaper rebuild the same asset path from the position.
					fragment = PhotoViewerFragment.newInstance("Gallery100947/gallery_660162_537509_100947/" + photos[position], titles[position], captions[position], captionsShown, imageLoader);
				}
			}

			return fragment;
		}

		@Override
		public int getCount() {
			// Re-reads the array on every call, so the page count always follows the photo files
			// array.
			return getResources().getStringArray(R.array.Gallery100947_photo_files).length;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The old reference for this position is cleared before the new one is stored, keeping
			// one entry per position.
			Object instance = super.instantiateItem(container, position);
			if (instance != null) {
				PhotoViewerFragment fragment = (PhotoViewerFragment) instance;
				WeakReference<Fragment> reference = fragments.get(position);
				if (reference != null) {
					reference.clear();
				}
				fragments.put(position, new WeakReference<Fragment>(fragment));
			}
			return instance;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);

			WeakReference<Fragment> reference = fragments.get(position);
			if (reference != null) {
				reference.clear();
			}
		}
	}

	private final class WallpaperReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Resetting the flag limits the toast to one per direct wallpaper write.
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(final int state) {
	}

	@Override
	public void onPageScrolled(int position, float offset, int positionOffsetPixels) {
		setCaptionVisible(position, captionsShown, false);
		setCaptionVisible(position + 1, captionsShown, false);
	}

	@Override
	public void onPageSelected(final int position) {
		pager.pageAnimation = null;
		setCaptionVisible(position, captionsShown, false);
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery100947_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}

	@Override
	protected int getDetailOverridesResId() {
		int overridesResId = super.getDetailOverridesResId();

		if (overridesResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			overridesResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
		} else if (overridesResId == R.style.DetailOverrides_UnpinnedNoImage) {
			overridesResId = R.style.DetailOverrides_PinnedNoImage;
		}

		return overridesResId;
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity() {
		return true;
	}

	@Override
	protected boolean isParentReachable() {
		return activityHelper.isParentReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean consumed = false;
		final int position = pager.getCurrentItem();

		if (position != -1) {
			switch (item.getGroupId()) {
				case 1: // Wallpaper
					if (wallpaperEnabled) {
						requestWallpaper();
					}
					consumed = true;
					break;

				case 2:
				{
					// Assume we consumed it if the index is valid
					consumed = true;
					break;
				}

				case 3: // Share
					if (shareEnabled) {
						Intent intent = createShareIntent(position);

						// createShareIntent returns null when sharing is off or the position has
						// no photo file.
						if (intent != null) {
							startActivity(intent);
						}
					}
					consumed = true;
					break;
			}
		}

		if (!consumed) {
			consumed = super.onContextItemSelected(item);
		}

		return consumed;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setToolbarTitle(R.string.Gallery100947_activity_title);

		if (savedInstanceState != null) {
			// A bundle without the key defaults to captions shown.
			captionsShown = savedInstanceState.getBoolean("CaptionState", true);
		} else {
			captionsShown = captionsEnabled;
		}

		imageLoader = ImageLoader.create(this);

		final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, filter);

		adapter = new PhotoPagerAdapter(getSupportFragmentManager());

		pager = (PhotoViewPager) findViewById(R.id.pager);
		// A 16 dp gap converted to pixels, e.g. 32 px on a screen with density 2.0.
		pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(this);

		if (this.restorePosition) {
			Bundle bundle = this.getIntent().getExtras();
			int index = -1;

			if (bundle != null) {
				// A missing extra or -1 leaves the pager on its first page; otherwise it jumps
				// there without animation.
				index = bundle.getInt("index_position", -1);
			}

			if (index != -1) {
				pager.setCurrentItem(index, false);
			}
		}

		// Enable Ad
		AdBanner.show(this, (LinearLayout) findViewById(R.id.contentAdLayout), ViewFinder.AdPlacement.CONTENT);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		menu.setHeaderTitle(R.string.photo_context_menu_title);

		if (wallpaperEnabled) {
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}

		if (shareEnabled) {
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

		if (menu != null) {
			if (!captionsEnabled) {
				menu.removeItem(R.id.captions);
			}

			if (!wallpaperEnabled) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}

		if (shareEnabled) {
			MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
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
		// Pairs with the registration in onCreate; unregistering a receiver that was never
		// registered throws IllegalArgumentException.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean onItemSelected = true;

		switch (item.getItemId()) {
			case R.id.captions:
				// The current page animates its caption change; other pages with a live fragment
				// switch instantly, and pages without one get the new state from getItem when
				// rebuilt.
				captionsShown = !captionsShown;

				int position = pager.getCurrentItem();

				setCaptionVisible(position, captionsShown, true);

				for (int index = 0; index < adapter.getCount(); ++index) {
					WeakReference<Fragment> reference = adapter.fragments.get(index);
					Fragment fragment = reference != null ? reference.get() : null;

					if (index != position && fragment != null) {
						((PhotoViewerFragment) fragment).setCaptionVisible(captionsShown, false);
					}
				}
				break;

			case R.id.set_as_wallpaper:
				requestWallpaper();
				break;

			case R.id.share: {
				Intent intent = createShareIntent(pager.getCurrentItem());
				startActivity(intent);
			}
			break;

			default:
				onItemSelected = super.onOptionsItemSelected(item);
				break;
		}

		return onItemSelected;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
			// Code 2 is the code requestWallpaper asks with; denial or an empty result does
			// nothing. The current item is read now, so a page swiped to meanwhile is the one
			// applied.
			case 2:
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					// permission was granted
					int position = pager.getCurrentItem();
					applyWallpaper(position);
				}
				break;

			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Read before super restores the pager, so recreated fragments see the saved caption
			// state.
			captionsShown = savedInstanceState.getBoolean("CaptionState", true);
		}

		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		if (outState != null) {
			outState.putBoolean("CaptionState", captionsShown);
		}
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
		// The layout must provide the pager and contentAdLayout ids looked up in onCreate.
		setContentView(R.layout.photo_main);
	}

	/**
	 * Copies at most 8192 bytes per pass until read returns -1; a 20000-byte asset takes at least
	 * three writes. Errors are logged and rethrown, and both streams are closed in finally.
	 */
	private static void copyAsset(AssetFileDescriptor fileDescriptor, File targetFile) throws IOException {
		BufferedOutputStream bo = null;
		BufferedInputStream bi = null;

		try {
			final byte[] buffer = new byte[8192];
			int read;
			bi = new BufferedInputStream(fileDescriptor.createInputStream());
			bo = new BufferedOutputStream(new FileOutputStream(targetFile));
			while ((read = bi.read(buffer)) != -1) {
				bo.write(buffer, 0, read);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (bi != null) {
					bi.close();
				}

				if (bo != null) {
					bo.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	private static String uniqueFileUri(String folderName, String fileName, String extension) {
		File localFile = new File(folderName, fileName + extension);
		int copy = 0;
		while (localFile.exists()) {
			localFile = new File(folderName, fileName + ++copy + extension);
		}
		return "file://" + folderName + File.separator + localFile.getName();
	}

	private void applyWallpaper(int position) {
		if (wallpaperEnabled) {
			// On API 9 and later, or when WallpaperFallback prefers the chooser, the photo goes
			// through an attach-data chooser; otherwise the asset stream is written straight to
			// WallpaperManager.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperFallback.prefersChooser()) {
				// Set wallpaper through Intent
				if (wallpaperEnabled) {

					String photoPath = getPhotoPath(position);
					if (photoPath != "") {
						Intent intent;

						// Copies the asset to a public file; the chooser needs a media store entry
						// for that path.
						Uri uri = prepareImageUri(position, wallpaperEnabled);
						File file = new File(uri.getPath());
						String filepath = file.getAbsolutePath();

						// Looks for an existing media store row whose DATA column equals the
						// copy's absolute path.
						Cursor cursor = getContentResolver().query(Images.Media.EXTERNAL_CONTENT_URI, new String[]{Media._ID}, Media.DATA + "=? ", new String[]{filepath}, null);

						Uri contentUri = null;

						if (cursor != null && cursor.moveToFirst()) {
							int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
							// An existing row's id is appended, e.g. id 42 gives the external
							// images URI ending in /42.
							contentUri = Uri.withAppendedPath(Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
						} else if (file.exists()) {
							ContentValues values = new ContentValues();
							values.put(Media.DATA, filepath);
							contentUri = getContentResolver().insert(Images.Media.EXTERNAL_CONTENT_URI, values);
						}
						if (cursor != null) {
							cursor.close();
						}

						if (contentUri != null) {
							intent = new Intent(Intent.ACTION_ATTACH_DATA);
							intent.setDataAndType(contentUri, "image/*");
							intent.putExtra("mimeType", "image/*");
							// Lets the app picked in the chooser read and write the media store
							// entry.
							intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
							Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
							chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

							getActivityTitleForAnalytics();

							try {
								startActivity(chooser);
							} catch (ActivityNotFoundException e) {
								// No intent for android.intent.action.ATTACH_DATA so use Wallpaper Settings or fallback to Wallpaper
								if (WallpaperFallback.isAvailable()) {
									// With no activity for the chooser, WallpaperFallback is used
									// when available, else the stream write below.
									WallpaperFallback.show(this);
								} else {
									// Fallback to wallpaper if possible
									try {
										if (photoPath != "") {
											try {
												// Set before setStream so the wallpaper-changed
												// broadcast that follows finds it true.
												wallpaperPending = true;
												InputStream inputStream = getResources().getAssets().open(photoPath);
												WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
												try {
													wallpaperManager.setStream(inputStream);
												} finally {
													inputStream.close();
												}
												getActivityTitleForAnalytics();
											} catch (IOException e1) {
												// Cleared on failure so a later unrelated wallpaper
												// change shows no toast.
												wallpaperPending = false;
												Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
											}
										}
									} catch (NullPointerException e1) {
										// Fail silently
									}
								}
							}
						}
					}
				}
			} else {
				// Before API 9, set the wallpaper directly from the asset stream
				String photoPath = getPhotoPath(position);
				// Same direct write as the fallback above, used on older API levels.
				if (photoPath != "") {
					try {
						wallpaperPending = true;
						InputStream inputStream = getResources().getAssets().open(photoPath);
						WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
						try {
							wallpaperManager.setStream(inputStream);
						} finally {
							inputStream.close();
						}
						getActivityTitleForAnalytics();
					} catch (IOException e1) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	/**
	 * Wraps an ACTION_SEND with a content URI made from the provider authority plus the asset
	 * path; returns null when sharing is off or getPhotoPath gives "".
	 */
	private Intent createShareIntent(int position) {
		Intent shareIntent = null;

		if (shareEnabled) {
			Intent intent = null;
			if (shareEnabled) {
				intent = new Intent(Intent.ACTION_SEND);
				intent.setType("image/jpeg"); // This will vary depending on the type of asset you're sharing
				String photoPath = getPhotoPath(position);

				if (photoPath != "") {
					final Uri uri = Uri.parse("content://com.mivorio.dev537509.app660162.provider.FileAssetProvider/" + photoPath);
					intent.putExtra(Intent.EXTRA_STREAM, uri);
				} else {
					intent = null;
				}
			}

			if (intent != null) {
				shareIntent = Intent.createChooser(intent, getString(R.string.share_using));
			}
		}

		return shareIntent;
	}

	private void setCaptionVisible(final int position, final boolean shown, final boolean animate) {
		// The range check lets callers pass position + 1 or an unchecked current item freely.
		if (position >= 0 && position < adapter.getCount()) {
			// Returns the fragment the adapter holds for this position, and through the override
			// also refreshes its entry in the fragments map.
			final PhotoViewerFragment fragment = (PhotoViewerFragment) adapter.instantiateItem(pager, position);

			if (fragment != null) {
				fragment.setCaptionVisible(shown, animate);
			}
		}
	}

	/**
	 * Request code for the rationale dialog's OK button; set to 2 on each requestWallpaper, the
	 * code onRequestPermissionsResult expects.
	 */
	private int permissionRequest;

	/**
	 * Three outcomes: already granted applies the wallpaper to the current page at once; a needed
	 * rationale shows a dialog whose OK asks for permission and whose cancel does nothing;
	 * otherwise permission is asked directly, with the answer arriving in
	 * onRequestPermissionsResult.
	 */
	private void requestWallpaper() {
		permissionRequest = 2;
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

			// Should we show an explanation?
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				// Show an explanation to the user *asynchronously* -- don't block
				// this thread waiting for the user's response! After the user
				// sees the explanation, try again to request the permission.
				String message = getString(R.string.file_save_permission_request);
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
							case DialogInterface.BUTTON_POSITIVE:

								ActivityCompat.requestPermissions(Gallery100947_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequest);
								break;
						}
					}
				};
				android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
				builder.setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
			} else {
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
			}
		} else {
			// permission has been granted
			int position = pager.getCurrentItem();
			applyWallpaper(position);
		}
	}

	/**
	 * Returns "" for a position outside the array or an empty entry, e.g. position 5 of a
	 * five-entry array; callers treat that as no photo.
	 */
	private String getPhotoPath(int position) {
		String photoPath = "";
		String[] photos = getResources().getStringArray(R.array.Gallery100947_photo_files);

		if (position >= 0 && position < photos.length) {
			if (!"".equals(photos[position])) {
				photoPath = "Gallery100947/gallery_660162_537509_100947/" + photos[position];
			}
		}

		return photoPath;
	}

	/**
	 * Copies the asset to a uniquely named public file, asks the media scanner to index it and
	 * returns its file URI. For wallpaper the base name is "wallpaper" with the asset's extension,
	 * so sunset.png becomes wallpaper.png, or wallpaper1.png if that exists.
	 */
	private Uri prepareImageUri(int position, boolean forWallpaper) {
		Uri uri = null;

		final String photoPath = getPhotoPath(position);

		if (photoPath != "") {
			Uri photoUri = Uri.parse(photoPath);

			if (photoUri != null) {
				final String photoFilename = photoUri.getLastPathSegment();
				String fileName = "image";
				String extension = photoFilename.substring(photoFilename.lastIndexOf("."));

				if (forWallpaper) {
					if (photoFilename != null && !"".equals(photoFilename)) {
						extension = photoFilename.substring(photoFilename.lastIndexOf("."));
						fileName = "wallpaper";
					} else {
						fileName = "wallpaper";
						extension = ".jpg";
					}
				} else if (photoFilename != null && !"".equals(photoFilename)) {
					fileName = photoFilename;
				} else {
					fileName = "image";
					extension = ".jpg";
				}

				File dir;

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					// Files go into a fixed subfolder of the public Pictures directory; below API
					// 8 the same place is built from the storage root.
					dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "ID Bigo Hot Live");
				} else {
					dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "ID Bigo Hot Live");
				}

				if (!dir.exists()) {
					// The folder is created on first use.
					dir.mkdirs();
				}

				String savedUri = dir.getAbsolutePath();
				if (savedUri != null) {
					savedUri = uniqueFileUri(savedUri, fileName, extension);
				}

				if (savedUri != null) {
					uri = Uri.parse(savedUri);
				}

				File saveFile = null;

				if (uri != null) {
					saveFile = new File(uri.getPath());
				}

				if (saveFile != null) {
					try {
						// openFd only works for assets stored uncompressed in the package; on
						// failure the URI is still returned, with no file behind it.
						AssetFileDescriptor assetFileDescriptor = getResources().getAssets().openFd(photoPath);
						copyAsset(assetFileDescriptor, saveFile);

						// Asks the media scanner to index the new copy.
						Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
						mediaScanIntent.setData(uri);
						sendBroadcast(mediaScanIntent);
					} catch (IOException e) {
						e.printStackTrace();
						// A failed copy is removed, so no file is offered, and the user is told.
						saveFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}

		return uri;
	}
}
