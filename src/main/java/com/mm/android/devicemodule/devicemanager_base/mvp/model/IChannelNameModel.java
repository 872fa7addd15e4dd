/*
 * Both renaming routes share one contract: the caller picks one by where the device lives, and
 * reads the outcome from messages on the given handler rather than from a return value.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.model;

import android.os.Handler;

/**
 * Renames a channel on a cloud device or on a local device; the result arrives as what 1 on the handler.
 */
public interface IChannelNameModel {
    void renameChannel(String deviceSN, String channel, String name, Handler handler);

    void renameChannelOnDevice(String deviceSN, String channel, String name, Handler handler);
}
