/*
 * Shows a swipeable gallery of photos bundled as app assets, described by parallel string-array
 * resources of file names, titles and captions, with one PhotoViewerFragment per page built on
 * demand by the pager adapter. One activity-wide flag, captionsVisible, holds the caption state.
 * It is saved across recreation, applied to pages as they scroll into view, and pushed to every
 * live page when toggled. Share and set-as-wallpaper come from the options menu and a context
 * menu. Sharing sends a content URI for the asset. Setting the wallpaper first secures
 * storage-write permission, then copies the asset into the public Pictures folder, registers it in
 * the media store and offers a chooser; WallpaperManager is used directly on older platforms or
 * when no chooser activity exists. A broadcast receiver registered in onCreate and removed in
 * onDestroy shows a toast once a directly set wallpaper takes effect.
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
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery100924_Content extends MivorioActivity implements ViewPager.OnPageChangeListener
{
	/**
	 * Shared by every instance of the activity; here it is only asked whether the parent screen is
	 * reachable.
	 */
	private static ActivityHelper activityHelper = new ActivityHelper();
	// true if the activity should read and respond to index_position intent extra
	private boolean handleIndexExtra = true;
	// true if the wallpaper command should be available
	private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
	// true if the share command should be available
	private boolean shareEnabled = true;
	// true if captions can be shown
	private boolean captionsEnabledByDefault = true;
	/**
	 * Kept final so that the same receiver object registered in onCreate is the one unregistered
	 * in onDestroy.
	 */
	private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperSetReceiver();
	// true while the wallpaper is being set directly, so the change can be confirmed with a toast
	private boolean wallpaperPending = false;
	// ViewPager and it's adapter use the support library fragments
	PhotoPagerAdapter pagerAdapter;
	PhotoViewPager viewPager;
	int selectedIndex = -1;
	// keeps track of the caption display state when items are scrolled
	private boolean captionsVisible = captionsEnabledByDefault;
	// handles caching and loading of images
	private ImageLoader imageLoader = null;

	// used to handle when the system sets the wallpaper. We use this to set the toast.
	private final class WallpaperSetReceiver extends BroadcastReceiver
	{
		@Override
		public final void onReceive(Context context, Intent intent)
		{
			// The broadcast arrives for any wallpaper change, so the toast only appears after a
			// direct WallpaperManager call has raised wallpaperPending. Clearing the flag stops
			// later, unrelated changes from showing it again.
			if (wallpaperPending)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}


	/**
	 * The interface requires this method; scroll state needs no handling here.
	 */
	@Override
	public final void onPageScrollStateChanged(int state)
	{
	}

	/**
	 * While dragging, iPosition is the left page of the pair on screen, so updating iPosition and
	 * iPosition + 1 covers both visible pages. On the last page, iPosition + 1 is out of range and
	 * setFragmentCaptions ignores it.
	 */
	@Override
	public final void onPageScrolled(int iPosition, float positionOffset, int positionOffsetPixels)
	{
		// make sure the previous and next fragments have the correct caption state
		setFragmentCaptions(iPosition, captionsVisible, false);
		setFragmentCaptions(iPosition + 1, captionsVisible, false);
	}

	/**
	 * Once a page settles, the pager's page animation is dropped and the caption state is applied
	 * without animation.
	 */
	@Override
	public final void onPageSelected(int iPosition)
	{
		// clear the pager's page animation once a page is selected
		this.viewPager.pageAnimation = null;

		setFragmentCaptions(iPosition, captionsVisible, false);
	}

    @Override
    protected String getActivityTitleForAnalytics()
    {
        return getString(R.string.Gallery100924_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics()
    {
        // A fixed type label reported for analytics, independent of the photo shown.
        return "Photo";
    }

	/**
	 * Maps the two unpinned detail styles returned by the superclass to their pinned counterparts,
	 * keeping the background-image variant. For example, Unpinned with background image becomes
	 * Pinned with background image. Any other style passes through unchanged.
	 */
	@Override
	protected int getDetailOverridesResId()
	{
		int detailResId = super.getDetailOverridesResId();
		if (detailResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
		{
			detailResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
		}
		else if (detailResId == R.style.DetailOverrides_UnpinnedNoImage)
		{
			detailResId = R.style.DetailOverrides_PinnedNoImage;
		}
		return detailResId;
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
		return true;
	}

    @Override
    protected boolean isParentReachable()
    {
        // Delegates to the shared helper with the key "material" as it stands.
        return activityHelper.isParentReachable(this, "material");
    }

	@Override
	protected boolean isToolbarEnabled()
	{
		return true;
	}

	/** The ViewPager's adapter. */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
	{
		// map of WeakReferences to the fragments so we can act upon them as necessary (e.g. when they are destroyed)
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

		public PhotoPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}

		/**
		 * After the base adapter removes the fragment, the weak reference for that position is
		 * cleared. The map entry remains with a null referent, which the caption toggle loop
		 * treats the same as no fragment.
		 */
		@Override
		public final void destroyItem(ViewGroup container, int position, Object object)
		{
			super.destroyItem(container, position, object);
			WeakReference<Fragment> ref = fragmentRefs.get(position);
			if (ref != null)
			{
				ref.clear();
			}
		}

		@Override
		public final int getCount()
		{
			// The page count is the length of the file array alone; getItem reads titles and
			// captions at the same index, so those arrays must be at least as long.
			return getResources().getStringArray(R.array.Gallery100924_photo_files).length;
		}

		/**
		 * The base adapter calls this only when it holds no fragment for the position. The new
		 * fragment gets the asset path under the gallery folder, its title and caption, the
		 * current captionsVisible value (so a fresh page opens in the current caption state), and
		 * the activity's single imageLoader. Returns null when resources are unavailable.
		 */
		@Override
		public final Fragment getItem(int iPosition)
		{
			PhotoViewerFragment frag = null;
			Resources res = getResources();
			if (res != null)
			{
				String[] files = res.getStringArray(R.array.Gallery100924_photo_files);
				String[] titles = res.getStringArray(R.array.Gallery100924_photo_titles);
				String[] captions = res.getStringArray(R.array.Gallery100924_photo_captions);

				if (files != null && titles != null && captions != null)
				{
					// for each item just create a new fragment with the appropriate title, caption, and url.
					frag = PhotoViewerFragment.newInstance("Gallery100924/gallery_660162_537509_100924/" + files[iPosition], titles[iPosition], captions[iPosition], captionsVisible, imageLoader);
				}
			}
			return frag;
		}

		/**
		 * Returns the existing or newly created fragment for the position and records it in
		 * fragmentRefs, clearing any older reference first, so the map holds one reference per
		 * position. The cast relies on getItem producing only PhotoViewerFragment instances.
		 */
		@Override
		public final Object instantiateItem(ViewGroup container, int position)
		{
			Object obj = super.instantiateItem(container, position);
			if (obj != null)
			{
				PhotoViewerFragment frag = (PhotoViewerFragment) obj;

				WeakReference<Fragment> ref = fragmentRefs.get(position);
				if (ref != null)
				{
					ref.clear();
				}
				fragmentRefs.put(position, new WeakReference<Fragment>(frag));
			}
			return obj;
		}
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

    /**
     * Group IDs match those set in onCreateContextMenu: 1 is wallpaper and 3 is share; group 2 is
     * accepted but does nothing. An item in a known group counts as handled even when its command
     * is disabled. Other groups fall through to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        boolean bHandled = false;

        int selectedItemIndex = viewPager.getCurrentItem();
        if (selectedItemIndex != -1)
        {
            switch (item.getGroupId())
            {
                case 1: // set as wallpaper
					if (wallpaperEnabled)
					{
						requestStorageAndSetWallpaper();
					}

                    bHandled = true;
                    break;
                case 2: // save as image, no action
                    bHandled = true;
                    break;
                case 3: // share
                    if (shareEnabled)
                    {
                        // createShareIntent returns null when sharing is off or the position has
                        // no file; in that case no activity is started.
                        Intent intent = createShareIntent(selectedItemIndex);
                        if (intent != null)
                        {
                            startActivity(intent);
                        }
                    }

                    bHandled = true;
                    break;
                default:
                    break;
            }
        }

        if (!bHandled)
        {
            return super.onContextItemSelected(item);
        }
        return true;
    }

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Order matters below: captionsVisible and imageLoader must be set before setAdapter,
		// because the adapter's getItem reads both when it builds the first pages.
		super.onCreate(savedInstanceState);

		setToolbarTitle(R.string.Gallery100924_activity_title);

		// restore the caption state or establish an initial value
		if (savedInstanceState != null)
		{
			// Falls back to visible captions when the saved state lacks the key.
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}
		else
		{
			captionsVisible = captionsEnabledByDefault;
		}

		// create an image loader
		this.imageLoader = ImageLoader.create(this);

		// register a receiver that is used when setting the wallpaper via an intent through the system
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered for the whole lifetime of the activity; onDestroy unregisters it.
		this.registerReceiver(wallpaperChangedReceiver, filter);

		// initialize the adapter and set a page change listener to handle fading captions
		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		this.viewPager = (PhotoViewPager)findViewById(R.id.pager);
		// Converts 16 dp to pixels for the current display density; for example, at density 2.0
		// the gap between pages is 32 px.
		this.viewPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
		this.viewPager.setAdapter(pagerAdapter);
		// The activity itself receives the scroll and selection callbacks that keep captions in
		// step.
		this.viewPager.setOnPageChangeListener(this);

		if (handleIndexExtra)
		{
			// if there is a selected index in the Intent select it
			int iSelectedIndex = -1;
			Bundle extras = getIntent().getExtras();
			if (extras != null)
			{
				// The value -1 marks a missing extra; any other index makes the pager jump to it
				// without a scroll animation.
				iSelectedIndex = extras.getInt("index_position", -1);
			}

			if (iSelectedIndex != -1)
			{
				// select the appropriate item in the pager
				this.viewPager.setCurrentItem(iSelectedIndex, false);
			}
		}

        LinearLayout contentAdLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
		// Places the content ad into the layout's dedicated container.
		AdBanner.show(this, contentAdLayout, ViewFinder.AdPlacement.CONTENT);
	}

	/**
	 * Each command is added only when enabled. The group ID, not the item ID (0 for both),
	 * identifies the command in onContextItemSelected.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);

		menu.setHeaderTitle(R.string.photo_context_menu_title);
		if (wallpaperEnabled)
		{
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}

		if (shareEnabled)
		{
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
	}

	/**
	 * Inflates the resource menu, removes the captions and wallpaper entries when those features
	 * are off, then adds the share action in code.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
        this.getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

		if (menu != null)
		{
			if (!captionsEnabledByDefault)
			{
				menu.removeItem(R.id.captions);
			}

			if (!wallpaperEnabled)
			{
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}

		if (shareEnabled)
		{

            // Uses the R.id.share item ID so that onOptionsItemSelected routes it to the share
            // case. The item is always shown as a toolbar action with the share icon.
            MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
			if (item != null)
			{
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			}

			if (item != null)
			{
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				item.setIcon(R.drawable.ic_share_black_24dp);
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		// Balances the registerReceiver call in onCreate.
		unregisterReceiver(wallpaperChangedReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case R.id.captions:
				{
					// toggle the caption display state
					captionsVisible = !captionsVisible;

					// set the caption display state for the current item
					int curItem = this.viewPager.getCurrentItem();
					// Only the current page animates its caption change; the other live pages
					// switch immediately.
					setFragmentCaptions(curItem, captionsVisible, true);

					// also set the caption display state for all other items that are already instantiated
					for (int i = 0; i < pagerAdapter.getCount(); i++)
					{
						Fragment baseFrag = null;
						// Positions never instantiated, or whose fragment was destroyed or
						// collected, give no fragment and are skipped. Pages created later read
						// captionsVisible in getItem instead.
						WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);
						if (ref != null)
						{
							baseFrag = ref.get();
						}

						if (i != curItem && baseFrag != null)
						{
							PhotoViewerFragment frag = (PhotoViewerFragment) baseFrag;
							frag.setCaptionVisible(captionsVisible, false);
						}
					}
					break;
				}
			case R.id.set_as_wallpaper:
				// check if the permission is needed to save the wallpaper image file
				requestStorageAndSetWallpaper();
				break;
			case R.id.share:
				{
					// Shares the page on screen at the moment the menu item is chosen.
					Intent shareIntent = createShareIntent(this.viewPager.getCurrentItem());
					startActivity(shareIntent);
					break;
				}
			default:
				return super.onOptionsItemSelected(item);
		}

		// we've handled the selection of an item so return true
		return true;
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

    /**
     * Request code read by the rationale dialog's listener; it is set to 2 each time, matching the
     * case handled in onRequestPermissionsResult.
     */
    private int permissionRequestCode;

    /**
     * There are three paths. If the permission is already granted, the wallpaper is applied at
     * once. If a rationale should be shown, a dialog appears first and its OK button requests the
     * permission. Otherwise the permission is requested directly. In the two request paths, the
     * work continues in onRequestPermissionsResult.
     */
    private void requestStorageAndSetWallpaper()
    {
        permissionRequestCode = 2;

        // check if the permission is needed to save the wallpaper image file
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
        {
            applyWallpaper(this.viewPager.getCurrentItem());
        }
        else
        {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE))
            {
                String message = getString(R.string.file_save_permission_request);

                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
                {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int iButton)
                    {
                        switch (iButton)
                        {
                            case DialogInterface.BUTTON_POSITIVE:
                                // Only the positive button requests the permission; cancel and any
                                // other button just dismiss the dialog.
                                ActivityCompat.requestPermissions(Gallery100924_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                return;
                            default:
                                return;
                        }
                    }
                };

                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, listener)
                        .setNegativeButton(android.R.string.cancel, listener);
                builder.create().show();
            }
            else
            {
                // Uses the literal 2, the same request code that onRequestPermissionsResult
                // expects.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        }
    }

    /**
     * On a grant for code 2, the wallpaper is taken from the page current when the result arrives.
     * A denial or an empty result array does nothing. Other codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        switch (requestCode)
        {
            case 2: // write to external storage
            {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    applyWallpaper(this.viewPager.getCurrentItem());
                }
            }
            break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Reapplies the saved caption flag before the superclass restores view state; onCreate has
     * already read the same key.
     */
    @Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		if (savedInstanceState != null)
		{
			// restore the caption state
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}

		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		if (outState != null)
		{
			// save the caption state
			outState.putBoolean("CaptionState", captionsVisible);
		}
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

	/**
	 * Ignores out-of-range indices; with 5 photos, the index 5 passed from onPageScrolled on the
	 * last page does nothing. instantiateItem returns the live fragment or has the adapter build
	 * one and record it in fragmentRefs.
	 */
	private void setFragmentCaptions(int index, boolean bVisible, boolean bAnimate)
	{
		if (index >= 0 && index < pagerAdapter.getCount())
		{
			// this forces a new fragment to be created if it doesn't already exist
			PhotoViewerFragment frag = (PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, index);
			if (frag != null)
			{
				frag.setCaptionVisible(bVisible, bAnimate);
			}
		}
	}

    /**
     * The layout must provide R.id.pager as a PhotoViewPager and R.id.contentAdLayout as a
     * LinearLayout, both looked up in onCreate.
     */
    @Override
    protected void setContentView()
    {
        setContentView(R.layout.photo_main);
    }

    private Uri copyAssetToPictures(final int index, boolean isWallpaper)
	{
		Uri result = null;

		// Open the photo file and copy it to the Pictures directory for the wallpaper intent
		String assetFile = getPhotoPath(index);
		if (assetFile != "")
		{
			Uri assetFileUri = Uri.parse(assetFile);
			if (assetFileUri != null)
			{
				String strFileName = assetFileUri.getLastPathSegment();
				String strBaseFileName = strFileName;
				// The extension keeps its leading dot, so "beach.png" gives ".png".
				String strExtension = strFileName.substring(strFileName.lastIndexOf("."));

				// Wallpaper copies always use the base name "wallpaper" with the asset's
				// extension, or ".jpg" when the asset name is empty.
				if (isWallpaper)
				{
					if (strFileName != null && !"".equals(strFileName))
					{
						strBaseFileName = "wallpaper";
						strExtension = strFileName.substring(strFileName.lastIndexOf("."));
					}
					else
					{
						strBaseFileName = "wallpaper";
						strExtension = ".jpg";
					}
				}
				else
				{
					if (strFileName == null || "".equals(strFileName))
					{
						strBaseFileName = "image";
						strExtension = ".jpg";
					}
				}

				File file = null;
				Uri fileUri = null;

				// From API 8 the platform's public Pictures directory is used; older devices build
				// the same location by hand from the external storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
				{
					file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "ID Bigo Hot Live");
				}
				else
				{
					file = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "ID Bigo Hot Live");
				}

				if (!file.exists())
				{
					// Creates the folder and any missing parents before a file is placed in it.
					file.mkdirs();
				}

				String strFileUri;
				String strFilePath = file.getAbsolutePath();
				if (strFilePath != null)
				{
					strFileUri = uniqueFileUri(strFilePath, strBaseFileName, strExtension);
				}
				else
				{
					strFileUri = null;
				}
				if (strFileUri != null)
				{
					fileUri = Uri.parse(strFileUri);
					if (fileUri != null)
					{
						file = new File(fileUri.getPath());
					}
					else
					{
						file = null;
					}
				}
				else
				{
					file = null;
				}

				if (file != null)
				{
					try
					{
						// Opens the asset through a file descriptor; copyAssetToFile reads it as a
						// stream.
						AssetFileDescriptor photoFileDescriptor = getResources().getAssets().openFd(assetFile);
						copyAssetToFile(photoFileDescriptor, file);

						// Asks the media scanner to index the new file so other apps, and the
						// media-store query in applyWallpaper, can find it.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));

						result = fileUri;
					}
					catch (IOException e)
					{
						e.printStackTrace();
						// A failed copy is removed, so the caller finds no file to offer, and the
						// user is told.
						file.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
						result = fileUri;
					}
				}
			}
		}
		return result;
	}

	private static String uniqueFileUri(String strPathDir, String strBaseFileName, String strExtension)
	{
		int nIndex = 0;
		String strFileName = strBaseFileName + strExtension;

		File newFile = new File(strPathDir, strFileName);

		while (newFile.exists())
		{
			strFileName = strBaseFileName + (++nIndex) + strExtension;
			newFile = new File(strPathDir, strFileName);
		}

		return "file://" + strPathDir + File.separator + strFileName;
	}

	/** Copies the specified asset to the specified file overwriting the file if it exists. */
	private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File file)
		throws IOException
	{
		InputStream inputStream = null;
		OutputStream outputStream = null;

		try
		{
			// Copies in 8 KB chunks until read returns -1, writing exactly readLength bytes each
			// time so short reads are handled.
			byte[] bTempBuffer = new byte[8192];

			inputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
			outputStream = new BufferedOutputStream(new FileOutputStream(file));

			while (true)
			{
				int readLength = inputStream.read(bTempBuffer);
				if (readLength != -1)
				{
					outputStream.write(bTempBuffer, 0, readLength);
				}
				else
				{
					break;
				}
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			throw e;
		}
		finally
		{
			// Closing the buffered output stream flushes its remaining bytes, so a failure here is
			// rethrown as a failed copy.
			try
			{
				if (inputStream != null)
				{
					inputStream.close();
				}
				if (outputStream != null)
				{
					outputStream.close();
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Builds an ACTION_SEND intent typed image/jpeg whose stream is a content URI formed from the
	 * app's provider authority followed by the asset path, then wraps it in a chooser. Returns
	 * null when sharing is disabled or the index yields no path.
	 */
	private Intent createShareIntent(int index)
	{
		Intent result = null;

		if (shareEnabled)
		{
			Intent shareIntent = null;

			if (shareEnabled)
			{
				shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("image/jpeg");

				String photoFilePath = getPhotoPath(index);
				if (photoFilePath != "")
				{
					Uri photoUri = Uri.parse("content://com.mivorio.dev537509.app660162.provider.FileAssetProvider/" + photoFilePath);
					shareIntent.putExtra(Intent.EXTRA_STREAM, photoUri);
				}
				else
				{
					shareIntent = null;
				}
			}

			if (shareIntent != null)
			{
				result = Intent.createChooser(shareIntent, getString(R.string.share_using));
			}
		}
		return result;
	}

	/**
	 * Returns the asset path under the gallery folder, using the same prefix as getItem, or an
	 * empty string when the index is out of range or its file entry is empty.
	 */
	private String getPhotoPath(int index)
	{
		String result = "";

		Resources res = getResources();
		String[] files = res.getStringArray(R.array.Gallery100924_photo_files);

		if (index >= 0 && index < files.length)
		{
			if (!"".equals(files[index]))
			{
				result = "Gallery100924/gallery_660162_537509_100924/" + files[index];
			}
		}

		return result;
	}

	/**
	 * On API 9 and up, or when WallpaperFallback prefers a chooser, the asset is copied to
	 * Pictures, looked up or inserted in the media store, and offered through an
	 * ACTION_ATTACH_DATA chooser. Otherwise WallpaperManager reads the asset stream directly.
	 */
	private void applyWallpaper(int index)
	{
		// set the wallpaper image
		if(wallpaperEnabled)
		{
			String assetFile;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperFallback.prefersChooser())
			{
				// if we're on Gingerbread or above, create an intent to set the wallpaper image
				if(wallpaperEnabled)
				{
					assetFile = getPhotoPath(index);
					if (assetFile != "")
					{
						Uri assetWallpaperUri = copyAssetToPictures(index, wallpaperEnabled);
						File wallpaperFile = new File(assetWallpaperUri.getPath());

						Uri wallpaperUri = null;
						String wallpaperPath = wallpaperFile.getAbsolutePath();

						// Looks for an existing media-store row whose DATA column equals the
						// copied file's absolute path.
						Cursor c = getContentResolver().query(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { android.provider.MediaStore.Images.Media._ID },
							android.provider.MediaStore.Images.Media.DATA + "=? ",new String[] { wallpaperPath }, null);

						// An existing row's ID becomes the content URI. Failing that, a row is
						// inserted for the file if it exists. If neither happens, wallpaperUri
						// stays null and no chooser is shown.
						if (c != null && c.moveToFirst())
						{
							int id = c.getInt(c.getColumnIndex(android.provider.MediaStore.Images.Media._ID));
							wallpaperUri = Uri.withAppendedPath(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
						}
						else if (wallpaperFile.exists())
						{
							ContentValues cv = new ContentValues();
							cv.put(android.provider.MediaStore.Images.Media.DATA, wallpaperPath);
							wallpaperUri = getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv);
						}
						if (c != null)
						{
							c.close();
						}

						if (wallpaperUri != null)
				   		{
							Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
							wallpaperIntent.setDataAndType(wallpaperUri, "image/*");
							wallpaperIntent.putExtra("mimeType", "image/*");
							// Grants the chosen app access to the media-store URI it receives.
							wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

					        Intent chooserIntent = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
							// Starts the chooser in a new task.
							chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

							getActivityTitleForAnalytics();

						    try
						    {
								startActivity(chooserIntent);
						    }
						    catch (ActivityNotFoundException e)
						    {
						    	// Reached only when no activity can handle the chooser intent.
						    	if (WallpaperFallback.isAvailable())
								{
									// attempt to set the wallpaper through the fallback
									WallpaperFallback.show(this);
								}
								else
								{
									try
									{
										if (assetFile != "")
										{
											try
											{
												// The flag is raised before setStream so the
												// resulting wallpaper-changed broadcast produces the
												// success toast; it is lowered again if reading or
												// setting fails.
												wallpaperPending = true;
												InputStream photoInputStream = getResources().getAssets().open(assetFile);
												WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
												try
												{
													wallpaperManager.setStream(photoInputStream);
												}
												finally
												{
													photoInputStream.close();
												}

												getActivityTitleForAnalytics();
											}
											catch (IOException ioe)
											{
												wallpaperPending = false;
												Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
											}
										}
									}
									catch (NullPointerException npe)
									{
									}
								}
						    }
						}
				    }
				}
			}
			else
			{
				// on older devices we can set the wallpaper directly via the API
				assetFile = getPhotoPath(index);
				// The direct path follows the same steps as the chooser fallback: raise
				// wallpaperPending, stream the asset into WallpaperManager, and report failure
				// with a toast.
				if (assetFile != "")
				{
					try
					{
						wallpaperPending = true;
						InputStream photoInputStream = getResources().getAssets().open(assetFile);
						WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
						try
						{
							wallpaperManager.setStream(photoInputStream);
						}
						finally
						{
							photoInputStream.close();
						}

						getActivityTitleForAnalytics();
					}
					catch (IOException ioe)
					{
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

}
