/*
 * Vibrates the phone once for the given number of milliseconds; RemoteFragment uses 30 per key.
 */
package com.ixsavo.romote.utils;

import android.content.Context;
import android.os.Vibrator;

public class VibratorUtil {

    public static void Vibrate(Context context, int milliseconds) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(milliseconds);
    }
}
