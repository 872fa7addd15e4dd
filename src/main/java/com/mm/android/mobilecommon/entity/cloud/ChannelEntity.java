/*
 * Holds one channel of a cloud device for storage: row id, the owning device's serial, channel
 * number, name, an ability string and the list of alarm types.
 */
package com.mm.android.mobilecommon.entity.cloud;

import java.io.Serializable;

/**
 * A channel of a cloud device as stored for an account (ChannelDao).
 */
public class ChannelEntity implements Serializable {
    private int id;
    private String deviceSN;
    private int num;
    private String name;
    /**
     * ability and alarmTypeString start as empty strings rather than null, so string methods on a
     * new instance don't throw. The setters can still store null.
     */
    private String ability = "";
    /** The alarm types the channel reports, comma separated. */
    private String alarmTypeString = "";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDeviceSN() {
        return deviceSN;
    }

    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
    }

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

    public String getAbility() {
        return ability;
    }

    public void setAbility(String ability) {
        this.ability = ability;
    }

    public String getAlarmTypeString() {
        return alarmTypeString;
    }

    public void setAlarmTypeString(String alarmTypeString) {
        this.alarmTypeString = alarmTypeString;
    }
}
