package com.mm.android.messagemodulephone.p_local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.main.PushEventsTabActivity;
import com.mm.android.mobilecommon.R;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mm.db.ChannelManager;
import com.mm.android.mobilecommon.utils.TimeUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

/** The body-temperature message screen as a notification opens it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the screen decodes its pictures with ImageDecoder
public class DetailAnatomyTempDetectTest {

    @Test
    public void showsTheMessageAndOpensItsPlayback() throws Exception {
        // The router keeps the application of the first test run in this JVM; start it on this one.
        ARouter.openDebug();
        ARouter.getInstance().destroy();
        ARouter.init(RuntimeEnvironment.getApplication());
        Device device = new Device();
        device.setDeviceName("Hall");
        device.setIp("4K0000000007");
        device.setPort("37777");
        DeviceManager.instance().addDevice(device);
        ChannelManager.instance().insertChannelsByDid(device.getId(), 2, "Entrance");
        File small = new File(RuntimeEnvironment.getApplication().getCacheDir(), "small.png");
        try (FileOutputStream out = new FileOutputStream(small)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        long time = 1700000000000L;
        String msg = new JSONObject().put("deviceSN", "4K0000000007").put("channel", 1).put("time", time)
                .put("temperature", 38.46).put("temperatureType", 2)
                .put("bigPicture", "/no/such/big.jpg").put("smallPicture", small.getPath()).toString();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnatomyTempDetectActivity.class)
                .putExtra("msg", msg).putExtra("linkChannelNums", new int[]{1});
        AnatomyTempDetectActivity<?> screen = Robolectric.buildActivity(AnatomyTempDetectActivity.class, intent).setup().get();

        assertEquals("Entrance 2", ((TextView) screen.findViewById(R.id.channel_name)).getText().toString());
        assertEquals(TimeUtils.date2String(new Date(time), "yyyy-MM-dd HH:mm:ss"),
                ((TextView) screen.findViewById(R.id.msg_time)).getText().toString());
        TextView temperature = screen.findViewById(R.id.temper_num);
        assertEquals("38.5\u2103", temperature.getText().toString());
        assertEquals(screen.getString(R.string.temper_type_high), ((TextView) screen.findViewById(R.id.highorlow)).getText().toString());
        assertEquals(screen.getResources().getColor(R.color.color_common_prompt_text_warning), temperature.getCurrentTextColor());
        // A picture whose file is not on the phone is left out; one that is, is shown.
        assertEquals(ImageView.ScaleType.CENTER, ((ImageView) screen.findViewById(R.id.big_pic)).getScaleType());
        ImageView smallPic = screen.findViewById(R.id.small_pic);
        assertEquals(ImageView.ScaleType.FIT_XY, smallPic.getScaleType());
        assertNotNull(smallPic.getDrawable());

        screen.findViewById(R.id.playback).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PushEventsTabActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("pushType", -1));
        assertEquals(msg, next.getStringExtra("msg"));
        assertEquals(device.getId(), ((Device) next.getSerializableExtra("device")).getId());
    }
}
