package com.mivorio.dev537509.app660162;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Animation;

/** The viewers' pager; the page animation is cleared once a page is selected. */
public class PhotoViewPager extends ViewPager {

    Animation pageAnimation;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
