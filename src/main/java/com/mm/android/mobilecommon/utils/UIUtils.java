/*
 * Small view helpers: a global tap throttle, dp-to-pixel conversion, and enabling views with a
 * dimmed look when disabled.
 */
package com.mm.android.mobilecommon.utils;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;

/**
 * View helpers.
 */
public class UIUtils {

    private static final long FAST_CLICK_INTERVAL = 500;
    /**
     * Starting at -500 means the first call never counts as fast, because elapsedRealtime is never
     * negative.
     */
    private static long lastClickTime = -FAST_CLICK_INTERVAL;

    /**
     * True when the previous call was less than 500 ms ago, so a second tap is ignored. Every
     * call counts as a click.
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < FAST_CLICK_INTERVAL;
        lastClickTime = now;
        return fast;
    }

    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel; e.g. 10 dp at density 2.75 gives 27.5 + 0.5 =
        // 28.
        return (int) (dp * density + 0.5f);
    }

    /** Enables or disables the views; disabled ones are drawn at half alpha. */
    public static void setEnabledEX(boolean enabled, View... views) {
        for (View v : views) {
            // Null entries are skipped, so callers may pass views that are not there.
            if (v != null) {
                v.setEnabled(enabled);
                v.setAlpha(enabled ? 1f : 0.5f);
            }
        }
    }
}
