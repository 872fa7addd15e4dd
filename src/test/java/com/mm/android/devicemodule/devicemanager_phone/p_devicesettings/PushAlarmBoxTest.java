package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import static com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.CloudSettings.text;
import static com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.SettingsLeastScreensTest.button;
import static com.mm.android.playphone.PlayTestSupport.fileCount;
import static com.mm.android.playphone.PlayTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.company.NetSDK.StandInDevice;
import com.mm.android.devicemodule.R;
import com.mm.android.main.MainScreen;
import com.mm.android.main.Workers;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.entity.db.Device;
import com.push.PushClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The hub's alarm-push subscription, alarm-box rows and alarm outputs, from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class PushAlarmBoxTest {
    /**
     * Set by hub(); tests use it to reopen the hub from the same device row after leaving it.
     */
    private MainScreen screen;

    @Before
    public void setUp() {
        MainScreen.reset();
    }

    private Activity hub(String name, int type) throws Exception {
        Device device = MainScreen.store(name);
        // The type is written back through DeviceManager before the main screen starts, so the row
        // and the hub built from the stored device see it; the tests pass different types to get
        // the rows each one needs.
        device.setType(type);
        DeviceManager.instance().updateDevice(device);
        screen = MainScreen.start();
        return MainScreen.open(screen.main, screen.row(name).findViewById(R.id.main_device_settings));
    }

    @Test
    public void alarmPushIsRefusedWithoutATokenThenSubscribedKeptAndCancelled() throws Exception {
        // With no push token registered, the subscribe attempt fails: a toast reports it and the
        // switch stays unselected.
        Activity hub = hub("Cam", 0);
        View push = hub.findViewById(R.id.subscribe_switch);
        MainScreen.click(push);
        Workers.await();
        assertEquals("Push subscription failed", ShadowToast.getTextOfLatestToast());
        assertFalse(push.isSelected());

        // Registering gives the client a token. The hub is then left and reopened, so the selected
        // switch and the "(subscribed)" label show that the subscription was kept and not only
        // drawn.
        PushClient.register(hub);
        MainScreen.click(push);
        Workers.await();
        MainScreen.pressBack(hub);
        hub = MainScreen.open(screen.main, screen.row("Cam").findViewById(R.id.main_device_settings));
        push = hub.findViewById(R.id.subscribe_switch);
        assertTrue(push.isSelected());
        assertEquals("Alarm push (subscribed)", text(hub, R.id.device_function_subscribe_text));
        MainScreen.click(push);
        Workers.await();
        assertFalse(push.isSelected());
        // Cancelling removes the subscription the client keeps under the device's address and port
        // joined by a colon.
        assertFalse(PushClient.isDeviceSubscribed(hub, StandInDevice.address + ":" + StandInDevice.port));
    }

    @Test
    public void alarmBoxSettingsArePickedAndHeldByTheDeviceAndCancelKeepsThem() throws Exception {
        Activity hub = hub("Box", 2);
        int[] rows = {R.id.device_function_pgm_setting, R.id.device_function_alarmbox_sound_set, R.id.device_function_alarmbox_time_set};
        String[][] picks = {{"PGM", "On"}, {"AlarmBoxSound", "Beep"}, {"AlarmBoxTime", "3 min"}};
        for (int i = 0; i < rows.length; i++) {
            Activity picker = MainScreen.open(hub, hub.findViewById(rows[i]));
            MainScreen.click(button(picker, picks[i][1]));
            MainScreen.back(picker);
            assertEquals(picks[i][1], StandInDevice.configs.get(picks[i][0] + "/-1"));
        }
        assertEquals("Beep", text(hub, R.id.device_function_alarmbox_sound_set_value));
        // Reopening the PGM picker shows the held value selected; leaving with back and no pick
        // must keep "On" both on the device and in the hub's row.
        Activity picker = MainScreen.open(hub, hub.findViewById(R.id.device_function_pgm_setting));
        assertTrue(button(picker, "On").isSelected());
        MainScreen.pressBack(picker);
        assertEquals("On", StandInDevice.configs.get("PGM/-1"));
        assertEquals("On", text(hub, R.id.device_function_pgm_setting_value));
    }

    @Test
    public void linkedVideoPlaysTheAlarmBoxLive() throws Exception {
        Activity hub = hub("Box", 3);
        Activity live = MainScreen.open(hub, hub.findViewById(R.id.device_function_linkage_video));
        assertEquals("Box", text(live, R.id.title_center));
        // Snapshot files are counted first; waitFor repeats the capture click and the check until
        // the count rises above this number.
        int snapshots = fileCount("snapshot");
        waitFor(() -> {
            live.findViewById(R.id.center_capture).performClick();
            return fileCount("snapshot") > snapshots;
        });
    }

    @Test
    public void remoteAlarmOutputsShowEachOutputsState() throws Exception {
        // Set before the hub opens so the output list is built from these states: output 1 is 1
        // and shows On, output 2 is 0 and shows Off.
        StandInDevice.alarmOutStates = new int[]{1, 0};
        Activity hub = hub("Cam", 0);
        Activity outputs = MainScreen.open(hub, hub.findViewById(R.id.device_function_cloud_alarm_out));
        assertNotNull(button(outputs, "Alarm output 1: On"));
        assertNotNull(button(outputs, "Alarm output 2: Off"));
    }
}
