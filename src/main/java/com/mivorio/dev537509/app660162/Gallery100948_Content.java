/*
 * An activity that pages through photos bundled as assets, one PhotoViewerFragment per page, and
 * lets the user toggle captions, share a photo or set it as wallpaper. onCreate wires the
 * PhotoPagerAdapter to the PhotoViewPager, and the page-change callbacks push the shared
 * captionState into each visible fragment. The wallpaper path runs setAsWallpaper (storage
 * permission), then setWallpaper, which either streams the asset to WallpaperManager or copies it
 * out through saveImage and copyFile and offers a chooser. wallpaperPending links setWallpaper to
 * WallpaperChangeReceiver, so the success toast follows a change this activity started.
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
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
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

public class Gallery100948_Content extends MivorioActivity implements ViewPager.OnPageChangeListener
{
    private static MivorioActivity.ActivityHelper parentChecker = new MivorioActivity.ActivityHelper();
    /**
     * When true, onCreate opens the pager at the "index_position" int extra of the launching
     * intent.
     */
    private boolean restoreIndexEnabled = true;
    /**
     * Wallpaper actions in the options menu, the context menu and setWallpaper are offered only
     * when DeviceCapabilities.isWallpaperUnsupported() returns false.
     */
    private final boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
    private final boolean shareEnabled = true;
    private final boolean captionsEnabledByDefault = true;
    /**
     * setAsWallpaper sets this to 2, and onRequestPermissionsResult matches the literal 2, so the
     * two values must stay equal.
     */
    private int permissionRequestCode;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it only hears wallpaper changes
     * while this activity exists.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * setWallpaper sets this just before calling setStream and clears it if the stream fails; the
     * receiver clears it after showing its toast, so each change gets at most one toast.
     */
    private boolean wallpaperPending = false;
    /**
     * One visibility flag for all pages, kept across recreation under the "CaptionState" key; new
     * fragments get it in getItem and existing ones through updateFragment.
     */
    private boolean captionState = captionsEnabledByDefault;
    PhotoViewPager viewPager;
    PhotoPagerAdapter pagerAdapter;
    private ImageLoader imageLoader = null;
    int lastIndex = -1;


    /**
     * Reacts to ACTION_WALLPAPER_CHANGED and shows the success toast only when wallpaperPending
     * says this activity asked for the change.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver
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


    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
    {
        /**
         * Maps page position to its fragment so onOptionsItemSelected can reach pages that are
         * alive but not current. The references are weak so a destroyed fragment can be collected,
         * and a cleared entry then yields null from get().
         */
        Map<Integer, WeakReference<Fragment>> fragments = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }
        @Override
        public final int getCount() {return getResources().getStringArray(R.array.Gallery100948_photo_files).length;}
        @Override
        public final Fragment getItem(int position)
        {
            Fragment result = null;
            Resources res = getResources();
            if (res != null)
            {
                String[] photos = res.getStringArray(R.array.Gallery100948_photo_files);
                String[] titles = res.getStringArray(R.array.Gallery100948_photo_titles);
                String[] captions = res.getStringArray(R.array.Gallery100948_photo_captions);

                if (photos != null && titles != null && captions != null)
                    result = PhotoViewerFragment.newInstance("Gallery100948/gallery_660162_537509_100948/" + photos[position], titles[position], captions[position], captionState, imageLoader);
            }
            return result;
        }
        @Override
        public final void destroyItem(ViewGroup container, int position, Object object)
        {
            // The map entry is kept; clearing the reference is enough for onOptionsItemSelected to
            // skip this position.
            super.destroyItem(container, position, object);

            //release the weak reference held for the destroyed position
            WeakReference<Fragment> fragRef = fragments.get(position);
            if (fragRef != null)
                fragRef.clear();
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position)
        {
            // The base class returns the fragment it already holds for this position, or creates
            // one through getItem, which is why updateFragment can call this to fetch a live page.
            Object object = super.instantiateItem(container, position);

            //keep a weak reference to each fragment by position
            if (object != null)
            {
                // The cast holds because getItem creates only PhotoViewerFragment instances.
                PhotoViewerFragment frag = (PhotoViewerFragment)object;
                WeakReference<Fragment> fragRef = fragments.get(position);
                if (fragRef != null)
                    fragRef.clear();
                fragments.put(position, new WeakReference<Fragment>(frag));
            }
            return object;
        }
    }
    private Uri saveImage(int index, boolean wallpaper)
    {
        Uri fullUri = null;
        String assetPath = getPhotoPath(index);
        if (assetPath != "")
        {
            fullUri = Uri.parse(assetPath);
            if (fullUri != null)
            {
                String fileName = fullUri.getLastPathSegment();
                // The extension keeps its dot, so "a.png" gives ".png", which uniqueFileUrl
                // appends directly.
                String extension = fileName.substring(fileName.lastIndexOf("."));
                if (wallpaper)
                {
                    if (fileName == null || "".equals(fileName))
                    {
                        extension = ".jpg";
                        fileName = "wallpaper";
                    }
                    else
                    {
                        extension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                }
                else if (fileName == null || "".equals(fileName))
                {
                    extension = ".jpg";
                    fileName = "image";
                }

                File storageDir;
                // From API 8 the shared public Pictures directory is used; older platforms build
                // the same location by hand from the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                    storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "ID Bigo Hot Live");
                else
                    storageDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "ID Bigo Hot Live");

                if (!storageDir.exists())
                    storageDir.mkdirs();

                String pathName = storageDir.getAbsolutePath();
                pathName = pathName != null ? uniqueFileUrl(pathName, fileName, extension) : null;

                File output = null;
                fullUri = pathName != null ? Uri.parse(pathName) : null;
                if (fullUri != null)
                    output = new File(fullUri.getPath());
                if (output != null)
                {
                    try
                    {
                        //copy the asset to the unique file name, then let the media scanner pick it up
                        copyFile(getResources().getAssets().openFd(assetPath), output);
                        // The scan runs asynchronously, so the MediaStore lookup in setWallpaper
                        // may not find the file yet, which is why that method can insert a row
                        // itself.
                        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fullUri);
                        sendBroadcast(scanIntent);
                        return fullUri;
                    }
                    catch (IOException ex)
                    {
                        ex.printStackTrace();
                        // A failed copy is removed, so no file is offered, and the user is told.
                        output.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return fullUri;
    }
    private static String uniqueFileUrl(String directory, String initialName, String ext)
    {
        //creates an available file name by adding an incrementing index to the end of the name until a unique
        //name is found. Then returns the result as a file url.
        int index = 0;
        String fileName = initialName + ext;
        File file = new File(directory, fileName);
        while (file.exists())
        {
            fileName = initialName + ++index + ext;
            file = new File(directory, fileName);
        }
        return "file://" + directory + File.separator + fileName;
    }
    /**
     * Needs WRITE_EXTERNAL_STORAGE because setWallpaper may copy the photo to shared storage. If
     * granted it proceeds at once; otherwise it asks, first showing a rationale dialog when the
     * platform suggests one, whose Cancel does nothing. The answer arrives in
     * onRequestPermissionsResult under code 2.
     */
    private void setAsWallpaper()
    {
        permissionRequestCode = 2;
        int permissionCheck = android.support.v4.content.ContextCompat.checkSelfPermission(Gallery100948_Content.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED)
        {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            {
                String message = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
                {
                    @Override
                    public final void onClick(DialogInterface dialog, int which)
                    {
                        switch (which)
                        {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery100948_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                        }
                    }
                };

                new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
            }
            else
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
        }
        else
            setWallpaper(viewPager.getCurrentItem());
    }
    /**
     * Fetches the live fragment through instantiateItem and sets its caption visibility; the
     * bounds check absorbs position + 1 past the last page, which onPageScrolled passes on the
     * final page.
     */
    private void updateFragment(int index, boolean show, boolean animate)
    {
        if (index >= 0 && index < pagerAdapter.getCount())
        {
            PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, index);
            if (fragment != null)
                fragment.setCaptionVisible(show, animate);
        }
    }
    @Override
    public final void onPageScrollStateChanged(int state)
    {
    }
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        // While dragging, the page at position and the one to its right can both be on screen, so
        // both receive the current caption state without animation.
        updateFragment(position, captionState, false);
        updateFragment(position + 1, captionState, false);
    }
    @Override
    public final void onPageSelected(int position)
    {
        viewPager.pageAnimation = null;
        updateFragment(position, captionState, false);
    }
    @Override
    protected String getActivityTitleForAnalytics()
    {
        return getString(R.string.Gallery100948_activity_title);
    }
    @Override
    protected int getDetailOverridesResId()
    {
        // Only the two unpinned detail styles are swapped for their pinned counterparts; any other
        // style id is returned unchanged.
        int overrides = super.getDetailOverridesResId();
        if (overrides == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
            overrides = R.style.DetailOverrides_PinnedWithBackgroundImage;
        else if (overrides == R.style.DetailOverrides_UnpinnedNoImage)
            overrides = R.style.DetailOverrides_PinnedNoImage;

        return overrides;
    }
    @Override
    protected String getActivityTypeForAnalytics() {return "Photo";}
    @Override
    protected boolean getHandleCustomWindowColor() {return false;}
    @Override
    public String[] getParentClassNamesArray()
    {
        return getResources().getStringArray(R.array.activity_000_classes);
    }
    @Override
    protected boolean isDetailActivity() {return true;}
    @Override
    protected boolean isParentReachable() { return parentChecker.isParentReachable(this, "material"); }
    @Override
    protected boolean isToolbarEnabled() {return true;}
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }
    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        boolean result = false;
        int currentItem = viewPager.getCurrentItem();
        if (currentItem != -1)
        {
            // Group ids match those added in onCreateContextMenu: 1 is wallpaper and 3 is share.
            // Group 2 is never added there but is still consumed.
            switch (item.getGroupId())
            {
                case 1: //wallpaper
                    if (wallpaperEnabled)
                        setAsWallpaper();
                    result = true;
                    break;
                case 2:
                    result = true;
                    break;
                case 3: //share
                    if (shareEnabled)
                    {
                        Intent intent = createShareIntent(currentItem);
                        if (intent != null)
                            startActivity(intent);
                    }
                    result = true;
                    break;
                default:
                    result = super.onContextItemSelected(item);
                    break;
            }
        }
        else
            result = super.onContextItemSelected(item);
        return result;
    }
    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Gallery100948_activity_title);
        // A missing key yields true, the same as captionsEnabledByDefault.
        if (savedInstanceState != null)
            captionState = savedInstanceState.getBoolean("CaptionState", true);
        else
            captionState = captionsEnabledByDefault;
        imageLoader = ImageLoader.create(this);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registering before the pager is set up ensures the receiver exists before any path can
        // set wallpaperPending.
        registerReceiver(wallpaperReceiver, filter);
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        viewPager = (PhotoViewPager)findViewById(R.id.pager);
        // The 16dp gap between pages is converted to pixels, for example 32 px at a display
        // density of 2.0.
        viewPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        if (restoreIndexEnabled)
        {
            int pos = -1;
            Bundle bundle = getIntent().getExtras();
            if (bundle != null)
                pos = bundle.getInt("index_position", -1);
            // A missing extra or -1 leaves the pager on page 0; passing false jumps straight to
            // the page without a scroll animation.
            if (pos != -1)
                viewPager.setCurrentItem(pos, false);
        }

        LinearLayout contentAdLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
        AdBanner.show(this, contentAdLayout, ViewFinder.AdPlacement.CONTENT);
    }
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        // Menu items are added only for enabled features, and their group id is what
        // onContextItemSelected dispatches on.
        if (wallpaperEnabled)
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        if (shareEnabled)
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null)
        {
            //remove any menu items that may not apply
            if (!captionsEnabledByDefault)
                menu.removeItem(R.id.captions);
            if (!wallpaperEnabled)
                menu.removeItem(R.id.set_as_wallpaper);
        }
        if (shareEnabled)
        {
            // Share is added in code rather than from the menu resource; SHOW_AS_ACTION_ALWAYS
            // keeps it on the toolbar.
            MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (item != null)
            {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (item != null)
                {
                    item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    item.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; unregistering a receiver that was never
        // registered throws, so the two must stay matched.
        unregisterReceiver(wallpaperReceiver);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean result = true;
        switch (item.getItemId())
        {
            case R.id.captions:
                // Captions are toggled for every live page: the current page animates, and every
                // other fragment still held in the adapter's map switches immediately. Pages
                // created later pick up the new state in getItem.
                captionState = !captionState;
                int currentItem = viewPager.getCurrentItem();
                updateFragment(currentItem, captionState, true);
                for (int i = 0; i < pagerAdapter.getCount(); ++i)
                {
                    WeakReference<Fragment> fragRef = pagerAdapter.fragments.get(i);
                    PhotoViewerFragment photoFrag = (PhotoViewerFragment) (fragRef != null ? fragRef.get() : null);
                    if (i != currentItem)
                        if (photoFrag != null)
                            photoFrag.setCaptionVisible(captionState, false);
                }
                break;
            case R.id.set_as_wallpaper:
                setAsWallpaper();
                break;
            case R.id.share:
                startActivity(createShareIntent(viewPager.getCurrentItem()));
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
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
                // An empty grantResults means the request was interrupted; in that case, and on
                // denial, nothing happens.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    setWallpaper(viewPager.getCurrentItem());
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        // Read before calling super so captionState is already updated when the restored fragments
        // ask for it.
        if (savedInstanceState != null)
            captionState = savedInstanceState.getBoolean("CaptionState", true);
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
            outState.putBoolean("CaptionState", captionState);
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
        setContentView(R.layout.photo_main);
    }

    /**
     * Copies the asset's bytes into output through buffered streams in 8192-byte chunks, closes
     * both streams in finally, and rethrows any IOException so saveImage can delete the partial
     * file.
     */
    private static void copyFile(AssetFileDescriptor assetFD, File output) throws IOException
    {
        InputStream input = null;
        OutputStream outputStream = null;
        try
        {
            byte[] buf = new byte[8192];

            input = new BufferedInputStream(assetFD.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(output));

            // read returns -1 at end of stream and otherwise the count to write, which can be
            // shorter than the buffer on the last chunk.
            for (int bytesRead = 0; (bytesRead = input.read(buf)) != -1;)
                outputStream.write(buf, 0, bytesRead);
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
            throw ex;
        }
        finally
        {
            try
            {
                if (input != null)
                    input.close();
                if (outputStream != null)
                    outputStream.close();
            }
            catch (IOException ex)
            {
                ex.printStackTrace();
                throw ex;
            }
        }
    }
    /**
     * Wraps the send intent in a system chooser, or returns null when sharing is off or no asset
     * path exists for index.
     */
    private Intent createShareIntent(int index)
    {
        //check if sharing is enabled
        Intent share = null;
        if (shareEnabled)
        {
            Intent intent = createCommonShareIntent(index);
            if (intent != null)
                share = Intent.createChooser(intent, getString(R.string.share_using));
        }
        return share;
    }
    private Intent createCommonShareIntent(int index)
    {
        //share a content Uri served by the app's FileAssetProvider rather than the raw asset path
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The MIME type is fixed as image/jpeg whatever the asset's extension.
        intent.setType("image/jpeg");
        String file = getPhotoPath(index);

        boolean success = false;
        if (file != "")
        {
            // The stream is a content Uri whose authority names the FileAssetProvider and whose
            // path is the asset path, so the receiving app reads the photo through that provider.
            Uri uri = Uri.parse("content://com.mivorio.dev537509.app660162.provider.FileAssetProvider/" + file);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            success = true;
        }
        return (success ? intent : null);
    }


    private String getPhotoPath(int index) //asset path of the photo at index, or an empty string
    {
        String path = "";
        String[] photoFiles = getResources().getStringArray(R.array.Gallery100948_photo_files);
        // An index below 0, past the end of the array, or pointing at a blank entry yields "".
        if (index >= 0 && index < photoFiles.length && !"".equals(photoFiles[index]))
            path = "Gallery100948/gallery_660162_537509_100948/" + photoFiles[index];
        return path;
    }
    /**
     * Below API 9, unless WallpaperFallback.prefersChooser() is true, streams the asset straight
     * into WallpaperManager and relies on the wallpaper-changed broadcast for the toast. Otherwise
     * it saves a copy, resolves a MediaStore Uri for it and offers an ACTION_ATTACH_DATA chooser,
     * falling back when no activity handles that.
     */
    @SuppressWarnings("deprecation")
    private void setWallpaper(int index)
    {
        if (wallpaperEnabled)
        {
            // The first branch runs below API 9 when WallpaperFallback.prefersChooser() is false
            // and sets the wallpaper in-process. Every other case goes through the saved copy and
            // the chooser.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperFallback.prefersChooser()) //on old platforms set the wallpaper directly from the asset
            {
                String wallpaperPath = getPhotoPath(index);
                if (wallpaperPath != "")
                {
                    try
                    {
                        // Set before setStream so that the wallpaper-changed broadcast the call
                        // triggers finds the flag and shows the toast.
                        wallpaperPending = true;
                        InputStream asset = getResources().getAssets().open(wallpaperPath);
                        try
                        {
                            WallpaperManager.getInstance(this).setStream(asset);
                        }
                        finally
                        {
                            asset.close();
                        }
                        getActivityTitleForAnalytics();
                    }
                    catch (IOException ex)
                    {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
            else if (wallpaperEnabled)
            {
                String wallpaperPath = getPhotoPath(index);
                Uri imageFileUri;
                if (wallpaperPath != "")
                {
                    // wallpaperEnabled is always true inside this method, so the copy is saved
                    // under the name "wallpaper".
                    Uri initialUri = saveImage(index, wallpaperEnabled);
                    File imageFile = new File(initialUri.getPath());
                    String absImageFilePath = imageFile.getAbsolutePath();

                    // Looks up the saved file by its _data path; a hit gives a content Uri built
                    // from its _ID. Otherwise, if the file exists, a new row is inserted, and with
                    // no file the Uri stays null and nothing is offered.
                    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, "_data=? ", new String[]{absImageFilePath}, null);
                    if (cursor != null && cursor.moveToFirst())
                    {
                        int imageID = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                        imageFileUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageID));
                    }
                    else if (imageFile.exists())
                    {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, absImageFilePath);
                        imageFileUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    else
                        imageFileUri = null;
                    // The cursor is closed after both lookup outcomes, including when moveToFirst
                    // found no row.
                    if (cursor != null)
                        cursor.close();

                    if (imageFileUri != null)
                    {
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(imageFileUri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        // The grant flags let whichever app the user picks open the MediaStore
                        // Uri.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                        Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        // FLAG_ACTIVITY_NEW_TASK starts the chosen app in its own task.
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivityTitleForAnalytics();
                        try
                        {
                            startActivity(chooser);
                        }
                        catch (ActivityNotFoundException ex)
                        {
                            // With no app able to handle ACTION_ATTACH_DATA, WallpaperFallback is
                            // shown when available; otherwise the asset is streamed straight to
                            // WallpaperManager as in the first branch.
                            if (WallpaperFallback.isAvailable())
                                WallpaperFallback.show(this);
                            else
                            {
                                try
                                {
                                    if (wallpaperPath != "")
                                    {
                                        try
                                            {
                                                wallpaperPending = true;
                                                InputStream asset = getResources().getAssets().open(wallpaperPath);
                                                try
                                                {
                                                    WallpaperManager.getInstance(this).setStream(asset);
                                                }
                                                finally
                                                {
                                                    asset.close();
                                                }
                                                getActivityTitleForAnalytics();
                                            }
                                            catch (IOException ex2)
                                            {
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                }
                                catch (NullPointerException ex2) { }
                            }
                        }
                    }
                }
            }
        }
    }
}
