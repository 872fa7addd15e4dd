/*
 * Checks the white light screen's switch and the brightness level screen it opens, against the
 * device held in CloudSettings. The screens show a level step while the device keeps a brightness
 * number; the tests pin level 2 as 50 and level 4 as 100.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.mm.android.devicemodule.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** White light switch and brightness through the screens, the presenter and the stand-in cloud device. */
@RunWith(RobolectricTestRunner.class)
public class WhitelightTest {

    @Test
    public void switchesAndSavesTheBrightnessLevel() throws Exception {
        // The device is made with WhiteLight as its second argument; its stored brightness shows
        // as level 2.
        WhitelightConfigActivity<?> config = CloudSettings.open(WhitelightConfigActivity.class, new Intent().putExtra("device", CloudSettings.device(0, "WhiteLight")));
        assertEquals("2", CloudSettings.text(config, R.id.whitelight_value));
        // One click turns the light on with no dialog, and the switch tag becomes "1".
        config.findViewById(R.id.whitelight_switch).performClick();
        CloudSettings.settle();
        assertEquals(true, CloudSettings.config("WhiteLight"));
        assertEquals("1", config.findViewById(R.id.whitelight_switch).getTag());

        config.findViewById(R.id.whitelight_value_setting).performClick();
        Intent pick = shadowOf(config).getNextStartedActivityForResult().intent;
        // The level screen receives the raw brightness 50 under value and marks level 2 as
        // selected.
        assertEquals(50, pick.getIntExtra("value", -1));
        WhitelightValueActivity value = CloudSettings.open(WhitelightValueActivity.class, pick);
        assertTrue(value.findViewById(R.id.device_manager_value_2).isSelected());
        value.findViewById(R.id.device_manager_value_4).performClick();
        value.findViewById(R.id.title_right_text).performClick();
        CloudSettings.settle();
        // Level 4 saved sets bright to 100 and returns RESULT_OK; fed back, that result shows as
        // level 4 on the first screen.
        assertEquals(100, CloudSettings.config("bright"));
        assertEquals(Activity.RESULT_OK, shadowOf(value).getResultCode());
        shadowOf(config).receiveResult(pick, Activity.RESULT_OK, shadowOf(value).getResultIntent());
        assertEquals("4", CloudSettings.text(config, R.id.whitelight_value));
    }

    @Test
    public void failedSaveShowsItsToastAndStays() throws Exception {
        CloudSettings.device(0, "WhiteLight");
        // Offline, the level screen is opened directly with its sn and value extras; saving level
        // 1 leaves bright at 50, shows the save-failed toast and keeps the screen open.
        CloudSettings.cloud.online = false;
        WhitelightValueActivity value = CloudSettings.open(WhitelightValueActivity.class, new Intent().putExtra("sn", CloudSettings.SN).putExtra("value", 50));
        value.findViewById(R.id.device_manager_value_1).performClick();
        value.findViewById(R.id.title_right_text).performClick();
        CloudSettings.settle();
        assertEquals(50, CloudSettings.config("bright"));
        assertEquals(value.getString(R.string.emap_save_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(!value.isFinishing());
    }
}
