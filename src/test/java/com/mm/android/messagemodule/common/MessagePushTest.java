/*
 * Feeds push payloads to PushClient.deliver and checks that open screens react only to the device
 * the payload names. push builds the JSON, asserts it was accepted, then waits with Workers.await
 * so work on other threads and on the main looper is done before any assertion. setUp resets the
 * store and signs in, because the devices here are cloud records added before MainScreen.start.
 */
package com.mm.android.messagemodule.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.company.NetSDK.StandInDevice;
import com.mm.android.devicemodule.R;
import com.mm.android.main.MainScreen;
import com.mm.android.main.Workers;
import com.mm.easy4IpApi.CloudSDK;
import com.push.PushClient;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Push messages delivered to the running app, as the push server sends them, reach the screens they concern. */
@RunWith(RobolectricTestRunner.class)
public class MessagePushTest {
    @Before
    public void setUp() {
        MainScreen.reset();
        MainScreen.signIn();
    }

    private static void push(String type, String serial, String upgradeState) throws Exception {
        // A null upgradeState leaves that key out, since org.json's put removes a key given null.
        assertTrue(PushClient.deliver(new JSONObject().put("type", type).put("devSN", serial).put("upgradeState", upgradeState).toString()));
        Workers.await();
    }

    @Test
    public void anUpgradePushForTheDeviceDecidesItsUpgrade() throws Exception {
        CloudSDK.CloudDevice cloud = new CloudSDK.CloudDevice("Yard", "u1", 1);
        cloud.upgradeVersion = "2.0";
        CloudSDK.devices.put("SN21", cloud);
        MainScreen screen = MainScreen.start();
        Activity hub = MainScreen.open(screen.main, screen.row("Yard").findViewById(R.id.main_device_settings));
        Activity upgrade = MainScreen.open(hub, hub.findViewById(R.id.device_function_cloud_upgrade));
        TextView current = upgrade.findViewById(R.id.current_version);
        int toasts = ShadowToast.shownToastCount();
        // A push for another serial must change nothing: no new toast, and the version still reads
        // 1.0.
        push("upgrade", "OTHER", "upgradeSuccess");
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals("1.0", current.getText().toString());

        // A failure for this device shows the failed toast and keeps the screen. Success then
        // shows the upgrade version 2.0 and hides the upgrade section.
        push("upgrade", "SN21", "upgradeFailed");
        assertEquals(upgrade.getString(R.string.device_settings_cloud_upgrade_faild),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString());
        push("upgrade", "SN21", "upgradeSuccess");
        assertEquals("2.0", current.getText().toString());
        assertEquals(View.GONE, upgrade.findViewById(R.id.cloud_upgrade_content).getVisibility());
    }

    @Test
    public void aHangUpPushClosesOnlyTheRingingDoorStationsCall() throws Exception {
        CloudSDK.CloudDevice door = new CloudSDK.CloudDevice("Gate", "u1", 1);
        door.kind = 1;
        CloudSDK.devices.put(StandInDevice.serial, door);
        MainScreen screen = MainScreen.start();
        Activity call = MainScreen.open(screen.main, screen.row("Gate").findViewById(R.id.main_device_preview));
        // Another serial's hang-up leaves the call open; only the ringing device's own serial
        // closes it.
        push("callHungUp", "OTHER", null);
        assertFalse(call.isFinishing());
        push("callHungUp", StandInDevice.serial, null);
        assertTrue(call.isFinishing());
    }
}
