// Stand-in (not the real device): the one in-memory device that INetSDK answers for. Its address comes
// from the setting netsdk.device.address (default 127.0.0.1), its port from netsdk.device.port (37777).
// All of the device's state is here; runs and tests configure it through these fields.
package com.company.NetSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class StandInDevice {
    public static String address;
    public static int port;
    /** The serial: P2P and cloud devices are reached by it instead of an address. */
    public static String serial;
    public static String userName;
    public static String password;
    /** Wrong passwords left before the device locks the account. */
    public static int leftLoginTimes;
    public static final List<String> channelNames = new ArrayList<>();
    /** Config values the app set, by "command/channel" (ChannelTitle lives in channelNames). */
    public static final Map<String, Object> configs = new HashMap<>();
    /** The choices the device offers for a config (an alarm box's "PGM", "AlarmBoxSound", "AlarmBoxTime");
     *  the value set is one of them. */
    public static final Map<String, List<String>> configChoices = new HashMap<>();
    /** Record files as {start, end} in epoch milliseconds, or {start, end, type, channel}
     *  (type 0 normal, 1 alarm, 2 motion detect, 3 smart; a file without them is a normal one of channel 0). */
    public static final List<long[]> recordFiles = new ArrayList<>();
    /** Channels whose stream the device refuses (locked); a playing stream of such a channel is lost. */
    public static final java.util.Set<Integer> lockedChannels = new java.util.HashSet<>();
    /** Whether the device's audio talk is open. */
    public static boolean talking;
    /** PTZ position in steps: pan, tilt, zoom, focus. */
    public static final int[] ptzPosition = new int[4];
    /** Video colour per channel: brightness, contrast, saturation, hue (0-100). */
    public static final Map<Integer, int[]> videoColors = new HashMap<>();
    /** Door locks of a door station, and how often each was opened. */
    public static int[] doorOpenCounts;
    public static boolean sdCardPresent;
    public static long sdCardTotalMB;
    public static long sdCardUsedMB;
    /** State of each alarm output (0 off, 1 on). */
    public static int[] alarmOutStates;

    static {
        reset();
    }

    /** Back to the state the run's settings give. */
    public static synchronized void reset() {
        address = System.getProperty("netsdk.device.address", "127.0.0.1");
        port = Integer.parseInt(System.getProperty("netsdk.device.port", "37777"));
        serial = System.getProperty("netsdk.device.serial", "4K0000000001");
        userName = System.getProperty("netsdk.device.user", "admin");
        password = System.getProperty("netsdk.device.password", "admin123");
        leftLoginTimes = 5;
        channelNames.clear();
        int channels = Integer.parseInt(System.getProperty("netsdk.device.channels", "4"));
        for (int i = 0; i < channels; i++) {
            channelNames.add("Channel " + (i + 1));
        }
        configs.clear();
        configChoices.clear();
        configChoices.put("PGM", java.util.Arrays.asList("Off", "On", "Pulse"));
        configChoices.put("AlarmBoxSound", java.util.Arrays.asList("Siren", "Beep", "Mute"));
        configChoices.put("AlarmBoxTime", java.util.Arrays.asList("30 s", "1 min", "3 min"));
        recordFiles.clear();
        sdCardPresent = true;
        sdCardTotalMB = 30000;
        sdCardUsedMB = 0;
        alarmOutStates = new int[2];
        lockedChannels.clear();
        talking = false;
        java.util.Arrays.fill(ptzPosition, 0);
        videoColors.clear();
        doorOpenCounts = new int[1];
    }

    static boolean answersAt(String loginAddress, int loginPort) {
        return loginAddress != null && (loginAddress.equalsIgnoreCase(serial) || (loginAddress.equalsIgnoreCase(address) && loginPort == port));
    }
}
