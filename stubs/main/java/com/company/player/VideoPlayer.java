// Stand-in for the video player/decoder behind the play window (not the real decoder). It opens a live or
// recorded stream of the stand-in device through INetSDK, reports the result codes the play screens handle
// (1000 playing, 1001 stream lost (the stream stays open until stopped), 1002 end of the records, 1003 no stream, 1004 no such channel, 1005 channel
// locked) and, for records, the play time as it advances. Nothing is decoded: a snapshot is a generated image
// and a recording or a clip is a file naming the channel and time span it holds.
package com.company.player;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.company.NetSDK.INetSDK;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class VideoPlayer {
    public static final int PLAY_SUCCESS = 1000;
    public static final int STREAM_LOST = 1001;
    public static final int PLAY_END = 1002;
    public static final int OPEN_FAILED = 1003;
    public static final int NO_CHANNEL = 1004;
    public static final int CHANNEL_LOCKED = 1005;

    public interface Listener {
        void onPlayResult(int code);

        void onPlayTime(long seconds);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Listener listener;
    private long stream;
    private int channel;
    private long timeMillis;
    private long endMillis;
    private float speed = 1;
    private boolean paused;
    private boolean soundOn = true;
    private File recordFile;
    private long recordStart;

    public VideoPlayer(Listener listener) {
        this.listener = listener;
    }

    /** Opens the live stream of a channel; the result comes on the main thread. */
    public synchronized void openRealPlay(long loginHandle, int channel) {
        open(INetSDK.StartRealPlay(loginHandle, channel), channel, 0, 0);
    }

    /** Plays the channel's records between two times (epoch ms), starting at the first. */
    public synchronized void openRecord(long loginHandle, int channel, long fromMillis, long toMillis) {
        open(INetSDK.StartPlayBack(loginHandle, channel, fromMillis, toMillis), channel, fromMillis, toMillis);
    }

    private void open(long newStream, int channel, long from, long to) {
        stop();
        stream = newStream;
        this.channel = channel;
        timeMillis = from;
        endMillis = to;
        paused = false;
        final int code = newStream != 0 ? PLAY_SUCCESS : toResultCode(INetSDK.GetLastError());
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPlayResult(code);
            }
        });
        if (newStream != 0) {
            handler.postDelayed(tick, 1000);
        }
    }

    private static int toResultCode(int error) {
        if (error == INetSDK.NET_CHANNEL_LOCKED) {
            return CHANNEL_LOCKED;
        }
        return error == INetSDK.NET_ILLEGAL_PARAM ? NO_CHANNEL : OPEN_FAILED;
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            synchronized (VideoPlayer.this) {
                if (stream == 0) {
                    return;
                }
                if (!INetSDK.IsStreamAlive(stream)) {
                    listener.onPlayResult(STREAM_LOST);
                    return;
                }
                if (!paused && endMillis > 0) {
                    timeMillis += (long) (1000 * speed);
                    if (timeMillis >= endMillis) {
                        stop();
                        listener.onPlayResult(PLAY_END);
                        return;
                    }
                    listener.onPlayTime(timeMillis / 1000);
                }
                handler.postDelayed(this, 1000);
            }
        }
    };

    public synchronized boolean isPlaying() {
        return stream != 0;
    }

    public synchronized void stop() {
        handler.removeCallbacks(tick);
        stopRecord();
        if (stream != 0) {
            INetSDK.StopStream(stream);
            stream = 0;
        }
    }

    public synchronized void pause(boolean pause) {
        paused = pause;
    }

    public synchronized boolean isPaused() {
        return paused;
    }

    public synchronized void seek(long seconds) {
        timeMillis = seconds * 1000;
    }

    public synchronized void setSpeed(float speed) {
        this.speed = speed;
    }

    public synchronized boolean setSound(boolean on) {
        if (stream == 0) {
            return false;
        }
        soundOn = on;
        return true;
    }

    public synchronized boolean isSoundOn() {
        return soundOn;
    }

    /** Writes the current picture (a generated frame) as a PNG; false when nothing plays. */
    public synchronized boolean snapshot(File file) {
        if (stream == 0) {
            return false;
        }
        Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.rgb(40, 40 + channel * 40 % 200, 90));
        try (FileOutputStream out = new FileOutputStream(file)) {
            return frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    /** Starts writing the stream to a file; the file is complete after stopRecord. */
    public synchronized boolean startRecord(File file) {
        if (stream == 0 || recordFile != null) {
            return false;
        }
        recordFile = file;
        recordStart = System.currentTimeMillis();
        return true;
    }

    public synchronized boolean stopRecord() {
        if (recordFile == null) {
            return false;
        }
        boolean written = write(recordFile, channel, recordStart, System.currentTimeMillis());
        recordFile = null;
        return written;
    }

    /** Downloads the channel's recorded span into a file; false when the device has no records there. */
    public static boolean download(long loginHandle, int channel, long fromMillis, long toMillis, File file) {
        long s = INetSDK.StartPlayBack(loginHandle, channel, fromMillis, toMillis);
        if (s == 0) {
            return false;
        }
        INetSDK.StopStream(s);
        return write(file, channel, fromMillis, toMillis);
    }

    private static boolean write(File file, int channel, long from, long to) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(("channel=" + channel + "\nfrom=" + from + "\nto=" + to + "\n").getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
