/*
 * Stores one WLAN session's parameters in a private SharedPreferences file and rebuilds them as a
 * WlanTask. save writes all the keys in one commit, load returns null until a sessionId has been
 * saved, and clear removes every key. The stored key names differ from the getters: networkType is
 * read back as the terminal id, sessionId as the journal id and interval as the delay.
 */
package com.torvavel.wfmx.wlan;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The running WLAN session, saved after a login so it survives a restart.
 */
public class WlanTask {

    private static final String PREFS = "wlan_task";

    private String ssid;
    private int carrier;
    private int terminalId;
    private int journalId;
    private int delay;
    private String wupHost;
    private int wupPort;

    public static void save(Context context, String ssid, int carrierCode, int networkType, int sessionId,
            int interval, String host, int port, int schedule) {
        // commit writes synchronously, so a load straight after save sees the new values.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("ssid", ssid)
                .putInt("carrier", carrierCode)
                .putInt("networkType", networkType)
                .putInt("sessionId", sessionId)
                .putInt("interval", interval)
                .putString("host", host)
                .putInt("port", port)
                .putInt("schedule", schedule)
                .commit();
    }

    public static WlanTask load(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // sessionId alone marks a saved task. When it is present, any other key that is missing
        // falls back to null for strings and 0 for ints.
        if (!sp.contains("sessionId")) {
            return null;
        }
        WlanTask task = new WlanTask();
        task.ssid = sp.getString("ssid", null);
        task.carrier = sp.getInt("carrier", 0);
        task.terminalId = sp.getInt("networkType", 0);
        task.journalId = sp.getInt("sessionId", 0);
        // getDelay is the keep-alive interval (save arg 6), the value LoginTask starts WlanAliveTask with
        task.delay = sp.getInt("interval", 0);
        task.wupHost = sp.getString("host", null);
        task.wupPort = sp.getInt("port", 0);
        return task;
    }

    public static void clear(Context context) {
        // Removing every key, sessionId included, makes the next load return null.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().commit();
    }

    public String getSsid() {
        return ssid;
    }

    public int getCarrier() {
        return carrier;
    }

    /** the network type given to save (the WUP user id) */
    public int getTerminalId() {
        return terminalId;
    }

    public int getJournalId() {
        return journalId;
    }

    public String getWupHost() {
        return wupHost;
    }

    public int getWupPort() {
        return wupPort;
    }

    public int getDelay() {
        return delay;
    }
}
