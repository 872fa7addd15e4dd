/*
 * Holds one channel number with its list of TimeSlice rules. The channel id is fixed after
 * construction; the rules list can be replaced whole through setRules, and it is kept by
 * reference.
 */
package com.mm.android.mobilecommon.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The schedule rules of one channel.
 */
public class ChannelsElement implements Serializable {
    private int channelId;
    private List<TimeSlice> rules;

    public ChannelsElement(int channelId, List<TimeSlice> rules) {
        this.channelId = channelId;
        this.rules = rules;
    }

    public int getChannelId() {
        return channelId;
    }

    public List<TimeSlice> getRules() {
        return rules;
    }

    public void setRules(List<TimeSlice> rules) {
        this.rules = rules;
    }
}
