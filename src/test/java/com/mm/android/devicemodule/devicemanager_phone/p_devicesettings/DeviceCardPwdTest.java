/*
 * Starts the main activity with one device in its bundle, taps the device card button and opens
 * the password screen it asked for. Save stays disabled until text is typed. Two passwords are
 * refused with their rule toasts and start nothing, and then a valid one starts the QR screen. The
 * test decrypts the QR screen's encodeResult extra with a key derived from the password to check
 * the device list. Finally it feeds an OK result back, which the screen passes on as its own
 * before finishing.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.widget.EditText;

import com.mm.android.devicemodule.R;
import com.mm.android.main.MainActivity;
import com.mm.android.mobilecommon.utils.AppConstant;
import com.mm.android.mobilecommon.entity.db.Device;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.security.MessageDigest;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** The device card, opened from the main screen's device list: a password that breaks the rules is refused, a good one encrypts the devices into the QR screen. */
@RunWith(RobolectricTestRunner.class)
public class DeviceCardPwdTest {

    @Test
    public void goodPasswordOpensTheQrScreenWithTheEncryptedDevices() throws Exception {
        Device device = new Device();
        device.setDeviceName("Garage");
        device.setIp("192.0.2.7");
        device.setPassWord("admin123");
        ArrayList<Device> devices = new ArrayList<>();
        devices.add(device);
        Bundle bundle = new Bundle();
        bundle.putSerializable("originalDevices", devices);
        // The card is built from the device list stored as originalDevices inside the
        // AppConstant.BUNDLE_KEY bundle.
        MainActivity main = CloudSettings.open(MainActivity.class, new Intent().putExtra(AppConstant.BUNDLE_KEY, bundle));
        main.findViewById(R.id.main_device_card).performClick();
        DeviceManagerDeviceCardPwdActivity screen = CloudSettings.open(DeviceManagerDeviceCardPwdActivity.class, shadowOf(main).getNextStartedActivity());
        EditText pwd = (EditText) screen.findViewById(R.id.password_old_text);
        assertFalse(screen.findViewById(R.id.title_right_text).isEnabled());

        // Three characters fail the length rule, and eight letters get the other rule's message,
        // so each message is tied to one kind of failure.
        String[] refused = {"ab1", "abcdefgh"};
        int[] messages = {R.string.device_password_rule_length, R.string.device_password_rule};
        for (int i = 0; i < 2; i++) {
            pwd.setText(refused[i]);
            screen.findViewById(R.id.title_right_text).performClick();
            assertEquals(screen.getString(messages[i]), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(screen).getNextStartedActivity());
        }

        // The field drops the space as it is typed, so the key below is derived from the text
        // without it.
        pwd.setText("card 2024");
        assertEquals("card2024", pwd.getText().toString());
        screen.findViewById(R.id.title_right_text).performClick();
        Intent qr = shadowOf(screen).getNextStartedActivity();
        assertEquals(QRCodeActivity.class.getName(), qr.getComponent().getClassName());
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // Key: the SHA-256 digest of the UTF-8 password, cut to its first 16 of 32 bytes, used as
        // an AES key in ECB mode with PKCS5 padding; the extra itself is Base64 without line
        // breaks.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest("card2024".getBytes("UTF-8")), 0, 16, "AES"));
        JSONArray card = new JSONArray(new String(cipher.doFinal(Base64.decode(qr.getStringExtra("encodeResult"), Base64.NO_WRAP)), "UTF-8"));
        // The card carries each device's name and its password as stored, as a JSON array in list
        // order.
        assertEquals("Garage", card.getJSONObject(0).getString("name"));
        assertEquals("admin123", card.getJSONObject(0).getString("password"));

        // An OK from the QR screen becomes this screen's result, and the screen closes.
        shadowOf(screen).receiveResult(qr, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }
}
