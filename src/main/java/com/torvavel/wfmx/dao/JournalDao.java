/*
 * Persists WLAN login sessions in the journal table and keeps each Journal object in step with its
 * row. Every update method first sets the field in memory, then runs one UPDATE through update,
 * which also stamps update_time. A session starts with createOne and is filled in by the update
 * methods. It is later read back oldest first by get10upload and removed with
 * deleteUploadedJournals.
 */
package com.torvavel.wfmx.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.torvavel.wfmx.logout.LoginStatus;
import com.torvavel.wfmx.logout.ResultCode;
import com.torvavel.wfmx.wlan.DisconnectReason;

import java.util.ArrayList;
import java.util.List;

public class JournalDao {

    private final DbHelper helper;

    JournalDao(DbHelper helper) {
        this.helper = helper;
    }

    /**
     * Inserts a row holding only the session id, the carrier and both timestamps, which are equal
     * at creation; the other columns take their table defaults. The row id from executeInsert is
     * narrowed to int.
     */
    public Journal createOne(int localId, int cid) {
        Journal journal = new Journal();
        journal.localId = localId;
        journal.carrierCode = cid;
        journal.createTime = System.currentTimeMillis();
        journal.updateTime = journal.createTime;
        SQLiteStatement insert = helper.getWritableDatabase().compileStatement(
                "INSERT INTO journal (local_id, cid, create_time, update_time) VALUES (?, ?, ?, ?)");
        insert.bindLong(1, localId);
        insert.bindLong(2, cid);
        insert.bindLong(3, journal.createTime);
        insert.bindLong(4, journal.updateTime);
        journal.id = (int) insert.executeInsert();
        insert.close();
        return journal;
    }

    public void updateJournalLan(Journal journal, int lan) {
        journal.lan = lan;
        update(journal, "lan = ?", lan);
    }

    public void updateLI(Journal journal, LoginStatus status, String message) {
        journal.loginStatus = status.getCode();
        journal.loginMessage = message;
        update(journal, "li_status = ?, li_message = ?", journal.loginStatus, message);
    }

    public void updateResult(Journal journal, ResultCode rc) {
        journal.resultCode = rc.getCode();
        update(journal, "result = ?", journal.resultCode);
    }

    public void updateLO(Journal journal, DisconnectReason reason, String message) {
        journal.logoutReason = reason.getCode();
        journal.logoutMessage = message;
        update(journal, "lo_reason = ?, lo_message = ?", journal.logoutReason, message);
    }

    /** Counts a Wi-Fi drop on the session; without a journal there is nothing to count. */
    public void disIncr(Journal journal) {
        if (journal == null) {
            return;
        }
        journal.disconnectCount++;
        // The column is increased in SQL rather than written from the in-memory count; update gets
        // no values, so its arguments are just update_time and the id.
        update(journal, "dis_count = dis_count + 1");
    }

    /** The ten oldest journals, sent with the next account request. */
    public List<Journal> get10upload() {
        // AUTOINCREMENT ids only grow, so ascending id order is insertion order.
        return query("SELECT * FROM journal ORDER BY id LIMIT 10");
    }

    public void deleteUploadedJournals(List<Journal> journals) {
        SQLiteDatabase db = helper.getWritableDatabase();
        for (Journal journal : journals) {
            // One DELETE per journal, matched by row id; an empty list changes nothing.
            db.execSQL("DELETE FROM journal WHERE id = ?", new Object[]{journal.id});
        }
    }

    public Journal getLastOne() {
        List<Journal> list = query("SELECT * FROM journal ORDER BY id DESC LIMIT 1");
        // null when the table is empty.
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Appends update_time and the row id as the last two placeholders, so set must have exactly
     * one ? per value, in the same order. Example: updateLI with code 2 and message "ok" runs SET
     * li_status = ?, li_message = ?, update_time = ? WHERE id = ? with arguments 2, "ok", the new
     * time and the id.
     */
    private void update(Journal journal, String set, Object... values) {
        journal.updateTime = System.currentTimeMillis();
        Object[] args = new Object[values.length + 2];
        System.arraycopy(values, 0, args, 0, values.length);
        args[values.length] = journal.updateTime;
        args[values.length + 1] = journal.id;
        helper.getWritableDatabase().execSQL("UPDATE journal SET " + set + ", update_time = ? WHERE id = ?", args);
    }

    private List<Journal> query(String sql) {
        List<Journal> list = new ArrayList<Journal>();
        // Columns are looked up by name, so each SELECT passed in must return every journal
        // column, as SELECT * does.
        Cursor c = helper.getReadableDatabase().rawQuery(sql, null);
        try {
            while (c.moveToNext()) {
                Journal j = new Journal();
                j.id = c.getInt(c.getColumnIndex("id"));
                j.localId = c.getInt(c.getColumnIndex("local_id"));
                j.carrierCode = c.getInt(c.getColumnIndex("cid"));
                j.lan = c.getInt(c.getColumnIndex("lan"));
                j.loginStatus = c.getInt(c.getColumnIndex("li_status"));
                j.loginMessage = c.getString(c.getColumnIndex("li_message"));
                j.resultCode = c.getInt(c.getColumnIndex("result"));
                j.logoutReason = c.getInt(c.getColumnIndex("lo_reason"));
                j.logoutMessage = c.getString(c.getColumnIndex("lo_message"));
                j.disconnectCount = c.getInt(c.getColumnIndex("dis_count"));
                j.createTime = c.getLong(c.getColumnIndex("create_time"));
                j.updateTime = c.getLong(c.getColumnIndex("update_time"));
                list.add(j);
            }
        } finally {
            c.close();
        }
        return list;
    }
}
