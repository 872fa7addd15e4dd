/*
 * Robolectric tests drive DeviceFunctionCombineActivity with either a local device kept in
 * DeviceManager and ChannelManager, or a cloud device written both to CloudSDK and to DeviceDao.
 * They then check which rows show, what the rows read, which screen each click starts, and how
 * activity results and EventBus posts change the hub. setUp clears the static state of
 * StandInDevice and CloudSDK and registers this class so onEvent records every DMSSCommonEvent.
 * tearDown undoes that and tears down every hub that open() built. The view helpers read the hub
 * field, so open() must run before them.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;


import com.company.NetSDK.StandInDevice;
import com.mm.android.main.Workers;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud.CloudDeviceEditActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud.CloudUpgradeActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud.CloudUpgradeLatestActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.alarmbox.AlarmBoxDetailActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.common.ChannelCommonSelecteActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.door.DoorDeviceDetailActivity;
import com.mm.android.mobilecommon.cloud.bean.DeviceVersion;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.dmss.devicemanager.DeviceManagerCommonEvent;
import com.mm.android.mobilecommon.dmss.event.DMSSCommonEvent;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.entity.wifi.CurWifiInfo;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.mm.db.ChannelManager;
import com.mm.android.provider.AppSessionManager;
import com.mm.easy4IpApi.CloudSDK;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The settings hub as the main screen opens it, against the stand-in device and cloud. */
@RunWith(RobolectricTestRunner.class)
public class DeviceFunctionCombineTest {
    /**
     * Key used both in CloudSDK.devices and for the DeviceDao entry, so the cloud record and the
     * local record of cloudDevice describe the same device.
     */
    private static final String SN = "CLOUD0001";
    /**
     * Set by every open() call, so visibility, text and click always act on the most recently
     * opened hub; tests that open several devices check each one before opening the next.
     */
    private DeviceFunctionCombineActivity<?> hub;
    /**
     * JUnit makes a new instance for each test method, so this list only holds events posted
     * during the current test.
     */
    private final List<DMSSCommonEvent> events = new ArrayList<>();
    /**
     * Every hub that open() built, including ones hub no longer points to, so tearDown can pause,
     * stop and destroy them all.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Subscribe
    public void onEvent(DMSSCommonEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        // Both resets come first so configs, accounts, devices and the session left by an earlier
        // test cannot change what this hub loads.
        StandInDevice.reset();
        CloudSDK.reset();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregisters before the hubs are destroyed, so events posted while they shut down are not
        // added to a finished test's list.
        EventBus.getDefault().unregister(this);
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        // The loop bound of 5 is exclusive, so ids 1 through 4 are logged out.
        for (int id = 1; id < 5; id++) {
            LoginModule.instance().logOut(id);
        }
    }

    /**
     * Builds a device with StandInDevice's address, port and credentials, so the hub's device
     * calls reach StandInDevice. getId is read only after addDevice has stored the device, and two
     * channels with the prefix "Cam" are then filed under that id.
     */
    private Device localDevice(int type, String name) {
        Device device = new Device();
        device.setType(type);
        device.setDeviceName(name);
        device.setIp(StandInDevice.address);
        device.setPort(String.valueOf(StandInDevice.port));
        device.setUserName(StandInDevice.userName);
        device.setPassWord(StandInDevice.password);
        // Two channels here match the count of 2 given to insertChannelsByDid below.
        device.setChannelCount(2);
        DeviceManager.instance().addDevice(device);
        ChannelManager.instance().insertChannelsByDid(device.getId(), 2, "Cam");
        return device;
    }

    /** A cloud device of the signed-in account, upgradeVersion offered by the cloud. */
    private Device cloudDevice(int isShared, String upgradeVersion) {
        // The account is stored under the username of id 3, the same name dao() uses, with user id
        // u1. The session points at it so cloud calls run as that account.
        CloudSDK.accounts.put(AppSessionManager.getInstance().getUsername(3), new CloudSDK.Account("pw", "u1"));
        CloudSDK.session = AppSessionManager.getInstance().getUsername(3);
        // A shared device is owned by u2 and lists the session in sharedWith. An owned device
        // belongs to u1 and is shared with a separate "friend" account (u3), which makes the share
        // row read "Shared".
        CloudSDK.CloudDevice cloud = new CloudSDK.CloudDevice("Porch", isShared == 1 ? "u2" : "u1", 1);
        cloud.swVersion = "1.0";
        cloud.upgradeVersion = upgradeVersion;
        cloud.wifiConnected = "HomeNet";
        if (isShared == 1) {
            cloud.sharedWith.add(CloudSDK.session);
        } else {
            CloudSDK.accounts.put("friend", new CloudSDK.Account("pw", "u3"));
            cloud.sharedWith.add("friend");
        }
        CloudSDK.devices.put(SN, cloud);
        // Encrypt mode 1 makes the encryption row read "On", and isShared chooses between the
        // owner rows and the greyed, shared layout.
        DeviceEntity entity = new DeviceEntity();
        entity.setSN(SN);
        entity.setName("Porch");
        entity.setChannelCount(1);
        entity.setEncryptMode(1);
        entity.setIsShared(isShared);
        dao().addDevice(entity);
        // The Device built from the stored entity is what the hub receives in its "device" extra.
        return new Device(entity);
    }

    private DeviceDao dao() {
        // Keyed by the same username as the account in cloudDevice, so tests read back exactly
        // what the hub wrote for that account.
        return DeviceDao.getInstance(RuntimeEnvironment.getApplication(), AppSessionManager.getInstance().getUsername(3));
    }

    private DeviceFunctionCombineActivity<?> open(Device device, int channelNum) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceFunctionCombineActivity.class);
        intent.putExtra("device", device);
        // Passing -1 leaves the channelNum extra out entirely instead of storing -1.
        if (channelNum != -1) {
            intent.putExtra("channelNum", channelNum);
        }
        // setup() runs the hub through create, start and resume. The controller is kept so
        // tearDown can end the hub.
        ActivityController<DeviceFunctionCombineActivity> controller = Robolectric.buildActivity(DeviceFunctionCombineActivity.class, intent).setup();
        opened.add(controller);
        hub = controller.get();
        // Waits for the loading the hub starts when it opens, so rows and values are final before
        // any assertion.
        settle();
        return hub;
    }

    /** Lets the hub's worker finish its queue and delivers what it posted. */
    private static void settle() throws InterruptedException {
        Workers.await();
    }

    /**
     * Checks once, then up to 100 times sleeps 20 ms, idles the main looper and checks again,
     * giving about two seconds before the assertion fails. Idling delivers callbacks that
     * background work posted to the main thread.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        boolean met = condition.call();
        for (int i = 0; i < 100 && !met; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            met = condition.call();
        }
        assertTrue(met);
    }

    private int visibility(int id) {
        return hub.findViewById(id).getVisibility();
    }

    private String text(int id) {
        return ((TextView) hub.findViewById(id)).getText().toString();
    }

    /**
     * Idles the main looper so handlers posted by the click run before the started intent is read.
     * Returns null when the click started no screen.
     */
    private Intent click(int id) {
        hub.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(hub).getNextStartedActivity();
    }

    @Test
    public void localDeviceShowsItsDeviceRows() throws Exception {
        open(localDevice(0, "Garage"), -1);
        assertEquals("Garage", text(R.id.title_center));
        assertEquals("Garage", text(R.id.device_function_edit_value));
        // A local device shows the stream, remote and alarm-out rows.
        for (int id : new int[]{R.id.device_function_stream_config, R.id.device_function_cloud_remote_config, R.id.device_function_cloud_alarm_out}) {
            assertEquals(View.VISIBLE, visibility(id));
        }
        // Cloud-only rows, the channel name row and divider2 are gone, while divider4 stays
        // visible.
        for (int id : new int[]{R.id.device_function_channel_name, R.id.device_function_share, R.id.device_function_wifi_setting,
                R.id.device_function_cloud_upgrade, R.id.device_function_msg_receive, R.id.device_function_about_vto, R.id.divider2}) {
            assertEquals(View.GONE, visibility(id));
        }
        assertEquals(View.VISIBLE, visibility(R.id.divider4));
    }

    @Test
    public void cloudDeviceShowsCloudRowsWithTheirValues() throws Exception {
        // Owned device with 2.0 offered against swVersion 1.0, so the upgrade row reads "New
        // version".
        open(cloudDevice(0, "2.0"), -1);
        for (int id : new int[]{R.id.device_function_share, R.id.device_function_wifi_setting, R.id.device_function_cloud_upgrade,
                R.id.device_custom_video_encryption, R.id.device_function_cloud_time_zone, R.id.device_function_msg_receive}) {
            assertEquals(View.VISIBLE, visibility(id));
        }
        // Alarm out is a local-device row and is hidden for this cloud device.
        assertEquals(View.GONE, visibility(R.id.device_function_cloud_alarm_out));
        assertEquals("On", text(R.id.device_function_encryption));
        // The Wi-Fi value comes from cloud.wifiConnected set in cloudDevice.
        assertEquals("HomeNet", text(R.id.device_function_wifi_setting_value));
        assertEquals("New version", text(R.id.device_function_cloud_upgrade_value));
        assertEquals("Shared", text(R.id.device_function_share_value));
    }

    @Test
    public void sharedCloudDeviceHidesShareAndUpgradeAndGreysRows() throws Exception {
        open(cloudDevice(1, "2.0"), -1);
        assertEquals(View.GONE, visibility(R.id.device_function_share));
        assertEquals(View.GONE, visibility(R.id.device_function_cloud_upgrade));
        // A shared device dims the time zone row to alpha 0.5 but keeps the edit row enabled. The
        // upgrade value stays empty even though 2.0 is offered.
        assertEquals(0.5f, hub.findViewById(R.id.device_function_cloud_time_zone).getAlpha(), 0f);
        assertTrue(hub.findViewById(R.id.device_function_edit).isEnabled());
        assertEquals("", text(R.id.device_function_cloud_upgrade_value));
    }

    @Test
    public void editRowOpensTheEditorOfEachDeviceKind() throws Exception {
        // Each open replaces hub, so each click below goes to the hub opened just before it. Type
        // 1 opens the door editor, type 3 the alarm box editor, and other local types the device
        // detail editor.
        open(localDevice(0, "Cam"), -1);
        Intent edit = click(R.id.device_function_edit);
        assertEquals(DeviceDetailActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("edit", edit.getStringExtra("type"));
        // The default of true makes the check fail if the extra is missing.
        assertFalse(edit.getBooleanExtra("isDoorAccess", true));

        open(localDevice(1, "Door"), -1);
        edit = click(R.id.device_function_edit);
        assertEquals(DoorDeviceDetailActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(StandInDevice.address, edit.getStringExtra("ip"));

        open(localDevice(3, "Box"), -1);
        edit = click(R.id.device_function_edit);
        assertEquals(AlarmBoxDetailActivity.class.getName(), edit.getComponent().getClassName());
        // The default of 0 differs from 3, so this proves the type was passed.
        assertEquals(3, edit.getIntExtra("deviceType", 0));

        open(cloudDevice(0, "1.0"), -1);
        edit = click(R.id.device_function_edit);
        assertEquals(CloudDeviceEditActivity.class.getName(), edit.getComponent().getClassName());
        // The cloud editor receives the DeviceEntity, not the Device, under "device".
        assertEquals(SN, ((DeviceEntity) edit.getSerializableExtra("device")).getSN());
    }

    @Test
    public void editResultReloadsTheNameAndTellsTheApp() throws Exception {
        Device device = localDevice(0, "Old");
        open(device, -1);
        Intent edit = click(R.id.device_function_edit);
        // The rename is stored between the click and the result, so the title only changes if the
        // hub reloads the device from DeviceManager when the result arrives.
        device.setDeviceName("New");
        DeviceManager.instance().updateDevice(device);
        shadowOf(hub).receiveResult(edit, 0, null);
        assertEquals("New", text(R.id.title_center));
        // The last event is the rename notice, carrying the new name and the device id as a
        // string.
        DMSSCommonEvent event = events.get(events.size() - 1);
        assertEquals(DMSSCommonEvent.DEVICE_NAME_MODITY, event.getCode());
        assertEquals("New", event.getBundle().getString("devName"));
        assertEquals(String.valueOf(device.getId()), event.getBundle().getString("deviceId"));
    }

    @Test
    public void rowsOpenTheirScreensAndReadTheResultsBack() throws Exception {
        open(cloudDevice(0, "1.0"), -1);
        Intent wifi = click(R.id.device_function_wifi_setting);
        assertEquals(DeviceWifiConfigListActivity.class.getName(), wifi.getComponent().getClassName());
        assertEquals("HomeNet", ((CurWifiInfo) wifi.getSerializableExtra("curWifiInfo")).getSSID());
        // Result code 302 with a new CurWifiInfo replaces the shown SSID, here "HomeNet" becoming
        // "Office".
        shadowOf(hub).receiveResult(wifi, 302, new Intent().putExtra("curWifiInfo", new CurWifiInfo("Office")));
        assertEquals("Office", text(R.id.device_function_wifi_setting_value));

        Intent share = click(R.id.device_function_share);
        // A share count of 0 in the result empties the share value.
        shadowOf(hub).receiveResult(share, 0, new Intent().putExtra("CurrentShareNum", 0));
        assertEquals("", text(R.id.device_function_share_value));

        Intent encryption = click(R.id.device_custom_video_encryption);
        // The stored encrypt mode is set to 0 before the result, so the reloaded row goes blank.
        DeviceEntity entity = dao().getDeviceBySN(SN);
        entity.setEncryptMode(0);
        dao().updateDevice(entity);
        shadowOf(hub).receiveResult(encryption, 0, null);
        assertEquals("", text(R.id.device_function_encryption));

        Intent msg = click(R.id.device_function_msg_receive);
        assertEquals(SN, msg.getStringExtra("deviceSN"));
        // The hub was opened without channelNum, yet the message screen gets channel "0" as a
        // string.
        assertEquals("0", msg.getStringExtra("channelNum"));

        open(localDevice(0, "Cam"), -1);
        Intent bell = click(R.id.device_function_bell_setting);
        assertEquals(ChannelCommonSelecteActivity.class.getName(), bell.getComponent().getClassName());
        // The default of -1 separates a missing extra from showMode 0.
        assertEquals(0, bell.getIntExtra("showMode", -1));
    }

    @Test
    public void armingSwitchSetsTheDeviceMode() throws Exception {
        // Seeding ArmMode/-1 with 0 makes the arming row show with its switch off; the next test
        // shows the row stays hidden without this key.
        StandInDevice.configs.put("ArmMode/-1", 0);
        open(localDevice(0, "Cam"), -1);
        assertEquals(View.VISIBLE, visibility(R.id.device_function_xvr_protect));
        View protect = hub.findViewById(R.id.xvr_protect_switch);
        assertTrue(protect.isEnabled());
        assertFalse(protect.isSelected());

        // The mode is set away from the main thread, so waitFor polls until the switch turns
        // selected, and StandInDevice then holds 1.
        protect.performClick();
        waitFor(() -> protect.isSelected());
        assertEquals(Integer.valueOf(1), StandInDevice.configs.get("ArmMode/-1"));
    }

    @Test
    public void armingRowStaysHiddenWithoutTheAbility() throws Exception {
        open(localDevice(0, "Cam"), -1);
        assertEquals(View.GONE, visibility(R.id.device_function_xvr_protect));
    }

    @Test
    public void alarmOutWithNoOutputsOrAFailedReadShowsAToast() throws Exception {
        // An empty output array means the device reports no alarm outputs.
        StandInDevice.alarmOutStates = new int[0];
        open(localDevice(0, "Cam"), -1);
        click(R.id.device_function_cloud_alarm_out);
        waitFor(() -> "The device has no alarm output".equals(ShadowToast.getTextOfLatestToast()));

        // The wrong password makes the device read fail, which shows the failure toast and starts
        // no screen.
        Device refused = localDevice(0, "Locked");
        refused.setPassWord("wrong");
        open(refused, -1);
        click(R.id.device_function_cloud_alarm_out);
        waitFor(() -> "Failed to get the configuration".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(hub).getNextStartedActivity());
    }

    @Test
    public void upgradeRowOpensTheUpgradeOrTheLatestScreen() throws Exception {
        Device device = cloudDevice(0, "2.0");
        open(device, -1);
        Intent upgrade = click(R.id.device_function_cloud_upgrade);
        assertEquals(CloudUpgradeActivity.class.getName(), upgrade.getComponent().getClassName());
        assertEquals("2.0", ((DeviceVersion) upgrade.getSerializableExtra("deviecVersion")).getUpgradeVersion());
        assertEquals(SN, upgrade.getStringExtra("devSN"));

        // Raising swVersion to the offered 2.0 and posting DEVICE_CLOUD_UPGRAD with the device id
        // makes the hub re-read the version. The row then reads "Latest version", and a click
        // opens the latest screen with the current version.
        CloudSDK.devices.get(SN).swVersion = "2.0";
        Bundle bundle = new Bundle();
        bundle.putInt("deviceId", device.getId());
        EventBus.getDefault().post(new DMSSCommonEvent(DMSSCommonEvent.DEVICE_CLOUD_UPGRAD, bundle));
        waitFor(() -> "Latest version".equals(text(R.id.device_function_cloud_upgrade_value)));
        Intent latest = click(R.id.device_function_cloud_upgrade);
        assertEquals(CloudUpgradeLatestActivity.class.getName(), latest.getComponent().getClassName());
        assertEquals("2.0", latest.getStringExtra("currentVersion"));
    }

    @Test
    public void deleteUnbindsACloudDeviceAtTheCloud() throws Exception {
        open(cloudDevice(0, "1.0"), -1);
        // Delete asks first. Only the dialog's positive button unbinds, and the hub finishes after
        // both the cloud record and the DAO entry are gone.
        click(R.id.device_function_delete);
        ShadowDialog.getLatestDialog().findViewById(com.mm.android.mobilecommon.R.id.common_alert_positive).performClick();
        waitFor(() -> hub.isFinishing());
        assertFalse(CloudSDK.devices.containsKey(SN));
        assertNull(dao().getDeviceBySN(SN));
    }
}
