/*
 * Checks how InterstitialHelperBase.showAd handles the caller's action against the stage that its
 * subclass reports. With no ad on its way the action runs at once; at stage -1 it waits for
 * onAdDismissed or onAdError. A settable subclass supplies the stage and readiness, and Counter
 * records how many times an action ran.
 */
package com.mivorio.dev537509.app660162;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;

public class InterstitialHelperBaseTest {

    /** An interstitial whose stage and readiness the test sets; -1 is an ad on its way. */
    private static final class Interstitial extends InterstitialHelperBase {
        /**
         * Read by the base class through getAdStage; tests set it to AdStage constants or to -1.
         */
        int stage;
        boolean canShow;

        @Override
        protected boolean canShowAd() {
            return canShow;
        }

        @Override
        protected int getAdStage() {
            return stage;
        }

        @Override
        protected boolean tryShow(Activity activity) {
            return canShow;
        }

        @Override
        protected void loadAd() {
        }

        @Override
        protected boolean isAdReady() {
            return canShow;
        }
    }

    /**
     * Counts its runs, so a test can tell an action that ran once from one that never ran or ran
     * twice.
     */
    private static final class Counter implements Runnable {
        int runs;

        @Override
        public void run() {
            runs++;
        }
    }

    @Test
    public void theActionRunsAtOnceWhenNoAdIsOnItsWay() {
        Interstitial idle = new Interstitial();
        idle.stage = AdStage.IDLE;
        Counter action = new Counter();
        // At IDLE, showAd returns false and still runs the action. At SHOWN with an ad showable,
        // it returns true and also runs the action at once.
        assertFalse(idle.showAd(action));
        assertEquals(1, action.runs);

        Interstitial shown = new Interstitial();
        shown.stage = AdStage.SHOWN;
        shown.canShow = true;
        Counter second = new Counter();
        assertTrue(shown.showAd(second));
        assertEquals(1, second.runs);
    }

    @Test
    public void aPendingActionRunsOnceWhenTheAdIsDismissed() {
        Interstitial ad = new Interstitial();
        ad.stage = -1;
        ad.canShow = true;
        Counter action = new Counter();
        assertTrue(ad.showAd(action));
        assertEquals(0, action.runs);

        // The first dismissal comes while the stage is still -1 and runs nothing. After CLOSED,
        // two dismissals run the action only once, so a repeated callback does not repeat it.
        ad.onAdDismissed();
        assertEquals(0, action.runs);
        ad.stage = AdStage.CLOSED;
        ad.onAdDismissed();
        ad.onAdDismissed();
        assertEquals(1, action.runs);
    }

    @Test
    public void aPendingActionRunsOnceWhenTheAdFails() {
        Interstitial ad = new Interstitial();
        ad.stage = -1;
        ad.canShow = true;
        Counter replaced = new Counter();
        Counter action = new Counter();
        // The second showAd replaces the pending action. After an error and a stray dismissal,
        // only the latest action has run, and only once; the replaced one never runs.
        ad.showAd(replaced);
        ad.showAd(action);

        ad.stage = AdStage.ERROR;
        ad.onAdError();
        ad.onAdDismissed();
        assertEquals(1, action.runs);
        assertEquals(0, replaced.runs);
    }
}
