/*
 * Immutable relay-login input for one device: store id, serial used as the login address, port and
 * credentials; LoginSAASModule builds these from stored devices and logs each in.
 */
package com.mm.android.mobilecommon.cloud.commonmodule;

/**
 * What a login through the cloud's relay needs of a local device.
 */
public class DeviceLoginParams {
    public final int deviceId;
    public final String sn;
    public final int port;
    public final String userName;
    public final String password;

    public DeviceLoginParams(int deviceId, String sn, int port, String userName, String password) {
        this.deviceId = deviceId;
        this.sn = sn;
        this.port = port;
        this.userName = userName;
        this.password = password;
    }
}
