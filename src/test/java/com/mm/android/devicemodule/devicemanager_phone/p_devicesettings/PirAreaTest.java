/*
 * Tests PIRAreaActivity on a cloud device whose "PIRArea/0" config is an int array of zone count,
 * zone bit mask and radius. On opening, the screen turns the mask into PIRAreaView states and the
 * radius into a seek bar and percent label. Save writes the array back and finishes on success; on
 * a device error it shows that error's tip and keeps the stored config. Back asks for confirmation
 * after a zone was changed, but finishes at once when nothing was touched.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.widget.PIRAreaView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** PIR area of a device, opened from the searchlight screen, against the stand-in cloud device. */
@RunWith(RobolectricTestRunner.class)
public class PirAreaTest {

    /** The device keeps {zone count, zone bit mask, radius}. */
    private PIRAreaActivity open(int[] area) throws Exception {
        Intent intent = new Intent().putExtra("device", CloudSettings.device(0, "Searchlight"));
        // Seeded before the screen opens because the screen reads it while loading.
        CloudSettings.cloud.configs.put("PIRArea/0", area);
        return CloudSettings.open(PIRAreaActivity.class, intent);
    }

    /** Taps the zone straight above the sensor, the middle one of three. */
    private static void tapMiddleZone(PIRAreaView view) {
        // Presses and releases at the view's centre, so the tap lands in whichever zone covers the
        // centre.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f, 0));
    }

    @Test
    public void loadsChangesAndSavesZonesAndRadius() throws Exception {
        // Mask 0b101 sets bits 0 and 2, so zones 0 and 2 are on and zone 1 is off; radius 60 shows
        // as "60%".
        PIRAreaActivity screen = open(new int[]{3, 0b101, 60});
        PIRAreaView area = screen.findViewById(R.id.pir_area_view);
        assertTrue(area.getStates().get(0));
        assertFalse(area.getStates().get(1));
        assertTrue(area.getStates().get(2));
        assertEquals("60%", CloudSettings.text(screen, R.id.pir_current_progress));

        tapMiddleZone(area);
        ((SeekBar) screen.findViewById(R.id.pir_area_range)).setProgress(40);
        screen.findViewById(R.id.pir_area_setting_save_btn).performClick();
        CloudSettings.settle();
        // The tap sets bit 1 (0b101 becomes 0b111), the seek bar replaces 60 with 40, and the
        // count of 3 stays the same.
        assertArrayEquals(new int[]{3, 0b111, 40}, (int[]) CloudSettings.config("PIRArea"));
        assertEquals(screen.getString(R.string.device_function_setpirdata_success), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void deviceErrorShowsItsTipAndLeavingAsksFirst() throws Exception {
        PIRAreaActivity screen = open(new int[]{3, 0b001, 50});
        tapMiddleZone((PIRAreaView) screen.findViewById(R.id.pir_area_view));
        // Taking the device offline makes the save fail with the offline tip, so the stored array
        // keeps mask 0b001.
        CloudSettings.cloud.online = false;
        screen.findViewById(R.id.pir_area_setting_save_btn).performClick();
        CloudSettings.settle();
        assertEquals(screen.getString(R.string.mobile_common_bec_device_offline), ShadowToast.getTextOfLatestToast());
        assertArrayEquals(new int[]{3, 0b001, 50}, (int[]) CloudSettings.config("PIRArea"));

        // After the failed save, back shows a dialog instead of finishing; its negative button
        // then closes the screen.
        screen.findViewById(R.id.pir_area_setting_back_btn).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertFalse(screen.isFinishing());
        ask.findViewById(com.mm.android.mobilecommon.R.id.common_alert_negative).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void allZonesOffShowsTheTipAndCover() throws Exception {
        // Mask 0 turns every zone off, which shows the all-closed tip and the cover when the
        // screen opens; back then finishes with no dialog.
        PIRAreaActivity screen = open(new int[]{3, 0, 50});
        assertEquals(screen.getString(R.string.device_function_pir_all_close_tip), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, ((TextView) screen.findViewById(R.id.cover_tv)).getVisibility());
        screen.findViewById(R.id.pir_area_setting_back_btn).performClick();
        assertTrue(screen.isFinishing());
    }
}
