/*
 * Passes the code string to BaseEvent; subscribers tell the two outcomes apart by comparing that
 * code.
 */
package com.mm.android.base.event;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

/**
 * Outcome of the app password dialog: "pwd_protection_right" or "pwd_protection_cancel".
 */
public class PwdProtectionEvent extends BaseEvent {
    public PwdProtectionEvent(String code) {
        super(code);
    }
}
