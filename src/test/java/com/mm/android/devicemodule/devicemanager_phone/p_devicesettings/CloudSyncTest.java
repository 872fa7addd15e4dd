/*
 * Checks that what the cloud reports for one device, serial CLOUD02 owned by U7, drives the
 * settings hub. Abilities choose which rows and screens appear, platform 2 upgrades with the
 * cloud's description, and kind 1 makes a door station. A joined Wi-Fi network and a chosen stream
 * are read back. Each test edits the shared cloud object before signedIn, which logs in through
 * the Me page and starts the main screen again, so the device list is read after the change; hub
 * then opens the Yard row's settings.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud.CloudUpgradeActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.solar.SolarSystemActivity;
import com.mm.android.main.MainScreen;
import com.mm.android.main.Workers;
import com.mm.android.mobilecommon.utils.UIUtils;
import com.mm.android.playphone.PlayFragmentActivity;
import com.mm.easy4IpApi.CloudSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The signed-in account's cloud device as the cloud reports it, from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class CloudSyncTest {
    /**
     * The app reads the fields of this very object after it is put in the cloud map, so tests set
     * them before signing in.
     */
    private final CloudSDK.CloudDevice cloud = new CloudSDK.CloudDevice("Yard", "U7", 1);

    @Before
    public void setUp() {
        // One tap now sets the double-tap guard's last tap, so the first real tap of the test is
        // not taken as a double.
        UIUtils.isFastDoubleClick();
        CloudSDK.reset();
        // The account's user id U7 matches the device's owner, so after sign-in the device is
        // listed as the account's own.
        CloudSDK.accounts.put("bob", new CloudSDK.Account("pw", "U7"));
        CloudSDK.devices.put("CLOUD02", cloud);
    }

    /** Signs in on the Me page; the app starts again with the account's devices. */
    private static MainScreen signedIn() throws Exception {
        MainScreen first = MainScreen.start();
        MainScreen.click(first.main.findViewById(R.id.main_tab_me));
        Activity login = MainScreen.open(first.main, first.main.findViewById(R.id.logining_btn));
        ((EditText) login.findViewById(R.id.account)).setText("bob");
        ((EditText) login.findViewById(R.id.password)).setText("pw");
        MainScreen.click(login.findViewById(R.id.ok));
        // The login screen finishes after OK; back returns to the first main screen, which start
        // then replaces with one that has the account's devices.
        MainScreen.back(login);
        return MainScreen.start();
    }

    private static DeviceFunctionCombineActivity<?> hub(MainScreen main) throws Exception {
        return MainScreen.open(main.main, main.row("Yard").findViewById(R.id.main_device_settings));
    }

    @Test
    public void abilitiesShowTheirRowsAndScreens() throws Exception {
        // Five abilities, one per row checked below, in the same order as the rows and screens
        // arrays.
        cloud.ability = "Siren,MobileDetect,Searchlight,WhiteLight,Solar";
        cloud.deviceType = 5;
        cloud.encryptMode = 1;
        DeviceFunctionCombineActivity<?> hub = hub(signedIn());
        // encryptMode 1 shows as "On" in the hub's encryption row.
        assertEquals("On", CloudSettings.text(hub, R.id.device_function_encryption));
        int[] rows = {R.id.device_function_bell_setting, R.id.device_function_searchlight_setting,
                R.id.device_function_whitelight_setting, R.id.device_function_other_parameters, R.id.device_function_cloud_pir};
        Class<?>[] screens = {SirenConfigActivity.class, SearchlightConfigActivity.class, WhitelightConfigActivity.class,
                SolarSystemActivity.class, PirAlarmConfigActivity.class};
        Activity screen = null;
        // Each pass closes the previous screen before tapping the next row, so every row is tapped
        // from the hub. The last screen, the PIR one, stays open for the checks after the loop.
        for (int i = 0; i < rows.length; i++) {
            if (screen != null) {
                MainScreen.pressBack(screen);
            }
            screen = MainScreen.open(hub, hub.findViewById(rows[i]));
            assertEquals(screens[i], screen.getClass());
        }
        assertTrue(screen.findViewById(R.id.device_function_motion_area).isShown());
        // With nothing set for it on the cloud here, the PIR screen shows the motion area row and
        // a stall value of 3.
        assertEquals("3", CloudSettings.text(screen, R.id.stall_value));
    }

    @Test
    public void platformTwoUpgradesByUrlWithTheCloudsDescription() throws Exception {
        cloud.platform = 2;
        cloud.upgradeVersion = "2.0";
        cloud.upgradeUrl = "http://firmware/2.0";
        cloud.upgradeDescription = "Sharper night view";
        DeviceFunctionCombineActivity<?> hub = hub(signedIn());
        CloudUpgradeActivity upgrade = MainScreen.open(hub, hub.findViewById(R.id.device_function_cloud_upgrade));
        assertEquals("Sharper night view", CloudSettings.text(upgrade, R.id.upgrage_description));
        MainScreen.click(upgrade.findViewById(R.id.upgrade));
        // Confirming the dialog starts the upgrade on a worker; once it ends, the cloud's status
        // for the device is "downloading".
        MainScreen.click(ShadowDialog.getLatestDialog().findViewById(R.id.common_alert_positive));
        Workers.await();
        assertEquals("downloading", cloud.upgradeStatus);
        MainScreen.click(upgrade.findViewById(R.id.title_left_image));
        MainScreen.back(upgrade);
    }

    @Test
    public void doorStationCallsAndShowsItsDoorRows() throws Exception {
        // kind 1 makes the row's preview open the play screen on its door-calling fragment, and
        // makes the hub show the ring, vto and volume rows.
        cloud.kind = 1;
        MainScreen main = signedIn();
        Activity call = MainScreen.open(main.main, main.row("Yard").findViewById(R.id.main_device_preview));
        assertEquals(PlayFragmentActivity.DOOR_CALLING, call.getIntent().getStringExtra(PlayFragmentActivity.FRAGMENT));
        MainScreen.pressBack(call);
        DeviceFunctionCombineActivity<?> hub = hub(main);
        for (int id : new int[]{R.id.device_function_about_ring, R.id.device_function_about_vto, R.id.device_function_volume}) {
            assertTrue(hub.findViewById(id).isShown());
        }
    }

    @Test
    public void joinedNetworkIsTheCurrentOneOnTheNextOpen() throws Exception {
        cloud.wifiConnected = "Old";
        // Cafe is the only network listed, so item 0 of the list is Cafe; "Old" is the network the
        // device reports as joined before the pick.
        cloud.wifiList.put("Cafe", 60);
        DeviceFunctionCombineActivity<?> hub = hub(signedIn());
        Activity list = MainScreen.open(hub, hub.findViewById(R.id.device_function_wifi_setting));
        ((ListView) list.findViewById(R.id.select_wifi_list)).performItemClick(null, 0, 0);
        Workers.await();
        MainScreen.back(list);
        // Reopening the list reads the joined network again, so Cafe here shows that the join was
        // stored and not only displayed.
        list = MainScreen.open(hub, hub.findViewById(R.id.device_function_wifi_setting));
        assertEquals("Cafe", CloudSettings.text(list, R.id.selected_wifi_name));
        MainScreen.pressBack(list);
        // Going back also refreshes the hub's Wi-Fi row to the new network.
        assertEquals("Cafe", CloudSettings.text(hub, R.id.device_function_wifi_setting_value));
    }

    @Test
    public void streamChoiceSurvivesTheReloadAndARestart() throws Exception {
        DeviceFunctionCombineActivity<?> hub = hub(signedIn());
        DeviceStreamConfigActivity<?> stream = MainScreen.open(hub, hub.findViewById(R.id.device_function_stream_config));
        assertEquals("Main stream", CloudSettings.text(stream, R.id.device_function_playback_stream_config_value));
        // Index 1 of the playback stream choice picks "Extra stream", replacing the "Main stream"
        // shown before.
        StreamConfigTest.pick(stream, R.id.device_function_playback_stream_config, 1);
        MainScreen.pressBack(stream);
        stream = MainScreen.open(hub, hub.findViewById(R.id.device_function_stream_config));
        assertEquals("Extra stream", CloudSettings.text(stream, R.id.device_function_playback_stream_config_value));
        // A new main screen and hub show that the choice lives outside the first hub and is read
        // again after a restart.
        hub = hub(MainScreen.start());
        stream = MainScreen.open(hub, hub.findViewById(R.id.device_function_stream_config));
        assertEquals("Extra stream", CloudSettings.text(stream, R.id.device_function_playback_stream_config_value));
    }
}
