// Stand-in for the device SDK: the calls the app makes, answered by the one in-memory StandInDevice.
// A wrong password, an unknown user or an address where no device answers fail with the codes below.
package com.company.NetSDK;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class INetSDK {
    public static final int NET_NOERROR = 0;
    public static final int NET_NETWORK_ERROR = 0x80000002;
    public static final int NET_INVALID_HANDLE = 0x80000004;
    public static final int NET_ILLEGAL_PARAM = 0x80000007;
    public static final int NET_LOGIN_ERROR_PASSWORD = 0x80000064;
    public static final int NET_LOGIN_ERROR_USER = 0x80000065;
    public static final int NET_LOGIN_ERROR_LOCKED = 0x80000068;
    public static final int NET_CHANNEL_LOCKED = 0x80000190;
    public static final int NET_TALK_BUSY = 0x80000191;
    public static final int NET_NO_RECORD = 0x80000192;
    public static final int NET_NO_SDCARD = 0x80000193;
    public static final String CFG_CMD_CHANNELTITLE = "ChannelTitle";

    private static int lastError;
    private static long nextHandle = 1;
    private static final Set<Long> sessions = new HashSet<>();
    private static final Map<Long, List<long[]>> finds = new HashMap<>();
    /** Open streams: stream handle to {login handle, channel}. */
    private static final Map<Long, long[]> streams = new HashMap<>();

    public static synchronized int GetLastError() {
        return lastError;
    }

    private static <T> T answer(int error, T result) {
        lastError = error;
        return result;
    }

    /** Logs in at address (or serial) and port; 0 on failure, see GetLastError. */
    public static synchronized long LoginEx2(String address, int port, String user, String password, NET_DEVICEINFO_Ex info) {
        if (!StandInDevice.answersAt(address, port)) {
            return answer(NET_NETWORK_ERROR, 0L);
        }
        if (StandInDevice.leftLoginTimes <= 0) {
            return answer(NET_LOGIN_ERROR_LOCKED, 0L);
        }
        if (!StandInDevice.userName.equals(user)) {
            return answer(NET_LOGIN_ERROR_USER, 0L);
        }
        if (!StandInDevice.password.equals(password)) {
            info.byLeftLogTimes = --StandInDevice.leftLoginTimes;
            return answer(StandInDevice.leftLoginTimes <= 0 ? NET_LOGIN_ERROR_LOCKED : NET_LOGIN_ERROR_PASSWORD, 0L);
        }
        StandInDevice.leftLoginTimes = 5;
        info.sSerialNumber = StandInDevice.serial;
        info.nChanNum = StandInDevice.channelNames.size();
        long handle = nextHandle++;
        sessions.add(handle);
        return answer(NET_NOERROR, handle);
    }

    public static synchronized boolean Logout(long handle) {
        return sessions.remove(handle);
    }

    /** Changes the login password of the session's user; the device then takes only the new one. */
    public static synchronized boolean ModifyPassword(long handle, String password) {
        if (!sessions.contains(handle)) {
            return answer(NET_INVALID_HANDLE, false);
        }
        StandInDevice.password = password;
        return answer(NET_NOERROR, true);
    }

    /** A config value of the device; for ChannelTitle an AV_CFG_ChannelName. null on failure. */
    public static synchronized Object GetNewDevConfig(long handle, String command, int channel) {
        if (!sessions.contains(handle)) {
            return answer(NET_INVALID_HANDLE, null);
        }
        if (CFG_CMD_CHANNELTITLE.equals(command)) {
            if (channel < 0 || channel >= StandInDevice.channelNames.size()) {
                return answer(NET_ILLEGAL_PARAM, null);
            }
            AV_CFG_ChannelName name = new AV_CFG_ChannelName();
            byte[] bytes = StandInDevice.channelNames.get(channel).getBytes(StandardCharsets.UTF_8);
            System.arraycopy(bytes, 0, name.szName, 0, Math.min(bytes.length, name.szName.length));
            return answer(NET_NOERROR, name);
        }
        return answer(NET_NOERROR, StandInDevice.configs.get(command + "/" + channel));
    }

    public static synchronized boolean SetNewDevConfig(long handle, String command, int channel, Object value) {
        if (!sessions.contains(handle)) {
            return answer(NET_INVALID_HANDLE, false);
        }
        if (CFG_CMD_CHANNELTITLE.equals(command)) {
            if (channel < 0 || channel >= StandInDevice.channelNames.size() || !(value instanceof AV_CFG_ChannelName)) {
                return answer(NET_ILLEGAL_PARAM, false);
            }
            byte[] bytes = ((AV_CFG_ChannelName) value).szName;
            int length = 0;
            while (length < bytes.length && bytes[length] != 0) {
                length++;
            }
            StandInDevice.channelNames.set(channel, new String(bytes, 0, length, StandardCharsets.UTF_8));
        } else {
            StandInDevice.configs.put(command + "/" + channel, value);
        }
        return answer(NET_NOERROR, true);
    }

    /** The choices the device offers for a config; null when it offers none. */
    public static synchronized String[] GetConfigChoices(long handle, String command) {
        if (!sessions.contains(handle)) {
            return answer(NET_INVALID_HANDLE, null);
        }
        List<String> choices = StandInDevice.configChoices.get(command);
        return choices == null ? answer(NET_ILLEGAL_PARAM, (String[]) null) : answer(NET_NOERROR, choices.toArray(new String[0]));
    }

    /** The state of each alarm output (0 off, 1 on); null on failure. */
    public static synchronized int[] GetAlarmOutStates(long handle) {
        if (!sessions.contains(handle)) {
            return answer(NET_INVALID_HANDLE, null);
        }
        return answer(NET_NOERROR, StandInDevice.alarmOutStates.clone());
    }

    /** Starts a search for the record files inside the condition's time window; 0 on failure. */
    public static synchronized long FindFileEx(long handle, int type, Object condition, int waitTime) {
        if (!sessions.contains(handle) || !(condition instanceof NET_IN_MEDIA_QUERY_FILE)) {
            return answer(sessions.contains(handle) ? NET_ILLEGAL_PARAM : NET_INVALID_HANDLE, 0L);
        }
        NET_IN_MEDIA_QUERY_FILE in = (NET_IN_MEDIA_QUERY_FILE) condition;
        long from = in.stuStartTime.toMillis();
        long to = in.stuEndTime.toMillis();
        List<long[]> found = new ArrayList<>();
        for (long[] file : StandInDevice.recordFiles) {
            if (file[1] >= from && file[0] <= to && (in.nChannelID < 0 || in.nChannelID == channelOf(file))
                    && (in.nFileType < 0 || in.nFileType == typeOf(file))) {
                found.add(file);
            }
        }
        long find = nextHandle++;
        finds.put(find, found);
        return answer(NET_NOERROR, find);
    }

    /** Fills the next files into the NET_OUT_MEDIA_QUERY_FILE[]; returns how many, 0 when done, -1 on error. */
    public static synchronized int FindNextFileEx(long find, int type, Object out, int waitTime) {
        List<long[]> found = finds.get(find);
        if (found == null || !(out instanceof NET_OUT_MEDIA_QUERY_FILE[])) {
            return answer(NET_INVALID_HANDLE, -1);
        }
        NET_OUT_MEDIA_QUERY_FILE[] files = (NET_OUT_MEDIA_QUERY_FILE[]) out;
        int count = 0;
        while (count < files.length && !found.isEmpty()) {
            long[] file = found.remove(0);
            files[count].stuStartTime = NET_TIME.of(file[0]);
            files[count].stuEndTime = NET_TIME.of(file[1]);
            files[count].nFileType = typeOf(file);
            count++;
        }
        return answer(NET_NOERROR, count);
    }

    public static synchronized boolean FindCloseEx(long find) {
        return finds.remove(find) != null;
    }

    private static int typeOf(long[] file) {
        return file.length > 2 ? (int) file[2] : 0;
    }

    private static int channelOf(long[] file) {
        return file.length > 3 ? (int) file[3] : 0;
    }

    private static long openStream(long handle, int channel) {
        if (!sessions.contains(handle)) {
            return answer(NET_INVALID_HANDLE, 0L);
        }
        if (channel < 0 || channel >= StandInDevice.channelNames.size()) {
            return answer(NET_ILLEGAL_PARAM, 0L);
        }
        if (StandInDevice.lockedChannels.contains(channel)) {
            return answer(NET_CHANNEL_LOCKED, 0L);
        }
        long stream = nextHandle++;
        streams.put(stream, new long[]{handle, channel});
        return answer(NET_NOERROR, stream);
    }

    /** Opens the live stream of a channel; 0 on failure. */
    public static synchronized long StartRealPlay(long handle, int channel) {
        return openStream(handle, channel);
    }

    /** Opens the recorded stream of a channel between two times (epoch ms); 0 when no record lies there. */
    public static synchronized long StartPlayBack(long handle, int channel, long fromMillis, long toMillis) {
        long stream = openStream(handle, channel);
        for (long[] file : StandInDevice.recordFiles) {
            if (stream != 0 && file[1] >= fromMillis && file[0] <= toMillis && channelOf(file) == channel) {
                return stream;
            }
        }
        streams.remove(stream);
        return stream == 0 ? 0L : answer(NET_NO_RECORD, 0L);
    }

    /** False once the session is gone or the channel got locked. */
    public static synchronized boolean IsStreamAlive(long stream) {
        long[] s = streams.get(stream);
        return s != null && sessions.contains(s[0]) && !StandInDevice.lockedChannels.contains((int) s[1]);
    }

    public static synchronized boolean StopStream(long stream) {
        return streams.remove(stream) != null;
    }

    public static synchronized boolean StartTalk(long handle) {
        if (!sessions.contains(handle)) {
            return answer(NET_INVALID_HANDLE, false);
        }
        if (StandInDevice.talking) {
            return answer(NET_TALK_BUSY, false);
        }
        StandInDevice.talking = true;
        return answer(NET_NOERROR, true);
    }

    public static synchronized boolean StopTalk(long handle) {
        boolean was = StandInDevice.talking;
        StandInDevice.talking = false;
        return was;
    }

    /** Moves the PTZ one step: command 0 up, 1 down (tilt), 2 left, 3 right (pan), 4 zoom in, 5 zoom out, 6 focus near, 7 focus far. */
    public static synchronized boolean PTZControl(long handle, int channel, int command) {
        if (!sessions.contains(handle) || command < 0 || command > 7) {
            return answer(sessions.contains(handle) ? NET_ILLEGAL_PARAM : NET_INVALID_HANDLE, false);
        }
        StandInDevice.ptzPosition[command < 4 ? 1 - command / 2 : command / 2] += command % 2 == 0 ? 1 : -1;
        return answer(NET_NOERROR, true);
    }

    /** Brightness, contrast, saturation and hue of a channel; null on failure. */
    public static synchronized int[] GetVideoColor(long handle, int channel) {
        if (!sessions.contains(handle)) {
            return answer(NET_INVALID_HANDLE, null);
        }
        int[] color = StandInDevice.videoColors.get(channel);
        return answer(NET_NOERROR, color == null ? new int[]{50, 50, 50, 50} : color.clone());
    }

    public static synchronized boolean SetVideoColor(long handle, int channel, int[] color) {
        if (!sessions.contains(handle) || color == null || color.length != 4) {
            return answer(sessions.contains(handle) ? NET_ILLEGAL_PARAM : NET_INVALID_HANDLE, false);
        }
        StandInDevice.videoColors.put(channel, color.clone());
        return answer(NET_NOERROR, true);
    }

    public static synchronized int GetDoorLockCount(long handle) {
        return sessions.contains(handle) ? StandInDevice.doorOpenCounts.length : 0;
    }

    public static synchronized boolean OpenDoor(long handle, int lock) {
        if (!sessions.contains(handle) || lock < 0 || lock >= StandInDevice.doorOpenCounts.length) {
            return answer(sessions.contains(handle) ? NET_ILLEGAL_PARAM : NET_INVALID_HANDLE, false);
        }
        StandInDevice.doorOpenCounts[lock]++;
        return answer(NET_NOERROR, true);
    }

    /** The SD card's {present 0/1, total MB, used MB}; null on failure. */
    public static synchronized long[] QuerySDCard(long handle) {
        if (!sessions.contains(handle)) {
            return answer(NET_INVALID_HANDLE, null);
        }
        return answer(NET_NOERROR, new long[]{StandInDevice.sdCardPresent ? 1 : 0, StandInDevice.sdCardTotalMB, StandInDevice.sdCardUsedMB});
    }

    /** Formats the SD card, which empties it. */
    public static synchronized boolean FormatSDCard(long handle) {
        if (!sessions.contains(handle) || !StandInDevice.sdCardPresent) {
            return answer(sessions.contains(handle) ? NET_NO_SDCARD : NET_INVALID_HANDLE, false);
        }
        StandInDevice.sdCardUsedMB = 0;
        return answer(NET_NOERROR, true);
    }
}
