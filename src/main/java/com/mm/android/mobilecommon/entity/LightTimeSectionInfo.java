/*
 * Wraps the per-channel schedule list as one Serializable value. The list passed in is kept and
 * returned as it is, so changes to it show through getChannels().
 */
package com.mm.android.mobilecommon.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The light schedule of a device, one ChannelsElement per channel.
 */
public class LightTimeSectionInfo implements Serializable {
    private List<ChannelsElement> channels;

    public LightTimeSectionInfo(List<ChannelsElement> channels) {
        this.channels = channels;
    }

    public List<ChannelsElement> getChannels() {
        return channels;
    }
}
