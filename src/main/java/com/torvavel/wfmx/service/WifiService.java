/*
 * Runs as a sticky background service that holds a high-performance Wi-Fi lock, receives the
 * system's Wi-Fi and download broadcasts through one receiver, and republishes them as EventBus
 * events. Scan results flow from onScanResults into mLocalResults, then through
 * refreshNetworkList, which splits them into connected and available lists and posts a
 * ScanSnapshot. Supplicant events carry lastSsid and lastBssid forward, so a later authentication
 * error can name the network; a disconnect may also trigger a reconnect to the saved WlanTask
 * SSID. It also drives one connect task and one login task, restarts keep-alive work from stored
 * state at creation, and opens a finished update download. onCreate must run before any handler,
 * since it sets the Wi-Fi manager, DAO and preferences they use.
 */
package com.torvavel.wfmx.service;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.IBinder;

import com.alib.Logger;
import com.torvavel.event.ConnectionState;
import com.torvavel.event.KeyValue;
import com.torvavel.event.ProgressEvent;
import com.torvavel.event.ScanSnapshot;
import com.torvavel.event.SupplicantStateHolder;
import com.torvavel.event.WifiDetails;
import com.torvavel.event.WifiSnapshot;
import com.torvavel.wfmx.WFMX;
import com.torvavel.wfmx.activity.MainActivity;
import com.torvavel.wfmx.connect.WifiConnectTask;
import com.torvavel.wfmx.dao.Journal;
import com.torvavel.wfmx.dao.JournalDao;
import com.torvavel.wfmx.dao.Wkey;
import com.torvavel.wfmx.dao.WkeyDao;
import com.torvavel.wfmx.wlan.CarrierType;
import com.torvavel.wfmx.wlan.WlanTask;
import com.torvavel.wfmx.logout.LoginTask;
import com.torvavel.wfmx.logout.WlanAliveTask;
import com.torvavel.wm.R;
import com.torvavel.wup.WupClient;
import com.zennora.AccessPoint;
import com.zennora.NetworkState;
import com.zennora.WifiHelper;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * WLAN 服务
 *
 *
 *
 */
public class WifiService extends Service {

    /**
     * Set in onCreate so other components can reach the running service through getInstance;
     * onDestroy leaves it assigned and clears only sRunning.
     */
    private static WifiService sInstance = null;

    /**
     * True from onCreate until onDestroy.
     */
    private static boolean sRunning = false;

    /**
     * Id passed to startForeground; reusing one id means repeated calls replace the single
     * foreground notification instead of adding more.
     */
    private final int notificationId = 69921;
    private WifiManager mWifiManager = null;
    private BroadcastReceiver mReceiver = null;

    private WFMX mApp = null;

    private WifiManager.WifiLock mWifiLock = null;
    private JournalDao journalDao = null;

    /**
     * Deduplicated scan results from the latest onScanResults; refreshNetworkList reads it to
     * build the two public lists.
     */
    private List<AccessPoint> mLocalResults = new ArrayList<AccessPoint>();
    /**
     * Replaced as a whole rather than edited by refreshNetworkList, so a list returned earlier by
     * a getter keeps its contents after later scans.
     */
    private List<AccessPoint> mConnectedNetworks = new ArrayList<AccessPoint>();
    private List<AccessPoint> mAvailableNetworks = new ArrayList<AccessPoint>();

    /**
     * SSID and BSSID from the latest supplicant event that had a non-empty SSID; an authentication
     * error reports them and then resets both to empty.
     */
    private String lastSsid = "";
    private String lastBssid = "";

    /**
     * Preference key holding the DownloadManager id of the update download that
     * openDownloadedUpdate looks up.
     */
    private static final String DOWNLOAD_ID_KEY = "update_download_id";
    private DownloadManager downloadManager;
    private android.content.SharedPreferences preferences;

    /**
     * One of each task is tracked: a new connect cancels a running one, while a new login is
     * refused as long as one runs.
     */
    private WifiConnectTask connectTask = null;
    private LoginTask loginTask = null;

    public static synchronized WifiService getInstance() {
        return sInstance;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static boolean isRunning() {
        return sRunning;
    }

    /**
     * Sets up everything the broadcast and event handlers rely on, so these steps must finish
     * before any of them can run.
     */
    @Override
    public void onCreate() {
        Logger.d("WifiService onCreate");

        super.onCreate();

        sInstance = this;
        sRunning = true;

        // 事件
        de.greenrobot.event.EventBus.getDefault().register(this);

        // 全局
        mApp = (WFMX) this.getApplication();
        journalDao = mApp.getDbHelper().getJournalDao();

        // 下载
        downloadManager = (DownloadManager)getSystemService(Context.DOWNLOAD_SERVICE);
        // 偏好
        preferences = android.preference.PreferenceManager
                .getDefaultSharedPreferences(this);

        mWifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);

        mWifiLock = mWifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "wm");
        // Without reference counting, the single release in onDestroy frees the lock however many
        // times acquire ran; the isHeld check avoids a redundant acquire.
        mWifiLock.setReferenceCounted(false);
        if (!mWifiLock.isHeld()) {
            Logger.e("wifiLock.acquire()");
            mWifiLock.acquire();
        }

        // One receiver instance serves all six filters, so unregisterReceivers removes every
        // registration with a single call.
        mReceiver = createReceiver();

        registerReceivers();

        applyStoredProxy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.d("WifiService onStartCommand:" + flags + "," + startId);

        super.onStartCommand(intent, flags, startId);

        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate again, including applyStoredProxy.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        Logger.d("WifiService onDestroy");

        // Event and broadcast delivery stop first, so no onEvent or receiver callback reaches this
        // instance once the lock is released.
        de.greenrobot.event.EventBus.getDefault().unregister(this);

        unregisterReceivers();

        if (mWifiLock.isHeld()) {
            mWifiLock.release();
        }
        sRunning = false;

        super.onDestroy();
    }

    /**
     * Covers scan results, network state, signal strength, Wi-Fi on/off, supplicant state and
     * finished downloads, each through its own filter.
     */
    private void registerReceivers() {
        registerReceiver(mReceiver, new IntentFilter(
                WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        registerReceiver(mReceiver, new IntentFilter(
                WifiManager.NETWORK_STATE_CHANGED_ACTION));
        registerReceiver(mReceiver, new IntentFilter(
                WifiManager.RSSI_CHANGED_ACTION));
        registerReceiver(mReceiver, new IntentFilter(
                WifiManager.WIFI_STATE_CHANGED_ACTION));
        registerReceiver(mReceiver, new IntentFilter(
                WifiManager.SUPPLICANT_STATE_CHANGED_ACTION));
        registerReceiver(mReceiver, new IntentFilter(
                DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    private void unregisterReceivers() {
        unregisterReceiver(mReceiver);
    }

    private BroadcastReceiver createReceiver() {
        return new WifiReceiver(this);
    }

    // ================= 前台工作时，显示 Foreground Notice
    // =============================================

    public void showForegroundNotice() {
        // Promotes the service to foreground with an ongoing notice that the user cannot clear;
        // onEvent(ConnectionState) switches between this and hideForegroundNotice.
        Notification mNotification = new Notification();
        mNotification.icon = R.mipmap.ic_launcher;
        mNotification.flags = Notification.FLAG_FOREGROUND_SERVICE;
        mNotification.flags |= Notification.FLAG_NO_CLEAR;
        mNotification.flags |= Notification.FLAG_ONGOING_EVENT;

        Intent resultIntent = new Intent();
        resultIntent.setAction(Intent.ACTION_MAIN);
        resultIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // The MAIN/LAUNCHER action with NEW_TASK and RESET_TASK_IF_NEEDED makes a tap bring the
        // app's existing task forward, as a launcher start would, instead of stacking another
        // MainActivity.
        resultIntent
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        resultIntent.setComponent(new ComponentName(this,
                MainActivity.class));

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                resultIntent, 0);

        mNotification.setLatestEventInfo(this, getText(R.string.app_name),
                "正在运行", pendingIntent);

        mNotification.contentIntent = pendingIntent;

        startForeground(notificationId, mNotification);
    }

    public void hideForegroundNotice() {
        // Passing true also removes the notification that showForegroundNotice posted.
        stopForeground(true);
    }

    /**
     * Resumes keep-alive work from the saved WlanTask. Only when the host is set and the port,
     * terminal id and journal id are all non-zero does it start the WupClient keep-alive and
     * WlanAliveTask with the task's carrier and delay. Any exception is logged and swallowed, so
     * onCreate still completes.
     */
    private void applyStoredProxy() {

        try {
            WlanTask task = WlanTask.load(this);
            if (task != null && task.getWupHost() != null
                    && task.getWupPort() != 0 && task.getTerminalId() != 0
                    && task.getJournalId() != 0) {
                InetSocketAddress address = new InetSocketAddress(
                        task.getWupHost(), task.getWupPort());

                WupClient.startAlive(0, task.getTerminalId(),
                        task.getJournalId(), address);

                // 启动 Alive 注销后台
                WlanAliveTask.start(this, task.getJournalId(),
                        task.getCarrier(), task.getDelay());

            }

        } catch (Exception e) {
            Logger.e(e.getMessage(), e);
        }

    }

    /**
     * Called by EventBus because the service registered itself in onCreate; state 0 hides the
     * foreground notice and every other value shows it.
     */
    public void onEvent(ConnectionState state) {
        if (state.state == 0) {
            hideForegroundNotice();
        }
        else {
            showForegroundNotice();
        }
    }

    // =============network access list===========================

    public List<AccessPoint> getConnectedNetworks() {
        return mConnectedNetworks;
    }

    public List<AccessPoint> getAvailableNetworks() {
        return mAvailableNetworks;
    }

    /**
     * Rebuilds the connected and available lists from mLocalResults, fills in saved passwords, and
     * posts both lists as a ScanSnapshot.
     */
    public void refreshNetworkList() {
        List<AccessPoint> connected = new ArrayList<AccessPoint>();
        List<AccessPoint> availables = new ArrayList<AccessPoint>();

        // The current network, when one is found, always comes first in the connected list.
        AccessPoint info = findCurrentNetwork(mLocalResults);
        if (info != null) {
            connected.add(info);
        }

        for (AccessPoint r : mLocalResults) {

            // Saved passwords use the BSSID as namespace and the SSID as key, giving the cache key
            // bssid|ssid; this runs before the skip below, so the current network's entry also
            // gets its password.
            String password = PersistentStringCache.getCached(r.getSsid(),
                    r.getBssid());
            if (password != null) {
                r.setResolvedPassword(password);
            }

            int flags = r.getFlags();
            // AccessPoint.equals decides the match, so the entry already added as the current
            // network is not listed twice.
            if (info != null && info.equals(r)) {
                // ignore current, already added.
                continue;
            }

            // Any one of these four flags puts a network in the connected list; for example, an
            // open network with only FLAG_NO_PASSWORD goes there, while one with none of them goes
            // to available.
            if ((flags & AccessPoint.FLAG_CONFIGURED) > 0
                    || (flags & AccessPoint.FLAG_CARRIER_KNOWN) > 0
                    || (flags & AccessPoint.FLAG_NO_PASSWORD) > 0
                    || (flags & AccessPoint.FLAG_PASSWORD_FOUND) > 0) {
                connected.add(r);
            }
            else {
                availables.add(r);
            }
        }

        // Whole lists are swapped in only after both are complete, so readers never see a
        // half-built list.
        mConnectedNetworks = connected;
        mAvailableNetworks = availables;

        // notify
        de.greenrobot.event.EventBus.getDefault().post(new ScanSnapshot(connected, availables));
    }

    /**
     * Returns null unless the connection info shows a non-blank SSID, a BSSID other than null or
     * all zeros, and a non-zero IP address.
     */
    private AccessPoint findCurrentNetwork(List<AccessPoint> accessPoints) {
        AccessPoint access = null;
        WifiInfo connectionInfo = mWifiManager.getConnectionInfo();
        if (connectionInfo != null) {
            String ssid = connectionInfo.getSSID();
            if (ssid != null && !ssid.trim().equals("")) {
                // The platform reports SSIDs wrapped in double quotes; stripping them lets the
                // name match AccessPoint.getSsid.
                ssid = ssid.replaceAll("\"", "");
                CarrierType carrier = CarrierType.fromName(ssid);

                String bssid = connectionInfo.getBSSID();
                if (bssid != null && !bssid.equals("00:00:00:00:00:00")) {
                    if (connectionInfo.getIpAddress() != 0) {
                        for (AccessPoint endpoint : accessPoints) {
                            // Matches by SSID only, so when several access points share a name,
                            // the first in the list is taken.
                            if (endpoint.getSsid().equals(ssid)) {
                                access = endpoint;
                                break;
                            }
                        }

                        // The connected network is missing from the scan, so one is built from the
                        // connection info. Each of the four recognised carrier types uses its
                        // label as the display name and passes 1 as the last argument. Any other
                        // SSID uses itself as the name, with CarrierType.UNKNOWN and 2.
                        if (access == null) {

                            if (carrier.equals(CarrierType.CMCC)) {
                                access = new AccessPoint(mWifiManager,
                                        CarrierType.CMCC.getLabel(), ssid,
                                        null, bssid, null, AccessPoint
                                        .toSignalLevel(connectionInfo
                                                .getRssi()), 0, 0,
                                        CarrierType.CMCC, 1);
                            }
                            else if (carrier.equals(CarrierType.CMCC_WEB)) {
                                access = new AccessPoint(mWifiManager,
                                        CarrierType.CMCC_WEB.getLabel(), ssid,
                                        null, bssid, null, AccessPoint
                                        .toSignalLevel(connectionInfo
                                                .getRssi()), 0, 0,
                                        CarrierType.CMCC_WEB, 1);
                            }
                            else if (carrier.equals(CarrierType.ChinaUnicom)) {
                                access = new AccessPoint(mWifiManager,
                                        CarrierType.ChinaUnicom.getLabel(), ssid,
                                        null, bssid, null, AccessPoint
                                        .toSignalLevel(connectionInfo
                                                .getRssi()), 0, 0,
                                        CarrierType.ChinaUnicom, 1);
                            }
                            else if (carrier.equals(CarrierType.ChinaNet)) {
                                access = new AccessPoint(mWifiManager,
                                        CarrierType.ChinaNet.getLabel(), ssid,
                                        null, bssid, null, AccessPoint
                                        .toSignalLevel(connectionInfo
                                                .getRssi()), 0, 0,
                                        CarrierType.ChinaNet, 1);
                            }
                            else {
                                access = new AccessPoint(mWifiManager, ssid,
                                        ssid, null, bssid, null, AccessPoint
                                        .toSignalLevel(connectionInfo
                                                .getRssi()), 0, 0,
                                        CarrierType.UNKNOWN, 2);
                            }
                        }
                    }
                }
            }
        }
        return access;
    }

    /**
     * Converts each ScanResult to an AccessPoint, offers it to NetworkCache, and keeps one entry
     * per SSID in a HashMap, with the last result for a name winning; two radios both named "lab"
     * yield a single entry. List order follows HashMap iteration, not signal strength.
     */
    final void onScanResults() {
        Logger.i("WifiService onScanResultsAvailable");

        // A location update is requested on every scan-results broadcast.
        mApp.requestLocation();

        List<ScanResult> results = mWifiManager.getScanResults();
        List<AccessPoint> list = new ArrayList<AccessPoint>();
        Map<String, AccessPoint> map = new HashMap<String, AccessPoint>();
        for (ScanResult r : results) {
            AccessPoint network = new AccessPoint(mWifiManager, r);
            NetworkCache.loadNetwork(network);

            map.put(network.getSsid(), network);
        }

        for (String key : map.keySet()) {
            list.add(map.get(key));
        }

        mLocalResults = list;

        refreshNetworkList();
    }

    /**
     * Reads the NetworkInfo and WifiInfo extras of a state-change broadcast. A DISCONNECTED state
     * first wipes stored keys; every change is then posted as a WifiSnapshot.
     */
    final void handleNetworkStateChange(Intent intent) {
        NetworkInfo networkInfo = intent
                .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
        WifiInfo wifiInfo = intent.getParcelableExtra(WifiManager.EXTRA_WIFI_INFO);
        NetworkInfo.DetailedState detailedState = networkInfo.getDetailedState();
        NetworkState netState = NetworkState
                .fromDetailedState(detailedState);

        if (NetworkState.DISCONNECTED == netState) {
            clearStoredKeys();
        }

        Logger.i("WifiService onNetworkStateChanged : " + netState
                + "," + detailedState.toString());

        // notify
        de.greenrobot.event.EventBus.getDefault().post(new WifiSnapshot(networkInfo, netState, wifiInfo));
    }

    /**
     * The saved keys are listed before deleteAll because their SSIDs are still needed afterwards
     * to remove each matching configured network; nothing happens when the DAO is null.
     */
    private void clearStoredKeys() {
        WkeyDao dao = WFMX.getInstance().getDbHelper().getWkeyDao();
        if (dao != null) {
            List<Wkey> list = dao.list();
            dao.deleteAll();

            for (Wkey item : list) {
                WifiHelper.removeNetworkBySsid(mWifiManager, item.getSsid());
            }
        }
    }

    /**
     * Acts only when the broadcast carries a new RSSI. It is posted as a signal level with the
     * current SSID, BSSID and supplicant state, which stay null without connection info;
     * detailState stays null when supState is null.
     */
    final void handleRssiChanged(Intent intent) {

        if (intent.hasExtra(WifiManager.EXTRA_NEW_RSSI)) {
            int newRssi = intent.getIntExtra(WifiManager.EXTRA_NEW_RSSI,
                    0);

            String ssid = null;
            String bssid = null;
            SupplicantState supState = null;
            NetworkInfo.DetailedState detailState = null;

            WifiInfo info = mWifiManager.getConnectionInfo();
            if (info != null) {
                ssid = info.getSSID();
                bssid = info.getBSSID();

                supState = info.getSupplicantState();
                if (supState != null) {
                    detailState = WifiInfo.getDetailedStateOf(supState);
                }
            }

            // notify
            de.greenrobot.event.EventBus.getDefault().post(new WifiDetails(AccessPoint.toSignalLevel(newRssi), ssid, bssid, supState, detailState));

        }
    }

    /**
     * Forwards the raw WIFI_STATE_* value as a ProgressEvent whenever the broadcast carries one.
     */
    final void handleWifiStateChanged(Intent intent) {

        if (intent.hasExtra(WifiManager.EXTRA_WIFI_STATE)) {
            int newState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
                    WifiManager.WIFI_STATE_UNKNOWN);

            // notify
            de.greenrobot.event.EventBus.getDefault().post(new ProgressEvent(newState));

        }
    }

    /**
     * The error check runs before lastSsid and lastBssid are refreshed, so an authentication
     * failure is reported against the network seen on an earlier supplicant event; resetting both
     * afterwards means one failure is reported once.
     */
    final void handleSupplicantStateChanged(Intent intent) {
        if (intent.hasExtra(WifiManager.EXTRA_SUPPLICANT_ERROR)) {
            int err = intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, -1);
            if (err == WifiManager.ERROR_AUTHENTICATING) {
                Logger.w("WifiService onSupplicantStateChanged : WM_ERROR_AUTHENTICATING , "
                        + lastSsid + "," + lastBssid);

                de.greenrobot.event.EventBus.getDefault().post(new KeyValue(lastSsid, lastBssid));

                lastSsid = "";
                lastBssid = "";
            }
        }

        if (intent.hasExtra(WifiManager.EXTRA_NEW_STATE)) {
            SupplicantState newState = intent
                    .getParcelableExtra(WifiManager.EXTRA_NEW_STATE);

            // notify
            de.greenrobot.event.EventBus.getDefault().post(new SupplicantStateHolder(newState));

            String ssid = "";
            WifiInfo info = mWifiManager.getConnectionInfo();
            if (info != null) {
                // The remembered SSID and BSSID change only when the SSID is non-empty; a null
                // BSSID leaves lastBssid at its earlier value.
                if (info.getSSID() != null && !info.getSSID().equals("")) {
                    ssid = info.getSSID();
                    lastSsid = ssid;
                    if (info.getBSSID() != null)
                        lastBssid = info.getBSSID();
                }
            }

            Logger.d("WifiService onSupplicantStateChanged : " + newState
                    + " , " + ssid + "," + info);

            // On a supplicant disconnect, when a saved WlanTask has an SSID, the latest journal is
            // passed to disIncr and an open-network reconnect to that SSID is attempted; the
            // result is only logged.
            if (newState.equals(SupplicantState.DISCONNECTED)) {
                WlanTask task = WlanTask.load(this);
                Journal journal = journalDao.getLastOne();
                if (task != null && task.getSsid() != null) {
                    journalDao.disIncr(journal);
                    Logger.e(" *** reconnect "
                            + WifiHelper.connectOpenNetwork(mWifiManager, task.getSsid()));
                }
            }

        }
    }

    public void startScan() {
        Logger.i("WifiService startScan");
        mWifiManager.startScan();
    }

    public boolean setWifiEnabled(boolean enable) {
        Logger.i("WifiService setWifiEnabled " + enable);
        return mWifiManager.setWifiEnabled(enable);
    }

    /**
     * A running connect task is cancelled with interrupt before a new one starts on the
     * thread-pool executor, so the latest request is the one tracked.
     */
    public void connectTo(AccessPoint dest) {
        if (connectTask != null
                && connectTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
            connectTask.cancel(true);
        }

        connectTask = new WifiConnectTask(this, dest);
        connectTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Starts a login only when none is running and returns true in that case; a finished or
     * cancelled earlier task is simply replaced.
     */
    public boolean startWlanLogin(AccessPoint dest) {
        boolean bool = false;

        if (loginTask == null || !loginTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
            loginTask = new LoginTask(this, dest);
            loginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            bool = true;
        }
        return bool;
    }

    /**
     * Returns true when a running login was asked to stop; the cancel call's own result is only
     * logged.
     */
    public boolean cancelWlanLogin() {
        boolean bool = false;
        if (loginTask != null && loginTask.getStatus().equals(AsyncTask.Status.RUNNING)) {

            Logger.e(" *** cancelWlanLoginTask " + loginTask.cancel(true));

            bool = true;
        }
        return bool;
    }

    public boolean isWlanLoginRunning() {
        return loginTask != null
                && loginTask.getStatus().equals(AsyncTask.Status.RUNNING);
    }

    // 更新
    final void openDownloadedUpdate() {
        // Looks up the download whose id was saved under DOWNLOAD_ID_KEY, or id 0 if none was
        // saved. Only when it finished successfully and has a local file name does it open that
        // file with the package-archive MIME type, so the system installer handles it.
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(preferences.getLong(DOWNLOAD_ID_KEY, 0));
        Cursor cur = downloadManager.query(query);
        if (cur.moveToFirst()) {

            int columnIndex = cur.getColumnIndex(android.app.DownloadManager.COLUMN_LOCAL_FILENAME);

            // Falls back to the "download_path" column when COLUMN_LOCAL_FILENAME is not in the
            // cursor.
            if (columnIndex==-1) {
                columnIndex = cur.getColumnIndex("download_path");
            }

            int status = cur.getInt(cur
                    .getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch (status) {
                case DownloadManager.STATUS_SUCCESSFUL:
                    String filename = cur.getString(columnIndex);
                    if (filename != null) {
                        Intent intent = new Intent();
                        // Starting an activity from a Service context requires NEW_TASK.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(new File(filename)), "application/vnd.android.package-archive");
                        startActivity(intent);
                    }
                    break;
            }
        }
        // Closed whether or not the query matched a row.
        cur.close();
    }

}
