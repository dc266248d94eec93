/*
 * Request kinds passed to RequestTask.execute and handed back to requestResult.
 */
package com.ixsavo.romote.utils;

/**
 * The kinds of request the app sends to the device.
 */
public enum RokuRequestTypes {
    launch,
    keypress,
    query_device_info
}
