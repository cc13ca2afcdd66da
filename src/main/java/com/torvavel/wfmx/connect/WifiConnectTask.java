/*
 * The worker thread starts the join through WifiHelper, then blocks on a private lock until an
 * EventBus handler records an outcome, the 30-second deadline passes, or the task is cancelled.
 * The onEvent handlers run on whichever thread posts the snapshot or error; they publish progress
 * and call finish, which wakes the waiting thread. The task registers with the default EventBus at
 * the start of doInBackground and unregisters in onPostExecute or onCancelled.
 */
package com.torvavel.wfmx.connect;

import android.os.AsyncTask;

import com.alib.Logger;
import com.torvavel.event.KeyValue;
import com.torvavel.event.WifiSnapshot;
import com.torvavel.wfmx.WFMX;
import com.torvavel.wfmx.service.WifiService;
import com.zennora.AccessPoint;
import com.zennora.NetworkState;
import com.zennora.WifiHelper;

import de.greenrobot.event.EventBus;

/**
 * Joins one access point with its typed or queried key. Posts a ConnectStateEvent for each step
 * and one ConnectResultEvent at the end: SUCCESS once the target SSID is connected, ERROR on an
 * authentication error, FAILURE when the network cannot be joined, TIMEOUT, CANCELED.
 */
public class WifiConnectTask extends AsyncTask<Void, ConnectState, ConnectResult> {

    private static final long TIMEOUT_MS = 30 * 1000L;

    private final WifiService service;
    private final AccessPoint target;
    private final Object lock = new Object();
    /**
     * Written under the lock by finish but read without it in onEvent, hence volatile; null means
     * no outcome yet.
     */
    private volatile ConnectResult outcome = null;

    public WifiConnectTask(WifiService service, AccessPoint target) {
        this.service = service;
        this.target = target;
    }

    @Override
    protected ConnectResult doInBackground(Void... params) {
        EventBus.getDefault().register(this);
        publishProgress(ConnectState.CONNECTING);

        // A typed password wins over the resolved one; with neither, the network is joined as
        // open.
        String password = target.getPassword() != null ? target.getPassword() : target.getResolvedPassword();
        boolean started;
        if (password == null) {
            started = WifiHelper.connectOpen(service, target.getSsid());
        } else {
            started = WifiHelper.connectSecured(service, target.getSsid(), password);
            if (started && target.getPassword() == null) {
                // a queried key: its profile is removed again on disconnect
                WFMX.getInstance().getDbHelper().getWkeyDao().insert(target.getSsid());
            }
        }
        if (!started) {
            return ConnectResult.FAILURE;
        }

        // Example: started at t ms, the deadline is t + 30000; each wake-up recomputes the
        // remaining wait, so an early or spurious wake-up never stretches the total.
        long deadline = System.currentTimeMillis() + TIMEOUT_MS;
        synchronized (lock) {
            while (outcome == null && !isCancelled()) {
                long left = deadline - System.currentTimeMillis();
                if (left <= 0) {
                    return ConnectResult.TIMEOUT;
                }
                try {
                    lock.wait(left);
                } catch (InterruptedException e) {
                    // cancel(true) interrupts the worker thread, which ends the wait here.
                    return ConnectResult.CANCELED;
                }
            }
            return outcome != null ? outcome : ConnectResult.CANCELED;
        }
    }

    /**
     * Only the first result is kept; later calls still notify but leave outcome unchanged.
     */
    private void finish(ConnectResult result) {
        synchronized (lock) {
            if (outcome == null) {
                outcome = result;
            }
            lock.notifyAll();
        }
    }

    public void onEvent(WifiSnapshot snapshot) {
        if (outcome != null) {
            return;
        }
        ConnectState state = ConnectState.of(snapshot.extra);
        if (ConnectState.CONNECTED.equals(state)) {
            // WifiInfo reports UTF-8 SSIDs in double quotes, so quotes are stripped before
            // comparing; a CONNECTED snapshot for another network is ignored.
            String ssid = snapshot.wifiInfo == null || snapshot.wifiInfo.getSSID() == null ? ""
                    : snapshot.wifiInfo.getSSID().replaceAll("\"", "");
            if (!ssid.equals(target.getSsid())) {
                return;
            }
            publishProgress(state);
            finish(ConnectResult.SUCCESS);
        } else if (NetworkState.FAILED.equals(snapshot.extra)) {
            finish(ConnectResult.FAILURE);
        } else if (state != null) {
            publishProgress(state);
        }
    }

    /**
     * Any KeyValue posted while the task is registered ends the attempt as ERROR.
     */
    public void onEvent(KeyValue error) {
        Logger.w("WifiConnectTask authentication error " + target.getSsid());
        finish(ConnectResult.ERROR);
    }

    @Override
    protected void onProgressUpdate(ConnectState... values) {
        EventBus.getDefault().post(new ConnectStateEvent(values[0], target));
    }

    @Override
    protected void onPostExecute(ConnectResult result) {
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().post(new ConnectResultEvent(result, target));
    }

    /**
     * AsyncTask calls this instead of onPostExecute once the task is cancelled, so CANCELED is
     * reported whatever doInBackground returned.
     */
    @Override
    protected void onCancelled(ConnectResult result) {
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().post(new ConnectResultEvent(ConnectResult.CANCELED, target));
    }
}
