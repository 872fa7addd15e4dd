/*
 * Enums naming screen, window, talk and opening modes, plus lookups that read the device or
 * channel from a WindowInfo.
 */
package com.mm.android.playmodule.helper;

import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.entity.db.Device;

public class PlayHelper {

    public enum ScreenMode {
        port, land
    }

    /** How a play screen was opened; the names are the "data_form_param" values. */
    public enum PlayDeviceType {
        common, preview_nav, door, alarmbox_push, common_push
    }

    public enum WindowMode {
        common, ptz, fisheye, recordcut
    }

    public enum TalkMode {
        full
    }

    /**
     * Accepts null: returns null for a null windowInfo, otherwise that window's device, which may
     * itself be null.
     */
    public static Device getDevice(WindowInfo windowInfo) {
        return windowInfo == null ? null : windowInfo.getDevice();
    }

    public static Channel getChannel(WindowInfo windowInfo) {
        return windowInfo == null ? null : windowInfo.getChannel();
    }
}
