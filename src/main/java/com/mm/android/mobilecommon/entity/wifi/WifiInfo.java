/*
 * Pairs a scanned network's SSID with its authentication string. Both are fixed at construction
 * and returned unchanged, with no parsing of the auth value.
 */
package com.mm.android.mobilecommon.entity.wifi;

import java.io.Serializable;

/**
 * A Wi-Fi network a device sees: its name and its authentication ("OPEN" for none).
 */
public class WifiInfo implements Serializable {

    private String SSID;
    private String auth;

    public WifiInfo(String SSID, String auth) {
        this.SSID = SSID;
        this.auth = auth;
    }

    public String getSSID() {
        return SSID;
    }

    public String getAuth() {
        return auth;
    }
}
