/*
 * Wraps a message-centre code and an optional Bundle in a distinct BundleEvent subclass, so
 * receivers can tell it apart by type.
 */
package com.mm.android.mobilecommon.dmss.message;

import android.os.Bundle;

import com.mm.android.mobilecommon.eventbus.event.BundleEvent;

/**
 * Message centre event (push subscription results) with an optional Bundle of details.
 */
public class MessageCenterEvent extends BundleEvent {

    public MessageCenterEvent(String code, Bundle bundle) {
        super(code, bundle);
    }
}
