package com.mm.android.mobilecommon.base;

/**
 * Common base of the app's providers. Models also lock on this class when they create their
 * shared worker.
 */
public class BaseProvider {
}
