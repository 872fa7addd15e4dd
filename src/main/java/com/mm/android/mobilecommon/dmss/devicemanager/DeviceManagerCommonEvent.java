/*
 * Carries a device-settings code and an optional Bundle as its own BundleEvent subclass, so
 * receivers can pick it out by type.
 */
package com.mm.android.mobilecommon.dmss.devicemanager;

import android.os.Bundle;

import com.mm.android.mobilecommon.eventbus.event.BundleEvent;

/**
 * Device settings event (e.g. a renamed channel) with an optional Bundle of details.
 */
public class DeviceManagerCommonEvent extends BundleEvent {

    public DeviceManagerCommonEvent(String code, Bundle bundle) {
        super(code, bundle);
    }
}
