/*
 * Drives the Wi-Fi list and password screens of a cloud device against the Wi-Fi state in
 * CloudSettings.cloud: the connected network, the reported networks and the passwords some of them
 * need. Every test opens the list from the intent built in setUp. A join ends the screen with
 * result code 302, and the list passes that code on when the password screen returns it. The last
 * test walks the empty, error and offline states and the reconfigure path out of the offline one.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.mm.android.deviceaddmodule.AddDeviceActivity;
import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.entity.wifi.CurWifiInfo;
import com.mm.easy4IpApi.CloudSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A cloud device's Wi-Fi: the networks the cloud reports, joining an open one and one with a password. */
@RunWith(RobolectricTestRunner.class)
public class WifiTest {
    /**
     * Built fresh before each test: the cloud device entity plus the current network Old.
     */
    private Intent start;

    @Before
    public void setUp() {
        start = new Intent().putExtra("deviceEntity", CloudSettings.device(0, "").getCloudDevice()).putExtra("curWifiInfo", new CurWifiInfo("Old"));
        CloudSettings.cloud.wifiConnected = "Old";
        // The tests rely on Cafe being row 0 and Home row 1; only Home has a password entry, so
        // only Home goes through the password screen.
        CloudSettings.cloud.wifiList.put("Cafe", 60);
        CloudSettings.cloud.wifiList.put("Home", 80);
        CloudSettings.cloud.wifiPasswords.put("Home", "secret99");
    }

    @Test
    public void joinsAnOpenNetworkFromTheList() throws Exception {
        DeviceWifiConfigListActivity<?> list = CloudSettings.open(DeviceWifiConfigListActivity.class, start);
        assertEquals("Old", CloudSettings.text(list, R.id.selected_wifi_name));
        assertEquals(View.VISIBLE, list.findViewById(R.id.wifi_config_wifi_list_layout).getVisibility());
        ListView networks = (ListView) list.findViewById(R.id.select_wifi_list);
        assertEquals(2, networks.getAdapter().getCount());
        // Row 0 clicked with no view joins Cafe directly; the list then finishes with code 302 and
        // returns the new network in curWifiInfo.
        networks.performItemClick(null, 0, 0);
        CloudSettings.settle();
        assertEquals("Cafe", CloudSettings.cloud.wifiConnected);
        assertEquals(302, shadowOf(list).getResultCode());
        assertEquals("Cafe", ((CurWifiInfo) shadowOf(list).getResultIntent().getSerializableExtra("curWifiInfo")).getSSID());
    }

    @Test
    public void networkWithAPasswordJoinsOnlyWithTheRightOne() throws Exception {
        DeviceWifiConfigListActivity<?> list = CloudSettings.open(DeviceWifiConfigListActivity.class, start);
        ((ListView) list.findViewById(R.id.select_wifi_list)).performItemClick(null, 1, 1);
        // Home needs a password, so the click opens the password screen instead of joining.
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(DeviceWifiPwdActivity.class.getName(), next.getComponent().getClassName());

        DeviceWifiPwdActivity<?> pwd = CloudSettings.open(DeviceWifiPwdActivity.class, next);
        assertEquals("Home", CloudSettings.text(pwd, R.id.set_wifi_cur_wifi));
        EditText field = (EditText) pwd.findViewById(R.id.set_wifi_pwd);
        // A wrong password keeps the screen open and the device on Old; the stored one then joins
        // Home and ends with 302.
        field.setText("wrong");
        pwd.findViewById(R.id.title_right_join).performClick();
        CloudSettings.settle();
        assertFalse(pwd.isFinishing());
        assertEquals("Old", CloudSettings.cloud.wifiConnected);
        field.setText("secret99");
        pwd.findViewById(R.id.title_right_join).performClick();
        CloudSettings.settle();
        assertEquals("Home", CloudSettings.cloud.wifiConnected);
        assertEquals(302, shadowOf(pwd).getResultCode());

        // The password screen's 302, fed back to the list, becomes the list's own result.
        shadowOf(list).receiveResult(next, 302, shadowOf(pwd).getResultIntent());
        assertEquals(302, shadowOf(list).getResultCode());
    }

    @Test
    public void showsEmptyErrorAndOfflineStates() throws Exception {
        // With no networks reported, the empty view shows.
        CloudSettings.cloud.wifiList.clear();
        assertEquals(View.VISIBLE, CloudSettings.open(DeviceWifiConfigListActivity.class, start).findViewById(R.id.wifi_config_wifi_empty).getVisibility());
        // With no session the list load fails and the error view shows; the session is put back so
        // the offline case below loads with a user.
        String user = CloudSDK.session;
        CloudSDK.session = null;
        assertEquals(View.VISIBLE, CloudSettings.open(DeviceWifiConfigListActivity.class, start).findViewById(R.id.wifi_config_wifi_error).getVisibility());
        CloudSDK.session = user;
        // An offline device shows the offline view, whose reconfigure button starts
        // AddDeviceActivity with addWay 104; the result 301 it returns is passed on as the list's
        // result.
        CloudSettings.cloud.online = false;
        DeviceWifiConfigListActivity<?> list = CloudSettings.open(DeviceWifiConfigListActivity.class, start);
        assertEquals(View.VISIBLE, list.findViewById(R.id.wifi_config_device_offline).getVisibility());

        list.findViewById(R.id.wifi_config_device_offline_reconfig).performClick();
        Intent reconfig = shadowOf(list).getNextStartedActivity();
        assertEquals(AddDeviceActivity.class.getName(), reconfig.getComponent().getClassName());
        assertEquals(104, reconfig.getIntExtra("addWay", 0));
        shadowOf(list).receiveResult(reconfig, 301, null);
        assertEquals(301, shadowOf(list).getResultCode());
    }
}
