/*
 * Drives a single-channel live preview. dispatchBundleData takes the device and channel from the
 * launch bundle, initPlayWindow sets up the window, and startPlay logs in lazily on a worker
 * thread before opening the real-time stream in the shared VideoPlayer. Player results arrive
 * through the VideoPlayer.Listener callbacks and are moved to the main thread before reaching the
 * view. Talk, PTZ and colour changes follow the same pattern: device work runs on a new thread and
 * UI updates go through the main-looper handler. The cached login handle is shared by all these
 * calls and cleared by stopAll, so the next device call logs in again.
 */
package com.mm.android.playmodule.mvp.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.company.NetSDK.INetSDK;
import com.company.player.VideoPlayer;
import com.mm.android.base.config.GeneralConfig;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.dipatcher.WindowOperationDispatcher;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.playmodule.helper.PlaySource;
import com.mm.android.playmodule.mvp.contract.PlayContract;
import com.mm.android.playmodule.views.PlayWindow;
import com.mm.android.playmodule.views.WindowCell;
import com.mm.android.playphone.PlayFragmentActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Live preview of one device channel in a 1x1 play window: play, talk, sound, snapshot, record,
 * PTZ, colour and the memory switch. The device is reached through its login session; device work
 * runs on a worker thread and answers on the main thread.
 */
public class PlayPresenter<V extends PlayContract.View> implements VideoPlayer.Listener {

    protected final V view;
    /**
     * Main-thread handler. runOnMain uses it to deliver every worker result and toast to the UI.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One player for the one window. This presenter is its listener, so play results and times
     * arrive in onPlayResult and onPlayTime.
     */
    protected final VideoPlayer player = new VideoPlayer(this);
    protected Device device;
    protected Channel channel;
    /**
     * The channel index sent to the device. It comes from the Channel when the bundle has one,
     * otherwise from the "channelNum" key.
     */
    protected int channelNum;
    /**
     * Volatile because worker threads set it in login() while the main thread reads it in stopTalk
     * and clears it in stopAll. A value of 0 means there is no session yet.
     */
    protected volatile long loginHandle;
    protected PlayWindow playWindow;
    protected PlayHelper.PlayDeviceType playDeviceType = PlayHelper.PlayDeviceType.common;
    private PlayHelper.ScreenMode screenMode = PlayHelper.ScreenMode.port;
    private boolean talking;
    /**
     * Becomes true after the first successful talk open and stays true, so the view is told only
     * once that talk opened for the first time.
     */
    private boolean talkOpened;
    private boolean recording;

    public PlayPresenter(V view) {
        this.view = view;
    }

    /** Keys: "device" (Device), "channel" (Channel) or "channelNum" (int), "data_form_param". */
    public void dispatchBundleData(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        device = (Device) bundle.getSerializable("device");
        channel = (Channel) bundle.getSerializable("channel");
        // Example: a bundle whose Channel has number 3 plays channel 3 even if "channelNum" holds
        // 5. Without a Channel the int key is used, and 0 when it is absent.
        channelNum = channel != null ? channel.getNum() : bundle.getInt("channelNum", 0);
        // The enum name is matched case-insensitively. An absent or unknown value leaves the type
        // at common.
        for (PlayHelper.PlayDeviceType type : PlayHelper.PlayDeviceType.values()) {
            if (type.name().equalsIgnoreCase(bundle.getString("data_form_param"))) {
                playDeviceType = type;
            }
        }
    }

    public void initPlayWindow(int rows, int cols, PlayWindow window) {
        playWindow = window;
        // rows * cols sets both the cell count and the split; 1 x 1 gives a single full-size cell.
        window.setWindowCount(rows * cols);
        window.setSplit(rows * cols);
        window.setSelectedWindow(0);
        // The reference is not kept; only the construction with the window and the view matters
        // here.
        new WindowOperationDispatcher(window, view);
        if (device != null) {
            // The cell title prefers the channel name and falls back to the device name.
            window.getCell(0).setTitle(channel != null ? channel.getName() : device.getDeviceName());
        }
    }

    public void startPlay(boolean showProgress) {
        if (device == null) {
            return;
        }
        if (getWindowCell(0) != null) {
            getWindowCell(0).hideOverlays();
        }
        runOnWorker(new Runnable() {
            @Override
            public void run() {
                // A login() result of 0 means no session. The failure goes through onPlayResult,
                // so the view sees OPEN_FAILED just as for any other failed open.
                if (login() == 0) {
                    onPlayResult(VideoPlayer.OPEN_FAILED);
                } else {
                    // Reads the field that login() has just set on this same thread.
                    player.openRealPlay(loginHandle, channelNum);
                }
            }
        });
    }

    /** The device's login session, logging in when there is none (worker thread only). */
    protected long login() {
        // Logs in at most once per session: a nonzero cached handle is reused until stopAll resets
        // it. The call blocks, which is why every caller runs it on a worker.
        if (loginHandle == 0 && device != null) {
            loginHandle = LoginModule.instance().getLoginHandle(device).handle;
        }
        return loginHandle;
    }

    protected void runOnWorker(Runnable task) {
        // Every task gets a fresh thread with no queue, so two quick calls can run at the same
        // time in either order.
        new Thread(task).start();
    }

    protected void runOnMain(Runnable task) {
        handler.post(task);
    }

    @Override
    public void onPlayResult(final int code) {
        // The result is posted to the main thread. There the subclass hook runs first and the view
        // is notified next, both with window 0.
        runOnMain(new Runnable() {
            @Override
            public void run() {
                onPlayResult(0, code);
                view.notifyPlayResult(0, code);
            }
        });
    }

    /** Called on the main thread before the view gets a play result. */
    protected void onPlayResult(int winIndex, int code) {
    }

    @Override
    public void onPlayTime(long seconds) {
    }

    public void onPlaySuccess() {
        view.onPlayStarted();
    }

    public void stopPlay(int winIndex) {
        // An active recording is ended first through the record toggle in handleMenuAction, so the
        // file is closed before the player stops.
        if (recording) {
            handleMenuAction(PlaySource.HOME_PREVIEW);
        }
        player.stop();
        view.onPlayStopped();
    }

    /** Stops talk and play. */
    public void stopAll() {
        if (talking) {
            stopTalk();
        }
        stopPlay(0);
        // Clearing the handle makes the next device call log in again.
        loginHandle = 0;
    }

    public void refreshWindow(int windowSn) {
        startPlay(true);
    }

    public WindowCell getWindowCell(int winIndex) {
        return playWindow == null ? null : playWindow.getCell(winIndex);
    }

    public int getSelectedWindow() {
        return playWindow == null ? 0 : playWindow.getSelectedWindowIndex();
    }

    public void onLogout() {
        stopAll();
        if (device != null) {
            // The logout uses the device id and runs only after play and talk have been stopped.
            LoginModule.instance().logOut(device.getId());
        }
    }

    public PlayHelper.PlayDeviceType getPlayDeviceType() {
        return playDeviceType;
    }

    public void setScreenMode(PlayHelper.ScreenMode screenMode) {
        this.screenMode = screenMode;
    }

    public PlayHelper.ScreenMode getScreenMode() {
        return screenMode;
    }

    /*********************** talk and sound ***********************/
    public boolean isTalking() {
        return talking;
    }

    public void onTalkClick() {
        if (talking) {
            stopTalk();
        } else {
            startTalk();
        }
    }

    /** Push to talk: a long press opens the talk. */
    public void onTalkLongClick() {
        if (!talking) {
            startTalk();
        }
    }

    public void startTalk() {
        runOnWorker(new Runnable() {
            @Override
            public void run() {
                // The blocking talk start runs on the worker. Its result changes state only on the
                // main thread.
                final boolean open = INetSDK.StartTalk(login());
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        talking = open;
                        // The first argument is true until talk has opened once; the second tells
                        // whether this attempt worked.
                        view.onTalkStateChanged(!talkOpened, open, PlayHelper.TalkMode.full);
                        // The OR-assignment keeps the flag true after the first success, even if
                        // later attempts fail.
                        talkOpened |= open;
                        if (!open) {
                            toast(R.string.play_talk_failed);
                        }
                    }
                });
            }
        });
    }

    public void stopTalk() {
        // Runs on the calling thread with the cached handle and does not log in first.
        INetSDK.StopTalk(loginHandle);
        talking = false;
        view.onTalkStateChanged(false, false, PlayHelper.TalkMode.full);
    }

    public void toggleMute() {
        // Asks for the opposite of the player's current sound state. The view changes only if the
        // player accepts, so a failed call leaves the button and the state in step.
        boolean soundOn = !player.isSoundOn();
        if (player.setSound(soundOn)) {
            // The mute button is selected when sound is off.
            view.setMuteSelected(!soundOn);
            view.onAudioStateChanged(soundOn);
        }
    }

    /*********************** snapshot and record ***********************/
    public void capture(String source) {
        snapshot(getSelectedWindow());
    }

    public void snapshot(int winIndex) {
        boolean saved = player.snapshot(newFile("snapshot", ".png"));
        toast(saved ? R.string.play_snapshot_saved : R.string.play_snapshot_failed);
    }

    protected File newFile(String folder, String suffix) {
        // The folder sits under the app's external files directory. mkdirs' result is ignored, so
        // a folder that already exists is fine.
        File dir = new File(view.getContext().getExternalFilesDir(null), folder);
        dir.mkdirs();
        // The name is the current local time down to milliseconds plus the suffix. Locale.US keeps
        // the digits ASCII on any device locale.
        return new File(dir, new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + suffix);
    }

    public boolean isRecording() {
        return recording;
    }

    /** The record button toggles recording; the playback button opens this channel's playback. */
    public void handleMenuAction(String action) {
        // The HOME_PREVIEW action doubles as the record toggle, and stopPlay relies on it to end a
        // recording.
        if (PlaySource.HOME_PREVIEW.equals(action)) {
            if (recording) {
                recording = false;
                player.stopRecord();
                toast(R.string.play_record_saved);
            } else if (player.startRecord(newFile("record", ".dav"))) {
                recording = true;
            } else {
                toast(R.string.play_record_failed);
            }
            // The view is given the record state in every branch, failure included.
            view.onRecordStateChanged(recording);
        } else if (PlayHelper.PlayDeviceType.preview_nav.name().equals(action) && device != null) {
            Intent intent = new Intent(view.getContext(), PlayFragmentActivity.class);
            intent.putExtra(PlayFragmentActivity.FRAGMENT, PlayFragmentActivity.PLAYBACK);
            intent.putExtra("device", device);
            intent.putExtra("channelNum", channelNum);
            intent.putExtra("data_form_param", action);
            intent.putExtra("fromIndex", true);
            view.getContext().startActivity(intent);
        }
    }

    /*********************** memory switch ***********************/
    public boolean isMemoryEnabled(boolean isAll) {
        // Reads one stored flag for the whole app; the argument does not change which flag is
        // read.
        return GeneralConfig.getInstance(view.getContext()).isMemoryPlay();
    }

    public void onMemorySwitchChanged(boolean open) {
        GeneralConfig.getInstance(view.getContext()).setMemoryPlay(open);
    }

    public boolean isAllClosed() {
        // With a single player, "all closed" means that player is not playing.
        return !player.isPlaying();
    }

    /** Reopens the remembered channel when all windows are closed, otherwise closes all. */
    public void switchMemory(boolean isAll, boolean allClosed) {
        // When allClosed is true the preview restarts. Otherwise play and talk stop and the login
        // handle is dropped.
        if (allClosed) {
            startPlay(true);
        } else {
            stopAll();
        }
    }

    /*********************** PTZ and colour ***********************/
    /** command: 0 up, 1 down, 2 left, 3 right, 4 zoom in, 5 zoom out, 6 focus near, 7 focus far. */
    public void ptzControl(final int command) {
        runOnWorker(new Runnable() {
            @Override
            public void run() {
                // login() may block, so the whole call stays on the worker and only the failure
                // toast goes to the main thread.
                if (!INetSDK.PTZControl(login(), channelNum, command)) {
                    toastOnMain(R.string.play_ptz_failed);
                }
            }
        });
    }

    /** Brightness, contrast, saturation, hue (0-100), or null when the device does not answer. */
    public int[] getVideoColor() {
        // Synchronous, unlike setVideoColor. It does not log in and uses the cached handle as it
        // is.
        return INetSDK.GetVideoColor(loginHandle, channelNum);
    }

    public void setVideoColor(final int index, final int value) {
        runOnWorker(new Runnable() {
            @Override
            public void run() {
                // Reads the current four values and changes only one. Example: index 1 with value
                // 60 sets contrast to 60 and writes brightness, saturation and hue back unchanged.
                int[] color = INetSDK.GetVideoColor(login(), channelNum);
                // Short-circuits: with no colour answer the set call is skipped and the failure
                // toast is shown.
                if (color == null || !INetSDK.SetVideoColor(loginHandle, channelNum, set(color, index, value))) {
                    toastOnMain(R.string.play_color_failed);
                }
            }
        });
    }

    private static int[] set(int[] values, int index, int value) {
        // Changes the given array in place and returns that same array.
        values[index] = value;
        return values;
    }

    protected void toastOnMain(final int resId) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                toast(resId);
            }
        });
    }

    protected void toast(int resId) {
        Context context = view.getContext();
        // A view without a context gets no toast.
        if (context != null) {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        }
    }
}
