package com.torvavel.wfmx.status.scan;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;

import com.alib.DeviceInfo;
import com.alib.Logger;
import com.torvavel.wfmx.service.PersistentStringCache;
import com.torvavel.wfmx.status.ScanProgress;
import com.torvavel.wfmx.status.ScanQueryResult;
import com.torvavel.wup.WifiConfigList;
import com.torvavel.wup.WifiJsonBuilder;
import com.torvavel.wup.WupCallback;
import com.torvavel.wup.WupClient;
import com.torvavel.wup.event.WupEvent;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;

import java.net.InetSocketAddress;
import java.util.List;

/**
 * The pull-to-refresh: sends the scanned networks to the WUP server and stores the keys it finds
 * (PersistentStringCache), so the list marks those networks. Posts ScanProgress when the query
 * starts and one ScanQueryResult at the end.
 */
public class WifiScanTask extends AsyncTask<Void, Void, ScanQueryResult> {

    private static final long TIMEOUT_MS = 30 * 1000L;

    // WUP address of the query; none set means no query (NETWORK_ERROR)
    private static String queryHost = null;
    private static int queryPort = 0;

    private final Context context;
    private final Object lock = new Object();
    private volatile ScanQueryResult outcome = null;

    public static void setQueryServer(String host, int port) {
        queryHost = host;
        queryPort = port;
    }

    public WifiScanTask(Context context) {
        this.context = context;
    }

    @Override
    protected ScanQueryResult doInBackground(Void... params) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> results = wifiManager.getScanResults();
        if (results == null || results.isEmpty()) {
            return ScanQueryResult.NO_AP;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        if (network == null || !network.isConnected() || queryHost == null) {
            return ScanQueryResult.NETWORK_ERROR;
        }

        WifiJsonBuilder query = new WifiJsonBuilder();
        query.putExtra("device", DeviceInfo.getDeviceId());
        for (ScanResult r : results) {
            if (r.SSID != null && r.SSID.length() > 0) {
                query.addWifi(r.SSID, r.BSSID);
            }
        }

        publishProgress();
        EventBus.getDefault().register(this);
        WupClient.startQuery(0, 0, query, new InetSocketAddress(queryHost, queryPort));
        long deadline = System.currentTimeMillis() + TIMEOUT_MS;
        try {
            synchronized (lock) {
                while (outcome == null && !isCancelled()) {
                    long left = deadline - System.currentTimeMillis();
                    if (left <= 0) {
                        return ScanQueryResult.NETWORK_ERROR;
                    }
                    lock.wait(left);
                }
            }
        } catch (InterruptedException e) {
            return ScanQueryResult.CANCELED;
        } finally {
            WupClient.stopQuery();
        }
        return outcome != null ? outcome : ScanQueryResult.CANCELED;
    }

    private void finish(ScanQueryResult result) {
        synchronized (lock) {
            if (outcome == null) {
                outcome = result;
            }
            lock.notifyAll();
        }
    }

    /**
     * The query's answer: found keys come as a response whose rsp is a JSON array of
     * WifiConfigList items (the server replies in the active form); on the query flow (type 2)
     * STOP ends the query without keys, an OK ack keeps it going, anything else fails it.
     */
    public void onEvent(WupEvent event) {
        if (event.detail != null && event.detail.getRsp() instanceof JSONArray) {
            WifiConfigList configs = new WifiConfigList((JSONArray) event.detail.getRsp());
            for (WifiConfigList.WifiConfig config : configs.getConfigs()) {
                if (config.psk != null) {
                    PersistentStringCache.store(config.ssid, config.bssid, config.psk);
                }
            }
            Logger.i("WifiScanTask keys found " + configs.size());
            finish(ScanQueryResult.OK);
        } else if (event.type == 2 && event.value == WupCallback.RESULT_STOP) {
            finish(ScanQueryResult.OK);
        } else if (event.type == 2 && event.value != WupCallback.RESULT_OK) {
            finish(ScanQueryResult.NETWORK_ERROR);
        }
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        EventBus.getDefault().post(new ScanProgress());
    }

    @Override
    protected void onPostExecute(ScanQueryResult result) {
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().post(result);
    }

    @Override
    protected void onCancelled(ScanQueryResult result) {
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().post(ScanQueryResult.CANCELED);
    }
}
