/*
 * Immutable record of what one play window shows: its device, its channel and the channel number,
 * all kept as given.
 */
package com.mm.android.playmodule.helper;

import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.entity.db.Device;

/**
 * The device channel opened in a play window.
 */
public class WindowInfo {

    private final Device device;
    private final Channel channel;
    private final int channelNum;

    public WindowInfo(Device device, Channel channel, int channelNum) {
        this.device = device;
        this.channel = channel;
        this.channelNum = channelNum;
    }

    public Device getDevice() {
        return device;
    }

    public Channel getChannel() {
        return channel;
    }

    public int getChannelNum() {
        return channelNum;
    }
}
