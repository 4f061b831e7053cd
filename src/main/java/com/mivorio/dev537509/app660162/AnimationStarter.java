/*
 * Runnable that starts a stored animation on a weakly held view, so a pending run doesn't keep the
 * view alive.
 */
package com.mivorio.dev537509.app660162;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class AnimationStarter implements Runnable {

    private final WeakReference<View> viewRef;
    private final Animation animation;

    public AnimationStarter(View view, Animation animation) {
        this.viewRef = new WeakReference<>(view);
        this.animation = animation;
    }

    @Override
    public final void run() {
        final View view = viewRef.get();
        // Skips a collected view, a null animation or a GONE view; an INVISIBLE view still starts
        // the animation.
        if (view == null || animation == null || view.getVisibility() == View.GONE) return;
        view.startAnimation(animation);
    }
}
