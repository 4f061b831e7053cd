package com.mivorio.dev537509.app660162;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Runs a caller's action around an interstitial ad. Only one action is pending at a time, and a
 * new showAd call replaces one that has not run. The action runs once, either at once or when the
 * ad closes or fails. Subclasses report the ad stage and whether an ad can show.
 */
public abstract class InterstitialHelperBase
{
    static boolean audioPlaying = false;
    static AudioItem lastAudioItem = null;
    static Context appContext = null;
    boolean enabled = true;
    static AudioServiceReceiver audioReceiver = null;
    private Runnable pendingAction = null;

    public static class AudioServiceReceiver extends BroadcastReceiver
    {
        //remembers the audio item that was playing when playback gets paused
        public AudioServiceReceiver()
        {
        }
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent != null && "".equals(intent.getAction()))
            {
                String playbackState = intent.getStringExtra("");
                switch (PlaybackConstants.PlaybackState.valueOf(playbackState))
                {
                    case Paused:
                        if (audioPlaying)
                        {
                            lastAudioItem = intent.getParcelableExtra("");
                            audioPlaying = false;
                        }
                        break;
                }
            }
        }
    }

    /**
     * Nulled after running so later stage callbacks cannot run the same action again.
     */
    private void runPendingAction()
    {
        if (pendingAction != null)
        {
            pendingAction.run();
            pendingAction = null;
        }
    }

    public final boolean showAd(Runnable action)
    {
        //the action runs now or once the ad reaches a final stage
        pendingAction = action;

        //if in an idle state then we should run the action
        if (getAdStage() == AdStage.IDLE)
        {
            runPendingAction();
            AdBanner.load();
        }
        // When this is true and the stage is not SHOWN, the action stays pending until
        // onAdDismissed or onAdError.
        boolean adShowing = canShowAd();

        //if the ad did not show, or is already shown, run the action and load the next ad
        if (!adShowing || getAdStage() == AdStage.SHOWN)
        {
            runPendingAction();
            AdBanner.load();
        }

        return adShowing;
    }
    protected abstract boolean canShowAd();
    protected abstract int getAdStage();
    protected abstract boolean tryShow(Activity activity);
    protected abstract void loadAd();
    protected abstract boolean isAdReady();

    protected final void onAdDismissed()
    {
        //run the pending action once the ad is closed or failed
        if (getAdStage() == AdStage.CLOSED || getAdStage() == AdStage.ERROR)
            runPendingAction();
        AdBanner.load();
    }
    protected void onAdClosed()
    {
        //does nothing by default
    }
    protected final void onAdError()
    {
        //run the pending action if the ad failed
        if (getAdStage() == AdStage.ERROR)
            runPendingAction();
        AdBanner.load();
    }
}
