/*
 * Wraps one private SharedPreferences file in static getters and setters, and holds the
 * connection-mode constants used by the server service. init must run before any getter or setter,
 * because they all use sp directly. Setters write with apply, so later reads see the change at
 * once while the disk write finishes in the background. Lists are stored as one string joined with
 * '#'.
 */
package com.ixsavo.romote.nonahttpd;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShareData {
    public static Context context;

    public static SharedPreferences sp;
    public static final String SP_NAME = "personaltv_data";
    public static final String VIBRATION_SWITCH = "vibration_switch";
    public static final String AGREE_APP_INSTALL_KEY = "AGREE_APP_INSTALL_KEY";
    public static final String MUTE_MODE_KEY = "com_tcl_global_nScreen_mute_mode";
    public static final String Con_PREFERENCE_KEY = "com.tcl.globalnscreen.con.style";
    public static final String TOKEN_PREFERENCE_KEY = "com.tcl.nscreen.usercenter.token";
    public static final String FRESHTOKEN_PREFERENCE_KEY = "com.tcl.nscreen.usercenter.freshtoken";
    public static final String NAME_PREFERENCE_KEY = "com.tcl.nscreen.usercenter.username";

    //几种链接状态
    public static final int ROUTER = 0;        //通过路由器连接
    public static final int HOTPOT = 1;        //通过热点连接
    public static final int BLUETOOTH = 2;    //通过蓝牙连接

    public static void init(Context context) {
        // sp doubles as the initialized flag, so only the first call stores a context and later
        // contexts are ignored.
        if (sp == null) {
            ShareData.context = context;
            sp = ShareData.context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
    }

    public static int getShareIntData(String key) {
        return sp.getInt(key, 0);
    }

    public static int getShareIntData(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    /**
     * Works like getShareIntData but falls back to 50 when the key is absent.
     */
    public static int getShareIntDataAlpha(String key) {
        return sp.getInt(key, 50);
    }

    public static void setShareIntData(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public static long getShareLongData(String key) {
        return sp.getLong(key, 0);
    }

    public static void setShareLongData(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public static String getShareStringData(String key) {
        return sp.getString(key, "");
    }

    public static void setShareStringData(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public static boolean getShareBooleanData(String key) {
        return sp.getBoolean(key, false);
    }

    public static boolean getShareBooleanData(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public static void setShareBooleanData(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public static void setShareListData(String key, List<String> data) {
        String Collection = listToString(data);
        sp.edit().putString(key, Collection).apply();
    }

    public static List<String> getShareListData(String key) {
        String Collection = sp.getString(key, "");
        List<String> result = stringToList(Collection);
        return result;
    }

    /**
     * Joins the elements with '#' and drops the trailing separator; for example, [a, b] gives
     * "a#b", while null or an empty list gives "".
     */
    public static String listToString(List<String> list) {
        StringBuffer Collection = new StringBuffer();
        if (list == null)
            return "";

        Iterator<String> iit = list.iterator();
        while (iit.hasNext()) {
            Collection.append(iit.next() + "#");
        }
        if (Collection.length() > 0) {
            Collection.deleteCharAt(Collection.length() - 1);
        }

        return Collection.toString();
    }

    /**
     * The isEmpty check is needed because splitting "" yields one empty element. split also drops
     * trailing empties, so [a, ""] stored as "a#" comes back as [a], and an element that itself
     * held '#' comes back as two.
     */
    public static List<String> stringToList(String Collection) {
        List<String> result = new ArrayList<String>();
        String[] data = Collection.split("#");
        if (data == null || Collection.isEmpty()) {
            return result;
        }
        for (String name : data) {
            result.add(name);
        }

        return result;
    }

    /**
     * The default of 0 equals ROUTER, so an unset preference reads as a router connection.
     */
    public static int getCurConMode() {
        int mode = getShareIntData(Con_PREFERENCE_KEY);
        Log.i("liyulin", "getCurConMode=" + mode);
        return mode;
    }
}
