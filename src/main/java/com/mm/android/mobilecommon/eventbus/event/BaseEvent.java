/*
 * Carries just a code string. The code field is protected, so subclasses and classes in this
 * package can change it; other code can only read it through getCode().
 */
package com.mm.android.mobilecommon.eventbus.event;

/**
 * Base of every EventBus event the screens receive through onMessageEvent(BaseEvent). The code
 * tells the receivers what happened.
 */
public class BaseEvent {

    protected String code;

    public BaseEvent(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
