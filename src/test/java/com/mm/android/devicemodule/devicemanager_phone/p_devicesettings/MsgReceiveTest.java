/*
 * Opens MsgReceiveActivity through CloudSettings for channel 0 of a cloud device. The switch
 * starts from the cloud's messageReceiving value, and a click writes the opposite value to the
 * cloud once work settles. When the cloud call fails, the switch keeps its state and the failure
 * toast shows.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.mm.android.devicemodule.R;
import com.mm.easy4IpApi.CloudSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Message notifications of a cloud channel are switched in the cloud; the switch shows what the cloud holds. */
@RunWith(RobolectricTestRunner.class)
public class MsgReceiveTest {

    @Test
    public void switchTurnsMessagesOnAndOffInTheCloud() throws Exception {
        CloudSettings.device(0, "");
        // Messages start on, so the first click turns them off in the cloud.
        CloudSettings.cloud.messageReceiving.put(0, true);
        MsgReceiveActivity<?> screen = CloudSettings.open(MsgReceiveActivity.class, new Intent().putExtra("deviceSN", CloudSettings.SN).putExtra("channelNum", "0"));
        View toggle = screen.findViewById(R.id.msg_receive_switch);
        assertTrue(toggle.isSelected());
        toggle.performClick();
        CloudSettings.settle();
        assertFalse(CloudSettings.cloud.messageReceiving.get(0));
        assertFalse(toggle.isSelected());

        // With no session the next cloud call fails, so the switch stays off.
        CloudSDK.session = null;
        toggle.performClick();
        CloudSettings.settle();
        assertFalse(toggle.isSelected());
        assertEquals(screen.getString(R.string.msg_receive_failed), ShadowToast.getTextOfLatestToast());
    }
}
