/*
 * notifyDMSSCommonEvent posts a DMSSCommonEvent carrying code and bundle on EventBus's default
 * bus; isLoadPhoto always returns true.
 */
package com.mm.android.mobilecommon.utils;

import android.os.Bundle;

import com.mm.android.mobilecommon.dmss.event.DMSSCommonEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Shared app helpers.
 */
public class CommonHelper {

    public static void notifyDMSSCommonEvent(String code, Bundle bundle) {
        EventBus.getDefault().post(new DMSSCommonEvent(code, bundle));
    }

    /** Whether head icons may be fetched from the network. */
    public static boolean isLoadPhoto() {
        return true;
    }
}
