/*
 * Helpers that open play screens against StandInDevice. device() resets StandInDevice and any
 * cached login for id 7, then builds a Device from StandInDevice's own settings. open() starts
 * PlayFragmentActivity on a chosen fragment, and playback() stores the device and reaches playback
 * through its row on the main screen. waitFor and fileCount let tests poll for results produced on
 * worker threads.
 */
package com.mm.android.playphone;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.company.NetSDK.StandInDevice;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.main.MainScreen;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.mm.db.ChannelManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.concurrent.Callable;

/** Opens the play screens as the app does, on the stand-in device. */
public class PlayTestSupport {

    /**
     * Call this before changing StandInDevice fields, because it resets them. The device takes
     * StandInDevice's address, port and credentials, so login succeeds unless a test changes them
     * afterwards. Its channel count equals the number of StandInDevice channel names.
     */
    public static Device device() {
        StandInDevice.reset();
        LoginModule.instance().logOut(7);
        Device device = new Device();
        device.setId(7);
        device.setDeviceName("Gate");
        device.setIp(StandInDevice.address);
        device.setPort(String.valueOf(StandInDevice.port));
        device.setUserName(StandInDevice.userName);
        device.setPassWord(StandInDevice.password);
        device.setChannelCount(StandInDevice.channelNames.size());
        return device;
    }

    public static ActivityController<PlayFragmentActivity> open(String fragment, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayFragmentActivity.class);
        intent.putExtras(extras);
        // FRAGMENT is put after the extras, so it wins over any key of the same name in them.
        intent.putExtra(PlayFragmentActivity.FRAGMENT, fragment);
        return Robolectric.buildActivity(PlayFragmentActivity.class, intent).setup();
    }

    /** Stores the device as the device form does and opens its playback from its row on the main screen. */
    public static PlayFragmentActivity playback(Device device) throws Exception {
        device.setPlaybackType(1);
        DeviceManager.instance().addDevice(device);
        // Creates the device's channels from its channel count under its id.
        ChannelManager.instance().insertChannelsByDid(device.getId(), device.getChannelCount(), "Channel");
        // Drops any earlier session for this id, so opening playback logs in again.
        LoginModule.instance().logOut(device.getId());
        MainScreen screen = MainScreen.start();
        // The row is found by the device's name, and its playback button is clicked.
        return MainScreen.open(screen.main, screen.row(device.getDeviceName()).findViewById(R.id.main_device_playback));
    }

    /** Runs the main looper until the condition holds (device work runs on worker threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Tries up to 300 times with 5 ms pauses, running main-looper work before each new check.
        // The final idle and assert make a timeout fail on the condition's last value.
        for (int i = 0; i < 300 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.call());
    }

    public static int fileCount(String folder) {
        File[] files = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), folder).listFiles();
        // A missing folder gives null from listFiles, which counts as 0.
        return files == null ? 0 : files.length;
    }
}
