/*
 * Reads and writes flags in one private preferences file; each method takes a Context because
 * nothing is cached. Writes use apply, so they go to disk in the background.
 */
package com.mm.android.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's start-up settings: the chosen country and the first-start and main-screen flags.
 */
public class UserSettings {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("user_settings", Context.MODE_PRIVATE);
    }

    /** The chosen country code, "" when none was chosen. */
    public static String getCountry(Context context) {
        return prefs(context).getString("country", "");
    }

    public static void setCountry(Context context, String country) {
        prefs(context).edit().putString("country", country).apply();
    }

    public static boolean isNeedSelectCountry(Context context) {
        // Defaults to false, so country selection is asked for only after a caller sets the flag.
        return prefs(context).getBoolean("need_select_country", false);
    }

    public static void setNeedSelectCountry(Context context, boolean need) {
        prefs(context).edit().putBoolean("need_select_country", need).apply();
    }

    public static boolean isFirstStart(Context context) {
        // Defaults to true, so a fresh install counts as the first start.
        return prefs(context).getBoolean("first_start", true);
    }

    public static void markFirstStartDone(Context context) {
        // Writing false is one-way in this class: no method sets the first-start flag back to
        // true.
        prefs(context).edit().putBoolean("first_start", false).apply();
    }

    public static void setEnteredMain(Context context, boolean entered) {
        // This flag is only written here; the class has no getter for it.
        prefs(context).edit().putBoolean("entered_main", entered).apply();
    }
}
