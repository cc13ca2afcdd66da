/*
 * Opens the app's SQLite database, creates its three tables on first open, and hands out one DAO
 * per table. Each getter creates its DAO on first call under the helper's lock, so every caller of
 * one helper shares the same DAO instance.
 */
package com.torvavel.wfmx.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app database: login journals, keys joined by the app, cached key/values.
 */
public class DbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "wfmx.db";
    private static final int DB_VERSION = 1;

    private JournalDao journalDao;
    private WkeyDao wkeyDao;
    private KeyValueDao keyValueDao;

    public DbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Counters and codes default to 0, so a row made by createOne reads 0 in those columns
        // until an update sets them.
        db.execSQL("CREATE TABLE journal (id INTEGER PRIMARY KEY AUTOINCREMENT, local_id INTEGER, cid INTEGER,"
                + " lan INTEGER DEFAULT 0, li_status INTEGER DEFAULT 0, li_message TEXT, result INTEGER DEFAULT 0,"
                + " lo_reason INTEGER DEFAULT 0, lo_message TEXT, dis_count INTEGER DEFAULT 0,"
                + " create_time INTEGER, update_time INTEGER)");
        // ssid is not unique, so one SSID may be stored more than once.
        db.execSQL("CREATE TABLE wkey (id INTEGER PRIMARY KEY AUTOINCREMENT, ssid TEXT)");
        // k as primary key lets KeyValueDao's INSERT OR REPLACE overwrite an existing key.
        db.execSQL("CREATE TABLE key_value (k TEXT PRIMARY KEY, v TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized JournalDao getJournalDao() {
        if (journalDao == null) {
            journalDao = new JournalDao(this);
        }
        return journalDao;
    }

    public synchronized WkeyDao getWkeyDao() {
        if (wkeyDao == null) {
            wkeyDao = new WkeyDao(this);
        }
        return wkeyDao;
    }

    public synchronized KeyValueDao getKeyValueDao() {
        if (keyValueDao == null) {
            keyValueDao = new KeyValueDao(this);
        }
        return keyValueDao;
    }
}
