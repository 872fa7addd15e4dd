package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.company.NetSDK.StandInDevice;
import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.cloud.db.dao.ChannelDao;
import com.mm.android.mobilecommon.dmss.devicemanager.DeviceManagerCommonEvent;
import com.mm.android.mobilecommon.entity.cloud.ChannelEntity;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mm.db.ChannelManager;
import com.mm.android.provider.AppSessionManager;
import com.mm.easy4IpApi.CloudSDK;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Renaming a channel: on the device for a local device, in the cloud for a cloud one; the hub hears the new name. */
@RunWith(RobolectricTestRunner.class)
public class S7ChannelNameTest {
    private String renamed;

    @Subscribe
    public void onEvent(DeviceManagerCommonEvent event) {
        if ("mofify_channel_name_action".equals(event.getCode())) {
            renamed = event.getBundle().getString("channelName");
        }
    }

    @Before
    public void setUp() {
        StandInDevice.reset();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void localChannelIsRenamedOnTheDevice() throws Exception {
        Device device = new Device();
        device.setIp(StandInDevice.address);
        device.setPort(String.valueOf(StandInDevice.port));
        device.setUserName(StandInDevice.userName);
        device.setPassWord(StandInDevice.password);
        DeviceManager.instance().addDevice(device);
        ChannelManager.instance().insertChannelsByDid(device.getId(), 2, "Cam");
        ModifyChannelNameActivity<?> screen = save(device, 1, "Garden");
        assertEquals("Garden", StandInDevice.channelNames.get(1));
        assertEquals("Garden", ChannelManager.instance().getChannelsByDid(device.getId()).get(1).getName());
        assertEquals("Garden", renamed);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void cloudChannelIsRenamedInTheCloud() throws Exception {
        Device device = S8Cloud.device(0, "");
        ChannelEntity channel = new ChannelEntity();
        channel.setDeviceSN(S8Cloud.SN);
        channel.setName("Yard 1");
        ChannelDao dao = ChannelDao.getInstance(RuntimeEnvironment.getApplication(), AppSessionManager.getInstance().getUsername(3));
        dao.addChannel(channel);
        save(device, 0, "Gate");
        assertEquals("Gate", S8Cloud.cloud.channelNames.get(0));
        assertEquals("Gate", dao.getChannelBySNAndNum(S8Cloud.SN, 0).getName());
        assertEquals("Gate", renamed);

        CloudSDK.session = null;
        ModifyChannelNameActivity<?> refused = save(device, 0, "Back");
        assertFalse(refused.isFinishing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.s7_channel_rename_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyNameIsRefused() throws Exception {
        ModifyChannelNameActivity<?> screen = save(S8Cloud.device(0, ""), 0, "  ");
        assertEquals(screen.getString(R.string.error_name_is_null), ShadowToast.getTextOfLatestToast());
        assertEquals("Yard 1", S8Cloud.cloud.channelNames.get(0));
        assertFalse(screen.isFinishing());
    }

    private ModifyChannelNameActivity<?> save(Device device, int channelNum, String name) throws Exception {
        ModifyChannelNameActivity<?> screen = S8Cloud.open(ModifyChannelNameActivity.class,
                new Intent().putExtra("device", device).putExtra("channelNum", channelNum));
        ((EditText) screen.findViewById(R.id.area_name_edit)).setText(name);
        screen.findViewById(R.id.title_right_text).performClick();
        S8Cloud.settle();
        return screen;
    }
}
