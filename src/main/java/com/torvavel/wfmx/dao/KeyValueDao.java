/*
 * Reads and writes single string values by key in the key_value table.
 */
package com.torvavel.wfmx.dao;

import android.database.Cursor;

public class KeyValueDao {

    private final DbHelper helper;

    KeyValueDao(DbHelper helper) {
        this.helper = helper;
    }

    public String get(String key) {
        Cursor c = helper.getReadableDatabase().rawQuery("SELECT v FROM key_value WHERE k = ?", new String[]{key});
        try {
            // Only the first row is read; a missing key gives null.
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    public void insertOrUpdate(String key, String value) {
        // Writing an existing key replaces its value, since k is the primary key.
        helper.getWritableDatabase().execSQL("INSERT OR REPLACE INTO key_value (k, v) VALUES (?, ?)",
                new Object[]{key, value});
    }
}
