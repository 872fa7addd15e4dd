/*
 * Drives the channel name form through the real screens. Each test opens the settings hub for
 * channel index 1 of a named device. It then calls rename, which types a name, saves, waits for
 * the worker threads and goes back to the hub. The local test checks the name on the device, in
 * the channel table and on the hub row. The cloud test checks the cloud device's name list, and
 * checks that a blank name only raises a toast and changes nothing.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.company.NetSDK.StandInDevice;
import com.mm.android.devicemodule.R;
import com.mm.android.main.MainScreen;
import com.mm.android.main.Workers;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mm.db.ChannelManager;
import com.mm.easy4IpApi.CloudSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Renaming channel 2 from its hub, reached from the main screen: on the device for a local device, in the cloud for a cloud one. */
@RunWith(RobolectricTestRunner.class)
public class ChannelNameTest {
    @Before
    public void setUp() {
        // Runs before every test, so each one starts from the state MainScreen.reset sets and not
        // from what an earlier test left.
        MainScreen.reset();
    }

    @Test
    public void localChannelIsRenamedOnTheDevice() throws Exception {
        Device device = MainScreen.store("Porch");
        DeviceFunctionCombineActivity<?> hub = openHub("Porch");
        rename(hub, "Garden");
        // Index 1 is the second channel, the one openHub taps, so list position and channel number
        // differ by one.
        assertEquals("Garden", StandInDevice.channelNames.get(1));
        assertEquals("Garden", ChannelManager.instance().getChannelsByDid(device.getId()).get(1).getName());
        assertEquals("Garden", CloudSettings.text(hub, R.id.device_function_channel_name_value));

        // 22 CJK characters are 66 bytes: the device takes the 21 that fit its 63.
        String gate = new String(new char[22]).replace('\0', '\u95e8');
        rename(hub, gate);
        // The expected value is the first 21 characters; the device would hold the whole
        // 22-character name if the byte limit were not applied.
        assertEquals(gate.substring(0, 21), StandInDevice.channelNames.get(1));
    }

    @Test
    public void cloudChannelIsRenamedInTheCloudAndAnEmptyNameIsRefused() throws Exception {
        MainScreen.signIn();
        // Before any rename, the hub's row shows the device name joined to the channel number, as
        // "Yard 2".
        CloudSDK.devices.put("SN2", new CloudSDK.CloudDevice("Yard", "u1", 2));
        DeviceFunctionCombineActivity<?> hub = openHub("Yard");
        assertEquals("Yard 2", CloudSettings.text(hub, R.id.device_function_channel_name_value));
        rename(hub, "Gate");
        assertEquals("Gate", CloudSDK.devices.get("SN2").channelNames.get(1));
        assertEquals("Gate", CloudSettings.text(hub, R.id.device_function_channel_name_value));

        // Two spaces count as empty: the form shows the error toast and does not finish, so rename
        // returns the form itself, and the cloud keeps the earlier name.
        ModifyChannelNameActivity<?> refused = rename(hub, "  ");
        assertEquals(refused.getString(R.string.error_name_is_null), ShadowToast.getTextOfLatestToast());
        assertFalse(refused.isFinishing());
        assertEquals("Gate", CloudSDK.devices.get("SN2").channelNames.get(1));
    }

    /**
     * Starts the main screen, finds channel index 1 of the named device and taps its settings
     * button; returns the hub activity that tap opened.
     */
    private static DeviceFunctionCombineActivity<?> openHub(String device) throws Exception {
        MainScreen screen = MainScreen.start();
        return MainScreen.open(screen.main, screen.channel(device, 1).findViewById(R.id.main_channel_settings));
    }

    /** The hub's channel name row: types the name and saves; back on the hub once the name is taken. */
    private static ModifyChannelNameActivity<?> rename(DeviceFunctionCombineActivity<?> hub, String name) throws Exception {
        ModifyChannelNameActivity<?> form = MainScreen.open(hub, hub.findViewById(R.id.device_function_channel_name));
        ((EditText) form.findViewById(R.id.area_name_edit)).setText(name);
        MainScreen.click(form.findViewById(R.id.title_right_text));
        // Saving runs on worker threads, so they must end before isFinishing is read, or a good
        // save would look refused.
        Workers.await();
        // Only a form that finished is backed out of; a refused name leaves the form open and
        // returned, so its toast can be checked.
        if (form.isFinishing()) {
            MainScreen.back(form);
        }
        return form;
    }
}
