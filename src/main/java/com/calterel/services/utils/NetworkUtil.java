/*
 * Reads the device's Wi-Fi MAC address through the application context's WifiManager.
 */
package com.calterel.services.utils;

import android.content.Context;
import android.net.wifi.WifiManager;

public class NetworkUtil {
    public static String getMacAdress(Context ctx) {
        // Returned unchanged when no WifiManager is available.
        String mac = "00:00:00:00:00:00";
        WifiManager wm = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wm != null) {
            mac = wm.getConnectionInfo().getMacAddress();
        }

        return mac;
    }
}
