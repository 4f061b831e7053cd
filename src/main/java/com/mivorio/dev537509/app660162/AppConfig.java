package com.mivorio.dev537509.app660162;

import android.content.Context;

public final class AppConfig {

    private AppConfig() {
    }

    /** The theme the app runs with. */
    public static int getThemeId(Context context) {
        return context.getApplicationInfo().theme;
    }
}
