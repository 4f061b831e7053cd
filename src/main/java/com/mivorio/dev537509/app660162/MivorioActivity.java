/*
 * Subclasses answer the abstract hooks. onCreate calls them in a fixed order: the detail style
 * first, then super, the content hook, the title, the Up arrow and the page-view report. Start,
 * resume and pause are passed on to FallbackController after the framework call. The Home item is
 * resolved through ActivityHelper to the first parent class name that loads.
 */
package com.mivorio.dev537509.app660162;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of every screen: lays out its content through the setContentView() hook, sets the title and
 * the Up arrow, reports the page view and hands the lifecycle on to the ad networks.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    protected abstract void setContentView();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String[] getParentClassNamesArray();

    /**
     * The default style; subclasses override this to give detail screens another one.
     */
    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    protected void setToolbarTitle(int resId) {
        setTitle(resId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applied to the theme before super.onCreate and before the content is inflated, so the
        // views created afterwards pick up the overrides.
        if (isDetailActivity()) {
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        setContentView();
        // The window title is the analytics title, so the two cannot drift apart.
        setTitle(getActivityTitleForAnalytics());
        ActionBar actionBar = getSupportActionBar();
        // The arrow is set only when a support action bar exists and the toolbar is enabled; it
        // shows only when isParentReachable is true.
        if (actionBar != null && isToolbarEnabled()) {
            actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
        }
        AnalyticsReporter.trackPageView(getActivityTypeForAnalytics());
    }

    @Override
    protected void onStart() {
        super.onStart();
        FallbackController.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FallbackController.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        FallbackController.onPause(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            Class<?> parent = ActivityHelper.findParent(this);
            if (parent != null) {
                // CLEAR_TOP drops the screens above an existing instance of the parent in the task
                // instead of stacking another copy of it.
                startActivity(new Intent(this, parent).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                return true;
            }
        }
        // Other items, and Home when no parent class loads, go to the default handling.
        return super.onOptionsItemSelected(item);
    }

    /** Finds the parent screen among the class names that the activity gives. */
    public static class ActivityHelper {

        public boolean isParentReachable(MivorioActivity activity, String style) {
            return findParent(activity) != null;
        }

        static Class<?> findParent(MivorioActivity activity) {
            // Names are tried in order and the first that loads wins; an empty array or no
            // loadable name returns null.
            for (String name : activity.getParentClassNamesArray()) {
                try {
                    return Class.forName(name);
                } catch (ClassNotFoundException e) {
                    // Not in this build; try the next name.
                }
            }
            return null;
        }
    }
}
