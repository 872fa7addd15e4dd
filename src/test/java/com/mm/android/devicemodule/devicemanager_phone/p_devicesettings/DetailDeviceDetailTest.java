package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.company.NetSDK.StandInDevice;
import com.mm.android.main.Workers;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.views.CaptureActivity;
import com.mm.android.main.MainActivity;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.mm.db.ChannelManager;
import com.mm.android.mobilecommon.utils.StringUtility;
import com.mm.android.provider.AppSessionManager;
import com.mm.easy4IpApi.CloudSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Adding and editing a device on the form as the main screen opens it, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class DetailDeviceDetailTest {
    private DeviceDetailActivity form;

    @Before
    public void setUp() {
        StandInDevice.reset();
        CloudSDK.reset();
        for (Device device : DeviceManager.instance().getAllDevices()) {
            DeviceManager.instance().delDeviceById(device.getId());
        }
    }

    @After
    public void tearDown() {
        for (Device device : DeviceManager.instance().getAllDevices()) {
            LoginModule.instance().logOut(device.getId());
        }
    }

    private DeviceDetailActivity open(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), DeviceDetailActivity.class);
        form = Robolectric.buildActivity(DeviceDetailActivity.class, intent).setup().get();
        return form;
    }

    private DeviceDetailActivity openAdd(int deviceType) {
        return open(new Intent().putExtra("type", "add").putExtra("deviceType", deviceType));
    }

    private void type(int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    private void save() {
        form.findViewById(R.id.title_right_text).performClick();
    }

    /** Runs the main looper while the form's worker threads go on, until done holds. */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 400 && !done.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
        // The worker posts its last dialog calls after the result.
        Workers.await();
    }

    private void awaitFinish() throws Exception {
        await(form::isFinishing);
    }

    private static void awaitToast() throws Exception {
        await(() -> ShadowToast.getLatestToast() != null);
    }

    private static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(R.id.common_alert_message)).getText().toString();
    }

    private void fillAddress(String name, String password) {
        type(R.id.device_edit_name, name);
        type(R.id.device_edit_address, StandInDevice.address);
        type(R.id.device_edit_port, String.valueOf(StandInDevice.port));
        type(R.id.device_edit_password, password);
    }

    static Device storedDevice(int deviceType, String ip, String password) {
        Device device = new Device();
        device.setDeviceName("Gate");
        device.setIp(ip);
        device.setPort("37777");
        device.setUserName(StandInDevice.userName);
        device.setPassWord(password);
        device.setChannelCount(1);
        device.setPlaybackType(2);
        device.setDeviceType(deviceType);
        DeviceManager.instance().addDevice(device);
        ChannelManager.instance().insertChannelsByDid(device.getId(), 1, "Channel");
        return device;
    }

    private void signIn() {
        CloudSDK.accounts.put("me@mail", new CloudSDK.Account("pw", "u1"));
        assertEquals(CloudSDK.OK, CloudSDK.signIn("me@mail", "pw"));
        AppSessionManager.getUserProvider().login("me@mail", "u1", "t", "", "", "");
    }

    @Test
    public void addLogsInAndStoresTheDeviceWithItsChannelNames() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_add_device).performClick();
        Intent add = shadowOf(main).getNextStartedActivityForResult().intent;
        open(add);
        fillAddress("Front", StandInDevice.password);
        save();
        awaitFinish();

        assertEquals(101, shadowOf(form).getResultCode());
        Device stored = DeviceManager.instance().getAllDevices().get(0);
        assertEquals("Front", stored.getDeviceName());
        assertEquals(StandInDevice.password, stored.getPassWord());
        List<Integer> ids = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (Channel channel : ChannelManager.instance().getNormalChannelsByDid(stored.getId())) {
            ids.add(channel.getId());
            names.add(channel.getName());
        }
        assertEquals(StandInDevice.channelNames, names);
        assertEquals(ids, shadowOf(form).getResultIntent().getIntegerArrayListExtra("gIds"));
        // The main screen shows the new device.
        shadowOf(main).receiveResult(add, 101, shadowOf(form).getResultIntent());
        ListView list = main.findViewById(R.id.main_device_list);
        assertEquals("Front", ((Device) list.getAdapter().getItem(0)).getDeviceName());
    }

    @Test
    public void wrongPasswordShowsTheLoginErrorAndStoresNothing() throws Exception {
        openAdd(3);
        fillAddress("Front", "wrong");
        save();
        await(() -> ShadowDialog.getLatestDialog() instanceof CommonAlertDialog);

        assertFalse(form.isFinishing());
        assertEquals(String.format(form.getString(R.string.device_add_login_error_count), 4, 4), dialogText());
        assertTrue(DeviceManager.instance().getAllDevices().isEmpty());
    }

    @Test
    public void emptyNameThenEmptyAddressAreRefused() throws Exception {
        openAdd(3);
        save();
        assertEquals(form.getString(R.string.dev_msg_name_null), toastText());
        type(R.id.device_edit_name, "Front");
        type(R.id.device_edit_port, "37777");
        save();
        assertEquals(form.getString(R.string.dev_msg_ip_null), toastText());
        assertFalse(form.isFinishing());
        assertTrue(DeviceManager.instance().getAllDevices().isEmpty());
    }

    @Test
    public void editSavesTheNewNameAndPassword() throws Exception {
        Device device = storedDevice(3, StandInDevice.address, "old");
        open(new Intent().putExtra("type", "edit").putExtra("id", device.getId()).putExtra("name", "Gate"));
        type(R.id.device_edit_name, "Garden");
        type(R.id.device_edit_password, StandInDevice.password);
        save();
        awaitFinish();

        Device stored = DeviceManager.instance().getDeviceByID(device.getId());
        assertEquals("Garden", stored.getDeviceName());
        assertEquals(StandInDevice.password, stored.getPassWord());
    }

    @Test
    public void editRefusedByTheCloudStaysOpenAndCanBeSavedAgain() throws Exception {
        signIn();
        CloudSDK.signOut();
        Device device = storedDevice(3, StandInDevice.address, StandInDevice.password);
        open(new Intent().putExtra("type", "edit").putExtra("id", device.getId()));
        save();
        awaitToast();
        assertEquals(form.getString(R.string.emap_save_failed), toastText());
        Workers.await();
        assertFalse(form.isFinishing());

        assertEquals(CloudSDK.OK, CloudSDK.signIn("me@mail", "pw"));
        save();
        awaitFinish();
        String[] copy = CloudSDK.accounts.get("me@mail").localDevices.get(StandInDevice.address + ":37777");
        assertEquals("Gate", copy[0]);
    }

    @Test
    public void signedInAddBindsTheSerialToTheAccount() throws Exception {
        signIn();
        CloudSDK.devices.put(StandInDevice.serial, new CloudSDK.CloudDevice("new", null, 2));
        openAdd(0);
        type(R.id.device_edit_name, "Door");
        type(R.id.device_edit_sn, StandInDevice.serial);
        type(R.id.device_edit_password, StandInDevice.password);
        save();
        awaitFinish();

        assertEquals("u1", CloudSDK.devices.get(StandInDevice.serial).ownerUserId);
        assertEquals("cloud", shadowOf(form).getResultIntent().getStringExtra("previewType"));
        assertEquals(StandInDevice.serial, shadowOf(form).getResultIntent().getStringExtra("deviceSN"));
        List<Device> listed = DeviceManager.instance().getAllDevices();
        assertEquals(1, listed.size());
        assertTrue(listed.get(0).isFromCloud());
    }

    @Test
    public void keepLocalCopyStoresTheBoundDeviceToo() throws Exception {
        signIn();
        CloudSDK.devices.put(StandInDevice.serial, new CloudSDK.CloudDevice("new", null, 2));
        openAdd(0);
        type(R.id.device_edit_name, "Door");
        type(R.id.device_edit_sn, StandInDevice.serial);
        type(R.id.device_edit_password, StandInDevice.password);
        form.findViewById(R.id.synchronize_local_switch).performClick();
        save();
        awaitFinish();

        assertEquals("u1", CloudSDK.devices.get(StandInDevice.serial).ownerUserId);
        assertEquals("Door", DeviceManager.instance().getDeviceBySN(StandInDevice.serial).getDeviceName());
        assertEquals(StandInDevice.serial, shadowOf(form).getResultIntent().getStringExtra("deviceSN"));
    }

    @Test
    public void deviceBoundByAnotherAccountIsKeptLocallyWithItsChannels() throws Exception {
        signIn();
        CloudSDK.devices.put(StandInDevice.serial, new CloudSDK.CloudDevice("theirs", "u9", 2));
        openAdd(0);
        type(R.id.device_edit_name, "Door");
        type(R.id.device_edit_sn, StandInDevice.serial);
        type(R.id.device_edit_password, StandInDevice.password);
        form.findViewById(R.id.synchronize_local_switch).performClick();
        save();
        awaitFinish();

        Device local = DeviceManager.instance().getDeviceBySN(StandInDevice.serial);
        assertEquals(ChannelManager.instance().getNormalChannelsByDid(local.getId()).size(),
                shadowOf(form).getResultIntent().getIntegerArrayListExtra("gIds").size());
        assertEquals(String.format(form.getString(R.string.cloud_add_device_bind_by_others_back),
                StringUtility.encryptUserName("u9")), toastText());
    }

    @Test
    public void scannedCodeFillsTheSerial() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        openAdd(3);
        form.findViewById(R.id.detail_scan_btn).performClick();
        Intent scan = shadowOf(form).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());

        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        ((EditText) capture.findViewById(R.id.capture_result)).setText("4K0000000099");
        capture.findViewById(R.id.capture_done).performClick();
        shadowOf(form).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());

        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        assertEquals("4K0000000099", ((TextView) form.findViewById(R.id.device_edit_sn)).getText().toString());
        assertEquals(form.getString(R.string.p_to_p), ((TextView) form.findViewById(R.id.register_mode_text)).getText().toString());
    }

    @Test
    public void editedSerialDeviceShowsItsCloudOnlineState() throws Exception {
        CloudSDK.devices.put(StandInDevice.serial, new CloudSDK.CloudDevice("p2p", null, 1));
        Device device = storedDevice(0, StandInDevice.serial, "old");
        open(new Intent().putExtra("type", "edit").putExtra("id", device.getId()));
        TextView status = form.findViewById(R.id.device_edit_online_status);
        await(() -> status.getText().length() > 0);
        assertEquals(form.getString(R.string.device_detail_online_status_online),
                ((TextView) form.findViewById(R.id.device_edit_online_status)).getText().toString());
    }
}
