package com.mm.android.messagemodulephone.p_local;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.main.MainScreen;
import com.mm.android.main.PushEventsTabActivity;
import com.mm.android.mobilecommon.R;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.utils.TimeUtils;
import com.push.PushClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

/** The body-temperature message screen as an alarm push opens it in the running app. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the screen decodes its pictures with ImageDecoder
public class DetailAnatomyTempDetectTest {

    @Test
    public void anAlarmPushShowsTheMessageAndOpensItsPlayback() throws Exception {
        // The router keeps the application of the first test run in this JVM; start it on this one.
        ARouter.openDebug();
        ARouter.getInstance().destroy();
        ARouter.init(RuntimeEnvironment.getApplication());
        MainScreen.reset();
        Device device = MainScreen.store("Entrance");
        MainScreen screen = MainScreen.start();
        File small = new File(RuntimeEnvironment.getApplication().getCacheDir(), "small.png");
        try (FileOutputStream out = new FileOutputStream(small)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        long time = 1700000000000L;
        JSONObject msg = new JSONObject().put("deviceSN", device.getIp()).put("channel", 1).put("time", time)
                .put("temperature", 38.46).put("temperatureType", 2)
                .put("bigPicture", "/no/such/big.jpg").put("smallPicture", small.getPath());
        PushClient.deliver(new JSONObject().put("type", "anatomyTemp").put("msg", msg).put("linkChannelNums", new JSONArray().put(1)).toString());
        Activity detail = MainScreen.opened(screen.main);
        assertArrayEquals(new int[]{1}, detail.getIntent().getIntArrayExtra("linkChannelNums"));

        assertEquals("Entrance 2", ((TextView) detail.findViewById(R.id.channel_name)).getText().toString());
        assertEquals(TimeUtils.date2String(new Date(time), "yyyy-MM-dd HH:mm:ss"),
                ((TextView) detail.findViewById(R.id.msg_time)).getText().toString());
        TextView temperature = detail.findViewById(R.id.temper_num);
        assertEquals("38.5\u2103", temperature.getText().toString());
        assertEquals(detail.getString(R.string.temper_type_high), ((TextView) detail.findViewById(R.id.highorlow)).getText().toString());
        assertEquals(detail.getResources().getColor(R.color.color_common_prompt_text_warning), temperature.getCurrentTextColor());
        // A picture whose file is not on the phone is left out; one that is, is shown.
        assertEquals(ImageView.ScaleType.CENTER, ((ImageView) detail.findViewById(R.id.big_pic)).getScaleType());
        ImageView smallPic = detail.findViewById(R.id.small_pic);
        assertEquals(ImageView.ScaleType.FIT_XY, smallPic.getScaleType());
        assertNotNull(smallPic.getDrawable());

        MainScreen.click(detail.findViewById(R.id.playback));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PushEventsTabActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("pushType", -1));
        assertEquals(msg.toString(), next.getStringExtra("msg"));
        assertEquals(device.getId(), ((Device) next.getSerializableExtra("device")).getId());

        // A channel the phone does not know is shown by its number.
        PushClient.deliver(new JSONObject().put("type", "anatomyTemp").put("msg", msg.put("channel", 5)).toString());
        TextView channel = MainScreen.opened(screen.main).findViewById(R.id.channel_name);
        assertEquals("Channel 6", channel.getText().toString());
    }
}
