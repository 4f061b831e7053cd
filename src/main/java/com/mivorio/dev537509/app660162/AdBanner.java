package com.mivorio.dev537509.app660162;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdBanner {

    private AdBanner() {
    }

    /** Fills the layout through the ad networks' fallback chain and reports the banner. */
    public static void show(Activity activity, LinearLayout layout) {
        FallbackController controller = new FallbackController();
        controller.resetFallbackIndex();
        controller.getNextFallbackNetwork(activity, layout);
        AnalyticsReporter.trackBannerAd();
    }

    public static void show(Activity activity, LinearLayout layout, ViewFinder.AdPlacement placement) {
        show(activity, layout);
    }

    /** Loads the interstitial's next ad. */
    static void load() {
        ContentLauncher.interstitial.loadAd();
    }
}
