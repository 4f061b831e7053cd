package com.mivorio.dev537509.app660162;

import android.app.Activity;
import android.content.Intent;

/** Opens a screen behind the interstitial ad: the screen starts once the ad is done with. */
public final class ContentLauncher {

    static final InterstitialHelperBase interstitial = new InterstitialAd();

    private ContentLauncher() {
    }

    public static void launch(final Activity activity, final Intent intent) {
        interstitial.showAd(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
