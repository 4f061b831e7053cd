package com.mivorio.dev537509.app660162;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/** Delivers a loaded image to its view unless the view has since been bound to another path. */
public class ImageRequest implements ImageLoader.LoadCallback {

    private final ImageView view;
    private final String path;

    public ImageRequest(ImageView view, String path) {
        this.view = view;
        this.path = path;
    }

    @Override
    public void onLoaded(BitmapDrawable drawable) {
        if (path.equals(view.getTag())) {
            view.setImageDrawable(drawable);
        }
    }
}
