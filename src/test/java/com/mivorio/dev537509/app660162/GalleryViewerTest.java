/*
 * Runs once for each viewer screen from Screens.viewers. Each screen is named as a gallery prefix
 * plus _Content, and the suffix is stripped to find the photo title and caption arrays. Each run
 * checks the page-view type and the detail style, and that the pager opens at position 1 with its
 * title and caption shown. It then checks that the captions menu item toggles every page's caption
 * and that the hidden state left by the third toggle survives recreation. Last, it checks the
 * photo's context menu.
 */
package com.mivorio.dev537509.app660162;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collection;

@RunWith(ParameterizedRobolectricTestRunner.class)
public class GalleryViewerTest {

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> viewers() {
        return Screens.viewers();
    }

    private final String screen;

    public GalleryViewerTest(String screen) {
        this.screen = screen;
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static boolean captionShown(View page) {
        return page.findViewById(R.id.caption).getVisibility() == View.VISIBLE;
    }

    @Test
    public void pagesShowPhotosWithCaptionsThatToggleAndSurviveRecreation() throws Exception {
        // Cleared so that the viewer's page view is the first recorded event.
        com.flurry.android.a.events.clear();
        ActivityController<? extends MivorioActivity> controller = Screens.start(screen);
        MivorioActivity activity = controller.get();
        assertEquals("Photo", com.flurry.android.a.events.get(0).getValue().get("activity_type"));
        // The viewer must return the pinned style rather than the base class's unpinned default.
        assertEquals(R.style.DetailOverrides_PinnedNoImage, activity.getDetailOverridesResId());

        PhotoViewPager pager = (PhotoViewPager) activity.findViewById(R.id.pager);
        // The viewer opens at position 1, the second photo, so titles[1] and captions[1] are
        // expected.
        assertEquals(1, pager.getCurrentItem());
        String[] titles = activity.getResources().getStringArray(activity.getResources().getIdentifier(
                screen.replace("_Content", "") + "_photo_titles", "array", activity.getPackageName()));
        String[] captions = activity.getResources().getStringArray(activity.getResources().getIdentifier(
                screen.replace("_Content", "") + "_photo_captions", "array", activity.getPackageName()));
        View page = Screens.currentPage(activity);
        assertEquals(titles[1], text(page, R.id.title));
        assertEquals(captions[1], text(page, R.id.caption));
        assertTrue(captionShown(page));

        shadowOf(activity).clickMenuItem(R.id.captions);
        // Every fragment the manager holds, not only the visible page, must hide its caption.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            assertEquals(View.INVISIBLE, fragment.getView().findViewById(R.id.caption).getVisibility());
        }
        shadowOf(activity).clickMenuItem(R.id.captions);
        assertTrue(captionShown(Screens.currentPage(activity)));
        // The third toggle leaves the captions hidden; this is the state recreation must keep.
        shadowOf(activity).clickMenuItem(R.id.captions);

        // Recreation rebuilds the fragments; the hidden caption comes back from the arguments,
        // where setCaptionVisible stores the flag.
        controller.recreate();
        activity = controller.get();
        page = Screens.currentPage(activity);
        assertEquals(titles[1], text(page, R.id.title));
        assertEquals(View.INVISIBLE, page.findViewById(R.id.caption).getVisibility());

        ContextMenuBuilder menu = Screens.contextMenu(activity, screen);
        // Exactly two entries, wallpaper then share, in that order.
        assertEquals(2, menu.size());
        assertEquals(activity.getString(R.string.photo_context_menu_wallpaper), menu.getItem(0).getTitle());
        assertEquals(activity.getString(R.string.photo_context_menu_share), menu.getItem(1).getTitle());
    }
}
