package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.StandInDevice;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.main.MainActivity;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.utils.AppConstant;
import com.mm.android.provider.AppSessionManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

/** SD card space, refresh and format on the stand-in device; the device card's QR code; the local-sync help page. */
@RunWith(RobolectricTestRunner.class)
public class SdCardQrTest {
    /**
     * Id of the last device stored by openSdCard; resetDevice logs this one out.
     */
    private int deviceId;

    @After
    public void resetDevice() {
        LoginModule.instance().logOut(deviceId);
        StandInDevice.reset();
    }

    /** Opens the SD card screen from the device's entry on the main screen. */
    static <T extends Activity> T openFromMain(Device device, int entry, Class<T> screen) throws Exception {
        ArrayList<Device> devices = new ArrayList<>();
        devices.add(device);
        Bundle bundle = new Bundle();
        // The main activity reads its device list from the "originalDevices" entry of the bundle
        // passed under AppConstant.BUNDLE_KEY.
        bundle.putSerializable("originalDevices", devices);
        MainActivity main = CloudSettings.open(MainActivity.class, new Intent().putExtra(AppConstant.BUNDLE_KEY, bundle));
        ListView list = (ListView) main.findViewById(R.id.main_device_list);
        // Row 0 is built straight from the adapter and its entry clicked, which starts the target
        // screen; the intent it started is then used to create that screen.
        list.getAdapter().getView(0, null, list).findViewById(entry).performClick();
        return CloudSettings.open(screen, shadowOf(main).getNextStartedActivity());
    }

    private SDCardStateActivity openSdCard(String password) throws Exception {
        Device device = new Device();
        device.setDeviceName("Hall");
        device.setIp(StandInDevice.address);
        device.setPort(String.valueOf(StandInDevice.port));
        device.setUserName(StandInDevice.userName);
        device.setPassWord(password);
        DeviceManager.instance().addDevice(device);
        // The id is only known after addDevice has stored the device.
        deviceId = device.getId();
        return openFromMain(device, R.id.main_device_sdcard, SDCardStateActivity.class);
    }

    @Test
    public void sdCardSpaceIsRefreshedAndTheCardFormattedAfterTheConfirm() throws Exception {
        SDCardStateActivity screen = openSdCard(StandInDevice.password);
        // The used text starts at 0.00 GB, before any refresh has read the card.
        assertEquals("0.00 GB", CloudSettings.text(screen, R.id.device_sdcard_used_text));
        // After the refresh, 1536 MB shows as 1.50 GB (1536 / 1024), and the free space is read in
        // the same refresh.
        StandInDevice.sdCardUsedMB = 1536;
        screen.findViewById(R.id.device_sdcard_save_state).performClick();
        CloudSettings.settle();
        assertEquals("1.50 GB", CloudSettings.text(screen, R.id.device_sdcard_used_text));
        assertEquals("27.80 GB", CloudSettings.text(screen, R.id.device_sdcard_unuse_text));

        screen.findViewById(R.id.device_sdcard_format).performClick();
        SirenRingTest.clickDialog(R.id.common_alert_positive);
        CloudSettings.settle();
        assertEquals(0, StandInDevice.sdCardUsedMB);
        assertEquals(screen.getString(R.string.dev_sdcard_format_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noCardAndRefusedLoginShowTheirTexts() throws Exception {
        // With no card, the refresh shows the no-card text, and format shows the error provider's
        // text for INetSDK.NET_NO_SDCARD.
        StandInDevice.sdCardPresent = false;
        SDCardStateActivity screen = openSdCard(StandInDevice.password);
        screen.findViewById(R.id.device_sdcard_save_state).performClick();
        CloudSettings.settle();
        assertEquals(screen.getString(R.string.dev_sdcard_nocard), ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.device_sdcard_format).performClick();
        SirenRingTest.clickDialog(R.id.common_alert_positive);
        CloudSettings.settle();
        assertEquals(AppSessionManager.getErrorCodeProvider().getErrorString(screen, INetSDK.NET_NO_SDCARD, ""), ShadowToast.getTextOfLatestToast());

        // Logs out first so the next open logs in again with the wrong password and does not reuse
        // the session; that refresh fails, and the used text stays 0.00 GB.
        LoginModule.instance().logOut(deviceId);
        screen = openSdCard("wrong");
        screen.findViewById(R.id.device_sdcard_save_state).performClick();
        CloudSettings.settle();
        assertEquals(screen.getString(R.string.dev_sdcard_get_faile), ShadowToast.getTextOfLatestToast());
        assertEquals("0.00 GB", CloudSettings.text(screen, R.id.device_sdcard_used_text));
    }

    @Test
    public void qrCodeOfTheDeviceCardDecodesBackAndIsSavedToTheGallery() throws Exception {
        // Text put into the QR code; it must decode back unchanged.
        String card = "card:Hall|127.0.0.1|37777";
        QRCodeActivity screen = CloudSettings.open(QRCodeActivity.class, new Intent().putExtra("encodeResult", card));
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.qrcode_image)).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Decodes the shown bitmap with ZXing: pixels are read out as ARGB, turned into luminance,
        // binarized and read as a QR code.
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
        assertEquals(card, new QRCodeReader().decode(binary).getText());

        screen.findViewById(R.id.title_right_text).performClick();
        // Saving ends asynchronously; settle runs up to 20 times until a toast appears, so a save
        // that never ends fails on the assert and does not hang the test.
        for (int i = 0; i < 20 && ShadowToast.getLatestToast() == null; i++) {
            CloudSettings.settle();
        }
        assertEquals(screen.getString(R.string.save_to_system_gallery), ShadowToast.getTextOfLatestToast());
        // Exactly one image must be in the app's external pictures folder: the one just saved.
        File[] saved = screen.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, saved.length);
    }

    @Test
    public void localSyncHelpOpensFromTheDeviceFormAndCloses() throws Exception {
        // Opens the device form in "add" mode; its help row starts the help screen, and that
        // screen's back image finishes it.
        DeviceDetailActivity form = CloudSettings.open(DeviceDetailActivity.class, new Intent().putExtra("type", "add"));
        form.findViewById(R.id.synchronize_local_help).performClick();
        Intent help = shadowOf(form).getNextStartedActivity();
        SynchronzieLocalHelpActivity screen = CloudSettings.open(SynchronzieLocalHelpActivity.class, help);
        screen.findViewById(R.id.title_left_image).performClick();
        assertTrue(screen.isFinishing());
    }
}
