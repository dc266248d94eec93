/*
 * Static helpers that URL-encode each path segment, parse numbers with a fallback value, and turn
 * sizes into text using 1024-based units.
 */
package com.ixsavo.romote.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

public class StringUtils {
    public static String encodePath(String path){
        // Splitting drops empty segments, so leading, doubled and trailing slashes disappear and
        // each remaining segment is prefixed with one slash. For example, "a//b c/" becomes
        // "/a/b+c", because URLEncoder turns a space into a plus sign. An empty path gives an
        // empty string.
        String[] paths = path.split("/");
        StringBuilder encodePath = new StringBuilder();
        try {
            for (String segment : paths) {
                if (TextUtils.isEmpty(segment))
                    continue;
                encodePath.append("/").append(URLEncoder.encode(segment, "utf-8"));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return encodePath.toString();
    }

    public static int string2Int(String value) {
        return string2Int(value, 0);
    }

    public static int string2Int(String value, int defValue) {
        int ret = defValue;
        if(!TextUtils.isEmpty(value)) {
            try {
                // Null or empty input returns defValue; malformed or out-of-range text prints a
                // stack trace and also returns defValue.
                ret = Integer.valueOf(value);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    public static float string2Float(String value) {
        return string2Float(value, 0);
    }

    public static float string2Float(String value, float defValue) {
        float ret = defValue;
        if(!TextUtils.isEmpty(value)) {
            try {
                // Text that does not parse as a float keeps defValue.
                ret = Float.valueOf(value);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    public static long string2Long(String value) {
        return string2Long(value, 0);
    }

    public static long string2Long(String value, long defValue) {
        Long ret = defValue;
        if(!TextUtils.isEmpty(value)) {
            try {
                // Values outside the long range throw NumberFormatException and fall back to
                // defValue.
                ret = Long.valueOf(value);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * 这里的sizeOfM以M为单位
     */
    public static String getSizeOfM(float sizeOfM) {
        float ret = 0;
        // Values below 1024 keep the raw float text, so 512 gives "512.0M"; values of 1024 and
        // above become gigabytes with two decimals, so 1536 gives "1.50G".
        if (sizeOfM < 1024) {
            return sizeOfM + "M";
        }
        ret = sizeOfM / 1024;
        return String.format(Locale.getDefault(), "%.2fG", ret);
    }

    /**
     * 单位以B为单位
     */
    public static String getSizeOfByte(long sizeOfB) {
        float size = 0;

        // Each unit is 1024 of the one before. For example, 500 gives "500B", 1536 gives "1.50KB",
        // and 5242880 gives "5.00M". The decimal separator follows the default locale.
        size = sizeOfB / 1024f;
        if (size < 1) {
            return String.format(Locale.getDefault(), "%dB", sizeOfB);
        } else {
            float result1 = size / 1024f;
            if (result1 < 1) {
                return String.format(Locale.getDefault(), "%.2fKB", size);
            } else {
                float result2 = result1 / 1024f;
                if (result2 < 1) {
                    return String.format(Locale.getDefault(), "%.2fM", result1);
                } else {
                    return String.format(Locale.getDefault(), "%.2fG", result2);
                }
            }
        }
    }
}
