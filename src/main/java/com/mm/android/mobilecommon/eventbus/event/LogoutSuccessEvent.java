/*
 * A BaseEvent whose code is always LOGOUT_SUCCESS, so receivers can match it by type or by code.
 */
package com.mm.android.mobilecommon.eventbus.event;

/**
 * Posted once the account has logged out.
 */
public class LogoutSuccessEvent extends BaseEvent {

    public static final String LOGOUT_SUCCESS = "logout_success";

    public LogoutSuccessEvent() {
        super(LOGOUT_SUCCESS);
    }
}
