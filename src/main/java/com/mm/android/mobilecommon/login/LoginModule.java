/*
 * Opens device sessions through INetSDK.LoginEx2 and caches successful ones by device id. Repeated
 * calls then reuse one handle until logOut removes it and closes it. Both methods are synchronized
 * on the single instance, so two threads never log in to the same device at the same time.
 */
package com.mm.android.mobilecommon.login;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_DEVICEINFO_Ex;
import com.mm.android.mobilecommon.entity.db.Device;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs in to devices through the device SDK and keeps one session per stored device. Blocking:
 * call it on a worker thread.
 */
public class LoginModule {
    public static final int LOGIN_COMMON_TYPE = 0;
    private static final LoginModule sInstance = new LoginModule();
    private final Map<Integer, LoginHandle> sessions = new HashMap<>();

    public static LoginModule instance() {
        return sInstance;
    }

    /** The device's session, logging in when there is none; never null, handle 0 when refused. */
    public synchronized LoginHandle getLoginHandle(Device device) {
        LoginHandle loginHandle = new LoginHandle();
        if (device == null) {
            loginHandle.errorCode = INetSDK.NET_ILLEGAL_PARAM;
            return loginHandle;
        }
        LoginHandle session = sessions.get(device.getId());
        if (session != null) {
            return session;
        }
        int port;
        try {
            // A null or non-numeric port makes parseInt throw NumberFormatException, which falls
            // back to 37777. For example, "abc" gives 37777 and "8000" gives 8000.
            port = Integer.parseInt(device.getPort());
        } catch (NumberFormatException e) {
            port = 37777;
        }
        NET_DEVICEINFO_Ex info = new NET_DEVICEINFO_Ex();
        loginHandle.handle = INetSDK.LoginEx2(device.getIp(), port, device.getUserName(), device.getPassWord(), info);
        // Handle 0 means the login was refused: the SDK error and the tries left are copied, and
        // nothing is cached, so the next call tries again.
        if (loginHandle.handle == 0) {
            loginHandle.errorCode = INetSDK.GetLastError();
            loginHandle.leftLogTimes = info.byLeftLogTimes;
        } else {
            loginHandle.channelCount = info.nChanNum;
            // Ids of 0 or below are never cached, so a device with the -1 default logs in on every
            // call.
            if (device.getId() > 0) {
                sessions.put(device.getId(), loginHandle);
            }
        }
        return loginHandle;
    }

    /**
     * Does nothing for an id that has no cached session.
     */
    public synchronized void logOut(int deviceId) {
        LoginHandle session = sessions.remove(deviceId);
        if (session != null) {
            INetSDK.Logout(session.handle);
        }
    }
}
