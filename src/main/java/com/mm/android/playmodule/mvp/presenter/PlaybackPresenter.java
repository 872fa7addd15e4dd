/*
 * Plays device records in up to four windows. Each window has its own player, login handle,
 * channel, date and clip bar, held in parallel arrays indexed by window. Opening a window through
 * dispatchBundleData or openDeviceList starts searchRecord: a worker thread logs in, lists the
 * day's files on the device and posts the clips to onQueryOver on the main thread. onQueryOver
 * stores the handle and builds the bar positioned at the first clip. When play was requested it
 * starts play, except in the first window, which is flagged through needPlayAfterQuery and a
 * CODE_QUERY_OVER event. Positions are epoch seconds, and bar progress is the fraction of the
 * searched local day.
 */
package com.mm.android.playmodule.mvp.presenter;

import android.os.Bundle;
import android.widget.Toast;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_IN_MEDIA_QUERY_FILE;
import com.company.NetSDK.NET_OUT_MEDIA_QUERY_FILE;
import com.company.NetSDK.NET_TIME;
import com.company.player.VideoPlayer;
import com.mm.easy4IpApi.CloudSDK;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.utils.TimeUtils;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.base.PBExtandInfo;
import com.mm.android.playmodule.base.PBRecordType;
import com.mm.android.playmodule.helper.PlayConstants;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.playmodule.helper.PlayStateManager;
import com.mm.android.playmodule.helper.WindowInfo;
import com.mm.android.playmodule.mvp.contract.PlaybackContract;
import com.mm.android.playmodule.playback.DateBarInfo;
import com.mm.android.playmodule.views.PlayWindow;
import com.mm.android.playmodule.views.WindowCell;
import com.mm.android.playmodule.views.timebar.DateSeekBar;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Playback of device records in up to four windows: the records of a day are searched on the
 * device per window, played from a position, paused, sped up, seeked, cut and saved. Device work
 * runs on a worker thread and answers on the main thread.
 */
public class PlaybackPresenter {

    /**
     * Size of every per-window array; a window index must stay below it.
     */
    private static final int WINDOW_COUNT = 4;
    /**
     * One day in milliseconds. The search range, the seek math and the bar progress all assume
     * 24-hour days.
     */
    private static final long DAY_MILLIS = 24 * 3600 * 1000L;
    /**
     * The speed cycle; speedIndex points into it and starts at 1x.
     */
    private static final float[] SPEEDS = {1, 2, 4, 8, 0.5f};

    private final PlaybackContract.PlaybackView view;
    private final android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());
    private final WindowInfo[] windowInfos = new WindowInfo[WINDOW_COUNT];
    /**
     * Date and record type last searched per window. The constructor fills them with today and
     * "all", so searches and day changes never find null.
     */
    private final PBExtandInfo[] extandInfos = new PBExtandInfo[WINDOW_COUNT];
    /**
     * Record type code per window, with -1 meaning all types. getRecordTypes hands out this live
     * array.
     */
    private final int[] recordTypes = new int[WINDOW_COUNT];
    /**
     * Null until a search succeeds, and again after a failed search or a close. startPlay needs it
     * non-null with at least one clip.
     */
    private final DateBarInfo[] dateBarInfos = new DateBarInfo[WINDOW_COUNT];
    private final VideoPlayer[] players = new VideoPlayer[WINDOW_COUNT];
    /**
     * Stored by onQueryOver after each search and used for that window's play and download.
     */
    private final long[] loginHandles = new long[WINDOW_COUNT];
    /** Play position of each window, epoch seconds. */
    private final long[] positions = new long[WINDOW_COUNT];
    /**
     * stopPlay clears this flag, so stopAll sets it after stopping for windows that were playing
     * and not paused. resumeAll reads it.
     */
    private final boolean[] resumeOnReturn = new boolean[WINDOW_COUNT];
    private PlayWindow playWindow;
    private Device device;
    private int selectedWinIndex;
    private PlayHelper.ScreenMode screenMode = PlayHelper.ScreenMode.port;
    private PlayHelper.WindowMode windowMode = PlayHelper.WindowMode.common;
    private PlayHelper.PlayDeviceType playDeviceType = PlayHelper.PlayDeviceType.common;
    private boolean splitFixed;
    /**
     * True only when the latest finished search was the first window's and play was requested. The
     * view reads and resets it.
     */
    private boolean needPlayAfterQuery;
    private boolean soundOn = true;
    /**
     * While true, play-time updates still move the position and the bar but are not sent to the
     * view.
     */
    private boolean seeking;
    private boolean northAmericaDevice;
    private boolean cloudPlayback;
    /**
     * A single speed shared by all windows.
     */
    private int speedIndex;
    /**
     * -1 means no mark; stopCut refuses to continue while the start is below 0.
     */
    private float cutStartProgress = -1;
    private float cutStopProgress = -1;

    public PlaybackPresenter(PlaybackContract.PlaybackView view) {
        this.view = view;
        // Record type code -1 stands for all types.
        PBRecordType all = new PBRecordType(view.getContext().getString(R.string.pb_record_all), -1);
        for (int i = 0; i < WINDOW_COUNT; i++) {
            extandInfos[i] = new PBExtandInfo(new Date(), all);
            recordTypes[i] = -1;
            // Each player reports through a listener bound to its window index, so callbacks reach
            // the right slot.
            players[i] = new VideoPlayer(new WindowListener(i));
        }
    }

    /** Reports a window's player to the view. */
    private class WindowListener implements VideoPlayer.Listener {
        private final int win;

        WindowListener(int win) {
            this.win = win;
        }

        @Override
        public void onPlayResult(int code) {
            // Only PLAY_SUCCESS counts as playing in the shared state manager.
            PlayStateManager.getInstance().setPlayState(win, code == VideoPlayer.PLAY_SUCCESS);
            view.notifyPlayResult(win, code);
            // The page-level play state is refreshed only for the selected window.
            if (win == selectedWinIndex) {
                view.onPlayStateChange(win, playWindow.getCountPerPage());
            }
        }

        @Override
        public void onPlayTime(long seconds) {
            // Keeps the latest position, so a stop followed by startPlay resumes from here.
            positions[win] = seconds;
            if (dateBarInfos[win] != null) {
                // Example: 06:00 on the searched day gives progress 0.25.
                dateBarInfos[win].setProgress(progressOf(win, seconds));
            }
            if (!seeking) {
                view.notifyPlayTime(win, seconds, win);
            }
        }
    }

    public void initPlayWindow(PlayWindow window) {
        playWindow = window;
        window.setWindowCount(WINDOW_COUNT);
        // All four windows exist, but a split of 1 shows one at a time.
        window.setSplit(1);
        window.setSelectedWindow(0);
    }

    /**
     * Keys: "device" (Device), "channel" (Channel) or "channelNum" (int), "data_form_param",
     * "isPushEvent", "isAlarmBoxPushEvent", "is_northAmerica_device", "bool_param" (cloud playback),
     * "link_Channel_Ids" (a push's linked channels, the first being the channel).
     * The channel opens in the first window, each further linked channel in the next one, and their
     * records of the day are searched and played; a push playback hides the date view (its record
     * type is picked from the bottom bar).
     */
    public void dispatchBundleData(Bundle bundle) {
        for (PlayHelper.PlayDeviceType type : PlayHelper.PlayDeviceType.values()) {
            if (type.name().equalsIgnoreCase(bundle.getString("data_form_param"))) {
                playDeviceType = type;
            }
        }
        // The push flags override any type taken from the bundle string.
        if (bundle.getBoolean("isPushEvent")) {
            playDeviceType = PlayHelper.PlayDeviceType.common_push;
        } else if (bundle.getBoolean("isAlarmBoxPushEvent")) {
            playDeviceType = PlayHelper.PlayDeviceType.alarmbox_push;
        }
        if (playDeviceType == PlayHelper.PlayDeviceType.common_push || playDeviceType == PlayHelper.PlayDeviceType.alarmbox_push) {
            view.setDateViewVisible(false);
        }
        northAmericaDevice = bundle.getBoolean("is_northAmerica_device");
        cloudPlayback = bundle.getBoolean("bool_param");
        device = (Device) bundle.getSerializable("device");
        Channel channel = (Channel) bundle.getSerializable("channel");
        if (device != null) {
            // The first window gets the channel, or the bundle's "channelNum" when no Channel is
            // given.
            openWindow(PlayConstants.DEFAULT_WIN_INDEX, channel, channel != null ? channel.getNum() : bundle.getInt("channelNum"));
            int[] linked = bundle.getIntArray("link_Channel_Ids");
            // Index 0 of the linked ids is the main channel, so linking starts at 1 and stops at
            // the shorter of the array and the window count. Example: ids {2,5,7} with four
            // windows open channel 5 in window 1 and channel 7 in window 2.
            for (int win = 1; linked != null && win < Math.min(linked.length, playWindow.getWindowCount()); win++) {
                openWindow(win, null, linked[win]);
            }
        }
    }

    private void openWindow(int win, Channel channel, int channelNum) {
        windowInfos[win] = new WindowInfo(device, channel, channelNum);
        playWindow.getCell(win).setTitle(windowName(win));
        if (win == selectedWinIndex) {
            view.updateTitle(windowName(win));
        }
        // Opening a window always starts a search with play afterwards, using the window's stored
        // day and type.
        searchRecord(win, extandInfos[win].getDate(), extandInfos[win].getPbRecordType(), true, false);
    }

    private String windowName(int win) {
        WindowInfo info = windowInfos[win];
        if (info == null) {
            return null;
        }
        // Without a Channel, the name is the device name plus the one-based channel number, so
        // channel 0 shows as "-1".
        return info.getChannel() != null ? info.getChannel().getName()
                : info.getDevice().getDeviceName() + "-" + (info.getChannelNum() + 1);
    }

    /** Opens the device's channels that are not open yet: in every empty window ("multi" modes) or the selected one. */
    public void openDeviceList(String mode) {
        if (device == null) {
            return;
        }
        // Any mode whose name contains "multi" fills every window.
        boolean multi = mode.contains("multi");
        int channelNum = 0;
        // In multi mode the loop covers every window; otherwise it runs once, for the selected
        // window.
        for (int win = multi ? 0 : selectedWinIndex; win < (multi ? playWindow.getWindowCount() : selectedWinIndex + 1); win++) {
            // channelNum only grows, skipping channels already shown. openWindow sets windowInfos
            // before the next check, so a channel just opened is skipped on the next pass.
            while (isChannelOpen(channelNum)) {
                channelNum++;
            }
            // Only empty windows are filled, and only while channels remain; a device reporting 0
            // channels still counts as having one. Example: four channels with window 0 showing
            // channel 0 gives windows 1 to 3 channels 1, 2 and 3.
            if (windowInfos[win] == null && channelNum < Math.max(1, device.getChannelCount())) {
                openWindow(win, null, channelNum);
            }
        }
    }

    private boolean isChannelOpen(int channelNum) {
        for (WindowInfo info : windowInfos) {
            if (info != null && info.getChannelNum() == channelNum) {
                return true;
            }
        }
        return false;
    }

    /*********************** record search ***********************/
    private static long midnight(Date date) {
        // Calendar uses the default time zone, so the result is local midnight.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private static NET_TIME netTime(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        NET_TIME time = new NET_TIME();
        time.dwYear = c.get(Calendar.YEAR);
        // Calendar months start at 0, while NET_TIME months start at 1.
        time.dwMonth = c.get(Calendar.MONTH) + 1;
        time.dwDay = c.get(Calendar.DAY_OF_MONTH);
        time.dwHour = c.get(Calendar.HOUR_OF_DAY);
        time.dwMinute = c.get(Calendar.MINUTE);
        time.dwSecond = c.get(Calendar.SECOND);
        return time;
    }

    private static long millis(NET_TIME time) {
        Calendar c = Calendar.getInstance();
        // clear() drops the milliseconds of the current time, so the result is in whole seconds.
        c.clear();
        c.set(time.dwYear, time.dwMonth - 1, time.dwDay, time.dwHour, time.dwMinute, time.dwSecond);
        return c.getTimeInMillis();
    }

    /**
     * Searches the window's records of the day and type on the device. With playAfterQuery the
     * first window plays once the search is over (CODE_QUERY_OVER), another window right away.
     */
    public void searchRecord(final int win, Date day, final PBRecordType type, final boolean playAfterQuery, boolean unused) {
        // Stored before the empty-window check, so the day and type are kept even for a window
        // with no channel.
        extandInfos[win] = new PBExtandInfo(day, type);
        recordTypes[win] = type.getRecordType();
        final WindowInfo info = windowInfos[win];
        if (info == null) {
            return;
        }
        view.setDateLoading(true);
        if (playAfterQuery) {
            view.showProgressDialog();
        }
        // The search covers local midnight through 23:59:59 of the same day.
        final long from = midnight(day);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<DateSeekBar.ClipRect> clips = new ArrayList<>();
                LoginHandle login = LoginModule.instance().getLoginHandle(info.getDevice());
                // Starts as the login error and is replaced by the search's own result once logged
                // in.
                int error = login.errorCode;
                if (login.handle != 0) {
                    NET_IN_MEDIA_QUERY_FILE condition = new NET_IN_MEDIA_QUERY_FILE();
                    condition.stuStartTime = netTime(from);
                    condition.stuEndTime = netTime(from + DAY_MILLIS - 1000);
                    condition.nChannelID = info.getChannelNum();
                    condition.nFileType = type.getRecordType();
                    long find = INetSDK.FindFileEx(login.handle, 0, condition, 10000);
                    // A zero find handle means the search could not start, and GetLastError gives
                    // the reason.
                    error = find == 0 ? INetSDK.GetLastError() : 0;
                    // Files are fetched in batches of ten, with fresh objects made before each
                    // call. The loop ends when a batch returns zero or fewer.
                    NET_OUT_MEDIA_QUERY_FILE[] files = new NET_OUT_MEDIA_QUERY_FILE[10];
                    int count = 1;
                    while (find != 0 && count > 0) {
                        for (int i = 0; i < files.length; i++) {
                            files[i] = new NET_OUT_MEDIA_QUERY_FILE();
                        }
                        count = INetSDK.FindNextFileEx(find, files.length, files, 10000);
                        for (int i = 0; i < count; i++) {
                            // Each file becomes a clip in seconds from midnight, clamped to the
                            // day. Example: a file from 23:50 to 00:10 the next day gives 85800 to
                            // 86400.
                            clips.add(new DateSeekBar.ClipRect((int) Math.max(0, (millis(files[i].stuStartTime) - from) / 1000),
                                    (int) Math.min(DAY_MILLIS / 1000, (millis(files[i].stuEndTime) - from) / 1000)));
                        }
                    }
                    INetSDK.FindCloseEx(find);
                }
                // Copied into finals for the posted task.
                final long handle = login.handle;
                final int result = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onQueryOver(win, from, handle, result, clips, playAfterQuery);
                    }
                });
            }
        }).start();
    }

    private void onQueryOver(int win, long from, long handle, int result, List<DateSeekBar.ClipRect> clips, boolean playAfterQuery) {
        // The handle is stored even when the search failed, which leaves 0 if the login failed.
        loginHandles[win] = handle;
        view.setDateLoading(false);
        if (win == selectedWinIndex) {
            PBExtandInfo info = extandInfos[win];
            // The date and type labels are only updated for the selected window.
            view.setDateInfo(TimeUtils.date2String(info.getDate(), "yyyy-MM-dd"),
                    info.getPbRecordType().getRecordTypeStr(), info.getPbRecordType().getRecordType());
            view.onDateChanged(info.getDate());
        }
        if (result != 0) {
            // Dropping the bar makes isPlayable false, so startPlay does nothing for this window.
            dateBarInfos[win] = null;
            view.notifyQueryRecordResult(win, result, win);
        } else {
            // Play starts at the first clip's start, or at midnight when there are none. Example:
            // a first clip at 3600 starts play at 01:00.
            positions[win] = from / 1000 + (clips.isEmpty() ? 0 : clips.get(0).startSecond);
            dateBarInfos[win] = new DateBarInfo(win, new Date(from), clips, 12, progressOf(win, positions[win]));
        }
        view.refreshDateSeekBar(win);
        view.updateControlState(win);
        // Windows other than the first play at once; the first waits for the view to act on the
        // flag and the event.
        if (playAfterQuery && win != PlayConstants.DEFAULT_WIN_INDEX) {
            startPlay(win);
        }
        needPlayAfterQuery = playAfterQuery && win == PlayConstants.DEFAULT_WIN_INDEX;
        // Posted after every search, whether it succeeded or not.
        EventBus.getDefault().post(new BaseEvent("CODE_QUERY_OVER"));
    }

    public boolean isNeedPlayAfterQuery() {
        return needPlayAfterQuery;
    }

    public void resetNeedPlayAfterQuery() {
        needPlayAfterQuery = false;
    }

    public void onQueryRecordFinished(int win) {
        view.setDateLoading(false);
    }

    /** Same day and type again, then play. */
    public void refreshWindow(int win) {
        searchRecord(win, extandInfos[win].getDate(), extandInfos[win].getPbRecordType(), true, false);
    }

    public void selectPreviousDate() {
        changeDay(-1);
    }

    public void selectNextDate() {
        changeDay(1);
    }

    private void changeDay(int days) {
        PBExtandInfo info = extandInfos[selectedWinIndex];
        // The old day's stream is stopped before the new search starts.
        stopPlay(selectedWinIndex);
        // Moves to the target day's midnight and adds half a day, so the date sits mid-day and
        // midnight() finds the right day even on a 23- or 25-hour day.
        searchRecord(selectedWinIndex, new Date(midnight(info.getDate()) + days * DAY_MILLIS + DAY_MILLIS / 2),
                info.getPbRecordType(), true, false);
    }

    /*********************** play ***********************/
    public void startPlay(int win) {
        if (!isPlayable(win)) {
            return;
        }
        WindowCell cell = getWindowView(win);
        if (cell != null) {
            cell.hideOverlays();
        }
        DateBarInfo bar = dateBarInfos[win];
        List<DateSeekBar.ClipRect> clips = bar.getClipRects();
        // Play ends at the last clip's end. Example: a last clip ending at 86400 ends play at the
        // next midnight.
        long end = bar.getStartDate().getTime() + clips.get(clips.size() - 1).endSecond * 1000L;
        // The position is stored in seconds, but the player gets milliseconds.
        players[win].openRecord(loginHandles[win], windowInfos[win].getChannelNum(), positions[win] * 1000, end);
        // A newly opened player gets the current shared speed and sound.
        players[win].setSpeed(SPEEDS[speedIndex]);
        players[win].setSound(soundOn);
    }

    public void stopPlay(int win) {
        players[win].stop();
        resumeOnReturn[win] = false;
        PlayStateManager.getInstance().setPlayState(win, false);
        view.onPlayStateUpdated(getPlayState());
    }

    public void stopCurrentPlay() {
        stopPlay(selectedWinIndex);
    }

    /** Stops every window; those that played (not paused) start again from where they stopped on resumeAll. */
    public void stopAll(boolean keepState) {
        for (int i = 0; i < WINDOW_COUNT; i++) {
            // Paused windows are not marked and so are not resumed.
            boolean playing = players[i].isPlaying() && !players[i].isPaused();
            stopPlay(i);
            // Set after stopPlay, because stopPlay clears it.
            resumeOnReturn[i] = playing;
        }
    }

    public void resumeAll() {
        for (int i = 0; i < WINDOW_COUNT; i++) {
            if (resumeOnReturn[i]) {
                startPlay(i);
            }
        }
    }

    public void replay() {
        startPlay(selectedWinIndex);
    }

    /** Pauses or resumes the selected window; a stopped window starts playing. */
    public void togglePlay() {
        VideoPlayer player = players[selectedWinIndex];
        // A stopped player starts from its stored position.
        if (!player.isPlaying()) {
            startPlay(selectedWinIndex);
            return;
        }
        player.pause(!player.isPaused());
        // A paused player is recorded as not playing.
        syncPlayState(selectedWinIndex, !player.isPaused());
        view.onPlayStateUpdated(getPlayState());
    }

    public void toggleSound() {
        soundOn = !soundOn;
        // The flag is shared, but only the selected player changes now; the others take it when
        // they next start.
        players[selectedWinIndex].setSound(soundOn);
        view.onPlayStateUpdated(getPlayState());
    }

    public boolean getSoundState() {
        return soundOn;
    }

    /** Steps through 1x, 2x, 4x, 8x and 1/2x. */
    public void changeSpeed() {
        // Wraps around: index 4 (1/2x) goes back to 0 (1x).
        speedIndex = (speedIndex + 1) % SPEEDS.length;
        for (VideoPlayer player : players) {
            player.setSpeed(SPEEDS[speedIndex]);
        }
        view.refreshControls();
    }

    public String getSpeedText() {
        float speed = SPEEDS[speedIndex];
        // 0.5 gives "1/2x" and 8 gives "8x".
        return (speed < 1 ? "1/" + (int) (1 / speed) : String.valueOf((int) speed)) + "x";
    }

    public void snapshot() {
        File dir = new File(view.getContext().getExternalFilesDir(null), "snapshot");
        dir.mkdirs();
        // The file is named by epoch milliseconds.
        boolean saved = players[selectedWinIndex].snapshot(new File(dir, System.currentTimeMillis() + ".png"));
        toast(saved ? R.string.play_snapshot_saved : R.string.play_snapshot_failed);
    }

    public boolean getPlayState() {
        return PlayStateManager.getInstance().getPlayState(selectedWinIndex);
    }

    public void syncPlayState(int win, boolean playing) {
        PlayStateManager.getInstance().setPlayState(win, playing);
    }

    /** The window's play result is already kept by its player listener. */
    public void setPlayResult(int win, boolean success) {
    }

    public boolean isPlaying(int win) {
        return players[win].isPlaying();
    }

    public boolean isPlayable(int win) {
        // Needs a window, a successful search and at least one clip. startPlay relies on this when
        // it reads the last clip.
        return windowInfos[win] != null && dateBarInfos[win] != null && !dateBarInfos[win].getClipRects().isEmpty();
    }

    /*********************** seek ***********************/
    private float progressOf(int win, long seconds) {
        // Measured from the midnight of the window's stored date, so a time on another day gives a
        // value below 0 or above 1.
        return (seconds * 1000 - midnight(extandInfos[win].getDate())) / (float) DAY_MILLIS;
    }

    public float secondsToProgress(long seconds) {
        return progressOf(selectedWinIndex, seconds);
    }

    public void onStartSeek() {
        seeking = true;
    }

    public void onSeekProgress(float progress) {
        // The inverse of progressOf. Example: 0.5 gives midnight plus twelve hours, in seconds.
        // During a drag only the position is stored.
        positions[selectedWinIndex] = (midnight(extandInfos[selectedWinIndex].getDate()) + (long) (progress * DAY_MILLIS)) / 1000;
    }

    /** Plays the selected window from the given time (epoch seconds). */
    public void seekTo(long seconds) {
        seeking = false;
        positions[selectedWinIndex] = seconds;
        if (dateBarInfos[selectedWinIndex] != null) {
            dateBarInfos[selectedWinIndex].setProgress(progressOf(selectedWinIndex, seconds));
        }
        // A playing player seeks; a stopped one starts from the new position.
        if (players[selectedWinIndex].isPlaying()) {
            players[selectedWinIndex].seek(seconds);
        } else {
            startPlay(selectedWinIndex);
        }
    }

    /*********************** cut ***********************/
    public void enterCut() {
        if (!isPlayable(selectedWinIndex)) {
            return;
        }
        windowMode = PlayHelper.WindowMode.recordcut;
        // Only the start mark is reset; the stop mark keeps its old value until stopCut.
        cutStartProgress = -1;
        view.showCutMenu();
    }

    public void startCut() {
        cutStartProgress = view.getSeekBarProgress();
        view.setCutStartProgress(cutStartProgress);
    }

    /** Marks the end of the clip and asks to save it: name and length (mm:ss). */
    public void stopCut() {
        cutStopProgress = view.getSeekBarProgress();
        // A clip needs a start mark and an end after it. With no start (-1) or an end that is not
        // later, nothing is offered for saving.
        if (cutStartProgress < 0 || cutStopProgress <= cutStartProgress) {
            toast(R.string.play_cut_too_short);
            return;
        }
        view.setCutStopProgress(cutStopProgress);
        // The progress difference is converted with the day's length. Example: 0.01 gives 864 s,
        // shown as "14:24".
        long seconds = Math.round((cutStopProgress - cutStartProgress) * DAY_MILLIS / 1000.0);
        view.showRecordSaveDialog(cutFileName(), String.format("%02d:%02d", seconds / 60, seconds % 60));
    }

    private String cutFileName() {
        // Named from the start mark's time, so cuts starting in the same second share a name.
        return TimeUtils.date2String(view.getDateByProgress(cutStartProgress), "yyyyMMdd_HHmmss") + ".dav";
    }

    public void cancelCut() {
        view.hideCutMenu();
    }

    /** Downloads the marked span of the selected window into the record folder. */
    public void saveCutRecord() {
        // The window is captured now, so changing the selection during the download does not
        // change the target.
        final int win = selectedWinIndex;
        final long from = view.getDateByProgress(cutStartProgress).getTime();
        final long to = view.getDateByProgress(cutStopProgress).getTime();
        final File dir = new File(view.getContext().getExternalFilesDir(null), "record");
        dir.mkdirs();
        final File file = new File(dir, cutFileName());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Uses the login handle from that window's last search.
                final boolean saved = VideoPlayer.download(loginHandles[win], windowInfos[win].getChannelNum(), from, to, file);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        toast(saved ? R.string.play_record_saved : R.string.play_record_failed);
                    }
                });
            }
        }).start();
    }

    /*********************** windows ***********************/
    public void changeSplit(int split, int windowCount, PlayWindow window) {
        if (splitFixed) {
            return;
        }
        int oldPage = window.getCurrentPage();
        // Windows beyond the new count are closed; switching to one window closes windows 1 to 3.
        for (int i = windowCount; i < WINDOW_COUNT; i++) {
            closeWindow(i);
        }
        window.setWindowCount(windowCount);
        window.setSplit(split);
        // If the selected window no longer exists, the selection moves to window 0.
        if (selectedWinIndex >= windowCount) {
            updateSelectedWindow(0);
        }
        view.onPageChange(window.getCurrentPage(), oldPage, split);
    }

    public void setSplitFixed(boolean splitFixed) {
        this.splitFixed = splitFixed;
    }

    public boolean isSplitFixed() {
        return splitFixed;
    }

    public int getCurrentPage() {
        return playWindow.getCurrentPage();
    }

    public int getTotalPages() {
        return playWindow.getPageCount();
    }

    /** Stops the windows of other pages. */
    public void onPageChanged() {
        // Index of the first window on the current page. Example: page 1 with one window per page
        // keeps only window 1 and stops all the others.
        int first = playWindow.getCurrentPage() * playWindow.getCountPerPage();
        for (int i = 0; i < playWindow.getWindowCount(); i++) {
            if (i < first || i >= first + playWindow.getCountPerPage()) {
                stopPlay(i);
            }
        }
    }

    public void updateSelectedWindow(int win) {
        selectedWinIndex = win;
        playWindow.setSelectedWindow(win);
        view.updateTitle(windowName(win));
        view.updateControlState(win);
    }

    public int getSelectedWinIndex() {
        return selectedWinIndex;
    }

    public void closeWindow(int win) {
        stopPlay(win);
        // Clearing the info and the bar makes the window unplayable until it is opened again.
        windowInfos[win] = null;
        dateBarInfos[win] = null;
        if (playWindow.getCell(win) != null) {
            playWindow.getCell(win).setTitle(null);
            playWindow.getCell(win).hideOverlays();
        }
    }

    public WindowCell getWindowView(int win) {
        return playWindow.getCell(win);
    }

    public WindowInfo getWindowInfo(int win) {
        return windowInfos[win];
    }

    public PBExtandInfo getExtandInfo(int win) {
        return extandInfos[win];
    }

    public int[] getRecordTypes() {
        return recordTypes;
    }

    public DateBarInfo getDateBarInfo(int win) {
        return dateBarInfos[win];
    }

    /** The landscape bar zooms in. */
    public boolean isScaleEnabled() {
        return screenMode == PlayHelper.ScreenMode.land;
    }

    public PlayHelper.ScreenMode getScreenMode() {
        return screenMode;
    }

    public void setScreenMode(PlayHelper.ScreenMode screenMode) {
        this.screenMode = screenMode;
    }

    public PlayHelper.WindowMode getWindowMode() {
        return windowMode;
    }

    public void setWindowMode(PlayHelper.WindowMode windowMode) {
        this.windowMode = windowMode;
    }

    public PlayHelper.PlayDeviceType getPlayDeviceType() {
        return playDeviceType;
    }

    public boolean isFisheyeMode() {
        return windowMode == PlayHelper.WindowMode.fisheye;
    }

    public void toggleFisheye() {
        if (isFisheyeMode()) {
            view.exitFisheye();
        } else {
            // Leaving fisheye goes through the view; the mode is reset only in closeFisheye.
            windowMode = PlayHelper.WindowMode.fisheye;
            view.setFisheyeSelected(true);
            // The seek bar is turned off during fisheye and turned back on in closeFisheye.
            view.setSeekBarTouchable(false);
        }
    }

    public void closeFisheye(int win) {
        if (isFisheyeMode()) {
            windowMode = PlayHelper.WindowMode.common;
            view.setSeekBarTouchable(true);
            view.refreshDateSeekBar(win);
        }
    }

    public void showRecordTypePanel() {
        view.showSelectPanel();
    }

    public boolean isNorthAmericaDevice(int win) {
        // The single bundle flag applies to every window that has a channel.
        return windowInfos[win] != null && northAmericaDevice;
    }

    public boolean isCloudPlayback(int win) {
        return cloudPlayback;
    }

    /*********************** cloud storage ***********************/
    public boolean isCloudStorageEnabled(int win) {
        return windowInfos[win] != null && windowInfos[win].getDevice().isFromCloud();
    }

    /** Cloud storage of a cloud device's channel: opened when it has a package, else offered. */
    public void onCloudStorageClick() {
        // Only the first window's device and channel are checked.
        final WindowInfo info = windowInfos[PlayConstants.DEFAULT_WIN_INDEX];
        if (!isCloudStorageEnabled(PlayConstants.DEFAULT_WIN_INDEX)) {
            return;
        }
        final String message = view.getContext().getString(R.string.play_cloud_storage);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A one-element array receives the package flag from the call.
                final boolean[] hasPackage = new boolean[1];
                final int code = CloudSDK.getCloudStorage(info.getDevice().getCloudDevice().getSN(), info.getChannelNum(), hasPackage);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (hasPackage[0]) {
                            // The call's code is passed to the view in both cases.
                            view.goCloudStorage(message, code);
                        } else {
                            view.showNoCloudPackageDialog(message, code);
                        }
                    }
                });
            }
        }).start();
    }

    private void toast(int resId) {
        // Unlike PlayPresenter.toast, there is no check for a null context here.
        Toast.makeText(view.getContext(), resId, Toast.LENGTH_SHORT).show();
    }
}
