/*
 * Records SSIDs joined with queried keys in the wkey table, lists them, and clears them all at
 * once.
 */
package com.torvavel.wfmx.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class WkeyDao {

    private final DbHelper helper;

    WkeyDao(DbHelper helper) {
        this.helper = helper;
    }

    public void insert(String ssid) {
        // Each call adds a row, even for an SSID that is already stored.
        helper.getWritableDatabase().execSQL("INSERT INTO wkey (ssid) VALUES (?)", new Object[]{ssid});
    }

    public List<Wkey> list() {
        List<Wkey> list = new ArrayList<Wkey>();
        // There is no ORDER BY, so the list comes back in no guaranteed order.
        Cursor c = helper.getReadableDatabase().rawQuery("SELECT ssid FROM wkey", null);
        try {
            while (c.moveToNext()) {
                list.add(new Wkey(c.getString(0)));
            }
        } finally {
            c.close();
        }
        return list;
    }

    public void deleteAll() {
        helper.getWritableDatabase().execSQL("DELETE FROM wkey");
    }
}
