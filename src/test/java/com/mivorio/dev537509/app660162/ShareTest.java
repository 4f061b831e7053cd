/*
 * Runs on every index screen and viewer. It shares photo 2 from its context menu and checks that
 * the chooser wraps an ACTION_SEND of image/jpeg. The stream URI must name the photo's asset path
 * under the FileAssetProvider authority. Reading that URI through the content resolver must return
 * the same bytes as the asset.
 */
package com.mivorio.dev537509.app660162;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;

import java.util.Collection;

@RunWith(ParameterizedRobolectricTestRunner.class)
public class ShareTest {

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> screens() {
        return Screens.allScreens();
    }

    private final String screen;

    public ShareTest(String screen) {
        this.screen = screen;
    }

    /** Shares photo 2 from its context menu, and a viewer's page also from the options menu. */
    @Test
    public void theSharedUriServesThePhotoThroughTheProvider() throws Exception {
        MivorioActivity activity = Screens.open(screen);
        // Item 1 of the photo menu is share; WallpaperTest uses item 0 for the wallpaper entry.
        activity.onContextItemSelected(Screens.contextMenu(activity, screen).getItem(1));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        if (Screens.isViewer(screen)) {
            // On a viewer, the options menu's share item must start an intent equal to the first
            // under filterEquals, which compares action, data, type, class and categories but not
            // extras.
            shadowOf(activity).clickMenuItem(R.id.share);
            assertTrue(chooser.filterEquals(shadowOf(activity).getNextStartedActivity()));
        }
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.share_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        String asset = Screens.assetPath(activity, screen, 1);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI is the provider authority followed by the asset path, unchanged.
        assertEquals("content://com.mivorio.dev537509.app660162.provider.FileAssetProvider/" + asset, uri.toString());

        ContentResolver resolver = activity.getContentResolver();
        byte[] expected = Screens.read(activity.getAssets().open(asset));
        assertArrayEquals(expected, Screens.read(resolver.openInputStream(uri)));
    }
}
