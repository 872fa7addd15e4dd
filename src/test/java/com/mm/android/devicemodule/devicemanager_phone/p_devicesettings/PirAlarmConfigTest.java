/*
 * Tests PirAlarmConfigActivity for a type 5 cloud device created through CloudSettings, with one
 * DAO channel for channel 0 and an alarm-type map in the cloud. The motion switch keeps its state
 * in its tag: 1 for on, -1 for off. A successful toggle updates four places: the cloud's
 * mobileDetect value, the account's push subscription, the device's AlarmSunscription and the
 * channel's alarm type string. When the push service or the cloud refuses, a toast shows and the
 * tag keeps its value. The two area rows start their own screens.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud.VTOMotionActivity;
import com.mm.android.mobilecommon.R;
import com.mm.android.mobilecommon.cloud.db.dao.ChannelDao;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.entity.cloud.ChannelEntity;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mm.db.ChannelManager;
import com.mm.android.playphone.DetectAreaPlayActivity;
import com.mm.android.provider.AppSessionManager;
import com.mm.easy4IpApi.CloudSDK;
import com.push.PushClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/** Motion alarm settings of a cloud device as the hub opens them, against the stand-in cloud and push service. */
@RunWith(RobolectricTestRunner.class)
public class PirAlarmConfigTest {
    /**
     * Application context and username of id 3, the same key the DAOs here use for reading and
     * writing.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final String user = AppSessionManager.getInstance().getUsername(3);

    /** A MobileDetect device of type 5 whose channel 0 the cloud reports with motion alarms on or off. */
    private PirAlarmConfigActivity open(boolean motionOn) throws Exception {
        Device device = CloudSettings.device(5, "MobileDetect");
        ChannelEntity channel = new ChannelEntity();
        channel.setDeviceSN(CloudSettings.SN);
        // Starts with an empty alarm type string, the same value checked after motion is turned
        // off.
        channel.setAlarmTypeString("");
        ChannelDao.getInstance(app, user).addChannel(channel);
        // The cloud's per-channel map for channel 0 supplies the starting mobileDetect state the
        // switch shows.
        CloudSettings.cloud.alarmTypes.put(0, new HashMap<String, Boolean>());
        CloudSettings.cloud.alarmTypes.get(0).put("mobileDetect", motionOn);
        // One channel under the device id, matching the single channel 0 the cloud reports.
        ChannelManager.instance().insertChannelsByDid(device.getId(), 1, "Cam");
        return CloudSettings.open(PirAlarmConfigActivity.class, new Intent().putExtra("device", device));
    }

    @Test
    public void motionSwitchShowsTheCloudStateAndTogglesIt() throws Exception {
        // Registering the push client first lets the toggle subscribe; the last test shows that
        // without it the subscribe step fails.
        PushClient.register(app);
        PirAlarmConfigActivity screen = open(true);
        View motionSwitch = screen.findViewById(R.id.motion_switch);
        // Motion on shows as tag 1; after the click the tag becomes -1 and the cloud value false.
        assertEquals(1, motionSwitch.getTag());
        motionSwitch.performClick();
        CloudSettings.settle();
        assertFalse(CloudSettings.cloud.alarmTypes.get(0).get("mobileDetect"));
        assertNotNull(CloudSDK.accounts.get(user).pushSubscription);
        assertEquals(-1, motionSwitch.getTag());
        // Turning motion off also stores "0" as the device's AlarmSunscription and leaves the
        // channel's alarm type string empty.
        assertEquals("0", DeviceDao.getInstance(app, user).getDeviceBySN(CloudSettings.SN).getAlarmSunscription());
        assertEquals("", ChannelDao.getInstance(app, user).getChannelBySNAndNum(CloudSettings.SN, 0).getAlarmTypeString());

        // The cloud refuses a device it no longer has: its message shows and the switch stays.
        CloudSDK.devices.remove(CloudSettings.SN);
        motionSwitch.performClick();
        CloudSettings.settle();
        // The toast is the error provider's text for ERROR_DEVICE_NOT_EXIST, and the tag stays -1.
        assertEquals(AppSessionManager.getErrorMessageProvider().getErrorMessage(app, CloudSDK.ERROR_DEVICE_NOT_EXIST, ""), ShadowToast.getTextOfLatestToast());
        assertEquals(-1, motionSwitch.getTag());
    }

    @Test
    public void withoutPushTokenTheSwitchStays() throws Exception {
        // No push registration here: the click fails at subscribing, so the cloud stays false, no
        // subscription is stored and the tag stays -1.
        PirAlarmConfigActivity screen = open(false);
        screen.findViewById(R.id.motion_switch).performClick();
        CloudSettings.settle();
        assertEquals(screen.getString(R.string.push_subscribe_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(CloudSettings.cloud.alarmTypes.get(0).get("mobileDetect"));
        assertNull(CloudSDK.accounts.get(user).pushSubscription);
        assertEquals(-1, screen.findViewById(R.id.motion_switch).getTag());
    }

    @Test
    public void opensAreaAndDetectAreaScreens() throws Exception {
        PirAlarmConfigActivity screen = open(false);
        // The PIR area row opens VTOMotionActivity with the SN under "sn", and the motion area row
        // opens DetectAreaPlayActivity.
        screen.findViewById(R.id.device_function_pir_area).performClick();
        Intent area = shadowOf(screen).getNextStartedActivity();
        assertEquals(VTOMotionActivity.class.getName(), area.getComponent().getClassName());
        assertEquals(CloudSettings.SN, area.getStringExtra("sn"));
        screen.findViewById(R.id.device_function_motion_area).performClick();
        assertEquals(DetectAreaPlayActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
