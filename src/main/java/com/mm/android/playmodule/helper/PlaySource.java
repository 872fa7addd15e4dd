/*
 * Holds the string constants that name where a play action started; the only one so far is the
 * home preview.
 */
package com.mm.android.playmodule.helper;

/**
 * Where a play action comes from.
 */
public class PlaySource {
    public static final String HOME_PREVIEW = "home_preview";
}
