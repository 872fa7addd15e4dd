/*
 * Adds a fixed Bundle to BaseEvent. Being abstract, it is only posted through its subclasses. The
 * Bundle may be null when an event has no details.
 */
package com.mm.android.mobilecommon.eventbus.event;

import android.os.Bundle;

/**
 * An event with a Bundle of details; each kind of such event is its own subclass, so that
 * receivers tell them apart by type.
 */
public abstract class BundleEvent extends BaseEvent {

    private final Bundle bundle;

    protected BundleEvent(String code, Bundle bundle) {
        super(code);
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
