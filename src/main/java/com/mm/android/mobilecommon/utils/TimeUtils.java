/*
 * Formats dates in the phone's default time zone and reports the phone's current offset from UTC.
 */
package com.mm.android.mobilecommon.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date and time helpers.
 */
public class TimeUtils {

    public static String date2String(Date date, String pattern) {
        // A new SimpleDateFormat is made per call because that class is not thread-safe; Locale.US
        // keeps the digits ASCII.
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    /** The phone's current offset from UTC, in seconds. */
    public static int getTimeOffset() {
        // Includes any daylight saving in effect now; e.g. UTC+8 gives 28800.
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000;
    }
}
