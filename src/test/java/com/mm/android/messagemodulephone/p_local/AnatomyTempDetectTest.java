package com.mm.android.messagemodulephone.p_local;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.company.NetSDK.StandInDevice;
import com.mm.android.main.MainScreen;
import com.mm.android.mobilecommon.R;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.utils.TimeUtils;
import com.mm.android.playmodule.helper.PlayStateManager;
import com.mm.android.playmodule.views.PlayWindow;
import com.mm.android.playmodule.views.WindowCell;
import com.mm.android.playphone.PlayFragmentActivity;
import com.push.PushClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

/** The body-temperature message screen as an alarm push opens it in the running app. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the screen decodes its pictures with ImageDecoder
public class AnatomyTempDetectTest {

    @Before
    public void setUp() {
        // The router keeps the application of the first test run in this JVM; start it on this one.
        ARouter.openDebug();
        // destroy must come before init so that init binds the router to this test's application;
        // openDebug goes before both, where ARouter reads it at init.
        ARouter.getInstance().destroy();
        ARouter.init(RuntimeEnvironment.getApplication());
        MainScreen.reset();
    }

    @Test
    public void anAlarmPushShowsTheMessage() throws Exception {
        Device device = MainScreen.store("Entrance");
        MainScreen screen = MainScreen.start();
        // Writes a real 8 by 8 PNG to the cache so the small picture has a file to decode, while
        // the big picture's path does not exist.
        File small = new File(RuntimeEnvironment.getApplication().getCacheDir(), "small.png");
        try (FileOutputStream out = new FileOutputStream(small)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A fixed instant keeps the message time stable; the expected text is formatted from the
        // same value, so the check holds in any time zone.
        long time = 1700000000000L;
        // Channel is zero-based, so 1 is shown as "Entrance 2". 38.46 is shown rounded to one
        // decimal as 38.5℃, and temperatureType 2 gives the high label in the warning colour.
        JSONObject msg = new JSONObject().put("deviceSN", device.getIp()).put("channel", 1).put("time", time)
                .put("temperature", 38.46).put("temperatureType", 2)
                .put("bigPicture", "/no/such/big.jpg").put("smallPicture", small.getPath());
        PushClient.deliver(new JSONObject().put("type", "anatomyTemp").put("msg", msg).put("linkChannelNums", new JSONArray().put(1)).toString());
        Activity detail = MainScreen.opened(screen.main);
        // linkChannelNums passes from the push into the message screen's intent unchanged.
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

        // A channel the phone does not know is shown by its number.
        PushClient.deliver(new JSONObject().put("type", "anatomyTemp").put("msg", msg.put("channel", 5)).toString());
        // msg.put changed the same object, so this second push, sent without linkChannelNums, is
        // for zero-based channel 5, shown one-based as Channel 6.
        TextView channel = MainScreen.opened(screen.main).findViewById(R.id.channel_name);
        assertEquals("Channel 6", channel.getText().toString());
    }

    /** The message screen of an alarm push on the channel, linking those channels (none: null), and the button clicked there. */
    private static Activity open(MainScreen screen, String serial, int channel, JSONArray linked, int button) throws Exception {
        JSONObject msg = new JSONObject().put("deviceSN", serial).put("channel", channel).put("time", System.currentTimeMillis());
        // With linked null, org.json's put drops the key, so the payload has no linkChannelNums at
        // all, unlike an empty array.
        PushClient.deliver(new JSONObject().put("type", "anatomyTemp").put("msg", msg).put("linkChannelNums", linked).toString());
        Activity detail = MainScreen.opened(screen.main);
        // Returns the screen the button opens from the message screen; callers take whatever that
        // screen starts next with MainScreen.opened.
        return MainScreen.open(detail, detail.findViewById(button));
    }

    @Test
    public void playbackAndLiveOpenTheLinkedChannelsOrElseTheMessagesOwnChannel() throws Exception {
        Device device = MainScreen.store("Entrance");
        // Local midnight today; each record spans 1:00 to 2:00 on zero-based channels 1 to 3,
        // shown as Entrance-2 to Entrance-4.
        long midnight = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        for (long channel = 1; channel <= 3; channel++) {
            StandInDevice.recordFiles.add(new long[]{midnight + 3600_000, midnight + 7200_000, 0, channel});
        }
        MainScreen screen = MainScreen.start();
        // Two linked channels: each in its own window, the first selected; both play.
        Activity playback = MainScreen.opened(open(screen, device.getIp(), 1, new JSONArray().put(1).put(2), R.id.playback));
        // Playback titles join the name and one-based number with a dash, unlike the list's space.
        assertEquals("Entrance-2", ((TextView) playback.findViewById(R.id.title_center)).getText().toString());
        assertFalse(playback.findViewById(R.id.date_view).isShown());
        assertFalse(playback.findViewById(R.id.playback_split).isShown());
        assertTrue(playback.findViewById(R.id.pb_play).isSelected());
        // The second window holds linked channel 2, its label being the cell's first child;
        // getPlayState(1) shows that window playing too.
        WindowCell second = ((PlayWindow) playback.findViewById(R.id.play_window)).getCell(1);
        assertEquals("Entrance-3", ((TextView) second.getChildAt(0)).getText().toString());
        assertTrue(PlayStateManager.getInstance().getPlayState(1));

        // No linked channel (an empty list, or none): the message's own channel.
        playback = MainScreen.opened(open(screen, device.getIp(), 3, new JSONArray(), R.id.playback));
        assertEquals("Entrance-4", ((TextView) playback.findViewById(R.id.title_center)).getText().toString());
        assertFalse(playback.findViewById(R.id.date_view).isShown());
        assertTrue(playback.findViewById(R.id.pb_play).isSelected());
        // With no key at all, live opens the home preview on the message's own channel, passed as
        // channelNum 3.
        Activity live = MainScreen.opened(open(screen, device.getIp(), 3, null, R.id.live));
        assertEquals(PlayFragmentActivity.HOME_PREVIEW, live.getIntent().getStringExtra(PlayFragmentActivity.FRAGMENT));
        assertEquals(3, live.getIntent().getIntExtra("channelNum", -1));

        // A message of a device the phone does not store opens nothing.
        for (int button : new int[]{R.id.playback, R.id.live}) {
            Activity events = open(screen, "OTHER", 1, new JSONArray().put(1), button);
            // For an unknown serial, the screen the button leads to finishes at once and starts
            // nothing further.
            assertTrue(events.isFinishing());
            assertNull(shadowOf(events).getNextStartedActivity());
        }
    }
}
