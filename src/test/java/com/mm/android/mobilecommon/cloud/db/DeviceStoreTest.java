/*
 * Exercises the local device store the way the add-device form does: addDevice saves a device,
 * reads its id back and creates its two channels and twenty alarm outputs. The tests then read,
 * rename, look up and delete through DeviceManager, ChannelManager and AlarmChannelManager. They
 * also check that getAllDevices puts the signed-in account's cloud devices after the local ones;
 * those are held per user in DeviceDao and ChannelDao. CloudSDK's static accounts and devices are
 * reset before and after the one test that uses them.
 */
package com.mm.android.mobilecommon.cloud.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.mm.android.mobilecommon.cloud.db.dao.ChannelDao;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mm.db.AlarmChannel;
import com.mm.android.mobilecommon.mm.db.AlarmChannelManager;
import com.mm.android.mobilecommon.mm.db.ChannelManager;
import com.mm.android.mobilecommon.mm.db.DBHelper;
import com.mm.android.provider.AppSessionManager;
import com.mm.easy4IpApi.CloudSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The device store as the add-device form uses it: a device, its channels and alarm outputs, and the cloud records. */
@RunWith(RobolectricTestRunner.class)
public class DeviceStoreTest {

    private static int addDevice(String name, String ip) {
        Device device = new Device();
        device.setDeviceName(name);
        device.setIp(ip);
        device.setPort("37777");
        device.setUserName("admin");
        device.setPassWord("pw");
        device.setPlaybackType(2);
        device.setDeviceType(3);
        DeviceManager.instance().addDevice(device);
        // The id comes from the table's sequence, so it must be read right after addDevice and
        // before any other device insert.
        int id = DBHelper.instance().getSequence("devices");
        // Two channels named by the prefix and their one-based number: Channel 1 and Channel 2.
        ChannelManager.instance().insertChannelsByDid(id, 2, "Channel");
        AlarmChannelManager.instance().insertAlarmChannelByDev(id, 20, "Alarm out");
        return id;
    }

    @Test
    public void savedDeviceReadsBackWithChannelsAndDeletesWithThem() {
        int id = addDevice("Front door", "192.0.2.10");
        Device device = DeviceManager.instance().getDeviceByID(id);
        assertEquals("Front door", device.getDeviceName());
        assertEquals(2, device.getPlaybackType());
        // A device saved through addDevice is local, not from the cloud.
        assertFalse(device.isFromCloud());
        List<Channel> channels = ChannelManager.instance().getNormalChannelsByDid(id);
        assertEquals(Arrays.asList("Channel 1", "Channel 2"), Arrays.asList(channels.get(0).getName(), channels.get(1).getName()));
        assertEquals(20, AlarmChannelManager.instance().getAlarmChannelsByDev(id).size());

        // The names read from the device replace the defaults; a channel the store lacked is added.
        ChannelManager.instance().updateChannelNames(id, new String[]{"Gate", "Yard", "Garage"});
        assertEquals("Garage", ChannelManager.instance().getChannelsByDid(id).get(2).getName());

        // Deleting the device also removes its channels and its alarm outputs.
        DeviceManager.instance().delDeviceById(id);
        assertNull(DeviceManager.instance().getDeviceByID(id));
        assertTrue(ChannelManager.instance().getChannelsByDid(id).isEmpty());
        assertTrue(AlarmChannelManager.instance().getAlarmChannelsByDev(id).isEmpty());
    }

    @Test
    public void lookupsMatchTheStoredUpperCaseSerialAndName() {
        // The serial is stored in upper case, yet lookups in lower case still find it; isDevExist
        // also needs the port to match.
        int id = addDevice("Porch", "4K0000000001");
        assertEquals(id, DeviceManager.instance().getDeviceBySN("4k0000000001").getId());
        assertTrue(DeviceManager.instance().isDevExist("4k0000000001", "37777", 0));
        assertFalse(DeviceManager.instance().isDevExist("4K0000000001", "35000", 0));
        assertTrue(DeviceManager.instance().isNameExist("Porch", 0));
        assertFalse(DeviceManager.instance().isDevExistBySN("4K0000000002"));
    }

    @Test
    public void alarmOutputsAreReplacedByTheDevicesList() {
        int id = addDevice("Hall", "192.0.2.11");
        AlarmChannel on = new AlarmChannel();
        on.setNum(1);
        on.setState(1);
        // The device's list replaces all twenty stored outputs. The one output left has number 1
        // and state 1, and is named by prefix and one-based number: Out 2.
        AlarmChannelManager.instance().updateAlarmChannlsByDev(id, Collections.singletonList(on), "Out");
        List<AlarmChannel> stored = AlarmChannelManager.instance().getAlarmChannelsByDev(id);
        assertEquals(1, stored.size());
        assertEquals(1, stored.get(0).getState());
        assertEquals("Out 2", stored.get(0).getName());
    }

    @Test
    public void allDevicesAreTheLocalOnesThenTheAccountsCloudDevicesFromOneMillion() {
        int localId = addDevice("Local", "192.0.2.12");
        CloudSDK.reset();
        CloudSDK.accounts.put("alice", new CloudSDK.Account("pw", "u1"));
        CloudSDK.accounts.put("bob", new CloudSDK.Account("pw", "u2"));
        CloudSDK.devices.put("CLOUD1", new CloudSDK.CloudDevice("Shed", "u1", 2));
        CloudSDK.devices.put("CLOUD2", new CloudSDK.CloudDevice("Barn", "u2", 1));
        CloudSDK.signIn("alice", "pw");
        // Signs in on the cloud and records the session, so getAllDevices reads alice's devices;
        // bob's CLOUD2 is not hers yet.
        AppSessionManager.getUserProvider().login("alice", "u1", CloudSDK.token, "", "", "");

        List<Device> devices = DeviceManager.instance().getAllDevices();
        assertEquals(2, devices.size());
        assertEquals(localId, devices.get(0).getId());
        Device cloud = devices.get(1);
        assertTrue(cloud.isFromCloud());
        assertEquals("CLOUD1", cloud.getIp());
        // The merged entry carries the same id as its cloud record.
        assertEquals(cloud.getId(), cloud.getCloudDevice().getId());
        Context context = RuntimeEnvironment.getApplication();
        // Cloud channels are named after the device plus the one-based number, so number 1 is Shed
        // 2.
        assertEquals("Shed 2", ChannelDao.getInstance(context, "alice").getChannelBySNAndNum("CLOUD1", 1).getName());
        // Cloud records are kept per user: bob's store has no CLOUD1.
        assertNull(DeviceDao.getInstance(context, "bob").getDeviceBySN("CLOUD1"));

        // What the app stored stays through the next refresh; a device shared later comes in marked shared.
        DeviceDao alice = DeviceDao.getInstance(context, "alice");
        DeviceEntity entity = alice.getDeviceBySN("CLOUD1");
        entity.setAlarmSunscription("1");
        alice.updateDevice(entity);
        CloudSDK.devices.get("CLOUD2").sharedWith.add("alice");
        // A refresh keeps alice's saved subscription and the device's id, and brings in CLOUD2,
        // now shared with her, with isShared 1.
        devices = DeviceManager.instance().getAllDevices();
        assertEquals(cloud.getId(), devices.get(1).getId());
        assertEquals("1", devices.get(1).getCloudDevice().getAlarmSunscription());
        assertEquals(1, alice.getDeviceBySN("CLOUD2").getIsShared());
        // Resets the static cloud state so later tests do not see these accounts or devices.
        CloudSDK.reset();
    }
}
