/*
 * Keeps one static set of ad-network objects, forwards activity lifecycle events to each one that
 * exists, and, as a FallbackListener, steps through fallback slots by index. The networks and the
 * current index are static, so every instance shares them. getNextFallbackNetwork resumes one past
 * the stored index, scans slots up to maxFallbackIndex, and shows a picked network in the view
 * found for its id. resetFallbackIndex sets the stored index back to 0, so the next scan starts at
 * slot 1.
 */
package com.mivorio.dev537509.app660162;

import android.app.Activity;
import android.util.Log;
import android.view.View;

public final class FallbackController implements FallbackListener {

    private static final boolean skipFallback = false;
    /**
     * Guards each Log call in this class, so while false the scan and reset write no log output.
     */
    private static final boolean loggingEnabled = false;

    /**
     * Evaluates to 9 while skipFallback is false (the max of 0 and 9), so a scan started at index
     * 1 checks slots 1 through 9.
     */
    private static final int maxFallbackIndex = Math.max(skipFallback ? 1 : 0, 9);

    /**
     * All start null; the lifecycle methods skip null entries, so a network that was never created
     * gets no calls.
     */
    private static PrimaryNetwork primaryNetwork = null;
    private static BannerNetwork bannerNetwork = null;
    private static InterstitialNetwork interstitialNetwork = null;
    private static NativeNetwork nativeNetwork = null;
    private static VideoNetwork videoNetwork = null;
    private static FallbackNetwork fallbackNetwork = null;
    private static OfferwallNetwork offerwallNetwork = null;
    private static RewardNetwork rewardNetwork = null;
    private static SplashNetwork splashNetwork = null;
    private static PopupNetwork popupNetwork = null;
    private static ExitNetwork exitNetwork = null;

    /**
     * Shared by all instances; set by resetFallbackIndex and by each scan, which stores its start
     * index before looping.
     */
    private static int currentFallbackIndex;
    private static boolean isFallbackPaused = false;

    /**
     * Forwards onStart to each network in a fixed order, primary first and exit last; onResume and
     * onPause below use the same order.
     */
    static void onStart(Activity activity) {
        if (primaryNetwork != null) primaryNetwork.onStart(activity);
        if (bannerNetwork != null) bannerNetwork.onStart(activity);
        if (interstitialNetwork != null) interstitialNetwork.onStart(activity);
        if (nativeNetwork != null) nativeNetwork.onStart(activity);
        if (videoNetwork != null) videoNetwork.onStart(activity);
        if (fallbackNetwork != null) fallbackNetwork.onStart(activity);
        if (offerwallNetwork != null) offerwallNetwork.onStart(activity);
        if (rewardNetwork != null) rewardNetwork.onStart(activity);
        if (splashNetwork != null) splashNetwork.onStart(activity);
        if (popupNetwork != null) popupNetwork.onStart(activity);
        if (exitNetwork != null) exitNetwork.onStart(activity);
    }

    static void onResume(Activity activity) {
        if (primaryNetwork != null) primaryNetwork.onResume(activity);
        if (bannerNetwork != null) bannerNetwork.onResume(activity);
        if (interstitialNetwork != null) interstitialNetwork.onResume(activity);
        if (nativeNetwork != null) nativeNetwork.onResume(activity);
        if (videoNetwork != null) videoNetwork.onResume(activity);
        if (fallbackNetwork != null) fallbackNetwork.onResume(activity);
        if (offerwallNetwork != null) offerwallNetwork.onResume(activity);
        if (rewardNetwork != null) rewardNetwork.onResume(activity);
        if (splashNetwork != null) splashNetwork.onResume(activity);
        if (popupNetwork != null) popupNetwork.onResume(activity);
        if (exitNetwork != null) exitNetwork.onResume(activity);
    }

    static void onPause(Activity activity) {
        if (primaryNetwork != null) primaryNetwork.onPause(activity);
        if (bannerNetwork != null) bannerNetwork.onPause(activity);
        if (interstitialNetwork != null) interstitialNetwork.onPause(activity);
        if (nativeNetwork != null) nativeNetwork.onPause(activity);
        if (videoNetwork != null) videoNetwork.onPause(activity);
        if (fallbackNetwork != null) fallbackNetwork.onPause(activity);
        if (offerwallNetwork != null) offerwallNetwork.onPause(activity);
        if (rewardNetwork != null) rewardNetwork.onPause(activity);
        if (splashNetwork != null) splashNetwork.onPause(activity);
        if (popupNetwork != null) popupNetwork.onPause(activity);
        if (exitNetwork != null) exitNetwork.onPause(activity);
    }

    @Override
    public final void resetFallbackIndex() {
        if (loggingEnabled)
            Log.i("Fallback", "resetting mCurrentFallbackIndex from " + currentFallbackIndex + " to 0");
        currentFallbackIndex = 0;
    }

    /**
     * Discards the private overload's result; callers only trigger the next network and don't get
     * it back.
     */
    @Override
    public final void getNextFallbackNetwork(Activity activity, View view) {
        getNextFallbackNetwork(activity, view, currentFallbackIndex + 1);
    }

    private AdNetwork getNextFallbackNetwork(Activity activity,
                                             View view,
                                             int index) {
        AdNetwork result = null;
        // A null container view returns before the stored index changes, so a later call retries
        // from the same position.
        if (view == null) return null;

        if (loggingEnabled)
            Log.i("Fallback", "getNextFallbackNetwork - mCurrentFallbackIndex is: " + currentFallbackIndex);

        if (loggingEnabled) Log.i("Fallback", "getNextFallbackNetwork starting from: " + index);

        // Stores the start index even when no slot is picked: after a reset to 0 the next call
        // stores 1, and the one after stores 2.
        currentFallbackIndex = index;
        for (int i = index; i <= maxFallbackIndex; i++) {
            // the fallback network is only picked when skipping is enabled
            if (skipFallback && i == -1) {
                currentFallbackIndex = i;
                if (fallbackNetwork == null) fallbackNetwork = new FallbackNetwork();
                result = fallbackNetwork;
                break;
            }
        }
        // Hands this controller to the chosen network as its listener and flags it active before
        // trying to show it.
        if (result != null) {
            result.listener = this;
            result.active = true;
        }
        if (result != null) {
            // Shows the network only if ViewFinder.find returns a view for the network's view id
            // from the given container; otherwise it stays active but unshown and is still
            // returned.
            final View fallbackView = ViewFinder.find(view, result.getViewId());
            if (fallbackView != null) result.show(activity, fallbackView);
        }
        return result;
    }

    private static int fallbackSlotC = -1;
    private static int fallbackSlotD = -1;
    private static int fallbackSlotG = -1;
    private static int fallbackSlotI = -1;
    private static int fallbackSlotO = -1;
    private static int fallbackSlotP = -1;
    private static int fallbackSlotF = -1;
    private static int fallbackSlotS = -1;
    private static int fallbackSlotH = 0;
    private static int fallbackSlotJ = -1;
    private static int fallbackSlotKi = -1;
    private static int fallbackSlotM = -1;
    private static int fallbackSlotL = -1;
    private static int fallbackSlotN = -1;
    private static int fallbackSlotR = -1;
    private static int fallbackSlotT = -1;
    private static int fallbackSlotU = -1;
    private static int fallbackSlotV = -1;
    private static int fallbackSlotW = -1;
    private static int fallbackSlotX = -1;
    private static int fallbackSlotQ = -1;
    private static int fallbackSlotIdx = -1;
    static void prepareHooksD() { }
    static void prepareHooksC() { }
    static void prepareHooksB() { }
}
