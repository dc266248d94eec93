/*
 * Checks the phone's hotspot state by calling a WifiManager method through reflection.
 */
package com.ixsavo.romote.nonahttpd;

import android.content.Context;
import android.net.wifi.WifiManager;

public class WiFiAP {

    /**
     * Whether the phone's hotspot is on; false when the hidden isWifiApEnabled can't be read.
     */
    public static boolean isWifiApOpen(Context context) {
        // Fetched from the application context so the manager is not bound to an activity.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        try {
            return (Boolean) WifiManager.class.getMethod("isWifiApEnabled").invoke(wifiManager);
        } catch (Exception e) {
            return false;
        }
    }
}
