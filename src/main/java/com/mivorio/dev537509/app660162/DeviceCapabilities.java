package com.mivorio.dev537509.app660162;

import android.app.WallpaperManager;
import android.os.Build;

public final class DeviceCapabilities {

    private DeviceCapabilities() {
    }

    /** True when this device takes no wallpaper, so the wallpaper commands are not offered. */
    public static boolean isWallpaperUnsupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && !WallpaperManager.getInstance(MivorioApplication.getInstance()).isWallpaperSupported();
    }
}
