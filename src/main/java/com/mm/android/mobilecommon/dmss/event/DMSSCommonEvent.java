/*
 * Defines the event type and the code strings for app-wide changes: a deleted device, a renamed
 * device, a changed password, a new profile picture or a hung-up call. Receivers compare getCode()
 * with these constants, so the string values must stay as they are.
 */
package com.mm.android.mobilecommon.dmss.event;

import android.os.Bundle;

import com.mm.android.mobilecommon.eventbus.event.BundleEvent;

/**
 * Common app event with an optional Bundle of details, posted through CommonHelper.notifyDMSSCommonEvent.
 */
public class DMSSCommonEvent extends BundleEvent {

    public static final String DEVICE_DELETED = "device_deleted";
    public static final String DEVICE_CLOUD_UPGRAD = "device_cloud_upgrad";
    public static final String DEVICE_NAME_MODITY = "device_name_modity";
    public static final String DEVICE_PWD_MODIFY = "device_pwd_modify";
    public static final String USER_HEAD_IMG_UPDATE = "user_head_img_update";
    public static final String CALLING_HUNGUP_MSG_RECEIVED = "calling_hungup_msg_received";

    public DMSSCommonEvent(String code, Bundle bundle) {
        super(code, bundle);
    }
}
