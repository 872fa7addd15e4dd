/*
 * Pairs two DetectTime values; the fields are public and reassignable, and nothing keeps startTime
 * before endTime.
 */
package com.mm.android.devicemodule.devicemanager_base.entity;

/**
 * One detection segment of a day, from startTime to endTime.
 */
public class DetectTimeSegment {
    public DetectTime startTime;
    public DetectTime endTime;

    public DetectTimeSegment(DetectTime startTime, DetectTime endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
