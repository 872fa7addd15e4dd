/*
 * Reads channel titles from a logged-in device through NetSDK, one config query per channel, and
 * appends them in channel order to the caller's list.
 */
package com.mm.android.mobilecommon.channelname;

import com.company.NetSDK.AV_CFG_ChannelName;
import com.company.NetSDK.INetSDK;
import com.mm.android.mobilecommon.login.LoginHandle;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Reads channel names from a logged-in device.
 */
public class ChannelNameModule {
    private static final ChannelNameModule sInstance = new ChannelNameModule();

    public static ChannelNameModule instance() {
        return sInstance;
    }

    /** Adds the name of channel (-1: of every channel) to names; 0 on success, else the SDK error. */
    public int getChannelNames(LoginHandle loginHandle, int channel, List<String> names) {
        // Any negative channel means all: e.g. channelCount 4 gives 0 to 3, while channelCount 0
        // runs no query and returns 0 with nothing added.
        int first = channel < 0 ? 0 : channel;
        int last = channel < 0 ? loginHandle.channelCount - 1 : channel;
        for (int i = first; i <= last; i++) {
            Object config = INetSDK.GetNewDevConfig(loginHandle.handle, INetSDK.CFG_CMD_CHANNELTITLE, i);
            if (!(config instanceof AV_CFG_ChannelName)) {
                // Stops at the first failed channel; names already added for earlier channels stay
                // in the list.
                return INetSDK.GetLastError();
            }
            byte[] name = ((AV_CFG_ChannelName) config).szName;
            int length = 0;
            // szName is a fixed, zero-padded buffer; the name ends at the first zero byte, or at
            // the buffer's end if there is none.
            while (length < name.length && name[length] != 0) {
                length++;
            }
            names.add(new String(name, 0, length, StandardCharsets.UTF_8));
        }
        return 0;
    }
}
