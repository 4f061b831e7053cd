/*
 * Helpers shared by the screen tests. The gallery names yield parameter rows for the index screens
 * and for their _Content viewers. start resolves a name to a MivorioActivity subclass in this
 * package and sets it up with index_position 1, so each test works on the second photo. assetPath,
 * read, currentPage and contextMenu then let a test reach that photo's bytes, the visible viewer
 * page and the menu built on the photo's view.
 */
package com.mivorio.dev537509.app660162;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/** Opens the gallery screens as the app does and reaches their pages and context menus. */
final class Screens {

    static final String[] GALLERIES = {"Gallery100924", "Gallery100926", "Gallery100928", "Gallery100947", "Gallery100948"};

    private Screens() {
    }

    /**
     * Each row is a one-element array, the shape ParameterizedRobolectricTestRunner passes to a
     * test constructor.
     */
    static List<Object[]> indexScreens() {
        List<Object[]> screens = new ArrayList<>();
        for (String gallery : GALLERIES) screens.add(new Object[]{gallery});
        return screens;
    }

    static List<Object[]> viewers() {
        List<Object[]> screens = new ArrayList<>();
        for (String gallery : GALLERIES) screens.add(new Object[]{gallery + "_Content"});
        return screens;
    }

    /**
     * Index screens come first and viewers after them: ten rows for five galleries.
     */
    static List<Object[]> allScreens() {
        List<Object[]> screens = indexScreens();
        screens.addAll(viewers());
        return screens;
    }

    /** Starts the screen as its caller does; a viewer opens at photo 2. */
    static ActivityController<? extends MivorioActivity> start(String screen) throws ClassNotFoundException {
        // asSubclass throws ClassCastException for a named class that is not a MivorioActivity.
        Class<? extends MivorioActivity> type = Class.forName(Screens.class.getPackage().getName() + "." + screen)
                .asSubclass(MivorioActivity.class);
        return Robolectric.buildActivity(type, new Intent().putExtra("index_position", 1)).setup();
    }

    static MivorioActivity open(String screen) throws ClassNotFoundException {
        return start(screen).get();
    }

    static boolean isViewer(String screen) {
        return screen.endsWith("_Content");
    }

    /** The asset path of a gallery's photo, from the full-size list. */
    static String assetPath(MivorioActivity activity, String screen, int position) {
        // Strips _Content to get the gallery name, reads its <name>_photo_files string array and
        // builds gallery/gallery_660162_537509_<digits>/file. For Gallery100924, substring(7)
        // skips "Gallery" and gives 100924.
        String gallery = screen.replace("_Content", "");
        String[] files = activity.getResources().getStringArray(activity.getResources().getIdentifier(
                gallery + "_photo_files", "array", activity.getPackageName()));
        return gallery + "/gallery_660162_537509_" + gallery.substring(7) + "/" + files[position];
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Copies in 8 KB chunks until read returns -1, then closes the stream the caller passed
        // in.
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        in.close();
        return out.toByteArray();
    }

    /** The page the viewer shows. */
    static View currentPage(MivorioActivity activity) {
        View pager = activity.findViewById(R.id.pager);
        // A page counts as current when its view sits directly in the pager and its user-visible
        // hint is set; null entries in the fragment list are skipped.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment != null && fragment.getView() != null
                    && fragment.getView().getParent() == pager && fragment.getUserVisibleHint()) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no current page");
    }

    /** The context menu of photo 2: its grid cell, or the viewer's photo. */
    static ContextMenuBuilder contextMenu(MivorioActivity activity, String screen) {
        View view;
        if (isViewer(screen)) {
            view = currentPage(activity).findViewById(R.id.photo);
        } else {
            RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
            // The recycler gets no layout pass in the test, so it is measured and laid out at 480
            // by 800 to create its cells; child 1 is the cell of photo 2.
            recycler.measure(0, 0);
            recycler.layout(0, 0, 480, 800);
            view = recycler.getChildAt(1);
        }
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        // createContextMenu fills the builder through the view's context-menu callbacks, as a long
        // press would.
        view.createContextMenu(menu);
        return menu;
    }
}
