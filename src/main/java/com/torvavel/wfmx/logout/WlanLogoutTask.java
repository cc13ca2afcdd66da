/*
 * Ends a wifi session off the main thread. start builds the task and runs it on an executor, and
 * doInBackground calls doLogout. doLogout marks the latest journal entry with the disconnect
 * reason, then tears down any stored session. When a session record exists, the record is cleared,
 * its keep-alive and client are stopped, the server is notified, wifi is disconnected and the
 * saved networks are restored. Otherwise wifi is only disconnected, unless the reason is EXIT.
 */
package com.torvavel.wfmx.logout;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.alib.Logger;
import com.torvavel.wfmx.WFMX;
import com.torvavel.wfmx.dao.Journal;
import com.torvavel.wfmx.dao.JournalDao;
import com.torvavel.wfmx.net.ServerApi;
import com.torvavel.wfmx.wlan.DisconnectReason;
import com.torvavel.wfmx.wlan.WlanTask;
import com.torvavel.wup.WupClient;
import com.zennora.WifiHelper;

public class WlanLogoutTask extends AsyncTask<Void, Integer, Void> {

    private final Context context;
    private final DisconnectReason logoutType;

    @TargetApi(11)
    public static void start(Context argContext, DisconnectReason logoutType) {
        WlanLogoutTask logoutTask = new WlanLogoutTask(argContext, logoutType);
        // From Honeycomb on, plain execute() runs AsyncTasks one at a time, so the thread-pool
        // executor lets this logout run alongside other pending tasks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            logoutTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            logoutTask.execute();
    }

    public WlanLogoutTask(Context context, DisconnectReason logoutType) {
        super();
        Logger.e("WlanLogoutTask created");
        this.context = context;
        this.logoutType = logoutType;
    }

    @Override
    protected Void doInBackground(Void... params) {
        Logger.e("WlanLogoutTask Started");
        doLogout(context, logoutType);
        return null;
    }

    /**
     * Static and blocking, so it can also be called directly from a thread that is already off the
     * main thread.
     */
    public static void doLogout(Context ctx, DisconnectReason logoutType) {
        JournalDao dao = WFMX.getInstance().getDbHelper().getJournalDao();
        // Without a DAO or any journal row the journal update is skipped, but the network teardown
        // below still runs.
        if (dao != null) {
            Journal journal = dao.getLastOne();
            if (journal != null)
                dao.updateLO(journal, logoutType, null);
        }
        WlanTask wlanTask = WlanTask.load(ctx);
        // A journal id of 0 is treated as no active session.
        if (wlanTask != null && wlanTask.getJournalId() != 0) {
            Logger.e("doLogout " + wlanTask.getJournalId());
            // The stored record is cleared before the other steps, so a later load finds no
            // session even if one of them throws.
            WlanTask.clear(ctx);
            WlanAliveTask.cancelRunning(ctx);
            WupClient.stopActive();
            ServerApi.logoutCallback(wlanTask.getJournalId(), logoutType);
            WifiHelper.disconnectAll(ctx);
            WifiHelper.restoreNetworks(ctx);
            ServerApi.logoutCallback(wlanTask.getJournalId(), logoutType);
        } else if (!DisconnectReason.EXIT.equals(logoutType)) {
            WifiHelper.disconnectAll(ctx);
        }
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        Logger.e("WlanLogoutTask Finished");
    }
}
