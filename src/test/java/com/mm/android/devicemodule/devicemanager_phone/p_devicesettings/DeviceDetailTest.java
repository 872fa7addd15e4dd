/*
 * Exercises the add and edit device form end to end. Devices are entered through the main screen's
 * add menu, the Me page's Wi-Fi tool, a QR scan or a row's edit button, then saved. Each result is
 * checked in DeviceManager, ChannelManager, the cloud maps and the form's result intent. Setup
 * clears StandInDevice and the cloud and deletes every stored device; teardown logs out of every
 * device that remains. Saves run on worker threads, so every check first waits in await, which
 * pumps the main looper until a condition holds; the form field holds the screen that the helpers
 * act on.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.mm.android.playphone.PlayTestSupport.fileCount;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.company.NetSDK.StandInDevice;
import com.mm.android.main.Workers;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.views.CaptureActivity;
import com.mm.android.main.MainScreen;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.mm.db.ChannelManager;
import com.mm.android.mobilecommon.utils.StringUtility;
import com.mm.easy4IpApi.CloudSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Adding and editing a device on the form as the main screen opens it, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class DeviceDetailTest {
    /**
     * The screen the helpers type into and save; set by open, by openAdd or by a test that opens
     * it itself.
     */
    private DeviceDetailActivity form;
    /**
     * Set by openAdd or by a test; tests that go back to the list look up rows on it.
     */
    private MainScreen main;

    @Before
    public void setUp() {
        StandInDevice.reset();
        CloudSDK.reset();
        // Stored devices outlive a test, so each starts with none; otherwise get(0) in the add
        // test could find an older device, and the isEmpty checks would fail.
        for (Device device : DeviceManager.instance().getAllDevices()) {
            DeviceManager.instance().delDeviceById(device.getId());
        }
    }

    @After
    public void tearDown() {
        // Logs out of every device still stored, so a login made during a save does not carry into
        // the next test.
        for (Device device : DeviceManager.instance().getAllDevices()) {
            LoginModule.instance().logOut(device.getId());
        }
    }

    /**
     * Starts the form directly from an intent and its extras, without the main screen; the edit
     * tests pass type "edit" and the stored id.
     */
    private DeviceDetailActivity open(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), DeviceDetailActivity.class);
        form = Robolectric.buildActivity(DeviceDetailActivity.class, intent).setup().get();
        return form;
    }

    /** Add on the main screen, then the registration mode deviceType in its list. */
    private DeviceDetailActivity openAdd(int deviceType) throws Exception {
        main = MainScreen.start();
        MainScreen.click(main.main.findViewById(R.id.main_add_device));
        // The add button shows a list dialog, and deviceType is the index of the item tapped; the
        // form it starts is then taken from the main activity.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(deviceType);
        return form = (DeviceDetailActivity) MainScreen.opened(main.main);
    }

    private void type(int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    private void save() {
        form.findViewById(R.id.title_right_text).performClick();
    }

    /** Runs the main looper while the form's worker threads go on, until done holds. */
    private static void await(Callable<Boolean> done) throws Exception {
        // Up to 400 polls 25 ms apart, about 10 s, idling the main looper each time so that posted
        // results run; the assert then fails if done never held.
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
        // The toast uses its own view, so its text is read from the toast_text view.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Reads the message of the latest dialog from its common_alert_message view.
        return ((TextView) dialog.findViewById(R.id.common_alert_message)).getText().toString();
    }

    private void fillAddress(String name, String password) {
        type(R.id.device_edit_name, name);
        type(R.id.device_edit_address, StandInDevice.address);
        // The port field is typed into only when it is shown; the other fields are always filled.
        if (form.findViewById(R.id.device_edit_port).isShown()) {
            type(R.id.device_edit_port, String.valueOf(StandInDevice.port));
        }
        type(R.id.device_edit_password, password);
    }

    /**
     * Puts a device straight into DeviceManager with one channel named "Channel", port 37777 and
     * the StandInDevice user name; edit tests pass the address as ip, or the serial for type 0.
     */
    private Device storedDevice(int deviceType, String ip, String password) {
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

    private static void signIn() {
        MainScreen.signIn();
    }

    @Test
    public void aDdnsAddLogsInAndStoresTheDeviceWithItsChannelNames() throws Exception {
        // Item 1 of the add list; the form gets the StandInDevice address, its port when the field
        // is shown, and the right password.
        openAdd(1);
        fillAddress("Front", StandInDevice.password);
        save();
        awaitFinish();

        // On success the form returns result code 101, and a gIds extra with the new channels'
        // ids.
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
        // Channel names are taken from the device's own list, in the same order.
        assertEquals(StandInDevice.channelNames, names);
        // gIds lists the stored normal channels' ids in the order ChannelManager returns them.
        assertEquals(ids, shadowOf(form).getResultIntent().getIntegerArrayListExtra("gIds"));
        // The port is stored as the string "37777", the same form storedDevice uses for edits.
        assertEquals("37777", stored.getPort());
        MainScreen.back(form);
        assertNotNull(main.row("Front"));
    }

    @Test
    public void wrongPasswordShowsTheLoginErrorAndStoresNothing() throws Exception {
        openAdd(3);
        fillAddress("Front", "wrong");
        save();
        await(() -> ShadowDialog.getLatestDialog() instanceof CommonAlertDialog);

        assertFalse(form.isFinishing());
        // The alert text is the login error format filled with 4 and 4; the form stays open and
        // nothing is stored.
        assertEquals(String.format(form.getString(R.string.device_add_login_error_count), 4, 4), dialogText());
        assertTrue(DeviceManager.instance().getAllDevices().isEmpty());
    }

    @Test
    public void emptyNameThenEmptyAddressAreRefused() throws Exception {
        // Fields are checked in order: with everything empty the name fails first; once a name and
        // port are set, the empty address fails.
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
    public void editSavesTheNewNameAndPasswordAndTheListShowsIt() throws Exception {
        Device device = storedDevice(3, StandInDevice.address, "old");
        main = MainScreen.start();
        // Edit is opened from the stored device's row, so the form starts with the name "Gate" and
        // the password "old" before both are replaced.
        form = MainScreen.open(main.main, main.row("Gate").findViewById(R.id.main_device_edit));
        type(R.id.device_edit_name, "Garden");
        type(R.id.device_edit_password, StandInDevice.password);
        save();
        awaitFinish();

        Device stored = DeviceManager.instance().getDeviceByID(device.getId());
        assertEquals("Garden", stored.getDeviceName());
        assertEquals(StandInDevice.password, stored.getPassWord());
        MainScreen.back(form);
        // Back must refresh the list, since the row is now found under its new name.
        assertNotNull(main.row("Garden"));
    }

    @Test
    public void editRefusedByTheCloudStaysOpenAndCanBeSavedAgain() throws Exception {
        // With the cloud session dropped after sign-in, the first save gets the save-failed toast
        // and the form stays open.
        signIn();
        CloudSDK.signOut();
        Device device = storedDevice(3, StandInDevice.address, StandInDevice.password);
        open(new Intent().putExtra("type", "edit").putExtra("id", device.getId()));
        save();
        awaitToast();
        assertEquals(form.getString(R.string.emap_save_failed), toastText());
        // Lets the worker's trailing dialog calls end before checking that the form is still open.
        Workers.await();
        assertFalse(form.isFinishing());

        // After signing in again, a second save on the same form succeeds, and the account keeps a
        // copy of the local device keyed by address and ":37777", with the name first.
        assertEquals(CloudSDK.OK, CloudSDK.signIn("me@mail", "pw"));
        save();
        awaitFinish();
        String[] copy = CloudSDK.accounts.get("me@mail").localDevices.get(StandInDevice.address + ":37777");
        assertEquals("Gate", copy[0]);
    }

    @Test
    public void signedInAddBindsTheSerialWithItsLoginAndItsScreensLogInToTheDevice() throws Exception {
        signIn();
        // An unowned cloud device under the serial; the save binds it to u1, the signed-in
        // account.
        CloudSDK.CloudDevice cloud = new CloudSDK.CloudDevice("new", null, 2);
        CloudSDK.devices.put(StandInDevice.serial, cloud);
        long now = System.currentTimeMillis();
        // One recording from a minute ago until now, so the new device's playback has a file to
        // play.
        StandInDevice.recordFiles.add(new long[]{now - 60_000, now, 0, 0});
        openAdd(0);
        type(R.id.device_edit_name, "Door");
        type(R.id.device_edit_sn, StandInDevice.serial);
        type(R.id.device_edit_password, StandInDevice.password);
        save();
        awaitFinish();

        assertEquals("u1", cloud.ownerUserId);
        // A bound device comes back as a cloud preview that carries its serial.
        assertEquals("cloud", shadowOf(form).getResultIntent().getStringExtra("previewType"));
        assertEquals(StandInDevice.serial, shadowOf(form).getResultIntent().getStringExtra("deviceSN"));
        MainScreen.back(form);
        Activity live = MainScreen.open(main.main, main.row("Door").findViewById(R.id.main_device_preview));
        int snapshots = fileCount("snapshot");
        // Capture is tapped on every poll until a new snapshot file appears, as the live view may
        // not be ready on the first tap.
        await(() -> {
            MainScreen.click(live.findViewById(R.id.home_menu_capture));
            return fileCount("snapshot") > snapshots;
        });
        MainScreen.pressBack(live);
        Activity playback = MainScreen.open(main.main, main.row("Door").findViewById(R.id.main_device_playback));
        // Playback counts as running once its play button is selected.
        await(() -> playback.findViewById(R.id.pb_play).isSelected());
        MainScreen.pressBack(playback);

        // The cloud reports the device as a door station, then as an alarm box.
        cloud.kind = 1;
        // start again so the device list is read after the kind change; kind 1 opens a call screen
        // from the preview.
        main = MainScreen.start();
        Activity call = MainScreen.open(main.main, main.row("Door").findViewById(R.id.main_device_preview));
        MainScreen.click(call.findViewById(R.id.call_answer_btn));
        // Answering the call starts talk on the device.
        await(() -> StandInDevice.talking);
        cloud.kind = 2;
        main = MainScreen.start();
        Activity hub = MainScreen.open(main.main, main.row("Door").findViewById(R.id.main_device_settings));
        Activity picker = MainScreen.open(hub, hub.findViewById(R.id.device_function_pgm_setting));
        // kind 2 shows the PGM row; picking "On" is written to the device under the key "PGM/-1".
        MainScreen.click(SettingsLeastScreensTest.button(picker, "On"));
        MainScreen.back(picker);
        assertEquals("On", StandInDevice.configs.get("PGM/-1"));
    }

    @Test
    public void keepLocalCopyStoresTheBoundDeviceToo() throws Exception {
        signIn();
        CloudSDK.devices.put(StandInDevice.serial, new CloudSDK.CloudDevice("new", null, 2));
        openAdd(0);
        type(R.id.device_edit_name, "Door");
        type(R.id.device_edit_sn, StandInDevice.serial);
        type(R.id.device_edit_password, StandInDevice.password);
        // The keep-local switch makes the save store the device in DeviceManager as well as bind
        // it in the cloud.
        MainScreen.click(form.findViewById(R.id.synchronize_local_switch));
        // The help page opens from the form and is closed again before saving; the fields keep
        // what was typed.
        Activity help = MainScreen.open(form, form.findViewById(R.id.synchronize_local_help));
        MainScreen.click(help.findViewById(R.id.title_left_image));
        MainScreen.back(help);
        save();
        awaitFinish();

        assertEquals("u1", CloudSDK.devices.get(StandInDevice.serial).ownerUserId);
        assertEquals("Door", DeviceManager.instance().getDeviceBySN(StandInDevice.serial).getDeviceName());
        assertEquals(StandInDevice.serial, shadowOf(form).getResultIntent().getStringExtra("deviceSN"));
    }

    @Test
    public void deviceBoundByAnotherAccountIsKeptLocallyWithItsChannels() throws Exception {
        signIn();
        // Owned by u9, so the bind is refused; the switch keeps a local copy, and the toast names
        // the owner as encryptUserName renders it.
        CloudSDK.devices.put(StandInDevice.serial, new CloudSDK.CloudDevice("theirs", "u9", 2));
        openAdd(0);
        type(R.id.device_edit_name, "Door");
        type(R.id.device_edit_sn, StandInDevice.serial);
        type(R.id.device_edit_password, StandInDevice.password);
        form.findViewById(R.id.synchronize_local_switch).performClick();
        save();
        awaitFinish();

        Device local = DeviceManager.instance().getDeviceBySN(StandInDevice.serial);
        // Every stored normal channel comes back in gIds, one id per channel.
        assertEquals(ChannelManager.instance().getNormalChannelsByDid(local.getId()).size(),
                shadowOf(form).getResultIntent().getIntegerArrayListExtra("gIds").size());
        assertEquals(String.format(form.getString(R.string.cloud_add_device_bind_by_others_back),
                StringUtility.encryptUserName("u9")), toastText());
    }

    @Test
    public void aScannedSerialShowsItsOnlineStateAndIsStored() throws Exception {
        CloudSDK.devices.put(StandInDevice.serial, new CloudSDK.CloudDevice("p2p", null, 1));
        // The scan screen needs the camera permission before it opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        openAdd(0);
        CaptureActivity capture = MainScreen.open(form, form.findViewById(R.id.detail_scan_btn));
        ((EditText) capture.findViewById(R.id.capture_result)).setText(StandInDevice.serial);
        MainScreen.click(capture.findViewById(R.id.capture_done));
        MainScreen.back(capture);
        assertEquals(StandInDevice.serial, ((TextView) form.findViewById(R.id.device_edit_sn)).getText().toString());
        TextView status = form.findViewById(R.id.device_edit_online_status);
        // The online state for the scanned serial arrives from a worker, so the test waits until
        // it reads online.
        await(() -> form.getString(R.string.device_detail_online_status_online).equals(status.getText().toString()));

        type(R.id.device_edit_name, "Door");
        type(R.id.device_edit_password, StandInDevice.password);
        save();
        awaitFinish();
        assertEquals("Door", DeviceManager.instance().getDeviceBySN(StandInDevice.serial).getDeviceName());
    }

    @Test
    public void smartConfigFromTheWifiToolRefusesAnEmptySerialAndAWrongPasswordAndStoresTheDevice() throws Exception {
        signIn();
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network is reported before the tool is opened from the Me page.
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        main = MainScreen.start();
        MainScreen.click(main.main.findViewById(R.id.main_tab_me));
        Activity add = MainScreen.open(main.main, main.main.findViewById(R.id.wifi_check_tool));
        ((EditText) add.findViewById(R.id.device_edit_sn)).setText("  ");
        MainScreen.click(add.findViewById(R.id.next_btn));
        assertEquals(add.getString(R.string.dev_msg_sn_null), toastText());
        assertNull(shadowOf(add).getNextStartedActivity());
        ((EditText) add.findViewById(R.id.device_edit_sn)).setText(StandInDevice.serial);
        form = MainScreen.open(add, add.findViewById(R.id.next_btn));
        type(R.id.device_edit_name, "Hall");
        type(R.id.device_edit_password, "wrong");
        MainScreen.click(form.findViewById(R.id.next_btn));
        // A wrong password gives an alert and stores nothing; the same form is then saved again
        // with the right one.
        await(() -> ShadowDialog.getLatestDialog() instanceof CommonAlertDialog);
        assertNull(DeviceManager.instance().getDeviceBySN(StandInDevice.serial));

        type(R.id.device_edit_password, StandInDevice.password);
        MainScreen.click(form.findViewById(R.id.next_btn));
        awaitFinish();
        assertEquals("Hall", DeviceManager.instance().getDeviceBySN(StandInDevice.serial).getDeviceName());
        MainScreen.back(form);
        // The tool screen passes on result code 101 once the form has finished.
        assertEquals(101, shadowOf(add).getResultCode());
    }

    @Test
    public void editedSerialDeviceShowsItsCloudOnlineState() throws Exception {
        CloudSDK.devices.put(StandInDevice.serial, new CloudSDK.CloudDevice("p2p", null, 1));
        // The serial goes in the ip field with type 0; edit asks the cloud for that serial's
        // online state.
        Device device = storedDevice(0, StandInDevice.serial, "old");
        open(new Intent().putExtra("type", "edit").putExtra("id", device.getId()));
        TextView status = form.findViewById(R.id.device_edit_online_status);
        // Waits until any status text is set, then checks that it is the online text.
        await(() -> status.getText().length() > 0);
        assertEquals(form.getString(R.string.device_detail_online_status_online),
                ((TextView) form.findViewById(R.id.device_edit_online_status)).getText().toString());
    }
}
