/*
 * Holds one device as the app keeps it, for local and cloud devices alike. The id range decides
 * which kind a row is. The cloud constructor copies a DeviceEntity's fields and also keeps the
 * entity itself, so cloud-only data stays reachable. LoginModule reads ip, port, userName and
 * passWord from it to open a session, and it caches that session under the device's id.
 */
package com.mm.android.mobilecommon.entity.db;

import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;

import java.io.Serializable;

/**
 * A device row of the local store. The serial of a P2P or cloud device lives in ip; ids from
 * CLOUD_ID_START up are cloud devices, which carry their DeviceEntity.
 */
public class Device implements Serializable {
    public static final int CLOUD_ID_START = 1000000;

    /**
     * Stays -1 until set. LoginModule only caches sessions for ids above 0, so a device with this
     * default logs in anew on each call.
     */
    private int id = -1;
    private int type;
    private String deviceName;
    private String ip;
    private String port;
    private String userName;
    private String passWord;
    private int channelCount;
    private String uid;
    private int previewType;
    private int playbackType;
    private int deviceType;
    private DeviceEntity cloudDevice;

    public Device() {
    }

    /** The device of a cloud record: same id, the serial in ip, its kind as type. */
    public Device(DeviceEntity entity) {
        id = entity.getId();
        type = entity.getKind();
        previewType = entity.getPreviewType();
        playbackType = entity.getPlaybackType();
        deviceName = entity.getName();
        // No user name or password is copied, so both stay null for a cloud device.
        ip = entity.getSN();
        // Cloud devices always get port 37777, the same port LoginModule falls back to when the
        // stored port is not a number.
        port = "37777";
        channelCount = entity.getChannelCount();
        cloudDevice = entity;
    }

    /** Oz devices are told by the serial prefix "OZ". */
    public static boolean isOzDevice(String sn) {
        // Matches without regard to case, so "oz12" and "Oz12" both count; null gives false.
        return sn != null && sn.toUpperCase().startsWith("OZ");
    }

    public boolean isFromCloud() {
        // For example, id 1000000 is a cloud device and 999999 is not; the -1 default counts as
        // local.
        return id >= CLOUD_ID_START;
    }

    public DeviceEntity getCloudDevice() {
        return cloudDevice;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public int getChannelCount() {
        return channelCount;
    }

    public void setChannelCount(int channelCount) {
        this.channelCount = channelCount;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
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

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }
}
