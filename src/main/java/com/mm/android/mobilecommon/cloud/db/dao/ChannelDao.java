/*
 * Per-account access to cloud_channels in the shared DBHelper database, with each instance bound
 * to one owner so every lookup and write is scoped to that account. addChannel is an upsert keyed
 * on owner, serial and number: it looks the row up first, then inserts or updates by id and writes
 * the id back into the entity.
 */
package com.mm.android.mobilecommon.cloud.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.mm.android.mobilecommon.entity.cloud.ChannelEntity;
import com.mm.android.mobilecommon.mm.db.DBHelper;

import java.util.List;

/**
 * One account's cloud device channels (table cloud_channels), found by serial and number.
 */
public class ChannelDao {
    private final SQLiteDatabase db;
    private final String owner;

    private ChannelDao(Context context, String owner) {
        this.db = DBHelper.instance(context).getWritableDatabase();
        // A null user becomes the empty owner, so queries never bind null.
        this.owner = owner == null ? "" : owner;
    }

    public static ChannelDao getInstance(Context context, String user) {
        // A new DAO on each call; nothing is cached between calls.
        return new ChannelDao(context, user);
    }

    /** Stores the channel for this account, or updates the one with its serial and number; sets its id. */
    public void addChannel(ChannelEntity channel) {
        ContentValues v = new ContentValues();
        v.put("owner", owner);
        v.put("sn", channel.getDeviceSN());
        v.put("num", channel.getNum());
        v.put("name", channel.getName());
        v.put("ability", channel.getAbility());
        v.put("alarm_types", channel.getAlarmTypeString());
        ChannelEntity stored = getChannelBySNAndNum(channel.getDeviceSN(), channel.getNum());
        if (stored == null) {
            // insert gives the new row id, or -1 on failure.
            channel.setId((int) db.insert("cloud_channels", null, v));
        } else {
            channel.setId(stored.getId());
            db.update("cloud_channels", v, "id = ?", new String[]{String.valueOf(stored.getId())});
        }
    }

    /** The account's channel num of device sn, or null. */
    public ChannelEntity getChannelBySNAndNum(String sn, int num) {
        // Columns are read below by position in this projection; String.valueOf turns a null sn
        // into the text "null", which is then matched literally.
        Cursor c = db.query("cloud_channels", new String[]{"id", "name", "ability", "alarm_types"}, "owner = ? AND sn = ? AND num = ?",
                new String[]{owner, String.valueOf(sn), String.valueOf(num)}, null, null, null);
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            ChannelEntity channel = new ChannelEntity();
            // Position 0 is id, 1 name, 2 ability, 3 alarm_types.
            channel.setId(c.getInt(0));
            channel.setDeviceSN(sn);
            channel.setNum(num);
            channel.setName(c.getString(1));
            channel.setAbility(c.getString(2));
            channel.setAlarmTypeString(c.getString(3));
            return channel;
        } finally {
            c.close();
        }
    }

    public void updateChannelName(int id, int num, String name) {
        ContentValues v = new ContentValues();
        v.put("name", name);
        // Matched on row id and number only, not on owner.
        db.update("cloud_channels", v, "id = ? AND num = ?", new String[]{String.valueOf(id), String.valueOf(num)});
    }

    /** Keeps the alarm types the channel reports. */
    public void updateChannelAlarm(String sn, int num, List<String> alarmTypes) {
        ContentValues v = new ContentValues();
        // Stored as one comma-joined string, e.g. ["motion", "tamper"] becomes "motion,tamper",
        // and an empty list stores an empty string; only this owner's rows change.
        v.put("alarm_types", TextUtils.join(",", alarmTypes));
        db.update("cloud_channels", v, "owner = ? AND sn = ? AND num = ?", new String[]{owner, sn, String.valueOf(num)});
    }
}
