/*
 * Checks LoginModule against StandInDevice. A null device or a wrong password gives handle 0 with
 * an error code, while a successful login is cached per device id, so later requests get the same
 * LoginHandle whatever credentials they carry. The module is a shared singleton, so the session
 * for id 7 and the StandInDevice state are reset before and after every test to keep tests from
 * seeing each other's sessions.
 */
package com.mm.android.mobilecommon.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.StandInDevice;
import com.mm.android.mobilecommon.channelname.ChannelNameModule;
import com.mm.android.mobilecommon.entity.db.Device;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Logging in to the device: refusals give handle 0 with the code the add-device form shows. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Every device built here has id 7, the id that resetDevice logs out and that the cached
     * session is keyed on.
     */
    private static Device device(String ip, String password) {
        Device device = new Device();
        device.setId(7);
        device.setIp(ip);
        device.setPort("37777");
        device.setUserName("admin");
        device.setPassWord(password);
        return device;
    }

    @Before
    @After
    public void resetDevice() {
        // Without this logout, a session left by another test would be returned in place of a
        // fresh login.
        LoginModule.instance().logOut(7);
        StandInDevice.reset();
    }

    @Test
    public void refusedLoginGivesHandleZeroWithTheCodeAndLoginsLeft() {
        assertEquals(INetSDK.NET_ILLEGAL_PARAM, LoginModule.instance().getLoginHandle(null).errorCode);
        LoginHandle refused = LoginModule.instance().getLoginHandle(device("127.0.0.1", "wrong"));
        assertEquals(0, refused.handle);
        assertEquals(INetSDK.NET_LOGIN_ERROR_PASSWORD, refused.errorCode);
        // After this one refused attempt, 4 logins are left.
        assertEquals(4, refused.leftLogTimes);
    }

    @Test
    public void sessionIsKeptPerDeviceUntilLogOutAndReadsChannelNames() {
        LoginHandle first = LoginModule.instance().getLoginHandle(device(StandInDevice.serial, StandInDevice.password));
        assertNotEquals(0, first.handle);
        // The same object comes back even with another IP and password, because the open session
        // for id 7 is reused.
        assertSame(first, LoginModule.instance().getLoginHandle(device("127.0.0.1", "changed")));
        List<String> names = new ArrayList<>();
        // With channel -1 the call fills all four names and returns 0.
        assertEquals(0, ChannelNameModule.instance().getChannelNames(first, -1, names));
        assertEquals(Arrays.asList("Channel 1", "Channel 2", "Channel 3", "Channel 4"), names);

        LoginModule.instance().logOut(7);
        // After logOut the old handle is rejected with NET_INVALID_HANDLE, and a request with the
        // wrong password no longer finds a cached session, so it gets handle 0.
        assertEquals(INetSDK.NET_INVALID_HANDLE, ChannelNameModule.instance().getChannelNames(first, 0, new ArrayList<String>()));
        assertEquals(0, LoginModule.instance().getLoginHandle(device("127.0.0.1", "changed")).handle);
    }
}
