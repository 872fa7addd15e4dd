/*
 * Drives the splash start-up under Robolectric. Each test presets permissions, country, network or
 * the stored password, then starts the manifest's launcher activity with launch and lets it run
 * with settle. It then asserts on the next started activity, the dialog shown or the finishing
 * state. Steps that wait for a result are finished by building the started activity separately and
 * feeding its result back with receiveResult.
 */
package com.mm.android.base.devicemain;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;

import com.mm.android.base.utils.UserSettings;
import com.mm.android.base.views.PwdDialogActivity;
import com.mm.android.base.views.SplashCountrySelectActivity;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.main.MainActivity;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.utils.AppConstant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start of the app from its launcher activity to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Granting storage and choosing a country avoid the permission explanation and the country
        // picker, which individual tests bring back by undoing one of these.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UserSettings.setCountry(app, "Germany");
    }

    /** Starts the launcher activity of the manifest. */
    public static ActivityController<? extends Activity> launch(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The passed intent never chooses the activity: only its flags are copied, which is how a
        // test simulates being brought to the front.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        launcher.addFlags(intent.getFlags());
        // setup() runs the activity through resume, so anything it decides in onCreate or onResume
        // has already happened on return.
        return Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup();
    }

    /** Lets the device loading and the start-up steps run until the screen opens something or stops. */
    public static Intent settle(Activity activity) throws Exception {
        // Waits until a started activity, a shown dialog or finishing appears, at most 300 rounds
        // of 10 ms; peek leaves the intent queued so the final get can take it.
        for (int i = 0; i < 300 && shadowOf(activity).peekNextStartedActivity() == null
                && ShadowDialog.getLatestDialog() == null && !activity.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Returns null when the wait ended on a dialog or on finishing.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startOpensMainScreenWithStoredDevices() throws Exception {
        Device device = new Device();
        device.setDeviceName("Front door");
        device.setIp("SN001");
        // Stored before launch so the splash's device loading finds it and passes it on.
        DeviceManager.instance().addDevice(device);

        Activity splash = launch(new Intent()).get();
        assertTrue(splash instanceof SplashActivity);
        Intent main = settle(splash);

        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // MainActivity receives the devices as a Serializable list under originalDevices, inside
        // the bundle at AppConstant.BUNDLE_KEY.
        List<Device> devices = (List<Device>) main.getBundleExtra(AppConstant.BUNDLE_KEY).getSerializable("originalDevices");
        assertEquals("Front door", devices.get(0).getDeviceName());
        // The splash finishes itself once it has handed over.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void broughtToFrontFinishesAtOnce() throws Exception {
        // The flag reaches the splash through launch's flag copy; the splash then ends at once
        // without starting anything.
        Activity splash = launch(new Intent().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)).get();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void deniedStoragePermissionToastsAndGoesOn() throws Exception {
        // Denying after setUp's grant makes this test alone see the explanation dialog.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<? extends Activity> controller = launch(new Intent());
        settle(controller.get());
        Dialog tips = ShadowDialog.getLatestDialog();
        // The positive button leads on to the permission request.
        tips.findViewById(R.id.common_alert_positive).performClick();
        // The system's permission screen pauses the splash; it comes back refused.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();

        // The refusal is shown as a toast, and the start still goes on to MainActivity.
        assertEquals(app.getString(R.string.permission_refused_tips), ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());

        // Back on the explanation dismisses it, and the start goes on as well.
        ShadowDialog.reset();
        Activity again = launch(new Intent()).get();
        settle(again);
        // Back dismisses the explanation, which also goes on to MainActivity once the looper runs.
        ShadowDialog.getLatestDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineAsksThenGoesOnWithoutNetwork() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi is reported disconnected and the mobile network is absent, so the splash finds no
        // connection and asks.
        NetworkInfo down = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, down);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        Activity splash = launch(new Intent()).get();
        settle(splash);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The check follows the click directly, so the negative button starts MainActivity at once
        // without a network.
        dialog.findViewById(R.id.common_alert_negative).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void appPasswordGuardsTheStart() throws Exception {
        // isOpen 1 and a stored password turn the start-up password on; apply() updates the
        // in-memory preferences at once, so the launch sees them.
        app.getSharedPreferences("dss_password", Context.MODE_PRIVATE).edit().putInt("isOpen", 1).putString("password", "1234").apply();
        Activity splash = launch(new Intent()).get();
        Intent ask = settle(splash);
        assertEquals(PwdDialogActivity.class.getName(), ask.getComponent().getClassName());

        // A wrong password keeps the dialog; the right one returns OK.
        Activity dialog = Robolectric.buildActivity(PwdDialogActivity.class, ask).setup().get();
        ((EditText) dialog.findViewById(R.id.password)).setText("9999");
        dialog.findViewById(R.id.ok).performClick();
        // A wrong entry leaves the dialog open with no result.
        assertFalse(dialog.isFinishing());
        ((EditText) dialog.findViewById(R.id.password)).setText("1234");
        dialog.findViewById(R.id.ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());

        // Delivering RESULT_OK back completes the start to MainActivity.
        shadowOf(splash).receiveResult(ask, Activity.RESULT_OK, null);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancelledPasswordEndsTheStart() throws Exception {
        app.getSharedPreferences("dss_password", Context.MODE_PRIVATE).edit().putInt("isOpen", 1).putString("password", "1234").apply();
        Activity splash = launch(new Intent()).get();
        Intent ask = settle(splash);
        Activity dialog = Robolectric.buildActivity(PwdDialogActivity.class, ask).setup().get();
        dialog.findViewById(R.id.cancel).performClick();

        // The dialog's own result code is delivered, so the splash sees what cancel set; it
        // finishes and starts nothing.
        shadowOf(splash).receiveResult(ask, shadowOf(dialog).getResultCode(), null);
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void firstStartPicksCountryOnce() throws Exception {
        // Clearing the stored country makes the splash open the picker.
        UserSettings.setCountry(app, "");
        Activity splash = launch(new Intent()).get();
        Intent pick = settle(splash);
        assertEquals(SplashCountrySelectActivity.class.getName(), pick.getComponent().getClassName());

        Activity picker = Robolectric.buildActivity(SplashCountrySelectActivity.class, pick).setup().get();
        android.widget.ListView list = (android.widget.ListView) picker.findViewById(R.id.list);
        // Row 1 is expected to store United Kingdom, which ties the test to the order of the list.
        shadowOf(list).performItemClick(1);
        assertEquals("United Kingdom", UserSettings.getCountry(app));
        shadowOf(splash).receiveResult(pick, shadowOf(picker).getResultCode(), null);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // A second launch, with the country now stored, goes straight to MainActivity, so the
        // picker shows only once.
        Activity later = launch(new Intent()).get();
        assertEquals(MainActivity.class.getName(), settle(later).getComponent().getClassName());
    }

    @Test
    public void guideIsLeftOnlyThroughItsButton() {
        Activity guide = Robolectric.buildActivity(SplashGuideActivity.class).setup().get();
        // Back is consumed, so the guide stays open.
        guide.onBackPressed();
        assertFalse(guide.isFinishing());
        // This id comes from a different R class than the rest of the test.
        guide.findViewById(com.mm.android.direct.mclarenphone.R.id.click_into_btn).performClick();
        assertTrue(guide.isFinishing());
    }
}
