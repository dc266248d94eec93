/*
 * URL-encoding helper for query parameter values.
 */
package com.ixsavo.romote.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Utils {

    /**
     * UTF-8 URL encoding of the whole value, for use as one query parameter; "" for null or empty.
     */
    public static String toURLEncoded(String paramString) {
        if (paramString == null || paramString.isEmpty()) {
            return "";
        }
        try {
            // Spaces become "+" and reserved characters are percent-encoded, so "a b&c" gives
            // "a+b%26c".
            return URLEncoder.encode(paramString, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
