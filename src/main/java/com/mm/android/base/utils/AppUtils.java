/*
 * Static helpers with no state: the app's display name, portrait lock for screens, and a check for
 * an su file.
 */
package com.mm.android.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;

import java.io.File;

/**
 * App-level helpers.
 */
public class AppUtils {
    public static String getAppName(Context context) {
        // Reads the application label from the manifest, resolved through the package manager for
        // the current locale.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /** Phone screens run in portrait. */
    public static void setupActivity(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /** "1" when the phone looks rooted (an su binary on the path), else "0". */
    public static String getJailOrRoot(Activity activity) {
        // Checks these three fixed folders only and stops at the first one that holds a file named
        // su.
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/"}) {
            if (new File(dir + "su").exists()) {
                return "1";
            }
        }
        return "0";
    }
}
