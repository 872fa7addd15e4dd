/*
 * Stores and names the video channels of each local device in the channels table of the shared
 * DBHelper database. A channel is addressed by the device id did and a zero-based num.
 * insertChannelsByDid seeds default names, updateChannelNames and updateChannelName rename
 * channels, and the query methods return Channel objects ordered by num.
 */
package com.mm.android.mobilecommon.mm.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mm.android.mobilecommon.entity.db.Channel;

import java.util.ArrayList;
import java.util.List;

/**
 * The channels of the local devices (table channels); num counts from 0.
 */
public class ChannelManager {
    private static final ChannelManager sInstance = new ChannelManager();

    public static ChannelManager instance() {
        return sInstance;
    }

    private SQLiteDatabase db() {
        return DBHelper.instance().getWritableDatabase();
    }

    private void insert(int did, int num, String name) {
        ContentValues v = new ContentValues();
        v.put("did", did);
        v.put("num", num);
        v.put("name", name);
        db().insert("channels", null, v);
    }

    /** Adds count channels named namePrefix plus their number from 1. */
    public void insertChannelsByDid(int did, int count, String namePrefix) {
        // Example: count 3 and prefix "CH" give nums 0, 1, 2 named "CH 1", "CH 2", "CH 3"; a count
        // of 0 or less adds nothing.
        for (int i = 0; i < count; i++) {
            insert(did, i, namePrefix + " " + (i + 1));
        }
    }

    /** Names the device's channels in order; channels the store lacks are added. */
    public void updateChannelNames(int did, String[] names) {
        // Array positions are matched to num by index, so this relies on the stored nums running
        // 0, 1, 2 without gaps. Example: 2 stored channels and 3 names rename nums 0 and 1 and
        // insert num 2; with fewer names than channels, the extra channels keep their names.
        List<Channel> channels = getChannelsByDid(did);
        for (int i = 0; i < names.length; i++) {
            if (i < channels.size()) {
                updateChannelName(names[i], did, i);
            } else {
                insert(did, i, names[i]);
            }
        }
    }

    public void updateChannelName(String name, int did, int num) {
        ContentValues v = new ContentValues();
        v.put("name", name);
        // Only a row matching both did and num is changed; when none matches, nothing is written
        // and nothing is inserted.
        db().update("channels", v, "did = ? AND num = ?", new String[]{String.valueOf(did), String.valueOf(num)});
    }

    public List<Channel> getChannelsByDid(int did) {
        List<Channel> list = new ArrayList<>();
        // Reads id, num and name in that order, which the cursor indexes below follow; the cursor
        // is closed in finally.
        Cursor c = db().query("channels", new String[]{"id", "num", "name"}, "did = ?", new String[]{String.valueOf(did)}, null, null, "num");
        try {
            while (c.moveToNext()) {
                Channel channel = new Channel();
                channel.setId(c.getInt(0));
                channel.setNum(c.getInt(1));
                channel.setName(c.getString(2));
                list.add(channel);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** The device's video channels (alarm channels are kept apart by AlarmChannelManager). */
    public List<Channel> getNormalChannelsByDid(int did) {
        // Returns every row of did from the channels table, the same list getChannelsByDid gives.
        return getChannelsByDid(did);
    }
}
