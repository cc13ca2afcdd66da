package com.torvavel.wfmx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.torvavel.wfmx.activity.MainActivity;
import com.torvavel.wfmx.connect.ConnectResult;
import com.torvavel.wfmx.connect.ConnectResultEvent;
import com.torvavel.wfmx.connect.ConnectStateEvent;
import com.torvavel.wfmx.dao.Journal;
import com.torvavel.wfmx.dao.JournalDao;
import com.torvavel.wfmx.logout.LoginStatus;
import com.torvavel.wfmx.logout.ResultCode;
import com.torvavel.wfmx.logout.WlanLogoutTask;
import com.torvavel.wfmx.service.WifiService;
import com.torvavel.wfmx.status.ScanQueryResult;
import com.torvavel.wfmx.wlan.CarrierType;
import com.torvavel.wfmx.wlan.DisconnectReason;
import com.torvavel.wfmx.wlan.WlanTask;
import com.torvavel.wm.R;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.SubscriberExceptionEvent;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import standin.StandIns;

/** The core jobs: service start, Wi-Fi list, joining a network, settings, journal, key query. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CoreJobsTest.PlatformSignalLevel.class)
public class CoreJobsTest {

    /** WifiManager's shadow with the platform's RSSI-to-level rule (Robolectric's gives one level to all). */
    @Implements(WifiManager.class)
    public static class PlatformSignalLevel extends ShadowWifiManager {
        @Implementation
        protected static int calculateSignalLevel(int rssi, int numLevels) {
            if (rssi <= -100) {
                return 0;
            } else if (rssi >= -55) {
                return numLevels - 1;
            }
            return (rssi + 100) * (numLevels - 1) / 45;
        }
    }

    private Application app;
    private WifiManager wifi;
    private ServiceController<WifiService> service;
    private ActivityController<MainActivity> main;
    private final List<Object> events = new ArrayList<Object>();

    // subscriber for the outcomes the screen reacts to
    public void onEvent(ConnectStateEvent event) {
        events.add(event);
    }

    public void onEvent(ConnectResultEvent event) {
        events.add(event);
    }

    public void onEvent(ScanQueryResult event) {
        events.add(event);
    }

    public void onEvent(SubscriberExceptionEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        StandIns.startAll();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        TestWFMX.cancelRequests();
        if (main != null) {
            main.pause().stop().destroy();
        }
        if (service != null) {
            service.destroy();
        }
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.call() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }

    /** Creates WifiService from the start WFMX recorded. */
    private WifiService startService() {
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(WifiService.class.getName(), started.getComponent().getClassName());
        service = Robolectric.buildService(WifiService.class, started).create().startCommand(0, 1);
        return service.get();
    }

    private MainActivity startMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return main.get();
    }

    private static ScanResult ap(String ssid, String bssid, String capabilities, int rssi) {
        ScanResult r = new ScanResult();
        r.SSID = ssid;
        r.BSSID = bssid;
        r.capabilities = capabilities;
        r.level = rssi;
        r.frequency = 2437;
        return r;
    }

    private void scan(ScanResult... results) {
        shadowOf(wifi).setScanResults(Arrays.asList(results));
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        idle();
    }

    /** The radio joined ssid with the given LAN address. */
    private void connected(String ssid, String bssid, String ip) throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID(bssid);
        shadowOf(info).setRssi(-50);
        shadowOf(info).setInetAddress(InetAddress.getByName(ip));
        shadowOf(wifi).setConnectionInfo(info);
        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, network).putExtra(WifiManager.EXTRA_WIFI_INFO, info));
        idle();
    }

    private ExpandableListView list() {
        return (ExpandableListView) main.get().findViewById(R.id.fragment_wifi_list);
    }

    /** Names shown in a group of the Wi-Fi list, top down. */
    private List<String> shown(int group) {
        ExpandableListView list = list();
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        List<String> names = new ArrayList<String>();
        for (int i = 1; i < adapter.getChildrenCount(group); i++) {
            View row = adapter.getChildView(group, i, false, null, list);
            names.add(((TextView) row.findViewById(R.id.fragment_wifi_list_child_name)).getText().toString());
        }
        return names;
    }

    private String description(int group, String name) {
        ExpandableListView list = list();
        int i = shown(group).indexOf(name) + 1;
        View row = list.getExpandableListAdapter().getChildView(group, i, false, null, list);
        return ((TextView) row.findViewById(R.id.fragment_wifi_list_child_description)).getText().toString();
    }

    private void tap(int group, String name) {
        int child = shown(group).indexOf(name) + 1;
        assertTrue(child > 0);
        long packed = ExpandableListView.getPackedPositionForChild(group, child);
        int flat = list().getFlatListPosition(packed);
        list().performItemClick(new View(app), flat, 0);
        idle();
    }

    private <T> T last(Class<T> type) {
        for (int i = events.size() - 1; i >= 0; i--) {
            if (type.isInstance(events.get(i))) {
                return type.cast(events.get(i));
            }
        }
        return null;
    }

    @Test
    public void appStartsWifiService() {
        WifiService created = startService();
        assertNotNull(WFMX.getInstance());
        assertTrue(WifiService.isRunning());
        assertEquals(created, WifiService.getInstance());

        // the service holds the radio's lock while it runs, and lets it go when it ends
        WifiManager.WifiLock lock = ReflectionHelpers.getField(created, "mWifiLock");
        assertTrue(lock.isHeld());
        service.destroy();
        service = null;
        assertFalse(lock.isHeld());
    }

    @Test
    public void scanResultsListedBySignal() {
        startService();
        startMain();
        scan(ap("Weak-Open", "00:00:00:00:01:01", "", -85),
                ap("Strong-Open", "00:00:00:00:01:02", "", -50),
                ap("Secured-Home", "00:00:00:00:01:03", "[WPA2-PSK-CCMP][ESS]", -60),
                ap("Mid-Open", "00:00:00:00:01:04", "", -70));

        assertEquals(Arrays.asList("Strong-Open", "Mid-Open", "Weak-Open"), shown(0));
        assertEquals(Arrays.asList("Secured-Home"), shown(1));
    }

    @Test
    public void openNetworkTapAndConfirmConnects() throws Exception {
        startService();
        MainActivity activity = startMain();
        scan(ap("Open-Cafe", "00:00:00:00:02:01", "", -50));

        tap(0, "Open-Cafe");
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> last(ConnectStateEvent.class) != null);

        connected("Open-Cafe", "00:00:00:00:02:01", "192.168.1.23");
        waitFor(() -> last(ConnectResultEvent.class) != null);

        assertEquals(ConnectResult.SUCCESS, last(ConnectResultEvent.class).result);
        assertEquals("Open-Cafe", last(ConnectResultEvent.class).target.getSsid());
        TextView name = (TextView) activity.findViewById(R.id.fragment_wifi_list_connection_name);
        assertTrue(name.isShown());
        assertEquals("Open-Cafe", name.getText().toString());
    }

    @Test
    public void wrongPasswordBringsPasswordDialogBack() throws Exception {
        startService();
        startMain();
        scan(ap("Locked-Home", "00:00:00:00:03:01", "[WPA2-PSK-CCMP][ESS]", -50));

        tap(1, "Locked-Home");
        MaterialDialog first = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) first.getCustomView().findViewById(R.id.dialog_password_et)).setText("wrong-key");
        first.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> last(ConnectStateEvent.class) != null);

        // the supplicant rejects the key
        app.sendBroadcast(new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, WifiManager.ERROR_AUTHENTICATING));
        waitFor(() -> last(ConnectResultEvent.class) != null);

        assertEquals(ConnectResult.ERROR, last(ConnectResultEvent.class).result);
        MaterialDialog again = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertNotSame(first, again);
        assertTrue(again.isShowing());
        assertTrue(again.getCustomView().findViewById(R.id.dialog_password_et).isShown());
        assertEquals(View.VISIBLE, again.getCustomView().findViewById(R.id.dialog_password_tip).getVisibility());
    }

    @Test
    public void connectionPanelShowsLanAddress() throws Exception {
        startService();
        MainActivity activity = startMain();
        // the radio tells of the connection before the first scan
        connected("Office", "00:00:00:00:04:01", "10.0.7.42");
        scan(ap("Office", "00:00:00:00:04:01", "", -50));
        assertNull(last(SubscriberExceptionEvent.class));

        activity.findViewById(R.id.fragment_wifi_list_connection_info_layout).performClick();
        idle();

        MaterialDialog info = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        assertEquals("10.0.7.42",
                ((TextView) info.getCustomView().findViewById(R.id.dialog_connection_lan)).getText().toString());
    }

    @Test
    public void drawerSettingSurvivesRestart() {
        startService();
        MainActivity activity = startMain();
        Switch toggle = drawerSwitch(activity, R.string.navigation_mobile_data_off);
        boolean before = toggle.isChecked();
        toggle.performClick();
        idle();
        main.pause().stop().destroy();

        // a new process: statics back to their defaults, the app starts again
        WifiSettings.mobileDataOff = before;
        app.onCreate();
        MainActivity restarted = startMain();

        assertEquals(!before, drawerSwitch(restarted, R.string.navigation_mobile_data_off).isChecked());
    }

    private static Switch drawerSwitch(MainActivity activity, int label) {
        activity.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        idle();
        ListView drawer = find(activity.findViewById(android.R.id.content), ListView.class, null);
        drawer.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        drawer.layout(0, 0, 800, 2000);
        String text = activity.getString(label);
        for (int i = 0; i < drawer.getChildCount(); i++) {
            if (find(drawer.getChildAt(i), TextView.class, text) != null) {
                return find(drawer.getChildAt(i), Switch.class, null);
            }
        }
        throw new AssertionError("no drawer row " + text);
    }

    private static <T extends View> T find(View view, Class<T> type, String text) {
        // the drawer's list, not the Wi-Fi list
        if (type.isInstance(view) && !(view instanceof ExpandableListView) && (text == null || text.contentEquals(((TextView) view).getText()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void loginJournalIsWrittenAndReadBack() {
        startService();
        // what LoginTask records for a session
        JournalDao dao = WFMX.getInstance().getDbHelper().getJournalDao();
        Journal journal = dao.createOne(7001, CarrierType.CMCC.getCode());
        dao.updateJournalLan(journal, 0x1701A8C0);
        dao.updateLI(journal, LoginStatus.WLAN_LOGIN_SUCCESS, "portal ok");
        dao.updateResult(journal, ResultCode.SUCCESS);
        WlanTask.save(app, "CMCC", CarrierType.CMCC.getCode(), 1, 7001, 60000, null, 0, 300000);

        // the radio drops once, then the user logs out
        app.sendBroadcast(new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NEW_STATE, (android.os.Parcelable) android.net.wifi.SupplicantState.DISCONNECTED));
        idle();
        WlanLogoutTask.doLogout(app, DisconnectReason.LOGOUT);

        List<Journal> upload = dao.get10upload();
        assertEquals(1, upload.size());
        Journal read = upload.get(0);
        assertEquals(7001, read.getLocalId());
        assertEquals(CarrierType.CMCC.getCode(), read.getCarrierCode());
        assertEquals(0x1701A8C0, read.getLan());
        assertEquals(LoginStatus.WLAN_LOGIN_SUCCESS.getCode(), read.getLoginStatus());
        assertEquals("portal ok", read.getLoginMessage());
        assertEquals(ResultCode.SUCCESS.getCode(), read.getResultCode());
        assertEquals(1, read.getDisconnectCount());
        assertEquals(DisconnectReason.LOGOUT.getCode(), read.getLogoutReason());

        dao.deleteUploadedJournals(upload);
        assertEquals(null, dao.getLastOne());
    }

    @Test
    public void pullToRefreshQueriesKeysAndMarksFoundOne() throws Exception {
        startService();
        MainActivity activity = startMain();
        // wup.json holds a key for TP-LINK_3F2A
        scan(ap("TP-LINK_3F2A", "ec:17:2f:3a:3f:2a", "[WPA2-PSK-CCMP][ESS]", -60),
                ap("Neighbour-5G", "00:00:00:00:05:02", "[WPA2-PSK-CCMP][ESS]", -70));
        assertEquals(Arrays.asList("Neighbour-5G", "TP-LINK_3F2A"), sorted(shown(1)));

        ((PtrFrameLayout) activity.findViewById(R.id.rotate_header_list_view_frame)).autoRefresh(true);
        waitFor(() -> last(ScanQueryResult.class) != null);
        idle();

        assertEquals(ScanQueryResult.OK, last(ScanQueryResult.class));
        assertEquals(Arrays.asList("TP-LINK_3F2A"), shown(0));
        assertEquals("已查询到密码", description(0, "TP-LINK_3F2A"));
        assertEquals(Arrays.asList("Neighbour-5G"), shown(1));
    }

    private static List<String> sorted(List<String> names) {
        List<String> copy = new ArrayList<String>(names);
        java.util.Collections.sort(copy);
        return copy;
    }
}
