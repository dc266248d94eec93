/*
 * Formats and parses dates with SimpleDateFormat, mostly in the compact yyyyMMdd and
 * yyyyMMddHHmmss forms. It also sorts a yyyyMMdd date into today, yesterday or earlier, relative
 * to the current time. Every method except getCurrentDate builds its own formatter in the default
 * locale and time zone; getCurrentDate stores a new one in the shared static field on each call.
 */
package com.ixsavo.romote.utils;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 功能：时间处理
 */
public class MyDateUtils {
    /**
     * Only getCurrentDate reads it, and that method overwrites it every time.
     */
    private static SimpleDateFormat sf = null;
    private static final String TAG = "MyDateUtils";

    public static String getCurrentDate(Date date) {
        // Shows month and day with Chinese unit characters, then hour and minute; there is no
        // year.
        sf = new SimpleDateFormat("MM月dd日 HH:mm");
        String time = sf.format(date);
        Log.v(TAG, "now time is " + time);
        return time;
    }

    public static String getCurrentDateTime() {
        Date date = new Date();
        // Produces 14 digits: year, month, day, hour, minute and second, with no separators.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String stringFromDate = dateFormat.format(date);
        Log.d(TAG, " stringFromDate = " + stringFromDate);
        return stringFromDate;
    }
    public static String getCurrentDateYearMonthDay(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        String stringFromDate = dateFormat.format(date);
        Log.d(TAG, " stringFromDate = " + stringFromDate);
        return stringFromDate;
    }

    public static Date convertDateTime(String dateTime) {
        if (dateTime == null) {
            return null;
        }
        // An empty string returns null; text that fails to parse also returns null after the stack
        // trace is printed.
        if (dateTime.equalsIgnoreCase("")) {
            return null;
        }
        Date date = null;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            date = dateFormat.parse(dateTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 日期格式化
     */
    public static String formatDateTime(String date) {
        Log.i(TAG,"current data=" + date);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        // Null, empty or unparseable input returns an empty string.
        if (date == null || "".equals(date)) {
            return "";
        }
        Date parsedDate = null;
        try {
            parsedDate = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        // Both calendars start at the current instant, so nowCal keeps the current time of day,
        // while currCal becomes midnight of the parsed date.
        Calendar currCal = Calendar.getInstance();
        Calendar nowCal                     = Calendar.getInstance();
        nowCal.set(Calendar.YEAR, currCal.get(Calendar.YEAR));
        nowCal.set(Calendar.MONTH, currCal.get(Calendar.MONTH));
        nowCal.set(Calendar.DAY_OF_MONTH, currCal.get(Calendar.DAY_OF_MONTH));
        currCal.setTime(parsedDate);
        // Integer division truncates whole days. A date one day back, checked at 09:00, gives 33
        // hours, which becomes 1, so the result is yesterday; any date in the future gives a
        // negative value and counts as today.
        long day = (nowCal.getTimeInMillis() - currCal.getTimeInMillis()) / (24 * 60 * 60 * 1000);
        Log.i(TAG, "days=" + day);

        if (day < 1) {
            return "1today";
        } else if (1 <= day && day < 2) {
            return "2yesterday";
        }
        return "3early";
    }

    private static boolean isLeapYear(int year) {
        return (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0);
    }

    /**
     * Returns today's date in yyyyMMdd form, the same as getCurrentDateYearMonthDay(new Date()).
     */
    public static String getStringStartTime() {
        Date date = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        String str = df.format(date);

        return str;
    }
//	yyyyMMdd -> yyyy/MM/dd
    public static String formatDate(String date) {
        // Text that fails to parse returns an empty string.
        SimpleDateFormat sf1 = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat sf2 = new SimpleDateFormat("yyyy/MM/dd");
        String str = "";
        try {
            Date d = sf1.parse(date);
            str = sf2.format(d);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return str;
    }

    public static String getTimeInfo(long time){
        Date d = new Date(time);
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        // Calendar.MONTH counts from 0, hence the +1. Month and day are padded to two digits; the
        // year is not padded.
        return cal.get(Calendar.YEAR)
                + "-"
                + String.format("%02d",cal.get(Calendar.MONTH) + 1)
                + "-"
                + String.format("%02d",cal.get(Calendar.DAY_OF_MONTH));
    }
}
