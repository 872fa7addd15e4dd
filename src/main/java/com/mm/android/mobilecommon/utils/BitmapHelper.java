/*
 * Thin wrapper over BitmapFactory.decodeFile, decoding the image at full size with default
 * options.
 */
package com.mm.android.mobilecommon.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Bitmap helpers.
 */
public class BitmapHelper {

    /** Decodes the image file, or null when it cannot be read. */
    public static Bitmap getImage(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
