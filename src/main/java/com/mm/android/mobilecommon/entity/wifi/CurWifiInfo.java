/*
 * Holds just the SSID of the device's current network, set once and read back unchanged.
 */
package com.mm.android.mobilecommon.entity.wifi;

import java.io.Serializable;

/**
 * The Wi-Fi network a device is joined to.
 */
public class CurWifiInfo implements Serializable {

    private String SSID;

    public CurWifiInfo(String SSID) {
        this.SSID = SSID;
    }

    public String getSSID() {
        return SSID;
    }
}
