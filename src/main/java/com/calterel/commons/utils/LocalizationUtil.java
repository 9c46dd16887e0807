package com.calterel.commons.utils;

import android.content.Context;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;

/**
 * Location service helpers (Wi-Fi scan results need location turned on).
 */
public class LocalizationUtil {

    /**
     * True when the device's location setting is on.
     */
    public static boolean isLocationEnabled(Context context) {
        // LocationManager.isLocationEnabled() exists only from API 28, so older releases read the
        // secure setting instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // A missing location service counts as location off.
            return locationManager != null && locationManager.isLocationEnabled();
        }
        // If the setting cannot be read, the default LOCATION_MODE_OFF reports location as off.
        int locationMode = Settings.Secure.getInt(context.getContentResolver(),
                Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
        return locationMode != Settings.Secure.LOCATION_MODE_OFF;
    }
}
