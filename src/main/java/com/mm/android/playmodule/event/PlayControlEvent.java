/*
 * An event carrying one of the code strings below together with a Bundle for the control views
 * over the preview. Receivers tell the actions apart by the code and read the control type from
 * the bundle.
 */
package com.mm.android.playmodule.event;

import android.os.Bundle;

import com.mm.android.mobilecommon.eventbus.event.BundleEvent;

/**
 * Shows, switches or hides the control views over the preview; the bundle's "integer_param" is the
 * control type (1-3 PTZ, 4-7 colour).
 */
public class PlayControlEvent extends BundleEvent {

    public static final String OPEN_CONTROL_VIEW = "open_control_view";
    public static final String SWITCH_CONTROL_VIEW = "switch_control_view";
    public static final String SHOW_CONTROL_VIEW = "show_control_view";
    public static final String HIDE_CONTROL_VIEWS = "hide_control_views";
    public static final String REFRESH_PREVIEW = "refresh_preview";

    public PlayControlEvent(String code, Bundle bundle) {
        super(code, bundle);
    }
}
