package com.mivorio.dev537509.app660162;

import android.app.Application;

public class MivorioApplication extends Application {

    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Opens the analytics session; its listener logs the app launch.
        com.flurry.android.a.a(new AnalyticsReporter.SessionStartListener());
    }
}
