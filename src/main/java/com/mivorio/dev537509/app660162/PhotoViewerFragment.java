/*
 * newInstance puts the page's path, title, caption and caption flag into the arguments and hands
 * the ImageLoader in as a plain field. onCreateView reads the arguments back, tags the photo view
 * with its path and asks the loader for the image. It shows a returned drawable at once; otherwise
 * ImageRequest delivers it later, provided the tag still matches. The caption flag lives in the
 * arguments, so a rebuilt view or a recreated fragment comes back in the last state. captionView
 * exists only between onCreateView and onDestroyView.
 */
package com.mivorio.dev537509.app660162;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

/** One page of a viewer: the photo, its title and its caption. */
public class PhotoViewerFragment extends Fragment {

    private static final String ARG_PATH = "path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTION_VISIBLE = "captionVisible";

    private ImageLoader imageLoader;
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                                  boolean captionVisible, ImageLoader imageLoader) {
        Bundle args = new Bundle();
        args.putString(ARG_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTION_VISIBLE, captionVisible);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        // Not stored in the Bundle, so the loader lasts only as long as this instance does.
        fragment.imageLoader = imageLoader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_viewer_fragment, container, false);
        Bundle args = getArguments();
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        captionView = (TextView) view.findViewById(R.id.caption);
        captionView.setText(args.getString(ARG_CAPTION));
        // No fade here: the view has just been built, so the saved state is applied directly.
        setCaptionVisible(args.getBoolean(ARG_CAPTION_VISIBLE), false);

        ImageView photo = (ImageView) view.findViewById(R.id.photo);
        // Long-pressing the photo opens the activity's context menu.
        getActivity().registerForContextMenu(photo);
        if (imageLoader == null) {
            // A page restored by the fragment manager has no loader handed in.
            imageLoader = ImageLoader.create(getActivity());
        }
        String path = args.getString(ARG_PATH);
        // The tag is set before load so that a later ImageRequest compares against this path. A
        // null result means the image will arrive through that callback.
        photo.setTag(path);
        BitmapDrawable drawable = imageLoader.load(path, new ImageRequest(photo, path));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        captionView = null;
    }

    /** Shows or hides the caption; the state is kept in the arguments, which outlive the view. */
    public void setCaptionVisible(boolean visible, boolean animate) {
        getArguments().putBoolean(ARG_CAPTION_VISIBLE, visible);
        // Without a view (before onCreateView or after onDestroyView) only the saved flag changes,
        // and the next onCreateView applies it.
        if (captionView == null) return;
        // INVISIBLE keeps the caption's space, so hiding it does not shift the layout.
        captionView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        if (animate) {
            Animation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
            fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
            // Posted to the caption view's queue, so the fade runs later rather than during this
            // call.
            captionView.post(new AnimationStarter(captionView, fade));
        }
    }
}
