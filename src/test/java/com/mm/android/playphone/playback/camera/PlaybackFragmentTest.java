/*
 * Exercises the playback screen on StandInDevice. Every test stores three one-hour records for
 * today and opens playback, then checks the time bar, day and type changes, leaving and coming
 * back, clips, split windows, rotation, search errors, lost streams and push-event playback.
 * DateSeekBar progress is a fraction of the day, and progress() converts a time of day into that
 * fraction. Looper time advanced with idleFor moves playback one second per second, and waitFor
 * covers results made on worker threads.
 */
package com.mm.android.playphone.playback.camera;

import static com.mm.android.main.MainScreen.click;
import static com.mm.android.playphone.PlayTestSupport.device;
import static com.mm.android.playphone.PlayTestSupport.fileCount;
import static com.mm.android.playphone.PlayTestSupport.open;
import static com.mm.android.playphone.PlayTestSupport.playback;
import static com.mm.android.playphone.PlayTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.company.NetSDK.StandInDevice;
import com.mm.android.main.MainScreen;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.views.PlayWindow;
import com.mm.android.playmodule.views.timebar.DateSeekBar;
import com.mm.android.playphone.PlayFragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class PlaybackFragmentTest {

    /**
     * Start of today in local time; record times and expected dates are offsets from it.
     */
    private long midnight;
    private Device device;

    @Before
    public void setUp() {
        device = device();
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        midnight = day.getTimeInMillis();
        // Records start at 08:00, 10:00 and 12:00 today, and default playback starts at the first
        // one.
        StandInDevice.recordFiles.add(new long[]{midnight + 8 * 3600_000L, midnight + 9 * 3600_000L, 1, 0});
        StandInDevice.recordFiles.add(new long[]{midnight + 10 * 3600_000L, midnight + 11 * 3600_000L, 2, 0});
        StandInDevice.recordFiles.add(new long[]{midnight + 12 * 3600_000L, midnight + 13 * 3600_000L, 0, 1});
    }

    /**
     * For example, 08:00 gives 28 800 000 / 86 400 000, about 0.3333.
     */
    private static float progress(long millisOfDay) {
        return millisOfDay / (24 * 3600_000f);
    }

    @Test
    public void todaysRecordsAreSearchedAndPlayedAndTheTimeFollows() throws Exception {
        PlayFragmentActivity activity = playback(device);
        DateSeekBar bar = (DateSeekBar) activity.findViewById(R.id.playBackSeekBar);
        assertTrue(activity.findViewById(R.id.pb_play).isSelected());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
                ((TextView) activity.findViewById(R.id.pb_date_text)).getText().toString());
        assertEquals("Gate-1", ((TextView) activity.findViewById(R.id.title_center)).getText().toString());
        // Playback begins at the start of the first record.
        assertEquals(progress(8 * 3600_000L), bar.getProgress(), 1e-6);

        // Three seconds of looper time move playback to 08:00:03.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(progress(8 * 3600_000L + 3000), bar.getProgress(), 1e-6);
    }

    /**
     * Builds one touch event stamped now with meta state 0 and dispatches it straight to the view.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void draggingTheBarSeeksAndPlayFollows() throws Exception {
        PlayFragmentActivity activity = playback(device);
        DateSeekBar bar = (DateSeekBar) activity.findViewById(R.id.playBackSeekBar);
        int width = bar.getWidth();
        // Dragging left from the middle by a twelfth of the width moves the time two hours
        // forward, from 08:00 to 10:00.
        touch(bar, MotionEvent.ACTION_DOWN, width / 2f, 5);
        touch(bar, MotionEvent.ACTION_MOVE, width / 2f - width / 12f, 5);
        touch(bar, MotionEvent.ACTION_UP, width / 2f - width / 12f, 5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The looser 1e-4 tolerance (about 8.6 seconds) allows for pixel rounding in the drag.
        assertEquals(progress(10 * 3600_000L + 2000), bar.getProgress(), 1e-4);
    }

    @Test
    public void arrowsAndTheDateScreenChangeDayAndRecordType() throws Exception {
        PlayFragmentActivity activity = playback(device);
        TextView date = (TextView) activity.findViewById(R.id.pb_date_text);
        View play = activity.findViewById(R.id.pb_play);
        click(activity.findViewById(R.id.pb_date_previous));
        // Midnight minus one second falls on yesterday, which the date text must show, and play is
        // no longer selected.
        waitFor(() -> date.getText().toString().equals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(midnight - 1000))));
        assertFalse(play.isSelected());
        // Next brings the day back to today, and play resumes.
        click(activity.findViewById(R.id.pb_date_next));
        waitFor(play::isSelected);

        PlaybackDateActivity dateScreen = MainScreen.open(activity, date);
        ((RadioGroup) dateScreen.findViewById(R.id.pb_date_types)).check(4);
        click(dateScreen.findViewById(R.id.pb_date_ok));
        assertEquals(Activity.RESULT_OK, shadowOf(dateScreen).getResultCode());
        // The returned date is today's midnight, within 999 ms.
        assertEquals(midnight, ((Date) shadowOf(dateScreen).getResultIntent().getSerializableExtra("seria_param")).getTime(), 999);
        MainScreen.back(dateScreen);
        TextView type = (TextView) activity.findViewById(R.id.pb_date_type);
        waitFor(() -> "Motion detect".equals(type.getText().toString()) && play.isSelected());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        DateSeekBar bar = (DateSeekBar) activity.findViewById(R.id.playBackSeekBar);
        // Motion detect plays from the 10:00 record, one second in after idling.
        assertEquals(progress(10 * 3600_000L + 1000), bar.getProgress(), 1e-6);
    }

    @Test
    public void leavingStopsAndComingBackPlaysOnFromThereAndAPausedRecordStaysPaused() throws Exception {
        PlayFragmentActivity activity = playback(device);
        View play = activity.findViewById(R.id.pb_play);
        DateSeekBar bar = (DateSeekBar) activity.findViewById(R.id.playBackSeekBar);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Opening the date screen pauses play, and pressing back resumes it from the same point.
        Activity dateScreen = MainScreen.open(activity, activity.findViewById(R.id.pb_date_text));
        assertFalse(play.isSelected());
        MainScreen.pressBack(dateScreen);
        assertTrue(play.isSelected());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Two seconds before leaving plus one after coming back give 08:00:03.
        assertEquals(progress(8 * 3600_000L + 3000), bar.getProgress(), 1e-6);

        // If the user pauses before MainScreen.home, play stays paused and the time holds at
        // 08:00:03. If the user plays before it, play resumes and reaches 08:00:04 after one more
        // second.
        click(play);
        MainScreen.home(activity);
        assertFalse(play.isSelected());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(progress(8 * 3600_000L + 3000), bar.getProgress(), 1e-6);
        click(play);
        MainScreen.home(activity);
        assertTrue(play.isSelected());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(progress(8 * 3600_000L + 4000), bar.getProgress(), 1e-6);
    }

    @Test
    public void fisheyeOnAndOffDrawsTheRecordsAgain() throws Exception {
        PlayFragmentActivity activity = playback(device);
        click(activity.findViewById(R.id.pb_fisheye));
        click(activity.findViewById(R.id.pb_fisheye));
        // After fisheye is turned on and off, the bar still sits at 08:00.
        assertEquals(progress(8 * 3600_000L), ((DateSeekBar) activity.findViewById(R.id.playBackSeekBar)).getProgress(), 1e-6);
    }

    @Test
    public void aClipIsCutAndSavedOrCancelled() throws Exception {
        PlayFragmentActivity activity = playback(device);
        View menu = activity.findViewById(R.id.playBackMenu);
        // Runs once saving the clip and once cancelling it, counting files in the record folder
        // before each run.
        for (boolean save : new boolean[]{true, false}) {
            int records = fileCount("record");
            click(activity.findViewById(R.id.bottom_control_view).findViewById(R.id.pb_cut));
            assertEquals(View.VISIBLE, menu.getVisibility());
            click(activity.findViewById(R.id.cut_start));
            // Sixty-three seconds of looper time make a 01:03 clip, which the confirm message ends
            // with.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(63));
            click(activity.findViewById(R.id.cut_stop));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(((TextView) dialog.findViewById(R.id.common_alert_message)).getText().toString().endsWith("(01:03)?"));
            click(dialog.findViewById(save ? R.id.common_alert_positive : R.id.common_alert_negative));
            assertEquals(View.GONE, menu.getVisibility());
            // Saving adds one file, and cancelling adds none.
            int expected = records + (save ? 1 : 0);
            waitFor(() -> fileCount("record") == expected);
        }
        // Only the saved clip exists, so the first file is that clip. It names channel 0 and spans
        // 08:00:00 to 08:01:03 in epoch milliseconds.
        File clip = new File(activity.getExternalFilesDir(null), "record").listFiles()[0];
        assertEquals("channel=0\nfrom=" + (midnight + 8 * 3600_000L) + "\nto=" + (midnight + 8 * 3600_000L + 63_000) + "\n",
                new String(Files.readAllBytes(clip.toPath()), "UTF-8"));
    }

    @Test
    public void windowsAreSelectedSplitClosedAndPaged() throws Exception {
        PlayFragmentActivity activity = playback(device);
        PlayWindow window = (PlayWindow) activity.findViewById(R.id.play_window);
        TextView tips = (TextView) activity.findViewById(R.id.preview_pageTips);
        // With one cell per page, the tip shows page 1 of 4.
        assertEquals("1/4", tips.getText().toString());

        // Split switches to four cells per page and hides the page tip.
        click(activity.findViewById(R.id.playback_split));
        assertEquals(4, window.getCountPerPage());
        assertEquals(View.GONE, tips.getVisibility());

        // A tap at 75% of the width and y 5 lands on cell 1. After 400 ms that cell is selected,
        // and a stream fills it.
        touch(window, MotionEvent.ACTION_DOWN, window.getWidth() * 0.75f, 5);
        touch(window, MotionEvent.ACTION_UP, window.getWidth() * 0.75f, 5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(1, window.getSelectedWindowIndex());
        waitFor(() -> !window.getCell(1).isEmpty());

        // Holding cell 0 for 800 ms, then moving to (5, 1) and releasing, empties that cell.
        touch(window, MotionEvent.ACTION_DOWN, window.getWidth() * 0.25f, 5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        touch(window, MotionEvent.ACTION_MOVE, 5, 1);
        touch(window, MotionEvent.ACTION_UP, 5, 1);
        assertTrue(window.getCell(0).isEmpty());

        // Two taps 100 ms apart on cell 1 act as a double tap, which asks for landscape.
        touch(window, MotionEvent.ACTION_DOWN, window.getWidth() * 0.75f, 5);
        touch(window, MotionEvent.ACTION_UP, window.getWidth() * 0.75f, 5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        touch(window, MotionEvent.ACTION_DOWN, window.getWidth() * 0.75f, 5);
        touch(window, MotionEvent.ACTION_UP, window.getWidth() * 0.75f, 5);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }

    @Test
    public void rotatesToLandscapeAndBack() throws Exception {
        PlayFragmentActivity activity = playback(device);
        // Copies the current configuration, changes only its orientation and hands it to
        // onConfigurationChanged directly.
        Configuration land = new Configuration(activity.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        activity.onConfigurationChanged(land);
        assertEquals(View.GONE, activity.findViewById(R.id.title).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.land_control_container).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.playback_control_scroll_layout).getVisibility());

        Configuration port = new Configuration(land);
        port.orientation = Configuration.ORIENTATION_PORTRAIT;
        activity.onConfigurationChanged(port);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.title).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.land_control_container).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.playback_control_scroll_layout).getVisibility());
    }

    @Test
    public void aFailedSearchShowsItsErrorInTheWindow() throws Exception {
        // Changing the password after device() makes the login fail, so the search shows error tag
        // 8002 in the window while the date stays today.
        StandInDevice.password = "changed";
        PlayFragmentActivity activity = playback(device);
        TextView error = (TextView) activity.findViewById(R.id.play_window_lock);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(8002, error.getTag());
        assertTrue(error.getText().length() > 0);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
                ((TextView) activity.findViewById(R.id.pb_date_text)).getText().toString());
    }

    @Test
    public void aLostStreamOffersReplay() throws Exception {
        PlayFragmentActivity activity = playback(device);
        // Locking channel 0 during play drops the stream, and within a second the window offers
        // Replay and play stops.
        StandInDevice.lockedChannels.add(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView replay = (TextView) activity.findViewById(R.id.play_window_refresh);
        assertEquals(View.VISIBLE, replay.getVisibility());
        assertEquals("Replay", replay.getText().toString());
        assertTrue(!activity.findViewById(R.id.pb_play).isSelected());

        // Unlocking before the click lets Replay start play again.
        StandInDevice.lockedChannels.clear();
        click(replay);
        waitFor(() -> activity.findViewById(R.id.pb_play).isSelected());
    }

    @Test
    public void pushPlaybackPicksTheRecordTypeFromItsPanel() throws Exception {
        Bundle extras = new Bundle();
        // Opens playback straight from a push event rather than the main screen, and the date bar
        // stays hidden.
        extras.putSerializable("device", device);
        extras.putBoolean("isPushEvent", true);
        PlayFragmentActivity activity = open(PlayFragmentActivity.PLAYBACK, extras).get();
        waitFor(() -> activity.findViewById(R.id.pb_play).isSelected());
        assertEquals(View.GONE, activity.findViewById(R.id.date_view).getVisibility());
        click(activity.findViewById(R.id.pb_record_type));
        // Item 2 in the record type list is Alarm, and playback restarts at the 08:00 record.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
        waitFor(() -> "Alarm".equals(((TextView) activity.findViewById(R.id.pb_date_type)).getText().toString())
                && activity.findViewById(R.id.pb_play).isSelected());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(progress(8 * 3600_000L + 1000), ((DateSeekBar) activity.findViewById(R.id.playBackSeekBar)).getProgress(), 1e-6);
    }
}
