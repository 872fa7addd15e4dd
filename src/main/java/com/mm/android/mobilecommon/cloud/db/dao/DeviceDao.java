/*
 * Per-account access to cloud_devices in the shared DBHelper database, with each instance bound to
 * one owner. addDevice upserts by serial: it looks the row up and inserts when it is absent.
 * Otherwise it copies the stored id into the entity and rewrites the row through updateDevice, so
 * callers always come back with the entity's id set.
 */
package com.mm.android.mobilecommon.cloud.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.mm.db.DBHelper;

/**
 * One account's cloud devices (table cloud_devices); ids start at 1000000.
 */
public class DeviceDao {
    private final SQLiteDatabase db;
    private final String owner;

    private DeviceDao(Context context, String owner) {
        this.db = DBHelper.instance(context).getWritableDatabase();
        // A null user is stored and queried as the empty owner.
        this.owner = owner == null ? "" : owner;
    }

    public static DeviceDao getInstance(Context context, String user) {
        // Builds a fresh DAO per call with no caching.
        return new DeviceDao(context, user);
    }

    /**
     * All columns but id, so one set of values works for both insert and update; the owner column
     * always takes this DAO's owner.
     */
    private ContentValues values(DeviceEntity d) {
        ContentValues v = new ContentValues();
        v.put("owner", owner);
        v.put("sn", d.getSN());
        v.put("name", d.getName());
        v.put("channel_count", d.getChannelCount());
        v.put("dev_platform", d.getDevPlatform());
        v.put("ability", d.getAbility());
        v.put("device_type", d.getDeviceType());
        v.put("encrypt_mode", d.getEncryptMode());
        v.put("is_shared", d.getIsShared());
        v.put("alarm_subscription", d.getAlarmSunscription());
        v.put("kind", d.getKind());
        v.put("preview_type", d.getPreviewType());
        v.put("playback_type", d.getPlaybackType());
        return v;
    }

    /** Stores the device for this account, or updates the one with its serial; sets its id. */
    public void addDevice(DeviceEntity device) {
        DeviceEntity stored = getDeviceBySN(device.getSN());
        if (stored == null) {
            // The returned row id, or -1 if the insert fails, becomes the entity's id.
            device.setId((int) db.insert("cloud_devices", null, values(device)));
        } else {
            device.setId(stored.getId());
            updateDevice(device);
        }
    }

    public void updateDevice(DeviceEntity device) {
        // Matches on id alone, so it overwrites that row whatever owner it had and writes this
        // DAO's owner into it.
        db.update("cloud_devices", values(device), "id = ?", new String[]{String.valueOf(device.getId())});
    }

    public void deleteDevice(String sn) {
        // Removes only the cloud_devices row; this class does not touch the device's rows in
        // cloud_channels.
        db.delete("cloud_devices", "owner = ? AND sn = ?", new String[]{owner, String.valueOf(sn)});
    }

    /** The account's device with serial sn, or null. */
    public DeviceEntity getDeviceBySN(String sn) {
        // A null projection returns every column, read below by name, and a null sn is matched as
        // the text "null".
        Cursor c = db.query("cloud_devices", null, "owner = ? AND sn = ?", new String[]{owner, String.valueOf(sn)}, null, null, null);
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            DeviceEntity d = new DeviceEntity();
            d.setId(c.getInt(c.getColumnIndexOrThrow("id")));
            d.setSN(c.getString(c.getColumnIndexOrThrow("sn")));
            d.setName(c.getString(c.getColumnIndexOrThrow("name")));
            d.setChannelCount(c.getInt(c.getColumnIndexOrThrow("channel_count")));
            d.setDevPlatform(c.getInt(c.getColumnIndexOrThrow("dev_platform")));
            d.setAbility(c.getString(c.getColumnIndexOrThrow("ability")));
            d.setDeviceType(c.getInt(c.getColumnIndexOrThrow("device_type")));
            d.setEncryptMode(c.getInt(c.getColumnIndexOrThrow("encrypt_mode")));
            d.setIsShared(c.getInt(c.getColumnIndexOrThrow("is_shared")));
            d.setAlarmSunscription(c.getString(c.getColumnIndexOrThrow("alarm_subscription")));
            d.setKind(c.getInt(c.getColumnIndexOrThrow("kind")));
            d.setPreviewType(c.getInt(c.getColumnIndexOrThrow("preview_type")));
            d.setPlaybackType(c.getInt(c.getColumnIndexOrThrow("playback_type")));
            return d;
        } finally {
            c.close();
        }
    }
}
