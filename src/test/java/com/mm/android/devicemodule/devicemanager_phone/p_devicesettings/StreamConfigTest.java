/*
 * Checks that the preview and playback streams picked on the stream screen are written to the
 * device in DeviceManager and shown in the rows. The device starts with preview type 0 and
 * playback type 2, shown as Main stream and Extra stream. The helper pick drives one row's wheel
 * dialog at a time.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.NumberPicker;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.dialog.SingleWheelPickerDialog;
import com.mm.android.mobilecommon.entity.db.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The preview and playback stream picked for a local device are kept in the device store. */
@RunWith(RobolectricTestRunner.class)
public class StreamConfigTest {

    @Test
    public void pickedStreamsAreSavedForTheDevice() throws Exception {
        Device device = new Device();
        device.setDeviceName("Garage");
        device.setPreviewType(0);
        device.setPlaybackType(2);
        DeviceManager.instance().addDevice(device);
        DeviceStreamConfigActivity<?> screen = CloudSettings.open(DeviceStreamConfigActivity.class, new Intent().putExtra("device", device));
        assertEquals("Main stream", CloudSettings.text(screen, R.id.device_function_preview_stream_config_value));
        assertEquals("Extra stream", CloudSettings.text(screen, R.id.device_function_playback_stream_config_value));

        // Worked case: wheel index 1 on preview stores type 1 and shows Extra stream; index 0 on
        // playback also stores type 1 yet shows Main stream, so for playback the stored type is
        // not the wheel index.
        pick(screen, R.id.device_function_preview_stream_config, 1);
        pick(screen, R.id.device_function_playback_stream_config, 0);
        // Read back by id from the store, not from the device object passed in, so the check sees
        // what was saved.
        Device stored = DeviceManager.instance().getDeviceByID(device.getId());
        assertEquals(1, stored.getPreviewType());
        assertEquals(1, stored.getPlaybackType());
        assertEquals("Extra stream", CloudSettings.text(screen, R.id.device_function_preview_stream_config_value));
        assertEquals("Main stream", CloudSettings.text(screen, R.id.device_function_playback_stream_config_value));
    }

    /** Opens the row's picker, turns the wheel to index and confirms, past the double-tap guard. */
    static void pick(DeviceStreamConfigActivity<?> screen, int row, int index) {
        // An hour of looper time passes first, so a pick made right after the previous one is not
        // treated as a repeated tap and dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        screen.findViewById(row).performClick();
        // Idling runs the pending fragment work, so the dialog's view exists before it is looked
        // up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        SingleWheelPickerDialog dialog = (SingleWheelPickerDialog) screen.getSupportFragmentManager().findFragmentByTag("SingleWheelPickerDialog");
        NumberPicker wheel = (NumberPicker) dialog.getView().findViewById(com.mm.android.mobilecommon.R.id.wheel_picker_wheel);
        wheel.setValue(index);
        // NumberPicker.setValue does not notify the change listener, so the test calls it itself;
        // the old value 1 - index assumes a wheel of two entries.
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, 1 - index, index);
        dialog.getView().findViewById(com.mm.android.mobilecommon.R.id.wheel_picker_confirm).performClick();
        // Idling lets the confirm's work reach the screen and the store before the caller checks
        // them.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
