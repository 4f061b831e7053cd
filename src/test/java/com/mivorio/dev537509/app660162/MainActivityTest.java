/*
 * Opens MainActivity and checks that its list offers five galleries, with the third titled by
 * Gallery100928's activity title. It then taps that row and checks that the started intent targets
 * Gallery100928.
 */
package com.mivorio.dev537509.app660162;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void listsTheFiveGalleriesAndOpensTheOneTapped() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.galleries);
        assertEquals(5, list.getAdapter().getCount());
        assertEquals(activity.getString(R.string.Gallery100928_activity_title), list.getAdapter().getItem(2));

        // The arguments are the row view, the position and the id; position 2 is the third
        // gallery.
        list.performItemClick(list.getChildAt(2), 2, 2);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery100928.class.getName(), started.getComponent().getClassName());
    }
}
