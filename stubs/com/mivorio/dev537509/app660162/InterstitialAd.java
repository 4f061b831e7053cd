// Stand-in for the interstitial ad network (ad services are not rebuilt): there is never an ad to
// show, so the stage stays IDLE and the caller's action runs at once.
package com.mivorio.dev537509.app660162;

import android.app.Activity;

final class InterstitialAd extends InterstitialHelperBase {

    @Override
    protected boolean canShowAd() {
        return false;
    }

    @Override
    protected int getAdStage() {
        return AdStage.IDLE;
    }

    @Override
    protected boolean tryShow(Activity activity) {
        return false;
    }

    @Override
    protected void loadAd() {
    }

    @Override
    protected boolean isAdReady() {
        return false;
    }
}
