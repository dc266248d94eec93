/*
 * Reads which device is current from the default SharedPreferences, where MainFragment writes it
 * on a tap.
 */
package com.ixsavo.romote.utils;

import android.content.Context;
import android.preference.PreferenceManager;

public class CommandHelper {

    /**
     * Default SharedPreferences key of the current device's base URL.
     */
    public static final String CURRENT_DEVICE_KEY = "current_device";

    /**
     * The current device's base URL ("http://host:port"), or "" when none is chosen.
     */
    public static String getDeviceURL(Context context) {
        // Read on each call, so a new choice applies from the next request.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(CURRENT_DEVICE_KEY, "");
    }
}
