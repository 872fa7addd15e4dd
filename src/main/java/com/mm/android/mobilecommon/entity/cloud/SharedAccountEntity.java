/*
 * Holds one share of a cloud device: the device serial, the account it is shared to and that
 * account's user id. All three are plain settable fields with no checks, and they start as null.
 */
package com.mm.android.mobilecommon.entity.cloud;

import java.io.Serializable;

/**
 * An account a cloud device is shared with.
 */
public class SharedAccountEntity implements Serializable {
    private String deviceSN;
    private String toAccount;
    private String userId;

    public String getDeviceSN() {
        return deviceSN;
    }

    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
    }

    public String getToAccount() {
        return toAccount;
    }

    public void setToAccount(String toAccount) {
        this.toAccount = toAccount;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
