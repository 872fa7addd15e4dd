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
        WhitelightConfigActivity<?> config = S8Cloud.open(WhitelightConfigActivity.class, new Intent().putExtra("device", S8Cloud.device(0, "WhiteLight")));
        assertEquals("2", S8Cloud.text(config, R.id.whitelight_value));
        config.findViewById(R.id.whitelight_switch).performClick();
        S8Cloud.settle();
        assertEquals(true, S8Cloud.config("WhiteLight"));
        assertEquals("1", config.findViewById(R.id.whitelight_switch).getTag());

        config.findViewById(R.id.whitelight_value_setting).performClick();
        Intent pick = shadowOf(config).getNextStartedActivityForResult().intent;
        assertEquals(50, pick.getIntExtra("value", -1));
        WhitelightValueActivity value = S8Cloud.open(WhitelightValueActivity.class, pick);
        assertTrue(value.findViewById(R.id.device_manager_value_2).isSelected());
        value.findViewById(R.id.device_manager_value_4).performClick();
        value.findViewById(R.id.title_right_text).performClick();
        S8Cloud.settle();
        assertEquals(100, S8Cloud.config("bright"));
        assertEquals(Activity.RESULT_OK, shadowOf(value).getResultCode());
        shadowOf(config).receiveResult(pick, Activity.RESULT_OK, shadowOf(value).getResultIntent());
        assertEquals("4", S8Cloud.text(config, R.id.whitelight_value));
    }

    @Test
    public void failedSaveShowsItsToastAndStays() throws Exception {
        S8Cloud.device(0, "WhiteLight");
        S8Cloud.cloud.online = false;
        WhitelightValueActivity value = S8Cloud.open(WhitelightValueActivity.class, new Intent().putExtra("sn", S8Cloud.SN).putExtra("value", 50));
        value.findViewById(R.id.device_manager_value_1).performClick();
        value.findViewById(R.id.title_right_text).performClick();
        S8Cloud.settle();
        assertEquals(50, S8Cloud.config("bright"));
        assertEquals(value.getString(R.string.emap_save_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(!value.isFinishing());
    }
}
