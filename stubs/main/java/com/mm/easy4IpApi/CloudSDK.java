// Stand-in for the cloud SDK and the cloud server behind it: plain and in memory. Accounts, the
// signed-in session, cloud devices with their channels, shares, message switches, firmware, Wi-Fi
// lists and push subscriptions all live in the fields below; the calls keep what the app set and
// answer from it. Calls return OK or one of the error codes of the app's BusinessErrorCode.
package com.mm.easy4IpApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class CloudSDK {
    public static final int OK = 20000;
    public static final int ERROR_BAD_REQUEST = 2;
    public static final int ERROR_AUTH = 2015;
    public static final int ERROR_NOT_SIGNED_IN = 2016;
    public static final int ERROR_USER_NOT_EXIST = 2018;
    public static final int ERROR_DEVICE_NOT_EXIST = 3001;
    public static final int ERROR_DEVICE_NOT_ADDED = 3005;
    public static final int ERROR_DEVICE_OFFLINE = 3009;
    public static final int ERROR_UNKNOWN = 1;
    public static final int ERROR_DEVICE_BOUND = 3006;
    public static final int ERROR_WIFI_PASSWORD = 3050;

    public static class Account {
        public String password;
        public String userId;
        public String nickName = "";
        public String email = "";
        public String headIconUrl = "";
        /** The push subscription the app sent, null when not subscribed. */
        public String pushSubscription;
        /** The account's copies of its local devices, by "address:port": {name, user, password}. */
        public final Map<String, String[]> localDevices = new HashMap<>();

        public Account(String password, String userId) {
            this.password = password;
            this.userId = userId;
        }
    }

    public static class CloudDevice {
        public String name;
        /** userId of the account that bound the device. */
        public String ownerUserId;
        public boolean online = true;
        /** The app's Device type of the device: 0 camera, 1 door station, 2 and 3 alarm box, 4 access control. */
        public int kind;
        /** Abilities (e.g. "Siren,MobileDetect"), the cloud's device type, encryption mode (1 on) and platform (2 upgrades by URL). */
        public String ability = "";
        public int deviceType;
        public int encryptMode;
        public int platform;
        /** The device's login as its binder gave it (a run that puts a device here sets it). */
        public String userName;
        public String password;
        public final List<String> channelNames = new ArrayList<>();
        /** Per channel: the bound account receives its alarm messages. */
        public final Map<Integer, Boolean> messageReceiving = new HashMap<>();
        /** Accounts the device is shared with. */
        public final Set<String> sharedWith = new HashSet<>();
        public int rebootCount;
        public int resetRequests;
        public String swVersion = "1.0";
        public String upgradeVersion = "1.0";
        public String upgradeUrl = "";
        public String upgradeDescription = "";
        public java.util.Date upgradeBuildTime;
        /** Upgrade under way: "idle", "downloading" or "upgrading", with its percent. */
        public String upgradeStatus = "idle";
        public int upgradePercent;
        /** The device fails every upgrade once the download is done. */
        public boolean upgradeFails;
        /** Wi-Fi networks the device sees: SSID to signal strength. */
        public final Map<String, Integer> wifiList = new LinkedHashMap<>();
        public String wifiConnected;
        /** Passwords of the networks in wifiList, by SSID; a network without one is open. */
        public final Map<String, String> wifiPasswords = new HashMap<>();
        /** Config values the device holds, by "command/channel"; a new device has the defaults below. */
        public final Map<String, Object> configs = new HashMap<>();
        /** Per channel: alarm type (e.g. "motionDetect") to whether its alarms are sent. */
        public final Map<Integer, Map<String, Boolean>> alarmTypes = new HashMap<>();
        /** Channels with a cloud storage package. */
        public final Set<Integer> cloudStorageChannels = new HashSet<>();

        public CloudDevice(String name, String ownerUserId, int channels) {
            this.name = name;
            this.ownerUserId = ownerUserId;
            for (int i = 0; i < channels; i++) {
                channelNames.add(name + " " + (i + 1));
                configs.put("Siren/" + i, false);
            }
            configs.put("LightMode/0", "manual");
            configs.put("LightModeSupport/0", new String[]{"manual", "dusk to dawn", "motion activation", "scheduleMode"});
            configs.put("LightDuration/0", 1);
            configs.put("LightDurationSupport/0", new int[]{1, 2, 5, 10});
            configs.put("LightSchedule/0", new String[]{"everyday T180000 T240000"});
            configs.put("WhiteLight/0", false);
            configs.put("bright/0", 50);
            // PIR area: zone count, zone bit mask (bit i = zone i on), radius in percent.
            configs.put("PIRArea/0", new int[]{3, 7, 100});
            // Motion detection: level (1-5), sensitive (0-100), threshold.
            configs.put("MotionDetect/0", new int[]{3, 60, 5});
            // The siren switch of each channel (above); the rings the siren ("device") and the door bell ("bell") offer, and the index each plays.
            configs.put("RingList.device/0", new String[]{"Alarm", "Whistle", "Horn"});
            configs.put("Ring.device/0", 0);
            configs.put("RingList.bell/0", new String[]{"Ding dong", "Chime", "Melody"});
            configs.put("Ring.bell/0", 0);
            configs.put("RingVolume/0", 80);
        }
    }

    /** By account name. */
    public static final Map<String, Account> accounts = new HashMap<>();
    /** By serial. */
    public static final Map<String, CloudDevice> devices = new HashMap<>();
    /** The signed-in account's name, or null. */
    public static String session;
    /** The token handed out at sign-in, null when signed out. */
    public static String token;

    private CloudSDK() {
    }

    public static synchronized void reset() {
        accounts.clear();
        devices.clear();
        session = null;
    }

    public static synchronized int signIn(String account, String password) {
        Account a = accounts.get(account);
        if (a == null) {
            return ERROR_USER_NOT_EXIST;
        }
        if (!a.password.equals(password)) {
            return ERROR_AUTH;
        }
        session = account;
        token = java.util.UUID.randomUUID().toString();
        return OK;
    }

    public static synchronized void signOut() {
        session = null;
        token = null;
    }

    /** The device if the signed-in account owns it (or, with shared, has it shared); else the error. */
    private static Object access(String sn, boolean shared) {
        if (session == null) {
            return ERROR_NOT_SIGNED_IN;
        }
        CloudDevice device = devices.get(sn);
        if (device == null) {
            return ERROR_DEVICE_NOT_EXIST;
        }
        if (!accounts.get(session).userId.equals(device.ownerUserId) && !(shared && device.sharedWith.contains(session))) {
            return ERROR_DEVICE_NOT_ADDED;
        }
        return device;
    }

    /**
     * Fills out with {sn, name, channel names (String[]), 1 if shared to the account else 0, kind, ability,
     * device type, encryption mode, platform, login user, login password} of the account's devices.
     */
    public static synchronized int getDeviceList(List<Object[]> out) {
        if (session == null) {
            return ERROR_NOT_SIGNED_IN;
        }
        String userId = accounts.get(session).userId;
        for (Map.Entry<String, CloudDevice> e : devices.entrySet()) {
            CloudDevice d = e.getValue();
            boolean shared = d.sharedWith.contains(session);
            if (userId.equals(d.ownerUserId) || shared) {
                out.add(new Object[]{e.getKey(), d.name, d.channelNames.toArray(new String[0]), shared ? 1 : 0,
                        d.kind, d.ability, d.deviceType, d.encryptMode, d.platform, d.userName, d.password});
            }
        }
        return OK;
    }

    public static synchronized int renameDevice(String sn, String name) {
        Object d = access(sn, false);
        if (!(d instanceof CloudDevice)) {
            return (Integer) d;
        }
        ((CloudDevice) d).name = name;
        return OK;
    }

    public static synchronized int renameChannel(String sn, int channel, String name) {
        Object d = access(sn, false);
        if (!(d instanceof CloudDevice)) {
            return (Integer) d;
        }
        CloudDevice device = (CloudDevice) d;
        if (channel < 0 || channel >= device.channelNames.size()) {
            return ERROR_BAD_REQUEST;
        }
        device.channelNames.set(channel, name);
        return OK;
    }

    public static synchronized int rebootDevice(String sn, int channel) {
        Object d = access(sn, false);
        if (!(d instanceof CloudDevice)) {
            return (Integer) d;
        }
        CloudDevice device = (CloudDevice) d;
        if (!device.online) {
            return ERROR_DEVICE_OFFLINE;
        }
        device.rebootCount++;
        return OK;
    }

    public static synchronized int setMessageReceiving(String sn, int channel, boolean enable) {
        Object d = access(sn, true);
        if (!(d instanceof CloudDevice)) {
            return (Integer) d;
        }
        ((CloudDevice) d).messageReceiving.put(channel, enable);
        return OK;
    }

    /** Fills shares with {account, userId} of each account the device is shared with. */
    public static synchronized int getShares(String sn, List<String[]> shares) {
        Object d = access(sn, false);
        if (!(d instanceof CloudDevice)) {
            return (Integer) d;
        }
        for (String account : ((CloudDevice) d).sharedWith) {
            Account a = accounts.get(account);
            shares.add(new String[]{account, a == null ? "" : a.userId});
        }
        return OK;
    }

    public static synchronized int addShare(String sn, String account) {
        Object d = access(sn, false);
        if (!(d instanceof CloudDevice)) {
            return (Integer) d;
        }
        if (!accounts.containsKey(account)) {
            return ERROR_USER_NOT_EXIST;
        }
        ((CloudDevice) d).sharedWith.add(account);
        return OK;
    }

    public static synchronized int removeShare(String sn, String account) {
        Object d = access(sn, false);
        if (!(d instanceof CloudDevice)) {
            return (Integer) d;
        }
        ((CloudDevice) d).sharedWith.remove(account);
        return OK;
    }

    /** Fills version with {swVersion, upgradeVersion, upgradeUrl, upgradeDescription, upgradeBuildTime} of the device. */
    public static synchronized int getDeviceVersion(String sn, Object[] version) {
        Object d = access(sn, false);
        if (!(d instanceof CloudDevice)) {
            return (Integer) d;
        }
        CloudDevice device = (CloudDevice) d;
        version[0] = device.swVersion;
        version[1] = device.upgradeVersion;
        version[2] = device.upgradeUrl;
        version[3] = device.upgradeDescription;
        version[4] = device.upgradeBuildTime;
        return OK;
    }

    /** Fills ssid[0] with the network the device is joined to (null when none). */
    public static synchronized int getConnectedWifi(String sn, String[] ssid) {
        Object d = access(sn, false);
        if (!(d instanceof CloudDevice)) {
            return (Integer) d;
        }
        ssid[0] = ((CloudDevice) d).wifiConnected;
        return OK;
    }

    /** Fills wifi with {SSID, auth ("OPEN" or "WPA2"), signal} of each network the device sees. */
    public static synchronized int getWifiList(String sn, List<Object[]> wifi) {
        Object d = access(sn, false);
        if (!(d instanceof CloudDevice)) {
            return (Integer) d;
        }
        CloudDevice device = (CloudDevice) d;
        if (!device.online) {
            return ERROR_DEVICE_OFFLINE;
        }
        for (Map.Entry<String, Integer> e : device.wifiList.entrySet()) {
            wifi.add(new Object[]{e.getKey(), device.wifiPasswords.containsKey(e.getKey()) ? "WPA2" : "OPEN", e.getValue()});
        }
        return OK;
    }

    /** Joins the device to a network it sees; the password must be the network's ("" for an open one). */
    public static synchronized int joinWifi(String sn, String ssid, String password) {
        Object d = access(sn, false);
        if (!(d instanceof CloudDevice)) {
            return (Integer) d;
        }
        CloudDevice device = (CloudDevice) d;
        if (!device.online) {
            return ERROR_DEVICE_OFFLINE;
        }
        if (!device.wifiList.containsKey(ssid)) {
            return ERROR_BAD_REQUEST;
        }
        String expected = device.wifiPasswords.get(ssid);
        if (!(expected == null ? "" : expected).equals(password)) {
            return ERROR_WIFI_PASSWORD;
        }
        device.wifiConnected = ssid;
        return OK;
    }

    /** out[0]: whether the channel's alarm messages are received (off until switched on). */
    public static synchronized int getMessageReceiving(String sn, int channel, boolean[] out) {
        Object d = access(sn, true);
        if (!(d instanceof CloudDevice)) {
            return (Integer) d;
        }
        out[0] = Boolean.TRUE.equals(((CloudDevice) d).messageReceiving.get(channel));
        return OK;
    }

    /** The owner unbinds the device; an account it is shared with leaves the share. */
    public static synchronized int unbindDevice(String sn) {
        Object d = access(sn, true);
        if (!(d instanceof CloudDevice)) {
            return (Integer) d;
        }
        CloudDevice device = (CloudDevice) d;
        if (!device.sharedWith.remove(session)) {
            devices.remove(sn);
        }
        return OK;
    }

    /** Reads a config value of the device through the cloud into out[0] (null if it has none). */
    public static synchronized int getDeviceConfig(String sn, String command, int channel, Object[] out) {
        Object d = access(sn, false);
        if (!(d instanceof CloudDevice)) {
            return (Integer) d;
        }
        if (!((CloudDevice) d).online) {
            return ERROR_DEVICE_OFFLINE;
        }
        out[0] = ((CloudDevice) d).configs.get(command + "/" + channel);
        return OK;
    }

    public static synchronized int setDeviceConfig(String sn, String command, int channel, Object value) {
        Object d = access(sn, false);
        if (!(d instanceof CloudDevice)) {
            return (Integer) d;
        }
        if (!((CloudDevice) d).online) {
            return ERROR_DEVICE_OFFLINE;
        }
        ((CloudDevice) d).configs.put(command + "/" + channel, value);
        return OK;
    }

    /** Fills out with the alarm types each channel sends alarms for. */
    public static synchronized int getAlarmConfigs(String sn, Map<Integer, List<String>> out) {
        Object d = access(sn, true);
        if (!(d instanceof CloudDevice)) {
            return (Integer) d;
        }
        for (int channel = 0; channel < ((CloudDevice) d).channelNames.size(); channel++) {
            List<String> types = new ArrayList<>();
            Map<String, Boolean> states = ((CloudDevice) d).alarmTypes.get(channel);
            for (String type : states == null ? new HashSet<String>() : states.keySet()) {
                if (states.get(type)) {
                    types.add(type);
                }
            }
            out.put(channel, types);
        }
        return OK;
    }

    public static synchronized int setAlarmType(String sn, int channel, String type, boolean enable) {
        Object d = access(sn, true);
        if (!(d instanceof CloudDevice)) {
            return (Integer) d;
        }
        CloudDevice device = (CloudDevice) d;
        if (channel < 0 || channel >= device.channelNames.size()) {
            return ERROR_BAD_REQUEST;
        }
        if (!device.alarmTypes.containsKey(channel)) {
            device.alarmTypes.put(channel, new HashMap<String, Boolean>());
        }
        device.alarmTypes.get(channel).put(type, enable);
        return OK;
    }

    /** Keeps the push subscription for the signed-in account. */
    public static synchronized int subscribePush(String subscription) {
        if (session == null) {
            return ERROR_NOT_SIGNED_IN;
        }
        accounts.get(session).pushSubscription = subscription;
        return OK;
    }

    /** Sends the reset request for the scanned device to its owner; counted in resetRequests. */
    public static synchronized int requestDeviceReset(String sn) {
        CloudDevice device = sn == null ? null : devices.get(sn);
        if (device == null) {
            return ERROR_DEVICE_NOT_EXIST;
        }
        device.resetRequests++;
        return OK;
    }

    /** 0 online, 1 offline, -1 unknown serial. */
    public static synchronized int queryOnline(String sn) {
        CloudDevice device = sn == null ? null : devices.get(sn);
        return device == null ? -1 : device.online ? 0 : 1;
    }

    /** owner[0]: userId of the account the device is bound to, null when unbound. */
    public static synchronized int getBindInfo(String sn, String[] owner) {
        if (session == null) {
            return ERROR_NOT_SIGNED_IN;
        }
        CloudDevice device = sn == null ? null : devices.get(sn);
        if (device == null) {
            return ERROR_DEVICE_NOT_EXIST;
        }
        if (!device.online) {
            return ERROR_DEVICE_OFFLINE;
        }
        owner[0] = device.ownerUserId;
        return OK;
    }

    /** Binds an unbound device to the signed-in account under name, keeping the device's login. */
    public static synchronized int bindDevice(String sn, String name, String userName, String password) {
        if (session == null) {
            return ERROR_NOT_SIGNED_IN;
        }
        CloudDevice device = sn == null ? null : devices.get(sn);
        if (device == null) {
            return ERROR_DEVICE_NOT_EXIST;
        }
        if (device.ownerUserId != null) {
            return ERROR_DEVICE_BOUND;
        }
        device.ownerUserId = accounts.get(session).userId;
        device.name = name;
        device.userName = userName;
        device.password = password;
        return OK;
    }

    /** Keeps the signed-in account's copy of a local device; userId must be that account's. */
    public static synchronized int saveLocalDevice(String userId, String address, String port, String name, String user, String password) {
        if (session == null || !accounts.get(session).userId.equals(userId)) {
            return ERROR_NOT_SIGNED_IN;
        }
        accounts.get(session).localDevices.put(address + ":" + port, new String[]{name, user, password});
        return OK;
    }

    /** Starts the upgrade of the device to its upgradeVersion; url must be its upgradeUrl. */
    public static synchronized int upgradeDevice(String sn, String url) {
        Object d = access(sn, false);
        if (!(d instanceof CloudDevice)) {
            return (Integer) d;
        }
        CloudDevice device = (CloudDevice) d;
        if (url == null || !url.equals(device.upgradeUrl)) {
            return ERROR_BAD_REQUEST;
        }
        if (!device.online) {
            return ERROR_DEVICE_OFFLINE;
        }
        device.upgradeStatus = "downloading";
        device.upgradePercent = 0;
        return OK;
    }

    /**
     * Fills progress with {swVersion, status, percent}. Each query moves an upgrade under way on by
     * 50 percent: downloading, then upgrading, then idle at 100 with the new version; a failing
     * device goes idle at 0 after the download.
     */
    public static synchronized int queryUpgradeProgress(String sn, String[] progress) {
        Object d = access(sn, false);
        if (!(d instanceof CloudDevice)) {
            return (Integer) d;
        }
        CloudDevice device = (CloudDevice) d;
        if (device.upgradePercent < 100 && !"idle".equals(device.upgradeStatus)) {
            device.upgradePercent += 50;
        } else if ("downloading".equals(device.upgradeStatus)) {
            device.upgradeStatus = device.upgradeFails ? "idle" : "upgrading";
            device.upgradePercent = device.upgradeFails ? 0 : 50;
        } else if ("upgrading".equals(device.upgradeStatus)) {
            device.upgradeStatus = "idle";
        }
        if ("upgrading".equals(device.upgradeStatus) && device.upgradePercent == 100) {
            device.swVersion = device.upgradeVersion;
        }
        progress[0] = device.swVersion;
        progress[1] = device.upgradeStatus;
        progress[2] = String.valueOf(device.upgradePercent);
        return OK;
    }

    /**
     * Upgrades the device to its upgradeVersion on the SDK's own thread, reporting download (1) and
     * upgrade (2) progress to listener, or onError; a failing device fails after the download.
     */
    public static void upgradeDeviceByBuildTime(final String sn, String buildTime, final IAppListener listener) {
        new Thread() {
            @Override
            public void run() {
                CloudDevice device;
                synchronized (CloudSDK.class) {
                    Object d = access(sn, false);
                    if (!(d instanceof CloudDevice)) {
                        listener.onError(1, (Integer) d);
                        return;
                    }
                    device = (CloudDevice) d;
                }
                if (!device.online) {
                    listener.onError(1, ERROR_DEVICE_OFFLINE);
                    return;
                }
                for (int state = 1; state <= 2; state++) {
                    for (int percent = 0; percent <= 100; percent += 50) {
                        listener.onPrgress(state, percent);
                    }
                    if (device.upgradeFails) {
                        listener.onError(1, ERROR_UNKNOWN);
                        return;
                    }
                }
                synchronized (CloudSDK.class) {
                    device.swVersion = device.upgradeVersion;
                }
                listener.onUpgradeFinshed();
            }
        }.start();
    }

    /** out[0]: whether the channel has a cloud storage package. */
    public static synchronized int getCloudStorage(String sn, int channel, boolean[] out) {
        CloudDevice device = sn == null ? null : devices.get(sn);
        if (device == null) {
            return ERROR_DEVICE_NOT_EXIST;
        }
        out[0] = device.cloudStorageChannels.contains(channel);
        return OK;
    }
}
