/*
 * Shared play values: window 0 is the default index, and the page tips delay is 3000.
 */
package com.mm.android.playmodule.helper;

public class PlayConstants {
    public static final int DEFAULT_WIN_INDEX = 0;
    public static final long PAGE_TIPS_HIDE_DELAY = 3000;
}
