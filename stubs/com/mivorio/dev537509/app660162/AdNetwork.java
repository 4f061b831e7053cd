// Stand-in for the ad networks (ad services are not rebuilt): each network takes the activity's
// lifecycle and shows nothing, so FallbackController's chain runs without an ad.
package com.mivorio.dev537509.app660162;

import android.app.Activity;
import android.view.View;

abstract class AdNetwork {
    FallbackListener listener;
    boolean active;

    void onStart(Activity activity) {
    }

    void onResume(Activity activity) {
    }

    void onPause(Activity activity) {
    }

    /** The id of the view the network shows its ad in. */
    int getViewId() {
        return View.NO_ID;
    }

    void show(Activity activity, View view) {
    }
}

final class PrimaryNetwork extends AdNetwork {
}

final class BannerNetwork extends AdNetwork {
}

final class InterstitialNetwork extends AdNetwork {
}

final class NativeNetwork extends AdNetwork {
}

final class VideoNetwork extends AdNetwork {
}

final class FallbackNetwork extends AdNetwork {
}

final class OfferwallNetwork extends AdNetwork {
}

final class RewardNetwork extends AdNetwork {
}

final class SplashNetwork extends AdNetwork {
}

final class PopupNetwork extends AdNetwork {
}

final class ExitNetwork extends AdNetwork {
}
