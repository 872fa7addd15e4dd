package com.mm.android.mobilecommon.dmss.message;

import android.os.Bundle;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

/**
 * Message centre event (push subscription results) with an optional Bundle of details.
 */
public class MessageCenterEvent extends BaseEvent {

    private Bundle bundle;

    public MessageCenterEvent(String code) {
        super(code);
    }

    public MessageCenterEvent(String code, Bundle bundle) {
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
