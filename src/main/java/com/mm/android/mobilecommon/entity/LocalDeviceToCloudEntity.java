/*
 * Holds, fixed at construction, what is sent to the cloud for one local device: the owning user
 * id, address, port, login name, password and display name. Only getters follow, so a changed
 * device needs a new instance.
 */
package com.mm.android.mobilecommon.entity;

import java.io.Serializable;

/**
 * A local device as sent to the account's cloud copy of its device list. The cloud keeps the
 * device by address and port with its name and credentials.
 */
public class LocalDeviceToCloudEntity implements Serializable {
    private final String userId;
    private final String ip;
    /**
     * The port is kept as text, as the local Device row keeps it.
     */
    private final String port;
    private final String userName;
    private final String passWord;
    private final String deviceName;

    public LocalDeviceToCloudEntity(String userId, int deviceType, int type, String ip, String port, String userName,
                                    String passWord, String deviceName, int channelCount, int previewType,
                                    int playbackType, int state, String extra1, String extra2) {
        this.userId = userId;
        this.ip = ip;
        this.port = port;
        this.userName = userName;
        this.passWord = passWord;
        this.deviceName = deviceName;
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
