package com.mivorio.dev537509.app660162;

import java.util.HashMap;
import java.util.Map;

final class AnalyticsReporter$1 implements com.flurry.android.b {
    @Override
    public final void a() {
        // Sets the package name as a parameter first, then logs the app_launch event with the same
        // value.
        com.flurry.android.a.a("package_name", "com.mivorio.dev537509.app660162");
        Map<String, String> events = new HashMap<>();
        events.put("package_name", "com.mivorio.dev537509.app660162");
        com.flurry.android.a.a("app_launch", events);
    }
}
