/*
 * Test helper that drives the app from MainActivity and keeps its own screen stack in two static
 * maps: each screen's ActivityController, and each screen's opener along with the start intent
 * when it was opened for a result. open and opened build the next screen from the intent the app
 * actually sent and send the opener to the back. back and pressBack take down a finished screen,
 * deliver its result and bring the opener to the front. start clears both maps, so it must come
 * before the other screen calls in a test, while reset, signIn and store prepare state beforehand.
 * Workers.await follows every lifecycle step so background work is finished before the caller
 * checks anything.
 */
package com.mm.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.company.NetSDK.StandInDevice;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.mm.db.ChannelManager;
import com.mm.android.mobilecommon.utils.AppConstant;
import com.mm.android.provider.AppSessionManager;
import com.mm.easy4IpApi.CloudSDK;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Drives the app from its main screen as a user does: only shown and enabled views are clicked, each screen
 * a click opens is started from the intent the app sent, and leaving a screen hands its result back to the
 * screen that opened it, which comes back to the front.
 */
public final class MainScreen {
    /**
     * Keyed by Activity instance; only screens started through this class can be paused, resumed
     * or taken down by it.
     */
    private static final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();
    /**
     * Each value is {opener Activity, start Intent or null}; the intent is kept only for result
     * screens, since receiveResult needs the intent the screen was started with.
     */
    private static final Map<Activity, Object[]> openers = new HashMap<>();
    public final MainActivity main;

    private MainScreen(MainActivity main) {
        this.main = main;
    }

    /** The stand-ins as the run's settings give them, no account signed in and no device stored. */
    public static void reset() {
        StandInDevice.reset();
        CloudSDK.reset();
        // Each device is logged out before it is deleted, so no session outlives its device.
        for (Device device : DeviceManager.instance().getAllDevices()) {
            LoginModule.instance().logOut(device.getId());
            DeviceManager.instance().delDeviceById(device.getId());
        }
    }

    /** Signs the account me@mail (user id u1) in, as the login screen does. */
    public static void signIn() {
        CloudSDK.accounts.put("me@mail", new CloudSDK.Account("pw", "u1"));
        // Fails the test unless CloudSDK answers OK.
        assertEquals(CloudSDK.OK, CloudSDK.signIn("me@mail", "pw"));
        AppSessionManager.getUserProvider().login("me@mail", "u1", "t", "", "", "");
    }

    /** The stand-in device stored as the device form stores it, with its channels named "name 1", "name 2"... */
    public static Device store(String name) {
        Device device = new Device();
        device.setDeviceName(name);
        device.setIp(StandInDevice.address);
        device.setPort(String.valueOf(StandInDevice.port));
        device.setUserName(StandInDevice.userName);
        device.setPassWord(StandInDevice.password);
        // Channel count follows the size of StandInDevice's channel name list.
        device.setChannelCount(StandInDevice.channelNames.size());
        device.setPlaybackType(1);
        DeviceManager.instance().addDevice(device);
        // A new device has no session; one an earlier test left under the same id goes.
        LoginModule.instance().logOut(device.getId());
        // Channels are inserted after addDevice because they are keyed by its id.
        ChannelManager.instance().insertChannelsByDid(device.getId(), device.getChannelCount(), name);
        return device;
    }

    /** The main screen as the splash hands it over: the stored devices, a signed-in account's cloud ones synced. */
    public static MainScreen start() throws InterruptedException {
        controllers.clear();
        openers.clear();
        Bundle bundle = new Bundle();
        // Copied into an ArrayList so the bundle holds a serializable snapshot of the devices
        // stored before start.
        bundle.putSerializable("originalDevices", new ArrayList<>(DeviceManager.instance().getAllDevices()));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra(AppConstant.BUNDLE_KEY, bundle)).setup();
        controllers.put(controller.get(), controller);
        // Startup work, such as syncing a signed-in account's cloud devices, finishes before the
        // screen is handed back.
        Workers.await();
        return new MainScreen(controller.get());
    }

    /** The list row of the named device, or null when the list does not show it. */
    public View row(String deviceName) {
        ListView list = (ListView) main.findViewById(R.id.main_device_list);
        // populateItems lays out the rows so getChildAt can reach them; only laid-out children are
        // searched.
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (deviceName.equals(((TextView) row.findViewById(R.id.main_device_name)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    /** The line of the device's channel num (from 0) in its row. */
    public View channel(String deviceName, int num) {
        // Throws NullPointerException when the device has no row, since row then returns null.
        return ((ViewGroup) row(deviceName).findViewById(R.id.main_device_channels)).getChildAt(num);
    }

    /** Clicks a view as a finger does: it must be shown and enabled. */
    public static void click(View view) {
        assertNotNull(view);
        // isShown also needs every ancestor to be visible, so a view inside a hidden panel fails
        // here.
        assertTrue("not shown", view.isShown());
        assertTrue("not enabled", view.isEnabled());
        view.performClick();
    }

    /** Clicks the view of a screen and starts the screen the click opened, once its workers are done. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Activity from, View view) throws Exception {
        click(view);
        // Workers finish before the started intent is read, so a screen started from background
        // work is found too.
        Workers.await();
        return (T) opened(from);
    }

    /** Starts the screen that the app opened last from the screen from; from goes to the back. */
    public static Activity opened(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen opened", intent);
        // A request code of at least 0 means the screen was started for a result; a plain
        // startActivity records -1.
        boolean forResult = shadowOf(from).getNextStartedActivityForResult().requestCode >= 0;
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        ActivityController<? extends Activity> back = controllers.get(from);
        if (back != null) {
            // The opener goes to the back only after the new screen is set up.
            back.pause().stop();
        }
        controllers.put(controller.get(), controller);
        openers.put(controller.get(), new Object[]{from, forResult ? intent : null});
        Workers.await();
        return controller.get();
    }

    /** The screen has finished (by a click of the user's): its result goes to its opener, which comes back. */
    public static void back(Activity screen) throws Exception {
        // The screen must already have finished itself; back does not finish it.
        assertTrue("still open", screen.isFinishing());
        Object[] opener = openers.remove(screen);
        // Throws NullPointerException for a screen that was not started through opened.
        Activity from = (Activity) opener[0];
        ActivityController<? extends Activity> controller = controllers.remove(screen);
        // Order: pause the screen, deliver its result, bring the opener back, then stop and
        // destroy the screen, so the opener has the result before it resumes.
        controller.pause();
        if (opener[1] != null) {
            shadowOf(from).receiveResult((Intent) opener[1], shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        }
        ActivityController<? extends Activity> front = controllers.get(from);
        if (front != null) {
            front.restart().start().resume();
        }
        controller.stop().destroy();
        Workers.await();
    }

    /** The user leaves the screen with Home and comes back to it. */
    public static void home(Activity screen) throws InterruptedException {
        // Pause and stop, then restart, start and resume, draining workers after each half so work
        // begun on leaving or returning is finished.
        controllers.get(screen).pause().stop();
        Workers.await();
        controllers.get(screen).restart().start().resume();
        Workers.await();
    }

    /** The user presses Back on the screen. */
    public static void pressBack(Activity screen) throws Exception {
        // onBackPressed must finish the screen, or back fails with "still open".
        screen.onBackPressed();
        back(screen);
    }
}
