package com.mm.android.mobilecommon.utils;

/**
 * Keys shared between screens.
 */
public class AppConstant {

    /** Intent extra holding the Bundle that BaseActivity.getBundle() returns. */
    public static final String BUNDLE_KEY = "bundle_key";
}
