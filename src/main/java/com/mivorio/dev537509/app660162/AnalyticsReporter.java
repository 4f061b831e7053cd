/*
 * Sends app events through com.flurry.android.a, each tagged with the app's package name. A
 * session-start listener records the launch as a parameter and as an app_launch event, and static
 * helpers send page_view and banner_ad events or end the session. Each static helper first calls
 * the boolean com.flurry.android.a.a(), the same value isTrackingEnabled returns, and does nothing
 * when it is false.
 */
package com.mivorio.dev537509.app660162;

import java.util.HashMap;
import java.util.Map;

public final class AnalyticsReporter {

    /** Told by the analytics agent once the session has started; it logs the app's launch. */
    static final class SessionStartListener implements com.flurry.android.b {
        @Override
        public final void a() {
            com.flurry.android.a.a("package_name", "com.mivorio.dev537509.app660162");
            Map<String, String> events = new HashMap<>();
            events.put("package_name", "com.mivorio.dev537509.app660162");
            com.flurry.android.a.a("app_launch", events);
        }
    }

    public static void trackPageView(String activityType) {
        if (com.flurry.android.a.a()) {
            Map<String, String> params = new HashMap<>();
            params.put("package_name", "com.mivorio.dev537509.app660162");
            // activity_type is added only for a non-null, non-empty value; otherwise page_view
            // carries just the package name.
            if (activityType != null && !activityType.equals("")) {
                params.put("activity_type", activityType);
            }
            com.flurry.android.a.a("page_view", params);
        }
    }

    public static boolean isTrackingEnabled() {
        return com.flurry.android.a.a();
    }

    public static void endSession() {
        if (com.flurry.android.a.a()) com.flurry.android.a.b();
    }

    public static void trackBannerAd() {
        if (com.flurry.android.a.a()) {
            Map<String, String> params = new HashMap<>();
            params.put("package_name", "com.mivorio.dev537509.app660162");
            com.flurry.android.a.a("banner_ad", params);
        }
    }
}
