/*
 * Drives the Me tab of MainActivity under Robolectric against a reset CloudSDK holding one
 * account. It covers sign-in through UserLoginActivity, local mode, the screen each row opens,
 * launch arguments, password protection at the next splash start, head photos from disk and over
 * HTTP, and scanned-device reset requests. openMe must run first in every test, because it builds
 * the activity that view, next and signIn all read from. signIn expects the login screen to be the
 * next started intent, so a click on the login button must come before it.
 */
package com.mm.android.phone.kotlin;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.base.devicemain.SplashTest;
import com.mm.android.base.utils.PathUtils;
import com.mm.android.base.utils.UserSettings;
import com.mm.android.base.views.CommonWebViewActivity;
import com.mm.android.base.views.PwdDialogActivity;
import com.mm.android.base.views.SplashCountrySelectActivity;
import com.mm.android.deviceaddmodule.AddDeviceActivity;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.main.MainActivity;
import com.mm.android.messagemodule.phone.PersonMessageActivity;
import com.mm.android.phone.account.UserAccountInfoActivity;
import com.mm.android.phone.more.PasswordSettingActivity;
import com.mm.android.usermodule.login.UserLoginActivity;
import com.mm.easy4IpApi.CloudSDK;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Me page as the main screen hosts it. */
@RunWith(RobolectricTestRunner.class)
public class MePageTest {
    private Application app;
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        CloudSDK.reset();
        // Password "pw" matches what signIn types into the login screen.
        CloudSDK.Account bob = new CloudSDK.Account("pw", "U7");
        bob.email = "bob@example.com";
        // This email is what the page shows as the signed-in name.
        CloudSDK.accounts.put("bob", bob);
    }

    /**
     * With null arguments it returns the fragment the tab placed in R.id.main_me. With arguments
     * it replaces that fragment with a new one carrying them, and commitNow runs the fragment's
     * start-up before the method returns.
     */
    private UniSettingFragment openMe(Bundle arguments) {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.main_tab_me).performClick();
        UniSettingFragment page = (UniSettingFragment) main.get().getSupportFragmentManager().findFragmentById(R.id.main_me);
        if (arguments != null) {
            page = new UniSettingFragment();
            page.setArguments(arguments);
            main.get().getSupportFragmentManager().beginTransaction().replace(R.id.main_me, page).commitNow();
        }
        return page;
    }

    private View view(int id) {
        return main.get().findViewById(id);
    }

    /**
     * Each call removes the next intent the main activity started, so successive calls read them
     * in order.
     */
    private Intent next() {
        return shadowOf(main.get()).getNextStartedActivity();
    }

    private void signIn() {
        // Fails unless the pending intent is the login screen.
        Intent login = next();
        assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(UserLoginActivity.class, login).setup().get();
        ((EditText) screen.findViewById(R.id.account)).setText("bob");
        ((EditText) screen.findViewById(R.id.password)).setText("pw");
        screen.findViewById(R.id.ok).performClick();
        // A successful login finishes the login screen.
        assertTrue(screen.isFinishing());
        // Takes the main activity through pause and resume after the login screen finishes, so the
        // Me page is checked after a resume.
        main.pause().resume();
    }

    @Test
    public void signInTurnsTheLoginButtonIntoTheAccount() {
        openMe(null);
        // Signed out, the login layout is visible and the account layout is gone.
        assertEquals(View.VISIBLE, view(R.id.logining_layout).getVisibility());
        assertEquals(View.GONE, view(R.id.logined_layout).getVisibility());

        view(R.id.logining_btn).performClick();
        signIn();

        assertEquals(View.VISIBLE, view(R.id.logined_layout).getVisibility());
        assertEquals("bob@example.com", ((TextView) view(R.id.logined_name)).getText().toString());
        // Signed in, the Wi-Fi check row is visible as well.
        assertEquals(View.VISIBLE, view(R.id.wifi_check_tool).getVisibility());
    }

    @Test
    public void localModeShowsTitleWithoutAccountArea() {
        // Local mode is written before the activity is built, so the page already sees it when it
        // is created.
        app.getSharedPreferences("dss_local_data", Context.MODE_PRIVATE).edit().putBoolean("local_login", true).apply();
        openMe(null);
        assertEquals(View.VISIBLE, view(R.id.title).getVisibility());
        assertEquals(View.GONE, view(R.id.login_area).getVisibility());
        assertEquals(app.getString(R.string.common_setting), ((TextView) view(R.id.title_center)).getText().toString());
    }

    @Test
    public void rowsOpenTheirScreens() {
        openMe(null);
        // rows[i] must start screens[i], since the two arrays are matched by index.
        int[] rows = {R.id.local_config, R.id.general_setting, R.id.sys_msg, R.id.country_select_change, R.id.pwd_protect,
                R.id.help, R.id.about, R.id.more_func, R.id.wifi_check_tool, R.id.logined_icon};
        Class<?>[] screens = {UniLocalSettingActivity.class, UniGeneralSettingActivity.class, PersonMessageActivity.class,
                SplashCountrySelectActivity.class, PasswordSettingActivity.class, UniHelpListActivity.class, UniAboutActivity.class,
                UniMoreFuncActivity.class, AddDeviceActivity.class, UserAccountInfoActivity.class};
        for (int i = 0; i < rows.length; i++) {
            view(rows[i]).performClick();
            assertEquals(screens[i].getName(), next().getComponent().getClassName());
        }

        // The Chinese locale is set only around the click, so the feedback URL gets lang=cn while
        // later code runs under the US default again.
        Locale.setDefault(Locale.CHINA);
        view(R.id.feed_back).performClick();
        Locale.setDefault(Locale.US);
        Intent feedback = next();
        assertEquals(CommonWebViewActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals("https://mobile.cloud.example/feedback/feedback.jsp?lang=cn", feedback.getStringExtra("URL"));
    }

    @Test
    public void argumentsOpenGeneralSettingsThenMessages() {
        Bundle arguments = new Bundle();
        // general_goto 1 opens general settings at once, and sys_push true opens messages later,
        // which 300 ms of looper time covers.
        arguments.putInt("general_goto", 1);
        arguments.putBoolean("sys_push", true);
        openMe(arguments);
        assertEquals(UniGeneralSettingActivity.class.getName(), next().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(PersonMessageActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void passwordSetOnThePageIsAskedAtTheNextStart() throws Exception {
        // Grants storage write permission and sets a country before the page opens, and both are
        // still in place when the next splash start is checked.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UserSettings.setCountry(app, "France");
        openMe(null);
        view(R.id.pwd_protect).performClick();
        Activity setting = Robolectric.buildActivity(PasswordSettingActivity.class, next()).setup().get();
        ((EditText) setting.findViewById(R.id.password)).setText("4321");
        setting.findViewById(R.id.ok).performClick();

        // launch starts a fresh splash and settle returns the intent it ends with. With a password
        // stored, that intent is PwdDialogActivity carrying the password.
        Intent ask = SplashTest.settle(SplashTest.launch(new Intent()).get());
        assertEquals(PwdDialogActivity.class.getName(), ask.getComponent().getClassName());
        assertEquals("4321", ask.getStringExtra("password"));
    }

    @Test
    public void storedPhotoIsShownAsCircle() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The photo must exist in PathUtils.getPhotoDir() before signing in for the page to show
        // it.
        File photo = new File(PathUtils.getPhotoDir(), "u7.jpg");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 100x50 PNG is written under a .jpg name, yet the page shows a 400x400 bitmap, so
            // the shown size does not follow the stored one.
            Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        openMe(null);
        view(R.id.logining_btn).performClick();
        signIn();

        Bitmap shown = ((BitmapDrawable) ((ImageView) view(R.id.logined_icon)).getDrawable()).getBitmap();
        assertEquals(400, shown.getWidth());
        assertEquals(400, shown.getHeight());
    }

    @Test
    public void headUrlIsLoadedAndShownAsCircle() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] body = png.toByteArray();
        // Port 0 lets the system choose a free loopback port, which is read back through
        // getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/head.png", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Sending the body length up front gives the client a fixed-length response.
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
        try {
            // Points the account's head icon URL at the local server, so the page loads it after
            // sign-in.
            CloudSDK.accounts.get("bob").headIconUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/head.png";
            openMe(null);
            view(R.id.logining_btn).performClick();
            signIn();
            // The default icon shows until the loaded head arrives as a 400x400 circle.
            int width = 0;
            // Tries up to 100 times, 50 ms apart (about 5 seconds), running queued main-looper
            // work before reading the icon width each time.
            for (int i = 0; i < 100 && width != 400; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                width = ((BitmapDrawable) ((ImageView) view(R.id.logined_icon)).getDrawable()).getBitmap().getWidth();
            }
            assertEquals(400, width);
        } finally {
            // stop(0) shuts the server down without waiting, and the finally block runs it even
            // when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void scannedDeviceResetRequest() throws Exception {
        // SN9 is registered with the cloud, while SN404 below is not, so only the first request
        // can succeed.
        CloudSDK.devices.put("SN9", new CloudSDK.CloudDevice("Garage", "U1", 1));
        UniSettingFragment page = openMe(null);

        // Calls the page's result handler directly with request code 124 and the scanned serial in
        // the "result" extra.
        page.onActivityResult(124, Activity.RESULT_OK, new Intent().putExtra("result", "SN9"));
        assertEquals(app.getString(com.mm.android.mobilecommon.R.string.more_reset_request_success), awaitToast());
        // The request for SN9 is counted exactly once.
        assertEquals(1, CloudSDK.devices.get("SN9").resetRequests);

        page.onActivityResult(124, Activity.RESULT_OK, new Intent().putExtra("result", "SN404"));
        // The failure toast is the failed text followed by a part in parentheses.
        assertTrue(awaitToast().startsWith(app.getString(com.mm.android.mobilecommon.R.string.more_reset_request_failed) + "("));
    }

    private String awaitToast() throws InterruptedException {
        // Clearing old toasts first means the text returned comes from the request just made.
        ShadowToast.reset();
        // Tries up to 200 times, 10 ms apart, running main-looper work until a toast appears. It
        // returns null if none shows in about 2 seconds.
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }
}
