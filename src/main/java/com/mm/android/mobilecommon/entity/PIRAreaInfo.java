/*
 * Holds a PIR zone map and a radius as one value. The SparseBooleanArray is kept by reference, so
 * changes made through getBoolArray() change this object too.
 */
package com.mm.android.mobilecommon.entity;

import android.util.SparseBooleanArray;

/**
 * PIR detection area of a device: one on/off flag per zone (keys 0..n-1) and the detection
 * radius in percent (0-100).
 */
public class PIRAreaInfo {
    private SparseBooleanArray boolArray;
    private int radius;

    public PIRAreaInfo(SparseBooleanArray boolArray, int radius) {
        this.boolArray = boolArray;
        this.radius = radius;
    }

    public SparseBooleanArray getBoolArray() {
        return boolArray;
    }

    public int getRadius() {
        return radius;
    }
}
