package com.mm.android.playphone.preview.config;

import static com.mm.android.playphone.PlayTestSupport.device;
import static com.mm.android.playphone.PlayTestSupport.fileCount;
import static com.mm.android.playphone.PlayTestSupport.open;
import static com.mm.android.playphone.PlayTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.company.NetSDK.StandInDevice;
import com.mm.android.playmodule.R;
import com.mm.android.playphone.PlayFragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.Duration;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayConfigPreviewFragmentTest {

    private Bundle extras;

    @Before
    public void setUp() {
        extras = new Bundle();
        extras.putSerializable("device", device());
        extras.putInt("channelNum", 1);
        extras.putString("channelNames", "Front door");
    }

    @Test
    public void previewPlaysTheChannelAndTakesSnapshotsAndRecordings() throws Exception {
        final PlayFragmentActivity activity = open(PlayFragmentActivity.CONFIG_PREVIEW, extras).get();
        assertEquals("Front door", ((TextView) activity.findViewById(R.id.title_center)).getText().toString());

        final int snapshots = fileCount("snapshot");
        waitFor(() -> {
            activity.findViewById(R.id.center_capture).performClick();
            return fileCount("snapshot") > snapshots;
        });

        View record = activity.findViewById(R.id.center_record);
        record.performClick();
        assertTrue(record.isSelected());
        int records = fileCount("record");
        record.performClick();
        assertEquals(records + 1, fileCount("record"));
    }

    @Test
    public void lockedChannelShowsTheLockAndRefreshReplays() throws Exception {
        StandInDevice.lockedChannels.add(1);
        final PlayFragmentActivity activity = open(PlayFragmentActivity.CONFIG_PREVIEW, extras).get();
        final TextView lock = (TextView) activity.findViewById(R.id.play_window_lock);
        waitFor(() -> lock.getVisibility() == View.VISIBLE);
        assertEquals("Error 1005", lock.getText().toString());

        StandInDevice.lockedChannels.clear();
        lock.performClick();
        final int snapshots = fileCount("snapshot");
        waitFor(() -> {
            activity.findViewById(R.id.center_capture).performClick();
            return fileCount("snapshot") > snapshots;
        });
        assertEquals(View.GONE, lock.getVisibility());
    }

    @Test
    public void ptzAndColourPanelsSendTheirCommandsOverTheVideo() throws Exception {
        final PlayFragmentActivity activity = open(PlayFragmentActivity.CONFIG_PREVIEW, extras).get();
        ViewGroup container = (ViewGroup) activity.findViewById(R.id.play_window_container);
        activity.findViewById(R.id.center_ptz).performClick();
        waitFor(() -> activity.findViewById(R.id.ptz_up) != null);
        activity.findViewById(R.id.ptz_up).performClick();
        activity.findViewById(R.id.ptz_up).performClick();
        waitFor(() -> StandInDevice.ptzPosition[1] == 0 && StandInDevice.ptzPosition[0] == 2);

        activity.findViewById(R.id.center_color).performClick();
        assertNull(activity.findViewById(R.id.ptz_up));
        SeekBar seekBar = (SeekBar) activity.findViewById(R.id.color_seekbar);
        seekBar.setProgress(80);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        waitFor(() -> StandInDevice.videoColors.get(1) != null && StandInDevice.videoColors.get(1)[0] == 80);

        int children = container.getChildCount();
        activity.findViewById(R.id.child_control_close).performClick();
        assertEquals(children - 1, container.getChildCount());
    }

    @Test
    public void failuresReportedByThePlayerShowTheirViews() throws Exception {
        String password = StandInDevice.password;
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
        StandInDevice.lockedChannels.add(1);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return refresh.getVisibility() == View.VISIBLE;
        });
    }
}
