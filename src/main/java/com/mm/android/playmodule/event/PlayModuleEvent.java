/*
 * A bus event whose only payload is its code; OPEN_DEVICE_LIST is the one code declared here.
 */
package com.mm.android.playmodule.event;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

public class PlayModuleEvent extends BaseEvent {

    public static final String OPEN_DEVICE_LIST = "open_device_list";

    public PlayModuleEvent(String code) {
        super(code);
    }
}
