/*
 * Runs the main screens under Robolectric against the backend that StandIns.startAll starts. A
 * test may create one MainActivity, one PopActivity and one WifiService, and tearDown takes down
 * whichever ones exist. Each test starts with a fresh ANDROID_ID, with location permission granted
 * and with the points tip marked as seen, unless it changes these before starting a screen.
 * Screens are reached the way a user reaches them: the Menu key opens the drawer and taps go
 * through performClick. Backend replies are awaited with waitFor until a progress dialog clears or
 * a view fills in. Wi-Fi state reaches the started service through shadow scan results and system
 * broadcasts.
 */
package com.torvavel.wfmx.ui;

import static com.torvavel.wfmx.JobsTestBase.find;
import static com.torvavel.wfmx.JobsTestBase.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.torvavel.dianle.AdDetailFragment;
import com.torvavel.dianle.DMainActivity;
import com.torvavel.wfmx.TestWFMX;
import com.torvavel.wfmx.activity.CaptureActivityAnyOrientation;
import com.torvavel.wfmx.activity.MainActivity;
import com.torvavel.wfmx.activity.PopActivity;
import com.torvavel.wfmx.net.MemberInfo;
import com.torvavel.wfmx.net.ServerApi;
import com.torvavel.wfmx.service.WifiService;
import com.torvavel.wm.R;

import org.json.JSONArray;
import org.json.JSONObject;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.InputStream;
import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.UUID;

import standin.StandIns;

/** The screens: earn points, phone login, discovery page, boost steps, password watcher. */
@RunWith(RobolectricTestRunner.class)
public class ScreensJobsTest {

    private Application app;
    /**
     * Set by startMain; tearDown destroys it only when a test started it.
     */
    private ActivityController<MainActivity> main;
    /**
     * Set only by the boost test; destroyed before main in tearDown.
     */
    private ActivityController<PopActivity> pop;
    /**
     * Set by startWifi; destroyed after both activities.
     */
    private ServiceController<WifiService> service;

    @Before
    public void setUp() {
        // Runs before anything reaches the backend, so the app's first requests find it up.
        StandIns.startAll();
        app = RuntimeEnvironment.getApplication();
        // Granted by default; missingPermissionShowsDialogWhoseHelpExplains denies it again before
        // the main screen starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // a device of its own on the backend, so sign-in and login start fresh
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "ui-" + UUID.randomUUID());
        // Marks the points tip as handled, so openGain shows the gain dialog alone;
        // gainTipHiddenOnceCheckboxTicked removes the key to bring the tip back.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(GainDialogFragment.TIP_KEY, true).commit();
    }

    @After
    public void tearDown() {
        // Pending requests are cancelled first, so no reply lands on screens that are torn down
        // next.
        TestWFMX.cancelRequests();
        if (pop != null) {
            pop.pause().stop().destroy();
        }
        if (main != null) {
            main.pause().stop().destroy();
        }
        if (service != null) {
            service.destroy();
        }
        // Runs whatever the destroy calls posted to the main looper before the next test begins.
        idle();
    }

    private static void idle() {
        // Runs every task queued on the main looper now, including tasks that these tasks post.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MainActivity startMain() {
        // setup() takes the activity through create, start and resume; idle then runs the work
        // that those steps posted.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return main.get();
    }

    private Fragment shown(String tag) {
        // A fragment the manager still holds but that is no longer added counts as absent, so a
        // dismissed dialog reads as null.
        Fragment fragment = main.get().getFragmentManager().findFragmentByTag(tag);
        return fragment != null && fragment.isAdded() ? fragment : null;
    }

    /** Opens the drawer with the Menu key; returns its panel (account header, then the entries). */
    private ViewGroup openDrawer() {
        // The Menu key's onKeyUp opens the drawer; its panel is taken as the last child added to
        // the content view.
        main.get().onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        idle();
        ViewGroup content = (ViewGroup) main.get().findViewById(android.R.id.content);
        ViewGroup panel = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        // Measures and lays out the panel at 800 by 2000; a ListView creates its row views only in
        // layout, so without this getChildAt would return null.
        panel.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        panel.layout(0, 0, 800, 2000);
        return panel;
    }

    private GainDialogFragment openGain() {
        GainDialogFragment.open(main.get());
        idle();
        return (GainDialogFragment) shown(GainDialogFragment.class.getName());
    }

    /**
     * Reads the latest toast, so each check sees the toast from the step just before it.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void gainDialogListsPlatformsAndDianjoyOpensOfferWall() throws Exception {
        startMain();
        ListView entries = find(openDrawer(), ListView.class);
        // The first drawer entry opens the gain dialog.
        entries.performItemClick(entries.getChildAt(0), 0, 0);
        idle();
        GainDialogFragment gain = (GainDialogFragment) shown(GainDialogFragment.class.getName());
        assertNotNull(gain);

        gain.getView().findViewById(R.id.fragment_gain_offers).performClick();
        // The platform chooser is a MaterialDialog whose list appears later; the wait requires
        // both the dialog and the list.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class) != null);
        ListView platforms = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < platforms.getAdapter().getCount(); i++) {
            names.add(platforms.getAdapter().getItem(i).toString());
        }
        assertEquals(Arrays.asList("点乐积分墙", "有米积分墙", "贝多积分墙", "万普积分墙"), names);

        // Position 0 is the first platform in the list checked above; tapping it starts
        // DMainActivity.
        platforms.performItemClick(null, 0, 0);
        idle();
        Intent started = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(DMainActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void signInTwiceShowsPointsThenRefusal() throws Exception {
        startMain();
        // Header child 2 holds the points line that the sign-in updates.
        ViewGroup header = (ViewGroup) openDrawer().getChildAt(0);
        final GainDialogFragment gain = openGain();
        View signIn = gain.getView().findViewById(R.id.fragment_gain_sign_in);

        signIn.performClick();
        // A progress dialog stays up until the reply is handled, so a null field means the toast
        // and score are final.
        waitFor(() -> gain.progressDialog == null);
        assertEquals("签到成功，获得10积分", toast());
        assertEquals("10", MemberInfo.getInstance(app).getScore());
        assertEquals("积分：10　　点击头像可登录", ((TextView) header.getChildAt(2)).getText().toString());

        // A second sign-in on the same device is refused, and the score stays at 10.
        signIn.performClick();
        waitFor(() -> gain.progressDialog == null);
        assertEquals("今天已经签到过了", toast());
        assertEquals("10", MemberInfo.getInstance(app).getScore());
    }

    @Test
    public void shareButtonCompletesThroughShareService() {
        startMain();
        GainDialogFragment gain = openGain();
        // idle lets the share flow finish on the main looper before its toast is read.
        gain.getView().findViewById(R.id.fragment_gain_share_weixin).performClick();
        idle();
        assertEquals("分享成功", toast());
    }

    @Test
    public void gainSlotsShowFirstFourAdsAndTapOpensDetail() throws Exception {
        startMain();
        final GainDialogFragment gain = openGain();
        // The fourth slot becoming visible is taken as the ads having arrived.
        waitFor(() -> gain.ad4Layout.getVisibility() == View.VISIBLE);

        // each ad's points: the download's plus its tasks'
        JSONArray ads;
        try (InputStream in = getClass().getResourceAsStream("/standin/offers.json")) {
            // The \A delimiter makes Scanner return the whole resource as one token, the full JSON
            // document.
            ads = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONArray("ads");
        }
        TextView[] texts = {gain.ad1Text, gain.ad2Text, gain.ad3Text, gain.ad4Text};
        for (int i = 0; i < 4; i++) {
            JSONObject ad = ads.getJSONObject(i);
            // Expected slot text is the ad's number plus each task's step_rmb; number 100 with
            // tasks of 20 and 30 gives "+150".
            int total = ad.getInt("number");
            for (int t = 0; t < ad.getJSONArray("tasks").length(); t++) {
                total += ad.getJSONArray("tasks").getJSONObject(t).getInt("step_rmb");
            }
            assertEquals("+" + total, texts[i].getText().toString());
        }

        // The second slot opens the detail for ads[1], so its name must match that entry.
        gain.ad2Layout.performClick();
        idle();
        Fragment detail = shown(AdDetailFragment.class.getName());
        assertNotNull(detail);
        assertEquals(ads.getJSONObject(1).getString("name"), ((TextView) detail.getView()
                .findViewById(R.id.dianle_fragment_detail_ad_name)).getText().toString());
    }

    /** The first open shows the points tip; a ticked "don't show again" keeps it away. */
    @Test
    public void gainTipHiddenOnceCheckboxTicked() {
        // With the key removed, the first open shows the tip.
        PreferenceManager.getDefaultSharedPreferences(app).edit().remove(GainDialogFragment.TIP_KEY).commit();
        startMain();
        openGain();
        // the system re-creates the screen while the tip is shown: the tip comes back whole
        main.recreate();
        idle();
        GainDialogFragment gain = (GainDialogFragment) shown(GainDialogFragment.class.getName());
        TipDialogFragment tip = (TipDialogFragment) shown(TipDialogFragment.class.getName());
        assertNotNull(tip);
        assertEquals("赚积分", ((TextView) tip.getView().findViewById(R.id.tip_dialog_fragment_title)).getText().toString());
        assertEquals(View.VISIBLE, tip.getView().findViewById(R.id.tip_dialog_fragment_checkbox).getVisibility());
        ((CheckBox) tip.getView().findViewById(R.id.tip_dialog_fragment_checkbox)).setChecked(true);
        tip.getView().findViewById(R.id.tip_dialog_fragment_ok).performClick();
        idle();
        assertNull(shown(TipDialogFragment.class.getName()));

        // Taps the gain title before reopening; with the box ticked, the reopened dialog comes
        // without a tip.
        gain.getView().findViewById(R.id.fragment_gain_title).performClick();
        idle();
        assertNotNull(openGain());
        assertNull(shown(TipDialogFragment.class.getName()));
    }

    @Test
    public void phoneLoginShowsPhoneInDrawerHeader() throws Exception {
        // the app's start asked the backend for the member: the header shows its points
        waitFor(() -> MemberInfo.getInstance(app) != null);
        startMain();
        ViewGroup header = (ViewGroup) openDrawer().getChildAt(0);
        // Before login, the header's first TextView reads the logged-out label.
        assertEquals("未登录", find(header, TextView.class).getText().toString());
        assertEquals("积分：" + MemberInfo.getInstance(app).getScore() + "　　点击头像可登录",
                ((TextView) header.getChildAt(2)).getText().toString());

        // Tapping the avatar opens the login dialog.
        find(header, ImageView.class).performClick();
        idle();
        final LoginDialog login = (LoginDialog) shown(LoginDialog.class.getName());
        ((EditText) login.getView().findViewById(R.id.dialog_login_phone)).setText("13912345678");
        login.getView().findViewById(R.id.dialog_login_submit).performClick();
        // The dialog keeps a progress dialog until the reply is handled.
        waitFor(() -> login.progressDialog == null);

        // After a successful login, the phone number replaces the logged-out label and the dialog
        // is gone.
        assertEquals("13912345678", find(header, TextView.class).getText().toString());
        assertNull(shown(LoginDialog.class.getName()));
    }

    /** A refused login shows the server's message and leaves the dialog open for another try. */
    @Test
    public void refusedLoginKeepsDialogAndShowsMessage() throws Exception {
        waitFor(() -> MemberInfo.getInstance(app) != null);
        startMain();
        ViewGroup header = (ViewGroup) openDrawer().getChildAt(0);
        find(header, ImageView.class).performClick();
        idle();
        final LoginDialog login = (LoginDialog) shown(LoginDialog.class.getName());
        // Submits with the phone field empty.
        login.getView().findViewById(R.id.dialog_login_submit).performClick();
        waitFor(() -> login.progressDialog == null);

        // Only the toast tells of the refusal; the dialog stays and the header still shows the
        // logged-out label.
        assertEquals("请输入手机号码", toast());
        assertNotNull(shown(LoginDialog.class.getName()));
        assertEquals("未登录", find(header, TextView.class).getText().toString());
    }

    @Test
    public void discoveryEntriesOpenTheirScreens() throws Exception {
        MainActivity activity = startMain();
        activity.findViewById(R.id.main_tab_discovery).performClick();
        idle();
        assertTrue(activity.findViewById(R.id.fragment_discovery_website).isShown());

        activity.findViewById(R.id.fragment_discovery_website).performClick();
        idle();
        WebView web = find(shown(BrowserFragment.class.getName()).getView(), WebView.class);
        assertEquals(ServerApi.getBaseUrl(), shadowOf(web).getLastLoadedUrl());

        // startActivity is recorded at once, so the capture screen is checked without an idle.
        activity.findViewById(R.id.fragment_discovery_scan).performClick();
        assertEquals(CaptureActivityAnyOrientation.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.fragment_discovery_pay).performClick();
        idle();
        // Looked up under PayDialogFragment.class.toString(), which carries the "class " prefix,
        // not under getName() like the other tags.
        final PayDialogFragment pay = (PayDialogFragment) shown(PayDialogFragment.class.toString());
        // The pay options load asynchronously; two rows are expected.
        waitFor(() -> pay.payLayout.getChildCount() == 2);
        assertEquals("包月会员", ((TextView) pay.payLayout.getChildAt(0)
                .findViewById(R.id.list_item_layout_title)).getText().toString());

        activity.findViewById(R.id.fragment_discovery_help).performClick();
        idle();
        View help = shown(HelpFragment.class.getName()).getView();
        assertEquals("帮助", ((TextView) help.findViewById(R.id.fragment_help_title)).getText().toString());
        assertEquals(3, ((ListView) help.findViewById(R.id.fragment_help_list_view)).getAdapter().getCount());
    }

    /** Without the location permission only exit and help are offered; help explains it. */
    @Test
    public void missingPermissionShowsDialogWhoseHelpExplains() {
        // Denied before the main screen starts, so the permission dialog opens at startup.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        startMain();
        Fragment permission = shown(PermissionDialogFragment.class.getName());
        assertTrue(find(permission.getView(), TextView.class).getText().toString().contains("位置权限"));
        permission.getView().findViewById(R.id.permission_dialog_fragment_help).performClick();
        idle();
        assertEquals("权限说明", ((TextView) shown(HelpFragment.class.getName()).getView()
                .findViewById(R.id.fragment_help_title)).getText().toString());
        // Help opens over the permission dialog, which stays added.
        assertNotNull(shown(PermissionDialogFragment.class.getName()));
    }

    private WifiManager startWifi() {
        // Robolectric records startService calls without running them, so the service is built
        // here from the intent the app queued and given startId 1.
        Intent started = shadowOf(app).getNextStartedService();
        service = Robolectric.buildService(WifiService.class, started).create().startCommand(0, 1);
        return (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    }

    private static ScanResult ap(String ssid, String bssid, String capabilities) {
        ScanResult r = new ScanResult();
        r.SSID = ssid;
        r.BSSID = bssid;
        r.capabilities = capabilities;
        // Fixed level and frequency, so results differ only in SSID, BSSID and capabilities.
        r.level = -50;
        r.frequency = 2437;
        return r;
    }

    private void scan(WifiManager wifi, ScanResult result) {
        // Replaces the shadow's scan results, then the broadcast makes the running service read
        // them.
        shadowOf(wifi).setScanResults(Arrays.asList(result));
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        idle();
    }

    @Test
    public void boostCountsToTargetThenWifiPanelShowsIt() throws Exception {
        WifiManager wifi = startWifi();
        MainActivity activity = startMain();
        // Empty capabilities make Office an open network.
        scan(wifi, ap("Office", "00:00:00:00:04:01", ""));
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Office");
        shadowOf(info).setBSSID("00:00:00:00:04:01");
        shadowOf(info).setRssi(-50);
        shadowOf(info).setInetAddress(InetAddress.getByName("10.0.7.42"));
        shadowOf(wifi).setConnectionInfo(info);
        // A CONNECTED Wi-Fi NetworkInfo, sent together with the matching WifiInfo, makes Office
        // the current connection.
        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, network).putExtra(WifiManager.EXTRA_WIFI_INFO, info));
        final View raise = activity.findViewById(R.id.fragment_wifi_list_connection_raise_layout);
        // The boost entry is shown only once the connection is known.
        waitFor(() -> raise.isShown());

        raise.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The click only records the intent, so the PopActivity is built from it by hand.
        pop = Robolectric.buildActivity(PopActivity.class, started).setup();
        // Advancing the looper clock 20 seconds lets the boost's timed steps run to their end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        PopActivity screen = pop.get();
        // Read once counting has finished; this is the value the wifi panel must show after back.
        String target = ((TextView) screen.findViewById(R.id.fragment_raise_tv_percent)).getText().toString();
        for (int item : new int[] {R.id.fragment_raise_item1_iv, R.id.fragment_raise_item4_iv, R.id.fragment_raise_item7_iv}) {
            assertTrue(screen.findViewById(item).isShown());
        }
        assertTrue(screen.findViewById(R.id.fragment_raise_tv_percent_ok).isShown());

        screen.onBackPressed();
        idle();
        TextView value = (TextView) raise.findViewById(R.id.fragment_wifi_list_connection_raise_val);
        assertEquals("网速提升 " + target + "%", value.getText().toString());
    }

    @Test
    public void passwordEnablesOkAndEmptyKeepsItDisabled() {
        WifiManager wifi = startWifi();
        MainActivity activity = startMain();
        scan(wifi, ap("Locked-Home", "00:00:00:00:03:01", "[WPA2-PSK-CCMP][ESS]"));
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.fragment_wifi_list);
        // Group 1, child 1 is taken as the locked network's row; performItemClick needs the flat
        // list position.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 1));
        // A new View serves as the clicked row, since the listener is driven by the flat position.
        list.performItemClick(new View(app), flat, 0);
        idle();

        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        View ok = dialog.getActionButton(DialogAction.POSITIVE);
        EditText password = (EditText) dialog.getCustomView().findViewById(R.id.dialog_password_et);
        // OK is off while the password is empty, on once text is entered, and off again after the
        // field is cleared.
        assertFalse(ok.isEnabled());
        password.setText("secret-key");
        assertTrue(ok.isEnabled());
        password.setText("");
        assertFalse(ok.isEnabled());
    }
}
