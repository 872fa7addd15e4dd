/*
 * Describes one schedule rule as three strings: the period, the begin time and the end time. Only
 * the end time can change after construction.
 */
package com.mm.android.mobilecommon.entity;

import java.io.Serializable;

/**
 * One schedule rule: a period (weekday name or "everyday") with begin and end times as "Thhmmss".
 */
public class TimeSlice implements Serializable {
    private String period;
    private String beginTime;
    private String endTime;

    public TimeSlice(String period, String beginTime, String endTime) {
        this.period = period;
        this.beginTime = beginTime;
        this.endTime = endTime;
    }

    public String getPeriod() {
        return period;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    /**
     * The new value is stored as given, with no check against the "Thhmmss" form or against
     * beginTime.
     */
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
