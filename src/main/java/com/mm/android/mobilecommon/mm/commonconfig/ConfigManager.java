/*
 * Hands a config command to INetSDK.SetNewDevConfig on a handle from LoginModule and returns the
 * SDK's success flag. From the input it reads the command, the channel and the command object.
 */
package com.mm.android.mobilecommon.mm.commonconfig;

import com.company.NetSDK.INetSDK;
import com.mm.android.mobilecommon.mm.params.IN_SetNewDevConfig;
import com.mm.android.mobilecommon.mm.params.OUT_SetNewDevConfig;

/**
 * Sets configs on a logged-in device through the device SDK.
 */
public class ConfigManager {
    private static final ConfigManager sInstance = new ConfigManager();

    public static ConfigManager instance() {
        return sInstance;
    }

    /** false when the device refused; INetSDK.GetLastError() tells why. */
    public boolean setNewDevConfig(long loginHandle, IN_SetNewDevConfig in, OUT_SetNewDevConfig out) {
        return INetSDK.SetNewDevConfig(loginHandle, in.nCommand, in.nChannelID, in.nCommandObject);
    }
}
