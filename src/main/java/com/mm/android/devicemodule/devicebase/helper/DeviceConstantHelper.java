/*
 * Holds device constants; DeviceType has the single value all.
 */
package com.mm.android.devicemodule.devicebase.helper;

/**
 * Constants about devices.
 */
public class DeviceConstantHelper {
    /** Which devices a list holds. */
    public enum DeviceType {
        all
    }
}
