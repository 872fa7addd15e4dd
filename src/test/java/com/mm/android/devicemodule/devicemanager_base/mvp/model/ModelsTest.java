/*
 * Exercises the device models against StandInDevice and CloudSDK's static accounts and devices.
 * setUp resets both and stores one local device with StandInDevice's login data and four channels.
 * It also registers two cloud accounts and one cloud device owned by the first account, and signs
 * in as that account. Each model replies to a Handler on the main looper whose messages are copied
 * into a list, which awaitReply drains while pumping the looper.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.company.NetSDK.NET_RECORDFILE_INFO;
import com.company.NetSDK.StandInDevice;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.cloud.db.dao.ChannelDao;
import com.mm.android.mobilecommon.entity.cloud.ChannelEntity;
import com.mm.android.mobilecommon.entity.cloud.SharedAccountEntity;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.mm.db.ChannelManager;
import com.mm.android.mobilecommon.mm.db.DBHelper;
import com.mm.android.mobilecommon.thread.BaseRxOnSubscribe;
import com.mm.android.provider.AppSessionManager;
import com.mm.easy4IpApi.CloudSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The device models against the stand-in device and cloud, replying to a main-thread handler. */
@RunWith(RobolectricTestRunner.class)
public class ModelsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Message> replies = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Message.obtain copies the message, because the looper recycles the original once
            // handleMessage returns.
            replies.add(Message.obtain(msg));
        }
    };
    /**
     * Id of the local device added in setUp; the models and LoginModule are keyed on it.
     */
    private int deviceId;

    /**
     * Pumps the main looper in 10 ms steps for about three seconds at most; if no reply came,
     * remove(0) throws and the test fails there.
     */
    private Message awaitReply() throws InterruptedException {
        for (int i = 0; i < 300 && replies.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return replies.remove(0);
    }

    @Before
    public void setUp() {
        StandInDevice.reset();
        CloudSDK.reset();
        Device device = new Device();
        device.setIp(StandInDevice.address);
        device.setPort(String.valueOf(StandInDevice.port));
        device.setUserName(StandInDevice.userName);
        device.setPassWord(StandInDevice.password);
        DeviceManager.instance().addDevice(device);
        // The devices sequence yields the id addDevice just assigned.
        deviceId = DBHelper.instance().getSequence("devices");
        // Drops any cached login, so each test logs in again against the freshly reset
        // StandInDevice.
        LoginModule.instance().logOut(deviceId);
        // Four channels named from Channel, so index 1 is named Channel 2, which the refused-login
        // test expects to stay unchanged.
        ChannelManager.instance().insertChannelsByDid(deviceId, 4, "Channel");

        // The first account's user id u1 is the owner given to CLOUD1, and signing in as it makes
        // cloud calls act for that owner.
        CloudSDK.accounts.put("alice", new CloudSDK.Account("pw", "u1"));
        CloudSDK.accounts.put("bob", new CloudSDK.Account("pw", "u2"));
        CloudSDK.devices.put("CLOUD1", new CloudSDK.CloudDevice("Shed", "u1", 2));
        CloudSDK.signIn("alice", "pw");
    }

    @After
    public void tearDown() {
        // Undoes setUp's login and resets static state so no test sees another test's devices or
        // accounts.
        LoginModule.instance().logOut(deviceId);
        StandInDevice.reset();
        CloudSDK.reset();
    }

    @Test
    public void renameOnLocalDeviceChangesDeviceAndStore() throws Exception {
        // Channel 1 is the second channel, so the new name must appear at index 1 of both the
        // device and the database.
        new ChannelNameModel().renameChannelOnDevice(String.valueOf(deviceId), "1", "Garden", handler);
        Message reply = awaitReply();
        // A what of 1 with obj true is the success reply.
        assertEquals(1, reply.what);
        assertEquals(true, reply.obj);
        assertEquals("Garden", StandInDevice.channelNames.get(1));
        assertEquals("Garden", ChannelManager.instance().getChannelsByDid(deviceId).get(1).getName());
    }

    @Test
    public void renameOnLocalDeviceWithRefusedLoginChangesNothing() throws Exception {
        // Changing the device's password after the stored one was set makes the model's login
        // fail.
        StandInDevice.password = "changed-on-device";
        new ChannelNameModel().renameChannelOnDevice(String.valueOf(deviceId), "1", "Garden", handler);
        Message reply = awaitReply();
        // Failure comes as obj false, and both stores keep their setUp name.
        assertEquals(false, reply.obj);
        assertEquals("Channel 2", StandInDevice.channelNames.get(1));
        assertEquals("Channel 2", ChannelManager.instance().getChannelsByDid(deviceId).get(1).getName());
    }

    @Test
    public void renameOnCloudDeviceChangesCloudAndAccountStore() throws Exception {
        // The session must have the first account logged in so the model uses that account's
        // channel store, the same one ChannelDao opens here.
        AppSessionManager.getUserProvider().login("alice", "u1", "token", "", "", "");
        ChannelDao channels = ChannelDao.getInstance(context, "alice");
        ChannelEntity channel = new ChannelEntity();
        channel.setDeviceSN("CLOUD1");
        channel.setNum(1);
        channel.setName("Shed 2");
        channels.addChannel(channel);

        // renameChannel goes through the cloud, unlike renameChannelOnDevice, and updates the
        // account's channel store.
        new ChannelNameModel().renameChannel("CLOUD1", "1", "Back", handler);
        assertEquals(true, awaitReply().obj);
        assertEquals("Back", CloudSDK.devices.get("CLOUD1").channelNames.get(1));
        assertEquals("Back", channels.getChannelBySNAndNum("CLOUD1", 1).getName());
    }

    @Test
    public void messageSwitchAndRebootReachTheCloudAndReply() throws Exception {
        DeviceConfigModel model = new DeviceConfigModel();
        // Turns on message receiving for channel 0.
        model.setDeviceEnabled("CLOUD1", "0", true, handler);
        assertEquals(true, awaitReply().obj);
        assertEquals(true, CloudSDK.devices.get("CLOUD1").messageReceiving.get(0));
        model.rebootDevice("CLOUD1", "0", handler);
        assertEquals(true, awaitReply().obj);
        assertEquals(1, CloudSDK.devices.get("CLOUD1").rebootCount);

        // A device of another account is refused with the cloud's code.
        CloudSDK.signIn("bob", "pw");
        model.rebootDevice("CLOUD1", "0", handler);
        Message refused = awaitReply();
        assertEquals(BaseRxOnSubscribe.MSG_BUSINESS_ERROR, refused.what);
        // The refusal arrives as MSG_BUSINESS_ERROR with the cloud's code in arg1, not as obj
        // false.
        assertEquals(CloudSDK.ERROR_DEVICE_NOT_ADDED, refused.arg1);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void shareListComesThroughHandlerAndCallbackAndErrorsReachOnError() throws Exception {
        // Shares CLOUD1 with the second account before the model is created.
        CloudSDK.addShare("CLOUD1", "bob");
        SharedAccountModel model = new SharedAccountModel("CLOUD1", context);
        model.fetchData(handler);
        Message reply = awaitReply();
        // The handler path replies with what 1000 and the entity list in obj.
        assertEquals(1000, reply.what);
        SharedAccountEntity bob = ((List<SharedAccountEntity>) reply.obj).get(0);
        assertEquals("bob", bob.getToAccount());
        assertEquals("u2", bob.getUserId());
        assertEquals("CLOUD1", bob.getDeviceSN());

        final List<Object> results = new ArrayList<>();
        DataCallback<List<SharedAccountEntity>> callback = new DataCallback<List<SharedAccountEntity>>() {
            @Override
            public void onSuccess(List<SharedAccountEntity> list) {
                results.add(list);
            }

            @Override
            public void onError(String message) {
                results.add(message);
            }
        };
        // The same model is used again, this time reporting through a callback instead of a
        // handler.
        model.setCallback(callback);
        model.fetchDataAsync();
        awaitResult(results);
        assertEquals(1, ((List<SharedAccountEntity>) results.remove(0)).size());

        // An unknown serial makes the fetch fail; onError gets the model's fixed text, not a cloud
        // code.
        SharedAccountModel unknown = new SharedAccountModel("NOSUCH", context);
        unknown.setCallback(callback);
        unknown.fetchDataAsync();
        awaitResult(results);
        // get(0) is the error because the success list was removed above.
        assertEquals("Could not load the share list", results.get(0));
    }

    /**
     * Unlike awaitReply it returns quietly on timeout, so a missing result shows up only in the
     * next assertion.
     */
    private static void awaitResult(List<Object> results) throws InterruptedException {
        for (int i = 0; i < 300 && results.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void leaveWordRecordsAreTheDevicesFilesOfTheLastWeek() throws Exception {
        long now = System.currentTimeMillis();
        // Ends 3500000 ms, about 58 minutes, after starting an hour ago, inside the last week.
        StandInDevice.recordFiles.add(new long[]{now - 3600000L, now - 3500000L});
        // Thirty days back, thirty times 86400000 ms, outside the week, so only one file is
        // expected.
        StandInDevice.recordFiles.add(new long[]{now - 30 * 86400000L, now - 30 * 86400000L + 60000L});
        new LeaveWordModelImpl().getLeaveWordRecords(deviceId, handler);
        Message reply = awaitReply();
        assertEquals(1, reply.what);
        List<NET_RECORDFILE_INFO> files = (List<NET_RECORDFILE_INFO>) reply.obj;
        assertEquals(1, files.size());

        // Changing the password and dropping the cached login make the next query fail its login,
        // which replies with what 2.
        StandInDevice.password = "changed-on-device";
        LoginModule.instance().logOut(deviceId);
        new LeaveWordModelImpl().getLeaveWordRecords(deviceId, handler);
        assertEquals(2, awaitReply().what);
        // files still holds the earlier successful reply, so this checks that its start time holds
        // a plausible calendar year.
        assertTrue(files.get(0).starttime.dwYear > 2020);
    }
}
