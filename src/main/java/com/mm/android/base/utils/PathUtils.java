/*
 * Builds the path string only; it neither creates the folder nor checks that external storage is
 * mounted.
 */
package com.mm.android.base.utils;

import android.os.Environment;

import java.io.File;

/**
 * Where the app keeps its files on the external storage.
 */
public class PathUtils {
    /** The folder of the users' head photos, named by user id. */
    public static String getPhotoDir() {
        return Environment.getExternalStorageDirectory() + File.separator + "easy4ip" + File.separator + "photo";
    }
}
