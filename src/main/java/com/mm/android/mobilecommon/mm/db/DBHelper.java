/*
 * Owns the single SQLite file devices.db and the schema of its five tables. Callers reach the
 * helper through instance(), which builds it for the application context on first use. When a
 * different context arrives, the old helper is closed and replaced. The managers open the writable
 * database from it on every call. The schema version is 1 and onUpgrade is empty, so onCreate runs
 * only when the file is first created and no existing file is migrated.
 */
package com.mm.android.mobilecommon.mm.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mm.android.provider.AppSessionManager;

/**
 * The device store: local devices with their channels and alarm channels, and each account's
 * cloud devices and channels. Cloud device ids start at 1000000.
 */
public class DBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "devices.db";
    private static DBHelper sInstance;
    /**
     * The application context the helper was built for; instance(Context) compares it by identity
     * to decide whether to rebuild.
     */
    private final Context context;

    private DBHelper(Context context) {
        super(context, DB_NAME, null, 1);
        this.context = context;
    }

    /** The helper the application opened, else one for the app's context. */
    public static synchronized DBHelper instance() {
        return sInstance != null ? sInstance : instance(AppSessionManager.appService().getContext());
    }

    /** One helper per application context (the application calls it at start; a test run brings a new one). */
    public static synchronized DBHelper instance(Context context) {
        // Falls back to the given context when getApplicationContext returns null.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (sInstance == null || sInstance.context != app) {
            // Closing the old helper also closes any database it opened before the replacement
            // takes over.
            if (sInstance != null) {
                sInstance.close();
            }
            sInstance = new DBHelper(app);
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE devices (id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, name TEXT, ip TEXT,"
                + " port TEXT, user_name TEXT, password TEXT, channel_count INTEGER, uid TEXT, preview_type INTEGER,"
                + " playback_type INTEGER, device_type INTEGER)");
        db.execSQL("CREATE TABLE channels (id INTEGER PRIMARY KEY AUTOINCREMENT, did INTEGER, num INTEGER, name TEXT)");
        db.execSQL("CREATE TABLE alarm_channels (id INTEGER PRIMARY KEY AUTOINCREMENT, did INTEGER, num INTEGER,"
                + " name TEXT, state INTEGER)");
        db.execSQL("CREATE TABLE cloud_devices (id INTEGER PRIMARY KEY AUTOINCREMENT, owner TEXT, sn TEXT, name TEXT,"
                + " channel_count INTEGER, dev_platform INTEGER, ability TEXT, device_type INTEGER, encrypt_mode INTEGER,"
                + " is_shared INTEGER, alarm_subscription TEXT, kind INTEGER, preview_type INTEGER, playback_type INTEGER)");
        db.execSQL("CREATE TABLE cloud_channels (id INTEGER PRIMARY KEY AUTOINCREMENT, owner TEXT, sn TEXT, num INTEGER,"
                + " name TEXT, ability TEXT, alarm_types TEXT)");
        // Seeds the AUTOINCREMENT counter for cloud_devices at 999999, so its first insert gets id
        // 1000000. This must follow the CREATE TABLE statements, because SQLite creates
        // sqlite_sequence together with the first AUTOINCREMENT table.
        db.execSQL("INSERT INTO sqlite_sequence (name, seq) VALUES (?, ?)", new Object[]{"cloud_devices", 999999});
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The last id given out in table, or -1. */
    public int getSequence(String table) {
        // A table that never received an insert has no row and gives -1; only cloud_devices is
        // seeded, so a fresh database returns 999999 for it.
        Cursor c = getReadableDatabase().rawQuery("SELECT seq FROM sqlite_sequence WHERE name = ?", new String[]{table});
        try {
            return c.moveToFirst() ? c.getInt(0) : -1;
        } finally {
            c.close();
        }
    }
}
