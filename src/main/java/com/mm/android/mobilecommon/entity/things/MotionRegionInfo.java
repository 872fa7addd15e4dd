/*
 * Carries a channel's motion sensitivity as three ints, set once and never changed. The device
 * decides whether stall or the sensitive and threshold pair is the meaningful part; this class
 * stores all three either way.
 */
package com.mm.android.mobilecommon.entity.things;

/**
 * Motion detection sensitivity of a channel: the level (stall, 1-5) for MobileDetect devices,
 * otherwise the raw sensitive (0-100) and threshold values.
 */
public class MotionRegionInfo {
    private int stall;
    private int sensitive;
    private int threshold;

    public MotionRegionInfo(int stall, int sensitive, int threshold) {
        this.stall = stall;
        this.sensitive = sensitive;
        this.threshold = threshold;
    }

    public int getStall() {
        return stall;
    }

    public int getSensitive() {
        return sensitive;
    }

    public int getThreshold() {
        return threshold;
    }
}
