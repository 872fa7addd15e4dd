package com.mm.android.mobilecommon.dmss.devicemanager;

import android.os.Bundle;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

/**
 * Device settings event (e.g. a renamed channel) with an optional Bundle of details.
 */
public class DeviceManagerCommonEvent extends BaseEvent {

    private Bundle bundle;

    public DeviceManagerCommonEvent(String code) {
        super(code);
    }

    public DeviceManagerCommonEvent(String code, Bundle bundle) {
        super(code);
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }
}
