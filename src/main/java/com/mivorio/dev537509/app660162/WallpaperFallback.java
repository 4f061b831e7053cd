package com.mivorio.dev537509.app660162;

import android.app.Activity;
import android.content.Intent;

/** Opens the system's wallpaper picker when no app takes the photo through ATTACH_DATA. */
public final class WallpaperFallback {

    private WallpaperFallback() {
    }

    /** Whether the ATTACH_DATA chooser is preferred below API 9; API 9 and later take it anyway. */
    public static boolean prefersChooser() {
        return false;
    }

    public static boolean isAvailable() {
        return pickerIntent().resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }

    public static void show(Activity activity) {
        activity.startActivity(pickerIntent());
    }

    private static Intent pickerIntent() {
        return new Intent(Intent.ACTION_SET_WALLPAPER);
    }
}
