/*
 * Immutable after construction: the constructor sets hour, minute and second and only getters
 * follow. No range is checked, so values outside 0-23 or 0-59 pass through.
 */
package com.mm.android.devicemodule.devicemanager_base.entity;

/**
 * A time of day of a detection segment.
 */
public class DetectTime {
    private int hour;
    private int minute;
    private int second;

    public DetectTime(int hour, int minute, int second) {
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public int getSecond() {
        return second;
    }
}
