/*
 * Both operations take a device serial and channel and answer asynchronously through the given
 * handler; neither returns a value.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.model;

import android.os.Handler;

/**
 * Reboots a cloud device or switches one of its channels on or off; the result arrives as what 1.
 */
public interface IDeviceConfigModel {
    void rebootDevice(String deviceSN, String channel, Handler handler);

    void setDeviceEnabled(String deviceSN, String channel, boolean enable, Handler handler);
}
