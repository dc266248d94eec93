/*
 * Tells whether the phone is on a connected Wi-Fi network.
 */
package com.ixsavo.romote.nonahttpd;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class SystemHelp {

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // getNetworkInfo gives null on a device without Wi-Fi, and that counts as not connected.
        return wifi != null && wifi.isConnected();
    }
}
