package com.mm.android.mobilecommon.entity;

import java.io.Serializable;

/**
 * A local device as sent to the account's cloud copy of the device list.
 */
public class LocalDeviceToCloudEntity implements Serializable {
    private final String userId;
    private final int deviceType;
    private final int type;
    private final String ip;
    private final String port;
    private final String userName;
    private final String passWord;
    private final String deviceName;
    private final int channelCount;
    private final int previewType;
    private final int playbackType;
    private final int state;
    private final String extra1;
    private final String extra2;

    public LocalDeviceToCloudEntity(String userId, int deviceType, int type, String ip, String port, String userName,
                                    String passWord, String deviceName, int channelCount, int previewType,
                                    int playbackType, int state, String extra1, String extra2) {
        this.userId = userId;
        this.deviceType = deviceType;
        this.type = type;
        this.ip = ip;
        this.port = port;
        this.userName = userName;
        this.passWord = passWord;
        this.deviceName = deviceName;
        this.channelCount = channelCount;
        this.previewType = previewType;
        this.playbackType = playbackType;
        this.state = state;
        this.extra1 = extra1;
        this.extra2 = extra2;
    }

    public String getUserId() {
        return userId;
    }

    public String getIp() {
        return ip;
    }

    public String getPort() {
        return port;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassWord() {
        return passWord;
    }

    public String getDeviceName() {
        return deviceName;
    }
}
