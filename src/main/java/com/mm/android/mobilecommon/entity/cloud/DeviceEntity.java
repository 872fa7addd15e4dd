/*
 * Holds one cloud device of an account for storage. Device(DeviceEntity) turns it into a local
 * Device by copying the id, kind, preview and playback types, name, serial and channel count. The
 * remaining fields stay only here and are reached through Device.getCloudDevice(): platform,
 * ability, device type, encryption mode, sharing and alarm subscription.
 */
package com.mm.android.mobilecommon.entity.cloud;

import java.io.Serializable;

/**
 * A cloud device as stored for an account (DeviceDao). Its id is the id of its local Device.
 */
public class DeviceEntity implements Serializable {
    /**
     * Becomes Device.id. Values from Device.CLOUD_ID_START up make that Device answer true to
     * isFromCloud().
     */
    private int id;
    private String SN;
    private String name;
    private int channelCount;
    private int devPlatform;
    /**
     * Starts empty, not null.
     */
    private String ability = "";
    private int deviceType;
    private int encryptMode;
    private int isShared;
    /** The app's Device type of the device; the stream choices as the local devices keep them (playback: index plus one). */
    private int kind;
    private int previewType;
    /**
     * Defaults to 1 and is copied as it is into the Device, so a new entity gives its Device
     * playback type 1 unless it is set.
     */
    private int playbackType = 1;
    /**
     * Kept as a string with default "0", so a new entity counts as not subscribed.
     */
    private String alarmSunscription = "0";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSN() {
        return SN;
    }

    public void setSN(String SN) {
        this.SN = SN;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getChannelCount() {
        return channelCount;
    }

    public void setChannelCount(int channelCount) {
        this.channelCount = channelCount;
    }

    public int getDevPlatform() {
        return devPlatform;
    }

    public void setDevPlatform(int devPlatform) {
        this.devPlatform = devPlatform;
    }

    public String getAbility() {
        return ability;
    }

    public void setAbility(String ability) {
        this.ability = ability;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getEncryptMode() {
        return encryptMode;
    }

    public void setEncryptMode(int encryptMode) {
        this.encryptMode = encryptMode;
    }

    public int getIsShared() {
        return isShared;
    }

    public void setIsShared(int isShared) {
        this.isShared = isShared;
    }

    /** "1" when the account receives the device's alarm messages, else "0". */
    public String getAlarmSunscription() {
        return alarmSunscription;
    }

    public void setAlarmSunscription(String alarmSunscription) {
        this.alarmSunscription = alarmSunscription;
    }

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public int getPreviewType() {
        return previewType;
    }

    public void setPreviewType(int previewType) {
        this.previewType = previewType;
    }

    public int getPlaybackType() {
        return playbackType;
    }

    public void setPlaybackType(int playbackType) {
        this.playbackType = playbackType;
    }
}
