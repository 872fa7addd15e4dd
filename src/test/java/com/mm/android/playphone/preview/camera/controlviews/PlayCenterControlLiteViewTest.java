/*
 * Opens the main screen's live preview of channel 1 of a device stored as "Porch" and drives its
 * control bar. Results are checked by counting snapshot and record files and by reading
 * StandInDevice fields such as talking. Each test calls MainScreen.reset, store and start in that
 * order, then opens the preview from the channel's preview view. The first test goes through
 * capture, record, talk, the memory switch and playback, and reuses one snapshot base count
 * throughout. The second test breaks the stream with a changed password and then a locked channel,
 * and checks that the window's refresh and lock views restore play.
 */
package com.mm.android.playphone.preview.camera.controlviews;

import static com.mm.android.playphone.PlayTestSupport.fileCount;
import static com.mm.android.playphone.PlayTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.NetSDK.StandInDevice;
import com.mm.android.main.MainScreen;
import com.mm.android.main.Workers;
import com.mm.android.mobilecommon.utils.UIUtils;
import com.mm.android.playmodule.R;
import com.mm.android.playphone.PlayFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The home preview of a camera channel as the main screen opens it, with its compact control bar. */
@RunWith(RobolectricTestRunner.class)
public class PlayCenterControlLiteViewTest {

    @Test
    public void barSnapshotsRecordsTalksSwitchesPlayAndOpensPlayback() throws Exception {
        MainScreen.reset();
        MainScreen.store("Porch");
        MainScreen screen = MainScreen.start();
        // MainScreen.open taps the channel row's preview view from the main activity and returns
        // the activity it opens; all bar views are looked up in that activity.
        Activity live = MainScreen.open(screen.main, screen.channel("Porch", 1).findViewById(R.id.main_channel_preview));
        View capture = live.findViewById(R.id.home_menu_capture);
        // This base is reused in the memory-switch loop below, so this first capture must succeed
        // for those sums to hold.
        int snapshots = fileCount("snapshot");
        MainScreen.click(capture);
        assertEquals(snapshots + 1, fileCount("snapshot"));

        View record = live.findViewById(R.id.home_menu_record);
        int records = fileCount("record");
        // The first tap selects the button and the second clears it; the file count is checked
        // only after the second tap, and exactly one new record file is expected.
        MainScreen.click(record);
        assertTrue(record.isSelected());
        MainScreen.click(record);
        assertFalse(record.isSelected());
        assertEquals(records + 1, fileCount("record"));

        // Talk opens by a tap or a long press and closes by a tap; the icon shows what the presenter reports.
        ImageView talk = live.findViewById(R.id.menu_talk);
        // The first pass opens talk with a tap and the second with a long press. Each pass ends by
        // tapping talk off, so the second pass starts with StandInDevice.talking false;
        // INetSDK.StartTalk refuses with NET_TALK_BUSY while it is true.
        for (boolean longPress : new boolean[]{false, true}) {
            if (longPress) {
                // performLongClick is a direct call, so visibility and the enabled state are
                // asserted first to show a user could long press the button.
                assertTrue(talk.isShown() && talk.isEnabled());
                talk.performLongClick();
            } else {
                MainScreen.click(talk);
            }
            // The icon changes only after the talk call completes, so the test polls for the
            // talk-on drawable instead of asserting at once.
            waitFor(() -> shadowOf(talk.getDrawable()).getCreatedFromResId() == R.drawable.livepreview_body_talkon_h);
            assertTrue(StandInDevice.talking);
            MainScreen.click(talk);
            assertFalse(StandInDevice.talking);
            assertEquals(R.drawable.livepreview_body_talkoff_n, shadowOf(talk.getDrawable()).getCreatedFromResId());
        }

        // The memory switch stops play (no snapshot can be taken) and starts it again; taps a second apart.
        UIUtils.isFastDoubleClick();
        // Worked count: the first capture already left snapshots+1. On tap 1 the switch stops play
        // and capture adds nothing, so snapshots+1 still holds. On tap 2 play restarts and capture
        // makes snapshots+2.
        for (int taps = 1; taps <= 2; taps++) {
            // Idling the paused main looper for one second advances its clock before each tap,
            // which keeps the taps a second apart.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            MainScreen.click(live.findViewById(R.id.home_memory_switch));
            // The switch's background work must finish before capture, or the capture could run
            // against the old play state.
            Workers.await();
            MainScreen.click(capture);
            assertEquals(snapshots + taps, fileCount("snapshot"));
        }

        // Playback opens from the live activity. Its intent must select the playback fragment and
        // carry channel 1 as "channelNum"; the -1 default would show that the extra is missing.
        Activity playback = MainScreen.open(live, live.findViewById(R.id.home_menu_playback));
        assertEquals(PlayFragmentActivity.PLAYBACK, playback.getIntent().getStringExtra(PlayFragmentActivity.FRAGMENT));
        assertEquals(1, playback.getIntent().getIntExtra("channelNum", -1));
    }

    @Test
    public void failuresShowInTheWindowAndATapPlaysAgain() throws Exception {
        MainScreen.reset();
        MainScreen.store("Porch");
        String password = StandInDevice.password;
        // With this password INetSDK.LoginEx2 fails with NET_LOGIN_ERROR_PASSWORD and lowers
        // leftLoginTimes, so the preview opens showing refresh. The real password is saved so it
        // can be restored before the retry.
        StandInDevice.password = "changed";
        MainScreen screen = MainScreen.start();
        Activity live = MainScreen.open(screen.main, screen.channel("Porch", 1).findViewById(R.id.main_channel_preview));
        View refresh = live.findViewById(R.id.play_window_refresh);
        assertTrue(refresh.isShown());
        StandInDevice.password = password;
        // With the password restored, the refresh tap logs in again, and a successful login resets
        // leftLoginTimes to 5.
        MainScreen.click(refresh);
        Workers.await();
        assertFalse(refresh.isShown());
        // The stream is lost once the device locks the channel: no snapshot, the refresh view; a tap shows the lock.
        StandInDevice.lockedChannels.add(1);
        // Each poll advances the main looper by 200 ms, so work the player posts with a delay gets
        // to run between checks.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return refresh.isShown();
        });
        int snapshots = fileCount("snapshot");
        MainScreen.click(live.findViewById(R.id.home_menu_capture));
        // A capture made while the stream is lost must leave the snapshot count unchanged.
        assertEquals(snapshots, fileCount("snapshot"));
        MainScreen.click(refresh);
        Workers.await();
        TextView lock = live.findViewById(R.id.play_window_lock);
        assertTrue(lock.isShown());
        assertEquals("Error 1005", lock.getText().toString());
        StandInDevice.lockedChannels.clear();
        // The lock is cleared before the tap on the lock view, so the replay can open the stream;
        // the next capture then adds exactly one snapshot.
        MainScreen.click(lock);
        Workers.await();
        MainScreen.click(live.findViewById(R.id.home_menu_capture));
        assertEquals(snapshots + 1, fileCount("snapshot"));
    }
}
