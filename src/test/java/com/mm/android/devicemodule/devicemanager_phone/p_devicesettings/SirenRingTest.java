/*
 * Exercises the siren screen, its ring list, the door bell ring screen and the ring volume screen
 * against the cloud device held in CloudSettings. Each test checks both what the screens show and
 * the config values the device ends up with. A click that saves is always followed by
 * CloudSettings.settle before CloudSettings.config is read, so the save has landed before it is
 * checked. Screens that return a result are chained by hand: the intent the first screen started
 * is used to open the second, and the second's result is fed back with receiveResult.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.entity.ring.RingstoneConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Siren, its ring list, the door bell's rings and the ring volume, through the screens and the stand-in cloud device. */
@RunWith(RobolectricTestRunner.class)
public class SirenRingTest {

    /**
     * Clicks the view with this id in the most recently shown dialog; the tests call it right
     * after the click that brings up a confirm dialog.
     */
    static void clickDialog(int button) {
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    /**
     * Asks the adapter for a fresh view of the row and clicks that view, so the click reaches the
     * listener the adapter put on the row, not the ListView's item-click listener; row counts from
     * 0.
     */
    static void clickRow(ListView list, int row) {
        list.getAdapter().getView(row, null, list).performClick();
    }

    @Test
    public void sirenSwitchesAndTakesTheRingChosenFromTheList() throws Exception {
        // A fresh device starts with the siren off, shown by the switch tag "0", and with its ring
        // named Alarm.
        SirenConfigActivity<?> siren = CloudSettings.open(SirenConfigActivity.class, new Intent().putExtra("device", CloudSettings.device(0, "")));
        assertEquals("Alarm", CloudSettings.text(siren, R.id.ring_name));
        View switchView = siren.findViewById(R.id.siren_switch);
        assertEquals("0", switchView.getTag());

        // Turning the siren on asks first: the CommonAlertDialog must be confirmed before Siren
        // becomes true and the tag becomes "1".
        switchView.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CommonAlertDialog);
        clickDialog(R.id.common_alert_positive);
        CloudSettings.settle();
        assertEquals(true, CloudSettings.config("Siren"));
        assertEquals("1", switchView.getTag());
        // Turning it off goes through with no dialog click, and Siren and the tag go back to false
        // and "0".
        switchView.performClick();
        CloudSettings.settle();
        assertEquals(false, CloudSettings.config("Siren"));
        assertEquals("0", switchView.getTag());

        // The ring row starts the list for a result; that intent is reused to open the list and
        // later to route its result back to the siren screen.
        siren.findViewById(R.id.siren_sound_setting).performClick();
        Intent pick = shadowOf(siren).getNextStartedActivityForResult().intent;
        DeviceAlarmSoundListActivity list = CloudSettings.open(DeviceAlarmSoundListActivity.class, pick);
        // Worked case: row 2 picked and saved with the title's right text stores index 2 under
        // Ring.device; the list ends with RESULT_OK, and that result fed back renames the ring to
        // Horn.
        clickRow((ListView) list.findViewById(R.id.sound_list), 2);
        list.findViewById(R.id.title_right_text).performClick();
        CloudSettings.settle();
        assertEquals(2, CloudSettings.config("Ring.device"));
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        shadowOf(siren).receiveResult(pick, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        assertEquals("Horn", CloudSettings.text(siren, R.id.ring_name));
    }

    @Test
    public void sirenLoadFailuresAndFailedRingSaveShowTheirTexts() throws Exception {
        Device device = CloudSettings.device(0, "");
        // With the device offline, loading fails: the ring name shows the load-fail text, the
        // switch error view shows and the ring row is disabled.
        CloudSettings.cloud.online = false;
        SirenConfigActivity<?> siren = CloudSettings.open(SirenConfigActivity.class, new Intent().putExtra("device", device));
        assertEquals(siren.getString(R.string.device_function_common_load_fail), CloudSettings.text(siren, R.id.ring_name));
        assertEquals(View.VISIBLE, siren.findViewById(R.id.siren_switch_error).getVisibility());
        assertFalse(siren.findViewById(R.id.siren_sound_setting).isEnabled());

        // The list is opened from a hand-built intent with two rings and index 0 chosen; picking
        // row 1 makes a change, so saving is tried and, offline, fails with the toast and leaves
        // the list open.
        DeviceAlarmSoundListActivity list = CloudSettings.open(DeviceAlarmSoundListActivity.class, new Intent()
                .putExtra("config", new RingstoneConfig(new String[]{"A", "B"}, 0))
                .putExtra("deviceSN", CloudSettings.SN));
        clickRow((ListView) list.findViewById(R.id.sound_list), 1);
        list.findViewById(R.id.title_right_text).performClick();
        CloudSettings.settle();
        assertEquals(list.getString(R.string.device_function_siren_ring_save_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(list.isFinishing());
        // Back with a changed selection asks before it drops the change.
        list.findViewById(R.id.title_left_image).performClick();
        // The negative button drops the change: the list finishes with RESULT_CANCELED.
        clickDialog(R.id.common_alert_negative);
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(list).getResultCode());
    }

    @Test
    public void bellRingIsSavedAfterTheConfirmAndLeavingAsksFirst() throws Exception {
        Device device = CloudSettings.device(0, "");
        // Opened from the main device screen through its main_device_ring entry; the bell list
        // shows three rings.
        DeviceRingSoundConfigActivity<?> rings = SdCardQrTest.openFromMain(device, R.id.main_device_ring, DeviceRingSoundConfigActivity.class);
        Intent intent = rings.getIntent();
        ListView list = (ListView) rings.findViewById(R.id.device_function_ring_config_list);
        assertEquals(3, list.getAdapter().getCount());
        clickRow(list, 1);
        rings.findViewById(R.id.title_right_text).performClick();
        // Saving the bell ring needs the confirm dialog; after it, index 1 is stored under
        // Ring.bell and the screen closes.
        clickDialog(R.id.common_alert_positive);
        CloudSettings.settle();
        assertEquals(1, CloudSettings.config("Ring.bell"));
        assertTrue(rings.isFinishing());

        // A second screen from a copy of the first intent; with row 2 picked and unsaved, the
        // hardware Back key (down then up) must not close it.
        rings = CloudSettings.open(DeviceRingSoundConfigActivity.class, new Intent(intent));
        clickRow((ListView) rings.findViewById(R.id.device_function_ring_config_list), 2);
        rings.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        rings.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(rings.isFinishing());
        rings.findViewById(R.id.title_left_image).performClick();
        // Leaving by the title's back image and choosing the negative button closes the screen
        // without saving, so Ring.bell keeps 1.
        clickDialog(R.id.common_alert_negative);
        CloudSettings.settle();
        assertTrue(rings.isFinishing());
        assertEquals(1, CloudSettings.config("Ring.bell"));
    }

    @Test
    public void ringVolumeLoadsAndIsSetOnTheDevice() throws Exception {
        CloudSettings.device(0, "");
        // The volume screen takes the serial under devSN; the loaded level shows as the middle
        // image, with the high one hidden.
        DeviceRingVolumeConfigActivity<?> volume = CloudSettings.open(DeviceRingVolumeConfigActivity.class, new Intent().putExtra("devSN", CloudSettings.SN));
        assertEquals(View.VISIBLE, volume.findViewById(R.id.device_function_ring_volume_middle_img).getVisibility());
        assertEquals(View.GONE, volume.findViewById(R.id.device_function_ring_volume_high_img).getVisibility());
        // Silent then save stores 0 under RingVolume and closes the screen.
        volume.findViewById(R.id.device_function_ring_volume_silent).performClick();
        volume.findViewById(R.id.title_right_text).performClick();
        CloudSettings.settle();
        assertEquals(0, CloudSettings.config("RingVolume"));
        assertTrue(volume.isFinishing());

        // Offline, the same save fails with the ring save-fail toast and the screen stays open.
        CloudSettings.cloud.online = false;
        volume = CloudSettings.open(DeviceRingVolumeConfigActivity.class, new Intent().putExtra("devSN", CloudSettings.SN));
        volume.findViewById(R.id.title_right_text).performClick();
        CloudSettings.settle();
        assertEquals(volume.getString(R.string.device_function_ring_save_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(volume.isFinishing());
    }
}
