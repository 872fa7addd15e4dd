/*
 * Opens settings screens the way a user reaches them: the main screen starts, the device's
 * settings hub or edit form is opened from its row, and a row there opens the screen under test.
 * Cloud-device tests sign in an account and register the CloudSettings device shown as "Yard";
 * local-device tests store a device with MainScreen.store. StandInDevice and CloudSDK are static,
 * so setUp resets both, and tearDown logs out the stored device. button finds a choice by its text
 * on the plain screens that pickers and lists open.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.company.NetSDK.StandInDevice;
import com.mm.android.devicemodule.R;
import com.mm.android.main.MainScreen;
import com.mm.android.main.Workers;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.provider.AppSessionManager;
import com.mm.easy4IpApi.CloudSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

/** Settings screens as the app opens them from the main screen, against the stand-in device and cloud. */
@RunWith(RobolectricTestRunner.class)
public class SettingsLeastScreensTest {
    /**
     * Kept so the main screen and the hub outlive hubRow; tests reopen rows from hub after going
     * back.
     */
    private MainScreen screen;
    private Activity hub;
    /**
     * Stays 0 in cloud-device tests; tearDown logs out whatever it holds.
     */
    private int deviceId;

    @Before
    public void setUp() {
        StandInDevice.reset();
        CloudSDK.reset();
    }

    @After
    public void tearDown() {
        LoginModule.instance().logOut(deviceId);
    }

    /** The cloud device of CloudSettings, of the account signed in on the app. */
    private static void cloudDevice(int deviceType, String ability) {
        // Signs in as user "u1" before the device is registered, so the cloud device belongs to
        // the signed-in account.
        AppSessionManager.getUserProvider().login("me@mail", "u1", "t", "", "", "");
        CloudSettings.device(deviceType, ability);
    }

    /** The screen that the row of the cloud device's settings hub opens. */
    private Activity hubRow(int row) throws Exception {
        screen = MainScreen.start();
        // The cloud device is listed on the main screen as "Yard".
        hub = MainScreen.open(screen.main, screen.row("Yard").findViewById(R.id.main_device_settings));
        return MainScreen.open(hub, hub.findViewById(row));
    }

    /** The button of a plain screen that shows text. */
    static View button(Activity plain, String text) {
        // The search starts at child 1, so child 0 is never compared; each child is taken as a
        // TextView, and null comes back when no text matches.
        ViewGroup views = plain.findViewById(com.mm.android.direct.gdmssphone.R.id.screen);
        for (int i = 1; i < views.getChildCount(); i++) {
            if (text.equals(((TextView) views.getChildAt(i)).getText().toString())) {
                return views.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void sirenOfThePickedChannelIsSwitchedOn() throws Exception {
        cloudDevice(0, "Siren");
        // Replaces the cloud device with one of 4 channels under the same serial, so the ability
        // must be set again on the new object.
        CloudSDK.devices.put(CloudSettings.SN, CloudSettings.cloud = new CloudSDK.CloudDevice("Yard", "u1", 4));
        CloudSettings.cloud.ability = "Siren";
        Activity picker = hubRow(R.id.device_function_bell_setting);
        // "Yard 3" is the third channel, stored under index 2: after the confirm, "Siren/2" is
        // true while CloudSettings.config("Siren") stays false.
        SirenConfigActivity<?> siren = MainScreen.open(picker, button(picker, "Yard 3"));
        MainScreen.click(siren.findViewById(R.id.siren_switch));
        MainScreen.click(ShadowDialog.getLatestDialog().findViewById(R.id.common_alert_positive));
        Workers.await();
        assertEquals(true, CloudSettings.cloud.configs.get("Siren/2"));
        assertEquals(false, CloudSettings.config("Siren"));
    }

    @Test
    public void sensitivityIsWrittenToTheDeviceAndShownAgain() throws Exception {
        cloudDevice(5, "MobileDetect");
        // Seeded before the PIR screen opens; its first entry, 2, is the level shown in the stall
        // row.
        CloudSettings.cloud.configs.put("MotionDetect/0", new int[]{2, 55, 7});
        Activity pir = hubRow(R.id.device_function_cloud_pir);
        assertEquals("2", CloudSettings.text(pir, R.id.stall_value));
        Activity levels = MainScreen.open(pir, pir.findViewById(R.id.device_function_stall_value));
        MainScreen.click(button(levels, "5"));
        Workers.await();
        MainScreen.back(levels);
        // Picking level 5 rewrites the whole array, so all three entries change, not only the
        // first.
        assertArrayEquals(new int[]{5, 85, 1}, (int[]) CloudSettings.config("MotionDetect"));
        assertEquals("5", CloudSettings.text(pir, R.id.stall_value));
        // The PIR screen is left and reopened from the hub and still shows 5, so the value comes
        // back from the device and not from the old screen.
        MainScreen.click(pir.findViewById(R.id.title_left_image));
        MainScreen.back(pir);
        pir = MainScreen.open(hub, hub.findViewById(R.id.device_function_cloud_pir));
        assertEquals("5", CloudSettings.text(pir, R.id.stall_value));
    }

    @Test
    public void scheduleEditorRefusesAMalformedOrEndBeforeStartSlotAndTheGoodOneIsSaved() throws Exception {
        cloudDevice(0, "Searchlight");
        CloudSettings.cloud.configs.put("LightMode/0", "scheduleMode");
        CloudSettings.cloud.configs.put("LightSchedule/0", new String[]{"Monday T080000 T120000"});
        Activity light = hubRow(R.id.device_function_searchlight_setting);
        // Settles so the config screen has read the schedule mode before the schedule row is
        // clicked.
        CloudSettings.settle();
        Activity schedule = MainScreen.open(light, light.findViewById(R.id.device_function_schedule_setting));
        CloudSettings.settle();
        Activity editor = MainScreen.open(schedule, schedule.findViewById(R.id.title_right_image2));
        ArrayList<String> slots = editor.getIntent().getStringArrayListExtra("time");
        slots.set(0, "1 20:00:00-23:59:59");
        EditText times = editor.findViewById(R.id.detect_setting_times);
        // The first slot is malformed and the second ends before it starts; each one shows the
        // invalid-slot toast and keeps the editor open.
        for (String bad : new String[]{"1 7:00-9:30", "1 09:00:00-07:00:00"}) {
            slots.set(1, bad);
            times.setText(TextUtils.join("\n", slots));
            MainScreen.click(editor.findViewById(R.id.title_right_text));
            assertEquals(editor.getString(R.string.detect_setting_slot_invalid), ShadowToast.getTextOfLatestToast());
            assertFalse(editor.isFinishing());
        }
        // Slot 1 becomes a disabled filler, so only slot 0 and the Monday slot are in use, and the
        // save stores Sunday ahead of Monday.
        slots.set(1, "0 00:00:00-23:59:59");
        times.setText(TextUtils.join("\n", slots));
        MainScreen.click(editor.findViewById(R.id.title_right_text));
        MainScreen.back(editor);
        CloudSettings.settle();
        MainScreen.click(schedule.findViewById(R.id.title_right_image));
        CloudSettings.settle();
        assertArrayEquals(new String[]{"Sunday T200000 T235959", "Monday T080000 T120000"}, (String[]) CloudSettings.config("LightSchedule"));
        MainScreen.back(schedule);

        // Every slot disabled saves an empty schedule, which opens again with every slot disabled.
        String none = TextUtils.join("\n", Collections.nCopies(42, "0 00:00:00-23:59:59"));
        // Round 0 opens with the saved Sunday and Monday rules, so the text is not all disabled;
        // saving 42 disabled slots stores an empty array, and round 1 reopens with every slot
        // disabled.
        for (int round = 0; round < 2; round++) {
            schedule = MainScreen.open(light, light.findViewById(R.id.device_function_schedule_setting));
            CloudSettings.settle();
            editor = MainScreen.open(schedule, schedule.findViewById(R.id.title_right_image2));
            times = editor.findViewById(R.id.detect_setting_times);
            assertEquals(round == 1, none.equals(times.getText().toString()));
            times.setText(none);
            MainScreen.click(editor.findViewById(R.id.title_right_text));
            MainScreen.back(editor);
            CloudSettings.settle();
            MainScreen.click(schedule.findViewById(R.id.title_right_image));
            CloudSettings.settle();
            assertArrayEquals(new String[0], (String[]) CloudSettings.config("LightSchedule"));
            MainScreen.back(schedule);
        }
    }

    @Test
    public void aPasswordAgainstTheRuleIsRefusedAndAGoodOneChangedOnTheDeviceFromTheEditForm() throws Exception {
        deviceId = MainScreen.store("Gate").getId();
        String password = StandInDevice.password;
        screen = MainScreen.start();
        Activity form = MainScreen.open(screen.main, screen.row("Gate").findViewById(R.id.main_device_edit));
        Activity modify = MainScreen.open(form, form.findViewById(R.id.modify_password_row));
        // "Ab1" breaks the length rule and "abcdefgh" the other rule; each refusal leaves the
        // password unchanged on the device and in DeviceManager.
        String[][] refused = {{"Ab1", modify.getString(R.string.device_password_rule_length)},
                {"abcdefgh", modify.getString(R.string.device_password_rule)}};
        for (String[] input : refused) {
            ((EditText) modify.findViewById(R.id.modify_new_password)).setText(input[0]);
            MainScreen.click(modify.findViewById(R.id.title_right_text));
            Workers.await();
            assertEquals(input[1], ShadowToast.getTextOfLatestToast());
            assertEquals(password, StandInDevice.password);
            assertEquals(password, DeviceManager.instance().getDeviceByID(deviceId).getPassWord());
        }
        ((EditText) modify.findViewById(R.id.modify_new_password)).setText("new-pass");
        // Port 1 makes the change time out: the timeout toast shows and the screen stays open.
        // StandInDevice.reset then restores the port, and the next confirm changes the password on
        // the device and in the stored device.
        StandInDevice.port = 1;
        MainScreen.click(modify.findViewById(R.id.title_right_text));
        Workers.await();
        assertEquals(modify.getString(R.string.detail_error_timeout), ShadowToast.getTextOfLatestToast());
        assertFalse(modify.isFinishing());

        StandInDevice.reset();
        MainScreen.click(modify.findViewById(R.id.title_right_text));
        Workers.await();
        MainScreen.back(modify);
        assertEquals("new-pass", StandInDevice.password);
        assertEquals("new-pass", DeviceManager.instance().getDeviceByID(deviceId).getPassWord());
        // Confirming the edit form afterwards finishes it.
        MainScreen.click(form.findViewById(R.id.title_right_text));
        Workers.await();
        assertTrue(form.isFinishing());
    }

    @Test
    public void sdCardScreenShowsTheSpaceAtOnce() throws Exception {
        // Set before the screen opens, because the space must show without a refresh: 2048 MB is
        // 2.00 GB used, and 30720 − 2048 = 28672 MB is 28.00 GB free.
        StandInDevice.sdCardTotalMB = 30720;
        StandInDevice.sdCardUsedMB = 2048;
        deviceId = MainScreen.store("Gate").getId();
        screen = MainScreen.start();
        Activity card = MainScreen.open(screen.main, screen.row("Gate").findViewById(R.id.main_device_sdcard));
        assertEquals("2.00 GB", CloudSettings.text(card, R.id.device_sdcard_used_text));
        assertEquals("28.00 GB", CloudSettings.text(card, R.id.device_sdcard_unuse_text));
    }
}
