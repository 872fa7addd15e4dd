/*
 * Opens PlayFragmentActivity on its config-preview fragment for channel 1 of the device from
 * PlayTestSupport.device. The tests check play, snapshot, record, the lock and refresh views, and
 * the bar's PTZ and colour controls. Results are read from snapshot and record file counts and
 * from StandInDevice fields that INetSDK writes, such as ptzPosition and videoColors. The stream
 * opens asynchronously, so capture is retried inside waitFor until a file appears, and that
 * success is how the tests tell play has started. One test reaches the same preview through
 * MainScreen, from a channel's settings hub, instead of through the extras bundle.
 */
package com.mm.android.playphone.preview.config;

import static com.mm.android.playphone.PlayTestSupport.device;
import static com.mm.android.playphone.PlayTestSupport.fileCount;
import static com.mm.android.playphone.PlayTestSupport.open;
import static com.mm.android.playphone.PlayTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.company.NetSDK.StandInDevice;
import com.mm.android.main.MainScreen;
import com.mm.android.main.Workers;
import com.mm.android.playmodule.R;
import com.mm.android.playphone.PlayFragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.Duration;
import java.util.Arrays;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigPreviewFragmentTest {

    /**
     * Extras used to open the fragment directly; setUp builds a fresh copy before each test.
     */
    private Bundle extras;

    @Before
    public void setUp() {
        extras = new Bundle();
        // The fragment reads the device, the channel number and the title from these keys;
        // "channelNames" becomes the title checked in the first test.
        extras.putSerializable("device", device());
        extras.putInt("channelNum", 1);
        extras.putString("channelNames", "Front door");
    }

    @Test
    public void previewPlaysTheChannelAndTakesSnapshotsAndRecordings() throws Exception {
        final PlayFragmentActivity activity = open(PlayFragmentActivity.CONFIG_PREVIEW, extras).get();
        assertEquals("Front door", ((TextView) activity.findViewById(R.id.title_center)).getText().toString());

        final int snapshots = fileCount("snapshot");
        // Each poll taps capture again, since taps made before the stream opens produce no file;
        // the loop ends at the first new snapshot.
        waitFor(() -> {
            activity.findViewById(R.id.center_capture).performClick();
            return fileCount("snapshot") > snapshots;
        });

        View record = activity.findViewById(R.id.center_record);
        record.performClick();
        assertTrue(record.isSelected());
        // The base is read after the start tap, so only a file written when recording stops is
        // counted.
        int records = fileCount("record");
        record.performClick();
        assertEquals(records + 1, fileCount("record"));
    }

    @Test
    public void lockedChannelShowsTheLockAndRefreshReplays() throws Exception {
        // The lock is set before the activity opens, so the first StartRealPlay on channel 1 fails
        // with NET_CHANNEL_LOCKED and the lock view shows its error text.
        StandInDevice.lockedChannels.add(1);
        final PlayFragmentActivity activity = open(PlayFragmentActivity.CONFIG_PREVIEW, extras).get();
        final TextView lock = (TextView) activity.findViewById(R.id.play_window_lock);
        waitFor(() -> lock.getVisibility() == View.VISIBLE);
        assertEquals("Error 1005", lock.getText().toString());

        StandInDevice.lockedChannels.clear();
        // Tapping the lock view replays. The channel was unlocked just before, so the capture loop
        // succeeds and the lock view ends GONE.
        lock.performClick();
        final int snapshots = fileCount("snapshot");
        waitFor(() -> {
            activity.findViewById(R.id.center_capture).performClick();
            return fileCount("snapshot") > snapshots;
        });
        assertEquals(View.GONE, lock.getVisibility());
    }

    @Test
    public void eachControlTypeOfTheBarSetsTheDevice() throws Exception {
        MainScreen.reset();
        MainScreen.store("Porch");
        MainScreen screen = MainScreen.start();
        // The channel's settings view opens the device hub, and its start-preview view opens the
        // live preview, titled "Porch 2" for channel 1 of the stored device.
        Activity hub = MainScreen.open(screen.main, screen.channel("Porch", 1).findViewById(R.id.main_channel_settings));
        Activity live = MainScreen.open(hub, hub.findViewById(R.id.device_function_start_preview));
        assertEquals("Porch 2", ((TextView) live.findViewById(R.id.title_center)).getText().toString());
        // Each PTZ type's panel: two steps one way and one back (up/down tilt, zoom in/out, focus near/far).
        int[][] panels = {{R.id.center_ptz, R.id.ptz_up, R.id.ptz_down}, {R.id.center_zoom, R.id.ptz_zoom_in, R.id.ptz_zoom_out},
                {R.id.center_focus, R.id.ptz_focus_near, R.id.ptz_focus_far}};
        // Each panel is opened, then its first button is tapped twice and its second once, leaving
        // each axis one step forward. Per INetSDK.PTZControl, tilt uses slot 1, zoom slot 2 and
        // focus slot 3, while pan in slot 0 is never touched. From a zero start this gives {0, 1,
        // 1, 1}.
        for (int[] panel : panels) {
            for (int id : new int[]{panel[0], panel[1], panel[1], panel[2]}) {
                MainScreen.click(live.findViewById(id));
            }
        }
        // Polled because the PTZ calls complete in the background.
        waitFor(() -> Arrays.equals(new int[]{0, 1, 1, 1}, StandInDevice.ptzPosition));

        int[] colours = {R.id.center_color, R.id.center_contrast, R.id.center_saturation, R.id.center_hue};
        // Each colour tab reuses R.id.color_seekbar. The value 60+i is committed by calling
        // onStopTrackingTouch directly, because setProgress alone reports no finished drag.
        // Brightness, contrast, saturation and hue end at 60, 61, 62 and 63.
        for (int i = 0; i < colours.length; i++) {
            MainScreen.click(live.findViewById(colours[i]));
            SeekBar seekBar = live.findViewById(R.id.color_seekbar);
            seekBar.setProgress(60 + i);
            shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
            // INetSDK.SetVideoColor replaces all four values at once, so the final array holds
            // every step only if each write keeps the earlier values. Awaiting the workers between
            // steps keeps the writes in order.
            Workers.await();
        }
        assertArrayEquals(new int[]{60, 61, 62, 63}, StandInDevice.videoColors.get(1));
        MainScreen.click(live.findViewById(R.id.child_control_close));
        // After close the seekbar can no longer be found, so the panel is removed from the view
        // tree, not just hidden.
        assertNull(live.findViewById(R.id.color_seekbar));
    }

    @Test
    public void failuresReportedByThePlayerShowTheirViews() throws Exception {
        String password = StandInDevice.password;
        // A changed password makes the first login fail, so the refresh view shows; the saved
        // password is put back before refresh is tapped.
        StandInDevice.password = "changed";
        PlayFragmentActivity activity = open(PlayFragmentActivity.CONFIG_PREVIEW, extras).get();
        View refresh = activity.findViewById(R.id.play_window_refresh);
        waitFor(() -> refresh.getVisibility() == View.VISIBLE);

        StandInDevice.password = password;
        refresh.performClick();
        // The stream is open again once a snapshot can be taken of it.
        final int snapshots = fileCount("snapshot");
        waitFor(() -> {
            activity.findViewById(R.id.center_capture).performClick();
            return fileCount("snapshot") > snapshots;
        });
        assertEquals(View.GONE, refresh.getVisibility());
        // Locking the channel while it plays makes INetSDK.IsStreamAlive false. Advancing the
        // looper 200 ms per poll lets delayed checks run until the refresh view shows again.
        StandInDevice.lockedChannels.add(1);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return refresh.getVisibility() == View.VISIBLE;
        });
    }
}
