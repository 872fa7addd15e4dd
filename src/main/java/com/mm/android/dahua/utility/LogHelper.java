/*
 * Forwards debug and info lines to android.util.Log; String.valueOf turns a null message into the
 * text "null" before logging.
 */
package com.mm.android.dahua.utility;

import android.util.Log;

/**
 * Logging helper over android.util.Log; the third argument is an optional Throwable.
 */
public class LogHelper {

    public static void d(String tag, String msg, Throwable tr) {
        Log.d(tag, String.valueOf(msg), tr);
    }

    public static void i(String tag, String msg, Throwable tr) {
        Log.i(tag, String.valueOf(msg), tr);
    }
}
