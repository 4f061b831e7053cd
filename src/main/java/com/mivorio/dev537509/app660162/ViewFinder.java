package com.mivorio.dev537509.app660162;

import android.view.View;

public final class ViewFinder {

    /** Where an ad is placed on a screen. */
    public enum AdPlacement {
        CONTENT
    }

    private ViewFinder() {
    }

    static View find(View root, int id) {
        return root.findViewById(id);
    }
}
