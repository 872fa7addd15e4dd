/*
 * Tests the firmware upgrade screen against the CloudSDK device registered under SN, with an
 * account signed in to both CloudSDK and the session manager. open stores a DeviceEntity of the
 * given platform, then starts the screen with a DeviceVersion of current 1.0 and the given latest
 * version. Platform 2 upgrades are polled to the end while other platforms follow a listener;
 * awaitEnd sleeps and idles the main looper until the progress panel closes, so these tests take
 * real time. The test also listens on EventBus and keeps each cloud upgrade event's bundle, whose
 * deviceId the tests compare with the stored entity.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.cloud.bean.DeviceVersion;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.dmss.event.DMSSCommonEvent;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.provider.AppSessionManager;
import com.mm.easy4IpApi.CloudSDK;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Firmware upgrade screens as the settings hub opens them, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CloudUpgradeTest {
    private static final String SN = "CLOUD0042";
    private static final String URL = "http://firmware/2.0";
    /**
     * The device record the screen talks to; tests flip upgradeFails, upgradeUrl and swVersion on
     * it to steer the outcome.
     */
    private CloudSDK.CloudDevice cloud;
    /**
     * Kept so tearDown and the tests can destroy the current screen; each open replaces it.
     */
    private ActivityController<CloudUpgradeActivity> controller;
    private CloudUpgradeActivity screen;
    /**
     * Id of the stored entity, read back after addDevice and compared with the deviceId in upgrade
     * events.
     */
    private int deviceId;
    private final List<Bundle> upgradeEvents = new ArrayList<>();

    /**
     * Only events with the DEVICE_CLOUD_UPGRAD code are kept, in arrival order, so get(0) is the
     * first one posted.
     */
    @Subscribe
    public void onEvent(DMSSCommonEvent event) {
        if (DMSSCommonEvent.DEVICE_CLOUD_UPGRAD.equals(event.getCode())) {
            upgradeEvents.add(event.getBundle());
        }
    }

    @Before
    public void setUp() {
        // Reset first so accounts and devices from an earlier test do not carry over.
        CloudSDK.reset();
        CloudSDK.accounts.put("me@mail", new CloudSDK.Account("pw", "u1"));
        CloudSDK.signIn("me@mail", "pw");
        AppSessionManager.getUserProvider().login("me@mail", "u1", "t", "", "", "");
        cloud = new CloudSDK.CloudDevice("Cam", "u1", 1);
        // The device offers 2.0 at URL, the same URL open puts in the screen's DeviceVersion; the
        // refused test changes it so the two differ.
        cloud.upgradeVersion = "2.0";
        cloud.upgradeUrl = URL;
        CloudSDK.devices.put(SN, cloud);
        // Undone in tearDown, so the default bus does not keep earlier test instances as
        // subscribers.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Null when a test destroyed the screen itself and cleared the field, so it is not
        // destroyed twice.
        if (controller != null) {
            controller.destroy();
        }
        EventBus.getDefault().unregister(this);
    }

    private CloudUpgradeActivity open(int platform, String latest) {
        DeviceEntity entity = new DeviceEntity();
        entity.setSN(SN);
        entity.setDevPlatform(platform);
        // The entity must be stored before the screen starts so the screen can find it by SN.
        DeviceDao.getInstance(RuntimeEnvironment.getApplication(), "me@mail").addDevice(entity);
        deviceId = entity.getId();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloudUpgradeActivity.class)
                .putExtra("deviecVersion", new DeviceVersion("1.0", latest, "Fixes", URL, new Date()))
                .putExtra("devSN", SN);
        controller = Robolectric.buildActivity(CloudUpgradeActivity.class, intent).setup();
        screen = controller.get();
        return screen;
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String toastText() {
        // The app's toasts carry their own view, so the text is read from its toast_text view.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    private void confirmUpgrade() {
        // Upgrading needs the confirm dialog's positive button.
        screen.findViewById(R.id.upgrade).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.common_alert_positive).performClick();
    }

    /** Idles the main looper until the panel closes, collecting the progress texts shown. */
    private List<String> awaitEnd(long millis) throws InterruptedException {
        List<String> shown = new ArrayList<>();
        long end = System.currentTimeMillis() + millis;
        do {
            // Real sleeps between idles give work running outside the main looper time to post its
            // progress updates.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            // Each distinct progress text is kept once, in the order first seen, so callers check
            // stages without knowing how many polls ran.
            if (!shown.contains(text(R.id.progress_text))) {
                shown.add(text(R.id.progress_text));
            }
        } while (screen.findViewById(R.id.progress_panel).getVisibility() == View.VISIBLE && System.currentTimeMillis() < end);
        // Reaching the deadline with the panel still shown fails the test here.
        assertEquals(View.GONE, screen.findViewById(R.id.progress_panel).getVisibility());
        return shown;
    }

    @Test
    public void showsBothVersionsAndNothingNewerHidesTheButton() {
        // Latest 2.0 against current 1.0 shows the button; equal versions hide it and show the
        // no-version toast.
        open(2, "2.0");
        assertEquals("1.0", text(R.id.current_version));
        assertEquals("2.0", text(R.id.latest_version));
        assertEquals("Fixes", text(R.id.upgrage_description));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.upgrade).getVisibility());
        // Destroyed before the second open replaces controller, so only one screen is live.
        controller.destroy();

        open(2, "1.0");
        assertEquals(View.GONE, screen.findViewById(R.id.upgrade).getVisibility());
        assertEquals(screen.getString(R.string.device_settings_cloud_upgrade_no_version), toastText());
    }

    @Test
    public void platform2UpgradeIsPolledToSuccessAndTellsTheHub() throws Exception {
        open(2, "2.0");
        // An upgrade that ends idle below 100 fails; the next one is polled again.
        cloud.upgradeFails = true;
        confirmUpgrade();
        awaitEnd(12000);
        assertEquals(screen.getString(R.string.device_settings_cloud_upgrade_faild), toastText());
        // The second attempt on the same screen must be polled again, showing download and upgrade
        // at 50% before it ends.
        cloud.upgradeFails = false;
        confirmUpgrade();
        List<String> shown = awaitEnd(12000);

        assertTrue(shown.toString(), shown.contains("Downloading 50%"));
        assertTrue(shown.toString(), shown.contains("Upgrading 50%"));
        assertEquals("2.0", text(R.id.current_version));
        assertEquals("2.0", cloud.swVersion);
        assertEquals(screen.getString(R.string.device_settings_cloud_upgrade_success), toastText());
        // The success event carries the stored device's id.
        assertEquals(deviceId, upgradeEvents.get(0).getInt("deviceId"));
    }

    @Test
    public void refusedPlatform2UpgradeShowsFailure() throws Exception {
        // The device's URL no longer matches the screen's, so the request is refused; the button
        // stays for another try.
        cloud.upgradeUrl = "http://firmware/other";
        open(2, "2.0");
        confirmUpgrade();
        awaitEnd(3000);
        assertEquals(screen.getString(R.string.device_settings_cloud_upgrade_faild), toastText());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.upgrade).getVisibility());
    }

    @Test
    public void otherPlatformFollowsTheListenerToSuccessOrError() throws Exception {
        // Platform 1 takes the listener path rather than polling.
        open(1, "2.0");
        confirmUpgrade();
        awaitEnd(3000);
        assertEquals("2.0", text(R.id.current_version));
        assertEquals(screen.getString(R.string.device_settings_cloud_upgrade_success), toastText());
        controller.destroy();

        cloud.upgradeFails = true;
        // Put back to 1.0 after the successful run above, before the failing one starts.
        cloud.swVersion = "1.0";
        open(1, "2.0");
        confirmUpgrade();
        awaitEnd(3000);
        assertEquals(screen.getString(R.string.device_settings_cloud_upgrade_faild), toastText());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.upgrade).getVisibility());
    }

    @Test
    public void progressRulesIgnoreDecreasesAndTakeIdleAsFailure() {
        open(2, "2.0");
        // Worked case: 60 shows; 40 is lower and ignored; 90 comes with code 20001, not 20000, and
        // is ignored too, so the text stays at 60%.
        screen.onQueryProgressResult(20000, "1.0", "downloading", "60");
        screen.onQueryProgressResult(20000, "1.0", "downloading", "40");
        screen.onQueryProgressResult(20001, "1.0", "downloading", "90");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.getString(R.string.device_settings_cloud_upgrade_download) + "60%", text(R.id.progress_text));

        // Idle at 0 counts as a failure and shows the failed toast.
        screen.onQueryProgressResult(20000, "1.0", "idle", "0");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.getString(R.string.device_settings_cloud_upgrade_faild), toastText());

        // Upgrading at 100 counts as done, and the current version becomes 2.0.
        screen.onQueryProgressResult(20000, "1.0", "upgrading", "100");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2.0", text(R.id.current_version));
    }

    @Test
    public void leavingEarlyAsksForARecheck() {
        open(2, "2.0");
        // Destroying before any upgrade still posts an upgrade event for the device; controller is
        // cleared so tearDown does not destroy it again.
        controller.destroy();
        controller = null;
        assertEquals(deviceId, upgradeEvents.get(0).getInt("deviceId"));
    }

    @Test
    public void latestVersionScreenShowsTheCurrentVersion() {
        // The latest-version screen needs only currentVersion, which it shows above its
        // already-latest text.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloudUpgradeLatestActivity.class)
                .putExtra("currentVersion", "2.0");
        CloudUpgradeLatestActivity latest = Robolectric.buildActivity(CloudUpgradeLatestActivity.class, intent).setup().get();
        assertEquals("2.0", ((TextView) latest.findViewById(R.id.current_version)).getText().toString());
        assertEquals(latest.getString(R.string.device_upgrade_alreay_latest_version),
                ((TextView) latest.findViewById(R.id.upgrage_description)).getText().toString());
    }
}
