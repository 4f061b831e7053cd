/*
 * Checks the reporting session against the events list and parameters map read from
 * com.flurry.android.a. The test relies on the session the application opened at start. It then
 * clears the recorded events, sends three reports and checks their names and parameters. Finally
 * it ends the session and confirms that further reports add nothing.
 */
package com.mivorio.dev537509.app660162;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsReporterTest {

    private static final String PACKAGE = "com.mivorio.dev537509.app660162";

    /**
     * The most recently recorded entry; the list must not be empty.
     */
    private static Map.Entry<String, Map<String, String>> last() {
        return com.flurry.android.a.events.get(com.flurry.android.a.events.size() - 1);
    }

    @Test
    public void theSessionOpensAtStartAndEventsAreSentOnlyWhileItIsOpen() {
        // The application was just started: its session listener logged the launch.
        assertTrue(AnalyticsReporter.isTrackingEnabled());
        assertEquals(PACKAGE, com.flurry.android.a.parameters.get("package_name"));
        assertEquals("app_launch", last().getKey());
        assertEquals(PACKAGE, last().getValue().get("package_name"));

        // Cleared so the indices below count only the three reports sent next.
        com.flurry.android.a.events.clear();
        AnalyticsReporter.trackPageView("Photo");
        // An empty activity type leaves the key out of the event; it is not stored as an empty
        // string.
        AnalyticsReporter.trackPageView("");
        AnalyticsReporter.trackBannerAd();
        assertEquals(3, com.flurry.android.a.events.size());
        assertEquals("page_view", com.flurry.android.a.events.get(0).getKey());
        assertEquals("Photo", com.flurry.android.a.events.get(0).getValue().get("activity_type"));
        assertEquals(PACKAGE, com.flurry.android.a.events.get(0).getValue().get("package_name"));
        assertFalse(com.flurry.android.a.events.get(1).getValue().containsKey("activity_type"));
        assertEquals("banner_ad", last().getKey());
        assertEquals(PACKAGE, last().getValue().get("package_name"));

        // After endSession the count must stay at three, so reports sent while tracking is off are
        // dropped.
        AnalyticsReporter.endSession();
        assertFalse(AnalyticsReporter.isTrackingEnabled());
        AnalyticsReporter.trackPageView("Photo");
        AnalyticsReporter.trackBannerAd();
        assertEquals(3, com.flurry.android.a.events.size());
    }
}
