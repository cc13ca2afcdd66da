package com.torvavel.wfmx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.torvavel.wfmx.JobsTestBase;
import com.torvavel.wfmx.WFMX;
import com.torvavel.wfmx.dao.Journal;
import com.torvavel.wfmx.net.ServerApi;
import com.torvavel.wfmx.service.WifiService;
import com.torvavel.wfmx.status.ScanProgress;
import com.torvavel.wfmx.status.ScanQueryResult;
import com.torvavel.wfmx.wlan.DisconnectReason;
import com.torvavel.wm.R;

import de.greenrobot.event.EventBus;
import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandIns;

/** Issue 10: launch, main screen, update install and the connection panel, each from its start. */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest extends JobsTestBase {

    /**
     * Robolectric's WifiManager; tests switch the radio and save networks through it and read its
     * state back in assertions.
     */
    private WifiManager wifi;
    /**
     * Set only by startService, so it stays null in the splash test; the tear-down checks it
     * before destroying.
     */
    private ServiceController<WifiService> service;
    /**
     * Every ScanQueryResult and ScanProgress the default bus delivers to this test, in order of
     * delivery; the mobile-data test expects exactly three.
     */
    private final List<Object> refreshes = new ArrayList<>();

    /**
     * EventBus finds this handler by its onEvent name; it only receives while registered, between
     * setUp and closeScreens.
     */
    public void onEvent(ScanQueryResult result) {
        refreshes.add(result);
    }

    /**
     * Progress events are stored as objects, and the last test compares only their class.
     */
    public void onEvent(ScanProgress progress) {
        refreshes.add(progress);
    }

    @Before
    public void setUp() {
        wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Registers on the default bus as it stands after the app was created for this test.
        EventBus.getDefault().register(this);
    }

    /**
     * Unregisters first so no event reaches a finished test, destroys the service after the
     * screens close, then restores the base URL and version 1 "1.0" that the panel and update
     * tests change.
     */
    @Override
    @After
    public void closeScreens() {
        EventBus.getDefault().unregister(this);
        super.closeScreens();
        if (service != null) {
            service.destroy();
        }
        ServerApi.setBaseUrl(StandIns.backend.baseUrl());
        StandIns.backend.setVersion(1, "1.0");
    }

    private void startService() {
        // Builds the service from the start intent Robolectric recorded last and consumes that
        // record, so the service gets the extras the app gave it.
        service = Robolectric.buildService(WifiService.class, shadowOf(app).getNextStartedService()).create();
    }

    private static MaterialDialog dialog() {
        // Casts to MaterialDialog, so it throws if the latest dialog is another kind; the update
        // test checks instanceof before calling it.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private static String text(int id) {
        return ((TextView) dialog().findViewById(id)).getText().toString();
    }

    private static Journal journal() {
        // The newest journal row; the exit and disconnect steps read its logout reason.
        return WFMX.getInstance().getDbHelper().getJournalDao().getLastOne();
    }

    private static String startedBy(android.app.Activity activity) {
        // Each call takes the queued start intent off the activity, so a second call sees only a
        // later start; null when nothing was started.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void splashShowsIntroOnFirstRunThenGoesStraightToMain() {
        // The radio starts off so the next assert shows that the splash turns Wi-Fi on.
        wifi.setWifiEnabled(false);
        SplashActivity first = start(SplashActivity.class, null);
        assertTrue(wifi.isWifiEnabled());
        ViewPager pager = (ViewPager) first.findViewById(R.id.splash_view_pager);
        View startButton = first.findViewById(R.id.splash_start_btn);
        // On a first run the pager holds four pages, and only index 3 shows the start button;
        // pages 0 to 2 keep it invisible, not gone.
        assertEquals(4, pager.getChildCount());
        for (int page = 0; page < 4; page++) {
            pager.setCurrentItem(page);
            assertEquals(page == 3 ? View.VISIBLE : View.INVISIBLE, startButton.getVisibility());
        }
        startButton.performClick();
        assertEquals(MainActivity.class.getName(), startedBy(first));
        assertTrue(first.isFinishing());

        // a later run of the same version skips the pages and moves on after 1.2 s
        SplashActivity later = start(SplashActivity.class, null);
        // The second launch builds no pages at all.
        assertEquals(0, ((ViewPager) later.findViewById(R.id.splash_view_pager)).getChildCount());
        // 1100 ms of idling starts nothing and another 200 ms (1300 in all) starts MainActivity,
        // so the two calls bracket the delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertNull(startedBy(later));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(MainActivity.class.getName(), startedBy(later));
    }

    @Test
    public void mainScreenSwitchBackMenuAndExit() throws Exception {
        startService();
        MainActivity main = start(MainActivity.class, null);
        Switch wifiSwitch = (Switch) main.findViewById(R.id.main_wifi_switch);
        assertTrue(wifiSwitch.isChecked());
        // the radio goes off: the switch follows; then the user turns it on and off
        wifi.setWifiEnabled(false);
        // The state change is broadcast by hand; the idle after it runs the receiver before the
        // switch is read.
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
        idle();
        assertFalse(wifiSwitch.isChecked());
        // Each click flips the radio itself, not just the switch.
        wifiSwitch.performClick();
        assertTrue(wifi.isWifiEnabled());
        wifiSwitch.performClick();
        assertFalse(wifi.isWifiEnabled());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        // The first Back only shows the toast and keeps the task; the second, without a toast in
        // between, moves the task to the back.
        main.onKeyUp(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次返回到桌面", ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(main).isTaskMovedToBack());
        main.onKeyUp(KeyEvent.KEYCODE_BACK, back);
        assertTrue(shadowOf(main).isTaskMovedToBack());

        ViewGroup content = (ViewGroup) main.findViewById(android.R.id.content);
        // The drawer panel is taken to be the last view over the content.
        View drawer = content.getChildAt(content.getChildCount() - 1);
        KeyEvent menu = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU);
        // Menu opens the drawer and a second Menu closes it.
        main.onKeyUp(KeyEvent.KEYCODE_MENU, menu);
        assertTrue(drawer.isShown());
        main.onKeyUp(KeyEvent.KEYCODE_MENU, menu);
        assertFalse(drawer.isShown());

        // A journal row for the exit to log out; reason 0 after confirmExit shows the dialog alone
        // logs nothing.
        WFMX.getInstance().getDbHelper().getJournalDao().createOne(1, 1);
        main.confirmExit();
        idle();
        assertEquals(0, journal().getLogoutReason());
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        // Only the positive button stamps the EXIT code, and the logout may finish off the main
        // thread, so it is awaited.
        waitFor(() -> journal().getLogoutReason() == DisconnectReason.EXIT.getCode());
    }

    @Test
    public void updateDownloadsApkAndCompletedDownloadOpensInstaller() throws Exception {
        // The backend now offers version 2, so the silent check at start finds an update.
        StandIns.backend.setVersion(2, "2.0");
        startService();
        MainActivity main = start(MainActivity.class, null);
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        long id = -1;
        // the silent check at start, then the user's check from the drawer
        for (int check = 0; check < 2; check++) {
            // The first pass answers the dialog the start raised; the second asks for it from
            // code.
            if (check == 1) {
                main.checkForUpdate();
            }
            // Waits until the latest dialog is a shown MaterialDialog whose positive button is
            // visible.
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && dialog().isShowing()
                    && dialog().getActionButton(DialogAction.POSITIVE).isShown());
            dialog().getActionButton(DialogAction.POSITIVE).performClick();
            long last = id;
            // Each confirm must queue a new download whose id is stored under update_download_id;
            // -1, then a first id, then a different second one.
            id = PreferenceManager.getDefaultSharedPreferences(app).getLong("update_download_id", -1);
            assertTrue(id != last);
            // The queued request points at download/wm.apk under the backend base URL.
            assertEquals(StandIns.backend.baseUrl() + "download/wm.apk", shadowOf(shadowOf(downloads).getRequest(id)).getUri().toString());
        }
        DownloadManager.Request request = shadowOf(downloads).getRequest(id);

        // Marks the last download done and broadcasts its id, which should start the installer.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        idle();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // (Robolectric's download cursor has no real local file name)
        assertEquals("file", install.getData().getScheme());
    }

    @Test
    public void connectionPanelDialogsAndMobileDataOffer() throws Exception {
        startService();
        WifiConfiguration config = new WifiConfiguration();
        // WifiConfiguration holds SSID and key in double quotes.
        config.SSID = "\"Office\"";
        config.preSharedKey = "\"office-key\"";
        int saved = wifi.addNetwork(config);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Office");
        shadowOf(info).setBSSID("00:00:00:00:0a:01");
        shadowOf(info).setInetAddress(InetAddress.getByName("10.0.10.5"));
        shadowOf(wifi).setConnectionInfo(info);

        // the check fails (no backend): the failure dialog shows the network
        ServerApi.setBaseUrl("http://127.0.0.1:1/surfing/");
        MainActivity main = start(MainActivity.class, null);
        TextView status = (TextView) main.findViewById(R.id.fragment_wifi_list_connection_status);
        // Any dialog counts here; the failure dialog is the only one this start raises.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("网络不可用", status.getText().toString());
        assertEquals("10.0.10.5", text(R.id.dialog_network_check_failure_lan));
        // the backend is back; the neutral button checks again
        ServerApi.setBaseUrl(StandIns.backend.baseUrl());
        // The neutral button runs the check again, now against the restored backend address.
        dialog().getActionButton(DialogAction.NEUTRAL).performClick();
        waitFor(() -> "网络已接通".equals(status.getText().toString()));

        // info dialog: BSSID, LAN and WAN; its disconnect logs out with DISCONNECT
        WFMX.getInstance().getDbHelper().getJournalDao().createOne(2, 1);
        // The same entry opens the info dialog while connected and the empty-info dialog after the
        // radio leaves.
        View infoEntry = main.findViewById(R.id.fragment_wifi_list_connection_info_layout);
        infoEntry.performClick();
        assertEquals("00:00:00:00:0a:01", text(R.id.dialog_connection_bssid));
        assertEquals("10.0.10.5", text(R.id.dialog_connection_lan));
        assertEquals("127.0.0.1", text(R.id.dialog_connection_wan));
        dialog().getActionButton(DialogAction.NEGATIVE).performClick();
        waitFor(() -> journal().getLogoutReason() == DisconnectReason.DISCONNECT.getCode());

        // the radio has left the network: the empty-info dialog forgets the saved networks
        shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance());
        // Enabling the saved network first lets its disabling show what the negative button did.
        wifi.enableNetwork(saved, false);
        infoEntry.performClick();
        dialog().getActionButton(DialogAction.NEGATIVE).performClick();
        assertFalse(shadowOf(wifi).isNetworkEnabled(saved));
        // The connection row hides once no network is left.
        assertFalse(main.findViewById(R.id.fragment_wifi_list_connection_layout).isShown());

        // a refresh without network offers mobile data; once it is on the refresh runs again
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // No active network and mobile data off, so the refresh raises the mobile-data offer.
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(phone).setDataEnabled(false);
        // One open access point so the refresh has something to look up.
        ScanResult ap = new ScanResult();
        ap.SSID = "Office";
        ap.BSSID = "00:00:00:00:0a:01";
        ap.capabilities = "";
        shadowOf(wifi).setScanResults(Arrays.asList(ap));
        ((PtrFrameLayout) main.findViewById(R.id.rotate_header_list_view_frame)).autoRefresh(true);
        waitFor(() -> refreshes.contains(ScanQueryResult.NETWORK_ERROR));
        // An active mobile network is set before the offer is accepted, so the refresh that
        // follows finds a network.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        // The dialog shown after the click is held so the wait sees that same one close.
        MaterialDialog opening = dialog();
        waitFor(() -> !opening.isShowing());
        assertTrue(phone.isDataEnabled());
        // Error, then progress, then OK: the refresh that followed acceptance reached the backend.
        waitFor(() -> refreshes.size() == 3);
        assertEquals(Arrays.asList(ScanQueryResult.NETWORK_ERROR, ScanProgress.class, ScanQueryResult.OK),
                Arrays.asList(refreshes.get(0), refreshes.get(1).getClass(), refreshes.get(2)));
    }
}
