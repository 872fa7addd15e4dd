/*
 * Reads and writes the alarm_channels rows of one device through the shared DBHelper database.
 * Rows are keyed by the device id did and a zero-based num, while names are built from a caller
 * prefix plus a one-based number. A replace deletes all of the device's rows and then inserts
 * fresh ones.
 */
package com.mm.android.mobilecommon.mm.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The alarm outputs of the local devices (table alarm_channels).
 */
public class AlarmChannelManager {
    /**
     * Eager singleton with no state of its own; every call goes to DBHelper.
     */
    private static final AlarmChannelManager sInstance = new AlarmChannelManager();

    public static AlarmChannelManager instance() {
        return sInstance;
    }

    private SQLiteDatabase db() {
        return DBHelper.instance().getWritableDatabase();
    }

    private void insert(int did, int num, String name, int state) {
        ContentValues v = new ContentValues();
        v.put("did", did);
        v.put("num", num);
        v.put("name", name);
        v.put("state", state);
        db().insert("alarm_channels", null, v);
    }

    /** Adds count outputs named namePrefix plus their number from 1. */
    public void insertAlarmChannelByDev(int did, int count, String namePrefix) {
        // Example: count 2 and prefix "Alarm" give rows (0, "Alarm 1", 0) and (1, "Alarm 2", 0); a
        // count of 0 or less adds nothing.
        for (int i = 0; i < count; i++) {
            insert(did, i, namePrefix + " " + (i + 1), 0);
        }
    }

    /** Replaces the device's outputs by channels, named namePrefix plus their number from 1. */
    public void updateAlarmChannlsByDev(int did, List<AlarmChannel> channels, String namePrefix) {
        // Every existing row of did goes first, so channels alone decides the result; an empty
        // list leaves the device with no outputs.
        db().delete("alarm_channels", "did = ?", new String[]{String.valueOf(did)});
        for (AlarmChannel channel : channels) {
            // The channel's own name is ignored; num 3 becomes the prefix plus " 4".
            insert(did, channel.getNum(), namePrefix + " " + (channel.getNum() + 1), channel.getState());
        }
    }

    public List<AlarmChannel> getAlarmChannelsByDev(int did) {
        ArrayList<AlarmChannel> list = new ArrayList<>();
        // Ordered by num; the getInt and getString indexes below follow this projection order.
        Cursor c = db().query("alarm_channels", new String[]{"num", "name", "state"}, "did = ?", new String[]{String.valueOf(did)}, null, null, "num");
        try {
            while (c.moveToNext()) {
                AlarmChannel channel = new AlarmChannel();
                channel.setNum(c.getInt(0));
                channel.setName(c.getString(1));
                channel.setState(c.getInt(2));
                list.add(channel);
            }
        } finally {
            // Closed in finally, so the cursor is released even when reading a row throws.
            c.close();
        }
        return list;
    }
}
