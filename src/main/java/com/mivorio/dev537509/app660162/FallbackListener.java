package com.mivorio.dev537509.app660162;

import android.app.Activity;
import android.view.View;

/** Told by an ad network when the next one in the fallback chain is to be tried. */
public interface FallbackListener {
    void resetFallbackIndex();

    void getNextFallbackNetwork(Activity activity, View view);
}
