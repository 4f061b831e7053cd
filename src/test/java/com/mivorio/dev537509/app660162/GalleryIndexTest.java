/*
 * Runs once for each gallery index screen from Screens.indexScreens. Each run is named by its
 * gallery prefix, which the test joins with suffixes to look up the photo file array and the title
 * string by resource name. Each run opens the screen and checks the title and the first two
 * analytics events. It also checks that the grid lays out one child per photo and that a thumbnail
 * shows its decoded asset. A tap must start the gallery's _Content screen at that position, and
 * Home must go back to MainActivity.
 */
package com.mivorio.dev537509.app660162;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

import java.io.InputStream;
import java.util.Collection;

@RunWith(ParameterizedRobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryIndexTest {

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> galleries() {
        return Screens.indexScreens();
    }

    private final String gallery;

    public GalleryIndexTest(String gallery) {
        this.gallery = gallery;
    }

    @Test
    public void gridShowsThumbnailsOpensPhotosAndGoesUp() throws Exception {
        // Cleared before opening so that the page view and the banner are events 0 and 1.
        com.flurry.android.a.events.clear();
        MivorioActivity activity = Screens.open(gallery);
        int arrayId = activity.getResources().getIdentifier(gallery + "_photo_index_files", "array",
                activity.getPackageName());
        String[] files = activity.getResources().getStringArray(arrayId);
        assertEquals(activity.getString(activity.getResources().getIdentifier(
                gallery + "_activity_title", "string", activity.getPackageName())), activity.getTitle());

        assertEquals("page_view", com.flurry.android.a.events.get(0).getKey());
        assertEquals("Photo Index", com.flurry.android.a.events.get(0).getValue().get("activity_type"));
        assertEquals("banner_ad", com.flurry.android.a.events.get(1).getKey());

        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        // Laid out by hand at 480 by 800 so the recycler creates its children; the child-count
        // check then needs every cell to fit that area.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 480, 800);
        assertEquals(files.length, recycler.getAdapter().getItemCount());
        assertEquals(files.length, recycler.getChildCount());

        ImageView thumbnail = (ImageView) recycler.getChildAt(1).findViewById(R.id.thumbnail);
        // The thumbnail may arrive later, so the loop idles the main looper every 10 ms, up to 500
        // times (about 5 seconds), until a BitmapDrawable is set.
        for (int i = 0; i < 500 && !(thumbnail.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Bitmap shown = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
        try (InputStream asset = activity.getAssets().open(Screens.assetPath(activity, gallery, 1))) {
            Bitmap expected = BitmapFactory.decodeStream(asset);
            // Only the centre pixel is compared, since the thumbnail may be scaled from the asset.
            assertEquals(expected.getPixel(expected.getWidth() / 2, expected.getHeight() / 2),
                    shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        }

        recycler.getChildAt(2).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(getClass().getPackage().getName() + "." + gallery + "_Content", opened.getComponent().getClassName());
        // The extra carries the tapped position, 2; -1 would mean the extra was missing.
        assertEquals(2, opened.getIntExtra("index_position", -1));

        // Home must be handled (true) and must start MainActivity.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
