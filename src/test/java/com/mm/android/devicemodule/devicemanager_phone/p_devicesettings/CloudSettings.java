/*
 * Sets up one cloud device for screens that take a Device. The device method resets the cloud and
 * uses the app's current username as the cloud account and session. It registers the device under
 * serial SN both in the cloud map and in that user's DeviceDao, and returns a Device built from
 * the same entity. open then starts a screen directly from an intent, and settle drains workers
 * and the main looper so posted results arrive. The static cloud field is shared, so config reads
 * whatever the last device call registered.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.mm.android.main.Workers;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.utils.UIUtils;
import com.mm.android.provider.AppSessionManager;
import com.mm.easy4IpApi.CloudSDK;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** A cloud device of the signed-in account on the stand-in cloud, handed to a screen as the hub does. */
final class CloudSettings {
    static final String SN = "CLOUD01";
    static CloudSDK.CloudDevice cloud;

    static Device device(int deviceType, String ability) {
        // The double-tap guard keeps the last tap of an earlier test, on that test's clock: tap once now.
        UIUtils.isFastDoubleClick();
        CloudSDK.reset();
        // The app's own username is used for the cloud session, so DeviceDao and the cloud are
        // keyed by the same user.
        String user = AppSessionManager.getInstance().getUsername(3);
        CloudSDK.accounts.put(user, new CloudSDK.Account("pw", "u1"));
        CloudSDK.session = user;
        cloud = new CloudSDK.CloudDevice("Yard", "u1", 1);
        cloud.deviceType = deviceType;
        cloud.ability = ability;
        CloudSDK.devices.put(SN, cloud);
        DeviceEntity entity = new DeviceEntity();
        entity.setSN(SN);
        entity.setName("Yard");
        entity.setChannelCount(1);
        entity.setDeviceType(deviceType);
        entity.setAbility(ability);
        DeviceDao.getInstance(RuntimeEnvironment.getApplication(), user).addDevice(entity);
        // The returned Device is built from the same entity stored in DeviceDao, so a screen
        // opened with it and the hub's list refer to one record.
        return new Device(entity);
    }

    static Object config(String command) {
        // Keys join the command and a "/0" suffix, so a command stored under any other suffix
        // reads as null here.
        return cloud.configs.get(command + "/0");
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) throws InterruptedException {
        intent.setClass(RuntimeEnvironment.getApplication(), screen);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    /** Lets the workers finish and delivers what they posted; moves the clock past the double-tap guard. */
    static void settle() throws InterruptedException {
        // Six rounds: each lets the workers end, then runs the main looper 600 ms ahead. Work that
        // posts more work can therefore take up to six hops, and 3.6 s of clock pass, beyond the
        // double-tap guard.
        for (int i = 0; i < 6; i++) {
            Workers.await();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        }
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
