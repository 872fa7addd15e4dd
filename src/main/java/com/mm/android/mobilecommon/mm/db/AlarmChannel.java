/*
 * Plain serializable holder for one alarm output row; AlarmChannelManager fills num, name and
 * state from the alarm_channels table and reads num and state back when it rewrites a device's
 * outputs.
 */
package com.mm.android.mobilecommon.mm.db;

import java.io.Serializable;

/**
 * An alarm output of a local device: its number, name and state (on/off, or the trigger mode).
 */
public class AlarmChannel implements Serializable {
    private int num;
    private String name;
    /**
     * 0 for outputs added by insertAlarmChannelByDev; any other value comes from the caller.
     */
    private int state;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
