package com.mm.android.mobilecommon.entity.wifi;

import java.io.Serializable;

/**
 * A Wi-Fi network a device sees: its name, its authentication ("OPEN" for none) and its signal.
 */
public class WifiInfo implements Serializable {

    private String SSID;
    private String auth;
    private int intensity;

    public WifiInfo(String SSID, String auth, int intensity) {
        this.SSID = SSID;
        this.auth = auth;
        this.intensity = intensity;
    }

    public String getSSID() {
        return SSID;
    }

    public String getAuth() {
        return auth;
    }

    public int getIntensity() {
        return intensity;
    }
}
