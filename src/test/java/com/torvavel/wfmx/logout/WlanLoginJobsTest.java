package com.torvavel.wfmx.logout;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.torvavel.wfmx.WFMX;
import com.torvavel.wfmx.activity.MainActivity;
import com.torvavel.wfmx.dao.Journal;
import com.torvavel.wfmx.net.ServerApi;
import com.torvavel.wfmx.service.WifiService;
import com.torvavel.wfmx.wlan.DisconnectReason;
import com.torvavel.wfmx.wlan.WlanTask;
import com.torvavel.wup.WupClient;
import com.torvavel.wm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import standin.StandIns;

/**
 * Carrier WLAN login from the Wi-Fi list through LoginTask, against the backend, portal and WUP
 * stand-ins, with Robolectric's WifiManager as the radio.
 */
@RunWith(RobolectricTestRunner.class)
public class WlanLoginJobsTest {

    /**
     * Saved configurations hold it quoted, so playRadio compares against "\"CMCC\"".
     */
    private static final String SSID = "CMCC";
    /**
     * A full login lists these five labels in this order; a portal refusal lists only the first
     * three.
     */
    private static final List<String> STEPS = Arrays.asList(LoginStep.GET_ACCOUNT.getLabel(),
            LoginStep.CONNECT.getLabel(), LoginStep.GET_NETWORK_INFO.getLabel(),
            LoginStep.AUTHENTICATION.getLabel(), LoginStep.NETWORK_CHECK.getLabel());

    private Application app;
    private ShadowWifiManager radio;
    private ServiceController<WifiService> service;
    private ActivityController<MainActivity> main;
    /**
     * The latest dialog after the tap; shown and stepsShown read from it.
     */
    private Dialog panel;
    private ViewGroup steps;
    /**
     * Set by playRadio on the join and cleared by tapHotspot, so each tap joins at most once.
     */
    private boolean joined;
    /**
     * While true playRadio never joins, leaving the login waiting at the connect step.
     */
    private boolean radioHolds;

    @Before
    public void setUp() {
        StandIns.startAll();
        // The portal is reset before and after each test, so accounts and foreign actions set by
        // one test are gone in the next.
        StandIns.portal.reset();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE);
        radio = shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE));
        // Built without a start intent, before the screen, so WifiService.getInstance has a
        // service to return.
        service = Robolectric.buildService(WifiService.class).create();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
    }

    @After
    public void tearDown() {
        // Keep-alive and WUP work are stopped before the logout below.
        WlanAliveTask.cancelRunning(app);
        WupClient.stopActive();
        // close the backend session the last login left open
        Journal last = WFMX.getInstance().getDbHelper().getJournalDao().getLastOne();
        if (last != null && StandIns.backend.isSessionOpen(last.getLocalId())) {
            ServerApi.logoutCallback(last.getLocalId(), DisconnectReason.EXIT);
        }
        StandIns.portal.reset();
        StandIns.wup.setSilent(false);
        StandIns.wup.setWaitFirst(false);
        // The screen is closed before the service, and the idle runs what both posted.
        main.pause().stop().destroy();
        service.destroy();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the app and plays the radio until done, at most timeoutMs. */
    private void waitFor(Callable<Boolean> done, long timeoutMs) throws Exception {
        // The condition is checked before the first round; each round idles, plays the radio and
        // sleeps 20 ms, and after the deadline one last idle and check decide, failing with "timed
        // out".
        long end = System.currentTimeMillis() + timeoutMs;
        while (!done.call() && System.currentTimeMillis() < end) {
            idle();
            playRadio();
            Thread.sleep(20);
        }
        idle();
        assertTrue("timed out", done.call());
    }

    /** Once WifiHelper.connectOpen has enabled the hotspot, the radio joins it and says so. */
    private void playRadio() throws Exception {
        Pair<Integer, Boolean> enabled = radio.getLastEnabledNetwork();
        // Returns when already joined, held, nothing was enabled yet, or the enabled network was
        // disabled again; the Pair's first value is the network id.
        if (joined || radioHolds || enabled == null || !radio.isNetworkEnabled(enabled.first)) {
            return;
        }
        WifiConfiguration config = radio.getWifiConfiguration(enabled.first);
        if (config == null || !("\"" + SSID + "\"").equals(config.SSID)) {
            return;
        }
        // Set before the join is faked, so later rounds skip it.
        joined = true;
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(SSID);
        shadowOf(info).setBSSID("00:11:22:33:44:55");
        shadowOf(info).setInetAddress(InetAddress.getByName("10.8.0.23"));
        radio.setConnectionInfo(info);
        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Marks Wi-Fi as the active connected network, so connectivity checks see the hotspot.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
        // The broadcast carries both the network info and the Wi-Fi info built above.
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, network).putExtra(WifiManager.EXTRA_WIFI_INFO, info));
    }

    /** The step labels the login panel listed. */
    private List<String> stepsShown() {
        List<String> labels = new ArrayList<String>();
        for (int i = 0; i < steps.getChildCount(); i++) {
            // Each child of the steps view is taken to be a TextView.
            labels.add(((TextView) steps.getChildAt(i)).getText().toString());
        }
        return labels;
    }

    /** The CMCC hotspot shows up in the Wi-Fi list and the user taps it; the login panel opens. */
    private void tapHotspot() {
        // the radio is on no network
        joined = false;
        // Clearing the connection and disabling every saved network means a join can only follow
        // the app enabling a network anew.
        radio.setConnectionInfo(ShadowWifiInfo.newInstance());
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        for (WifiConfiguration config : wifi.getConfiguredNetworks()) {
            wifi.disableNetwork(config.networkId);
        }
        // An open hotspot (empty capabilities) at -50 dBm on 2437 MHz.
        ScanResult cmcc = new ScanResult();
        cmcc.SSID = SSID;
        cmcc.BSSID = "00:11:22:33:44:55";
        cmcc.capabilities = "";
        cmcc.level = -50;
        cmcc.frequency = 2437;
        radio.setScanResults(Arrays.asList(cmcc));
        // The idle delivers the scan broadcast so the list holds the hotspot before it is tapped.
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        idle();

        ExpandableListView list = (ExpandableListView) main.get().findViewById(R.id.fragment_wifi_list);
        // The test takes the hotspot's row to be child 1 of group 0 and converts that to the flat
        // position the list clicks by.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1));
        list.performItemClick(new View(app), flat, 0);
        idle();
        // The panel is the latest dialog, and it must hold the steps view.
        panel = ShadowDialog.getLatestDialog();
        steps = (ViewGroup) panel.findViewById(R.id.fragment_connect_wlan_steps);
        assertNotNull(steps);
    }

    /** Taps the hotspot and waits for the login to end; returns what the panel shows. */
    private String login(long timeoutMs) throws Exception {
        tapHotspot();
        // Done once the service reports no WLAN login running.
        waitFor(() -> !WifiService.getInstance().isWlanLoginRunning(), timeoutMs);
        return shown();
    }

    private String shown() {
        // The WAN view exists only in the connected panel; otherwise the error text counts when
        // visible, and null means neither, as after a cancel.
        TextView wan = (TextView) panel.findViewById(R.id.fragment_connect_connected_wan);
        if (wan != null) {
            return wan.getText().toString();
        }
        TextView error = (TextView) panel.findViewById(R.id.fragment_connect_wlan_error);
        return error.getVisibility() == View.VISIBLE ? error.getText().toString() : null;
    }

    /** The user leaves the panel while the login runs and confirms the cancel. */
    private void cancelFromPanel() {
        panel.findViewById(R.id.fragment_connect_back_ib).performClick();
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The back button asks first; only the positive answer cancels.
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
    }

    private static Journal lastJournal() {
        return WFMX.getInstance().getDbHelper().getJournalDao().getLastOne();
    }

    private static String errorOf(LoginStatus status) {
        // For a status labelled "X" with code 5 this gives "X(5)", the form the error view shows.
        return status.getLabel() + "(" + status.getCode() + ")";
    }

    @Test
    public void tappedCmccHotspotLogsInAndShowsConnectedPanel() throws Exception {
        String ip = login(20000);

        assertEquals(STEPS, stepsShown());
        assertEquals("127.0.0.1", ip);
        WlanTask session = WlanTask.load(app);
        assertEquals(SSID, session.getSsid());
        assertTrue(StandIns.backend.isSessionOpen(session.getJournalId()));

        // the user disconnects: the keep-alive ends and the service leaves the foreground
        assertFalse(shadowOf(service.get()).isForegroundStopped());
        panel.findViewById(R.id.fragment_connect_disconnect_btn).performClick();
        // Waits up to 10 s for the service to leave the foreground.
        waitFor(() -> shadowOf(service.get()).isForegroundStopped(), 10000);
    }

    @Test
    public void portalRefusalsEndInTheirErrors() throws Exception {
        // every account's password changed at the portal: each is tried, none gets in
        List<String[]> accounts = StandIns.backend.wlanAccounts();
        for (String[] account : accounts) {
            // Registers each backend account at the portal with a "-old" password, so every
            // account is refused; the finally block restores the real ones even if the login
            // assert fails.
            StandIns.portal.addAccount(account[0], account[1] + "-old");
        }
        try {
            assertEquals(errorOf(LoginStatus.WLAN_LOGIN_ERROR), login(20000));
        } finally {
            for (String[] account : accounts) {
                StandIns.portal.addAccount(account[0], account[1]);
            }
        }
        // The authentication label never appears after a refusal.
        assertEquals(STEPS.subList(0, 3), stepsShown());

        // the login form posts outside the carrier's portal addresses, or to a host whose address
        // only begins like one of them
        for (String action : new String[] {"http://login.portal.example.com/auth", "http://221.176.62.100/auth"}) {
            StandIns.portal.setForeignAction(action);
            assertEquals(errorOf(LoginStatus.WLAN_NOT_SUPPORT), login(20000));
            // A refused login leaves no saved WlanTask.
            assertNull(WlanTask.load(app));
        }
    }

    @Test
    public void wupWaitThenOkStillLogsIn() throws Exception {
        StandIns.wup.setWaitFirst(true);
        // The poll count is taken before the login, so exactly one wait poll must follow.
        int polls = StandIns.wup.waitPolls();

        assertEquals("127.0.0.1", login(20000));
        assertEquals(polls + 1, StandIns.wup.waitPolls());
        assertEquals(STEPS, stepsShown());
    }

    @Test
    public void wupNeverAnsweringEndsInAuthTimeout() throws Exception {
        StandIns.wup.setSilent(true);

        // the active flow gives up on its twelfth run, 22 s in, after eleven sends
        int actives = StandIns.wup.actives();
        // 40 s gives room for the 22 s the flow takes before it gives up.
        assertEquals("鉴权超时", login(40000));
        assertEquals(actives + 11, StandIns.wup.actives());
        assertNull(WlanTask.load(app));
    }

    @Test
    public void aliveOffLogsOutWithKick() throws Exception {
        // The changed second session time applies only while logging in; finally restores 60000
        // even if the login fails.
        StandIns.backend.setSessionTimes(30000, 10001);
        try {
            login(20000);
        } finally {
            StandIns.backend.setSessionTimes(30000, 60000);
        }
        int journal = WlanTask.load(app).getJournalId();

        // After the kick, waits until the newest logout the backend recorded belongs to this
        // journal.
        StandIns.backend.kick(journal);
        waitFor(() -> !StandIns.backend.logouts().isEmpty()
                && StandIns.backend.logouts().get(StandIns.backend.logouts().size() - 1)[0].equals("" + journal), 20000);

        String[] logout = StandIns.backend.logouts().get(StandIns.backend.logouts().size() - 1);
        // The backend got the journal id with reason KICK, and the journal row and cleared
        // WlanTask agree.
        assertArrayEquals(new String[] {"" + journal, "KICK"}, logout);
        assertEquals(DisconnectReason.KICK.getCode(), lastJournal().getLogoutReason());
        assertNull(WlanTask.load(app));
    }

    @Test
    public void cancelEndsLoginAndLogsOutOnlyAfterPortalLogin() throws Exception {
        // cancelled while the radio is still joining the hotspot: CANCELED, nothing to log out
        radioHolds = true;
        tapHotspot();
        // Waits until the app enables a network; radioHolds keeps the join from happening.
        waitFor(() -> radio.getLastEnabledNetwork() != null, 20000);
        cancelFromPanel();
        waitFor(() -> !WifiService.getInstance().isWlanLoginRunning(), 10000);
        assertNull(shown());
        assertEquals(ResultCode.CANCELED.getCode(), lastJournal().getResultCode());
        // Cancelled before the portal login, the row has the CANCELED result and no logout reason.
        assertEquals(0, lastJournal().getLogoutReason());

        // cancelled while WUP holds the login after the portal let it in: CANCELED, logged out
        radioHolds = false;
        // WUP never answers, so the login stays waiting after the portal let it in.
        StandIns.wup.setSilent(true);
        int actives = StandIns.wup.actives();
        tapHotspot();
        // A rise in WUP sends marks that the portal step has passed.
        waitFor(() -> StandIns.wup.actives() > actives, 20000);
        cancelFromPanel();
        // The logout after this cancel is awaited as a nonzero logout reason.
        waitFor(() -> lastJournal().getLogoutReason() != 0, 10000);

        assertNull(shown());
        assertEquals(ResultCode.CANCELED.getCode(), lastJournal().getResultCode());
        assertEquals(DisconnectReason.CANCEL.getCode(), lastJournal().getLogoutReason());
        assertFalse(WifiService.getInstance().isWlanLoginRunning());
    }
}
