/*
 * Turns the title string ids into text when the content is set and shows them in a simple list.
 * The tapped position indexes the gallery classes and starts that screen. As a root screen it
 * keeps the toolbar but hides the Up arrow, and it names no parent classes.
 */
package com.mivorio.dev537509.app660162;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/** The launcher: lists the galleries by their titles; a tap opens that gallery. */
public class MainActivity extends MivorioActivity {

    /**
     * GALLERIES and TITLES run in parallel: entry i of each belongs to the same gallery. Both must
     * keep the same length and order, because a title's list position picks its class.
     */
    static final Class<?>[] GALLERIES = {
            Gallery100924.class, Gallery100926.class, Gallery100928.class, Gallery100947.class, Gallery100948.class
    };
    private static final int[] TITLES = {
            R.string.Gallery100924_activity_title, R.string.Gallery100926_activity_title,
            R.string.Gallery100928_activity_title, R.string.Gallery100947_activity_title,
            R.string.Gallery100948_activity_title
    };

    @Override
    protected void setContentView() {
        setContentView(R.layout.main);
        String[] titles = new String[TITLES.length];
        for (int i = 0; i < TITLES.length; i++) {
            // The ids are resolved here, on a live activity, because getString needs the
            // resources.
            titles[i] = getString(TITLES[i]);
        }
        ListView list = (ListView) findViewById(R.id.galleries);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The ArrayAdapter shows the titles in array order, so position is also the index
                // into GALLERIES.
                startActivity(new Intent(MainActivity.this, GALLERIES[position]));
            }
        });
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // False makes MivorioActivity.onCreate hide the Up arrow even though the toolbar is on.
        return false;
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Main";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.app_name);
    }

    @Override
    protected String[] getParentClassNamesArray() {
        // An empty array makes ActivityHelper.findParent return null, so Home falls through to the
        // default menu handling.
        return new String[0];
    }
}
