/*
 * Singleton over the shared DBHelper database for locally added devices, keyed by the integer id
 * the insert returns. Serials are stored in the ip column and matched upper-case. getAllDevices
 * joins two stores: it reads every local row first. Then, when an account is signed in and
 * CloudSDK returns its device list, it writes each cloud device and its channels into that
 * account's cloud tables through DeviceDao and ChannelDao, and appends Device objects built from
 * them.
 */
package com.mm.android.mobilecommon.cloud.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.mm.android.mobilecommon.cloud.db.dao.ChannelDao;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.entity.cloud.ChannelEntity;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mm.db.DBHelper;
import com.mm.android.provider.AppSessionManager;
import com.mm.easy4IpApi.CloudSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The local devices of the store (table devices). Deleting a device also deletes its channels.
 * getAllDevices adds the signed-in account's cloud devices.
 */
public class DeviceManager {
    private static final DeviceManager sInstance = new DeviceManager();

    public static DeviceManager instance() {
        return sInstance;
    }

    private SQLiteDatabase db() {
        return DBHelper.instance().getWritableDatabase();
    }

    /**
     * Every column except id, so the same values serve both insert and update-by-id.
     */
    private static ContentValues values(Device device) {
        ContentValues v = new ContentValues();
        v.put("type", device.getType());
        v.put("name", device.getDeviceName());
        v.put("ip", device.getIp());
        v.put("port", device.getPort());
        v.put("user_name", device.getUserName());
        v.put("password", device.getPassWord());
        v.put("channel_count", device.getChannelCount());
        v.put("uid", device.getUid());
        v.put("preview_type", device.getPreviewType());
        v.put("playback_type", device.getPlaybackType());
        v.put("device_type", device.getDeviceType());
        return v;
    }

    private Device queryOne(String where, String... args) {
        // Ordered by id, so when several rows match the lowest id wins; the cursor is closed in
        // finally even when a column is missing.
        Cursor c = db().query("devices", null, where, args, null, null, "id");
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            Device d = new Device();
            d.setId(c.getInt(c.getColumnIndexOrThrow("id")));
            d.setType(c.getInt(c.getColumnIndexOrThrow("type")));
            d.setDeviceName(c.getString(c.getColumnIndexOrThrow("name")));
            d.setIp(c.getString(c.getColumnIndexOrThrow("ip")));
            d.setPort(c.getString(c.getColumnIndexOrThrow("port")));
            d.setUserName(c.getString(c.getColumnIndexOrThrow("user_name")));
            d.setPassWord(c.getString(c.getColumnIndexOrThrow("password")));
            d.setChannelCount(c.getInt(c.getColumnIndexOrThrow("channel_count")));
            d.setUid(c.getString(c.getColumnIndexOrThrow("uid")));
            d.setPreviewType(c.getInt(c.getColumnIndexOrThrow("preview_type")));
            d.setPlaybackType(c.getInt(c.getColumnIndexOrThrow("playback_type")));
            d.setDeviceType(c.getInt(c.getColumnIndexOrThrow("device_type")));
            return d;
        } finally {
            c.close();
        }
    }

    /** Inserts the device; DBHelper.getSequence("devices") gives its id. */
    public void addDevice(Device device) {
        // SQLiteDatabase.insert returns the new row id, or -1 on failure, and the narrowed value
        // becomes the device's id.
        device.setId((int) db().insert("devices", null, values(device)));
    }

    public void updateDevice(Device device) {
        db().update("devices", values(device), "id = ?", new String[]{String.valueOf(device.getId())});
    }

    public void delDeviceById(int id) {
        String[] args = {String.valueOf(id)};
        db().delete("devices", "id = ?", args);
        // The device's rows in channels and alarm_channels go with it, matched by did; an unknown
        // id removes nothing.
        db().delete("channels", "did = ?", args);
        db().delete("alarm_channels", "did = ?", args);
    }

    /** The local devices, then the signed-in account's cloud devices, refreshed from the cloud into its store. */
    public List<Device> getAllDevices() {
        List<Device> devices = new ArrayList<>();
        // Reads only ids and loads each row through getDeviceByID, so every local device costs one
        // more query.
        Cursor c = db().query("devices", new String[]{"id"}, null, null, null, null, "id");
        try {
            while (c.moveToNext()) {
                devices.add(getDeviceByID(c.getInt(0)));
            }
        } finally {
            c.close();
        }
        String user = AppSessionManager.getAccountProvider().getUsername(3);
        List<Object[]> cloud = new ArrayList<>();
        // Without a signed-in user, or when the cloud list fails, only the local devices are
        // returned and the cloud tables are untouched.
        if (TextUtils.isEmpty(user) || CloudSDK.getDeviceList(cloud) != CloudSDK.OK) {
            return devices;
        }
        Context context = AppSessionManager.appService().getContext();
        DeviceDao deviceDao = DeviceDao.getInstance(context, user);
        ChannelDao channelDao = ChannelDao.getInstance(context, user);
        // Each entry is positional: 0 serial, 1 name, 2 channel names, 3 to 8 the shared flag,
        // kind, ability, device type, encrypt mode and platform, 9 and 10 the login user and
        // password.
        for (Object[] d : cloud) {
            String sn = (String) d[0];
            String[] names = (String[]) d[2];
            DeviceEntity entity = deviceDao.getDeviceBySN(sn);
            if (entity == null) {
                entity = new DeviceEntity();
                entity.setSN(sn);
            }
            entity.setName((String) d[1]);
            // The channel count always follows the cloud's name list, e.g. three names make
            // channels 0, 1 and 2.
            entity.setChannelCount(names.length);
            entity.setIsShared((Integer) d[3]);
            entity.setKind((Integer) d[4]);
            entity.setAbility((String) d[5]);
            entity.setDeviceType((Integer) d[6]);
            entity.setEncryptMode((Integer) d[7]);
            entity.setDevPlatform((Integer) d[8]);
            // Inserts or updates by serial and sets the entity's id before its channels are
            // written.
            deviceDao.addDevice(entity);
            for (int i = 0; i < names.length; i++) {
                ChannelEntity channel = channelDao.getChannelBySNAndNum(sn, i);
                if (channel == null) {
                    channel = new ChannelEntity();
                    channel.setDeviceSN(sn);
                    channel.setNum(i);
                }
                channel.setName(names[i]);
                // Each channel is upserted by serial and number; stored rows for numbers beyond
                // the current list are not removed.
                channelDao.addChannel(channel);
            }
            // The device's login as the cloud keeps it, so that it is logged in to as a local one.
            Device device = new Device(entity);
            device.setUserName((String) d[9]);
            device.setPassWord((String) d[10]);
            devices.add(device);
        }
        return devices;
    }

    /** The stored device, or null. */
    public Device getDeviceByID(int id) {
        return queryOne("id = ?", String.valueOf(id));
    }

    /** The device whose serial (kept in ip) is sn, or null. */
    public Device getDeviceBySN(String sn) {
        // Upper-cased with Locale.US so the result does not depend on the phone's locale; e.g.
        // "abc12" is searched as "ABC12".
        return sn == null ? null : queryOne("ip = ?", sn.toUpperCase(Locale.US));
    }

    public boolean isDevExistBySN(String sn) {
        return getDeviceBySN(sn) != null;
    }

    public boolean isDevExist(String ip, String port, int type) {
        // ip is upper-cased like a serial, port is compared as text, and a null ip is reported as
        // not existing without a query.
        return ip != null && queryOne("ip = ? AND port = ? AND type = ?", ip.toUpperCase(Locale.US), port, String.valueOf(type)) != null;
    }

    public boolean isNameExist(String name, int type) {
        return queryOne("name = ? AND type = ?", name, String.valueOf(type)) != null;
    }

    /** A device shared to this account by its owner, which may not be configured from here. */
    public boolean isDHDemo(Device device) {
        return device != null && device.getCloudDevice() != null && device.getCloudDevice().getIsShared() == 1;
    }
}
