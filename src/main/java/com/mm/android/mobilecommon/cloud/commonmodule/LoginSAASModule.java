/*
 * Singleton over CloudSDK and NetSDK. It asks the cloud whether a serial is online, turns stored
 * devices into DeviceLoginParams, and logs those in by serial.
 */
package com.mm.android.mobilecommon.cloud.commonmodule;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_DEVICEINFO_Ex;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.easy4IpApi.CloudSDK;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The cloud side of device logins: a device's online state, and logins relayed by the cloud for
 * devices the direct login could not reach.
 */
public class LoginSAASModule {
    private static final LoginSAASModule sInstance = new LoginSAASModule();

    public static LoginSAASModule instance() {
        return sInstance;
    }

    /** 0 online, 1 offline, another value when the cloud does not know sn; state gets the words. */
    public int isDeviceOnline(String sn, byte[] state) {
        int online = CloudSDK.queryOnline(sn);
        // The label follows the code: 0 gives "online", 1 gives "offline", anything else gives
        // "unknown".
        byte[] text = (online == 0 ? "online" : online == 1 ? "offline" : "unknown").getBytes(StandardCharsets.UTF_8);
        // Copies only as many bytes as fit; bytes of state past the label are left as they were.
        System.arraycopy(text, 0, state, 0, Math.min(text.length, state.length));
        return online;
    }

    public List<DeviceLoginParams> getDeviceLoginParamsForLocal(List<Device> devices) {
        List<DeviceLoginParams> params = new ArrayList<>();
        for (Device device : devices) {
            int port;
            try {
                // The device's ip column is passed on as sn; a null or non-numeric port falls back
                // to 37777.
                port = Integer.parseInt(device.getPort());
            } catch (NumberFormatException e) {
                port = 37777;
            }
            params.add(new DeviceLoginParams(device.getId(), device.getIp(), port, device.getUserName(), device.getPassWord()));
        }
        return params;
    }

    /** Logs each device in through the cloud relay (by serial); returns how many answered. */
    public int addDeviceWithNewMode(List<DeviceLoginParams> params, int loginType) {
        int loggedIn = 0;
        for (DeviceLoginParams p : params) {
            // Only devices the cloud reports online (0) are tried; the others are skipped and not
            // counted.
            if (CloudSDK.queryOnline(p.sn) != 0) {
                continue;
            }
            // Each successful login is logged out straight away and no handle is kept; e.g. three
            // devices, one offline and one failing its login, return 1.
            long handle = INetSDK.LoginEx2(p.sn, p.port, p.userName, p.password, new NET_DEVICEINFO_Ex());
            if (handle != 0) {
                INetSDK.Logout(handle);
                loggedIn++;
            }
        }
        return loggedIn;
    }
}
