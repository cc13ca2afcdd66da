package com.torvavel.wfmx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.webkit.WebView;
import android.widget.TextView;

import com.torvavel.wfmx.JobsTestBase;
import com.torvavel.wfmx.WFMX;
import com.torvavel.wfmx.activity.BrowserActivity;
import com.torvavel.wfmx.activity.MainActivity;
import com.torvavel.wfmx.activity.PopActivity;
import com.torvavel.wfmx.net.ServerApi;
import com.torvavel.wfmx.wlan.CarrierType;
import com.torvavel.wm.R;
import com.zennora.AccessPoint;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.net.InetAddress;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import standin.StandIns;

/** Issue 10: safety check, score history, About and the browser screens, each from its start. */
@RunWith(RobolectricTestRunner.class)
public class PanelJobsTest extends JobsTestBase {

    /**
     * Fetched before each test; every AccessPoint built here takes it, and the connect test sets
     * its shadow connection info.
     */
    private WifiManager wifi;
    /**
     * The PopActivity started by the latest runSafetyCheck call; the verdict checks and
     * safeColours read from it, so they only work after that call.
     */
    private PopActivity safe;

    @Before
    public void setUp() {
        wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Finds a framework DialogFragment by tag and returns its view; if nothing is added under the
     * tag, the cast passes on null and getView throws a NullPointerException.
     */
    private static View shown(Activity activity, String tag) {
        return ((android.app.DialogFragment) activity.getFragmentManager().findFragmentByTag(tag)).getView();
    }

    /**
     * Progress bars of the seven safety items in screen order; index i is recorded as item i + 1.
     */
    private static final int[] SAFE_BARS = {R.id.fragment_safe_item1_pg, R.id.fragment_safe_item2_pg,
            R.id.fragment_safe_item3_pg, R.id.fragment_safe_item4_pg, R.id.fragment_safe_item5_pg,
            R.id.fragment_safe_item6_pg, R.id.fragment_safe_item7_pg};

    /** Runs the safety screen task by task; returns which item's spinner ran, in order (0: none left). */
    private List<Integer> runSafetyCheck(AccessPoint ap) {
        // A plain caller requests the safety screen, then the PopActivity it asked for is started
        // with that caller.
        Activity caller = start(Activity.class, null);
        SafeFragment.start(caller, ap);
        safe = start(PopActivity.class, caller);
        List<Integer> order = new ArrayList<>();
        // Stops after eight changes (seven items and the final 0) or after 100000 tasks, so a
        // stalled screen yields a shorter list instead of hanging.
        for (int step = 0; step < 100000 && order.size() < 8; step++) {
            // Running a single task between checks lets each spinner be seen even if it shows for
            // only one step.
            shadowOf(Looper.getMainLooper()).runOneTask();
            int running = 0;
            for (int i = 0; i < SAFE_BARS.length; i++) {
                // Keeps the highest-indexed visible bar; with bars 2 and 3 both visible, running
                // becomes 3.
                running = safe.findViewById(SAFE_BARS[i]).getVisibility() == View.VISIBLE ? i + 1 : running;
            }
            // Records only changes, and skips a leading 0 before any spinner, so a full run reads
            // 1, 2, ..., 7, 0.
            if (order.isEmpty() ? running != 0 : order.get(order.size() - 1) != running) {
                order.add(running);
            }
        }
        return order;
    }

    /**
     * Order: item 7 text colour, safety layout background, toolbar background, window status bar
     * colour; both backgrounds must be ColorDrawable or the cast fails.
     */
    private int[] safeColours() {
        return new int[] {((TextView) safe.findViewById(R.id.fragment_safe_item7_tv)).getCurrentTextColor(),
                ((ColorDrawable) safe.findViewById(R.id.fragment_safe_layout).getBackground()).getColor(),
                ((ColorDrawable) safe.findViewById(R.id.activity_pop_toolbar).getBackground()).getColor(),
                safe.getWindow().getStatusBarColor()};
    }

    @Test
    public void safetyCheckTicksSevenItemsAndWarnsOnlyOnOpenNonCarrierNetwork() {
        // Each spinner appears once in turn, then none remains.
        List<Integer> all = Arrays.asList(1, 2, 3, 4, 5, 6, 7, 0);
        // Capabilities "[ESS]" only and carrier UNKNOWN make this the open, non-carrier case that
        // should warn.
        assertEquals(all, runSafetyCheck(new AccessPoint(wifi, "Cafe", "Cafe", null, "00:11:22:33:44:01",
                "[ESS]", 80, 2412, 1, CarrierType.UNKNOWN, 4)));
        TextView verdict = (TextView) safe.findViewById(R.id.fragment_safe_item7_tv);
        assertEquals(app.getString(R.string.FRAGMENT_SAFE_ITEM_0), verdict.getText().toString());
        // On the open network all four colours change: the first three share one value and the
        // status bar has its own.
        assertTrue(Arrays.equals(new int[] {0xffff9100, 0xffff9100, 0xffff9100, 0xfff57c00}, safeColours()));

        // The WPA2 network still runs all seven items in the same order.
        assertEquals(all, runSafetyCheck(new AccessPoint(wifi, "Home", "Home", null, "00:11:22:33:44:02",
                "[WPA2-PSK-CCMP][ESS]", 80, 2412, 1, CarrierType.UNKNOWN, 2)));
        verdict = (TextView) safe.findViewById(R.id.fragment_safe_item7_tv);
        // Without the warning, item 7 shows its own label instead of the FRAGMENT_SAFE_ITEM_0
        // string.
        assertEquals("网络加密检测", verdict.getText().toString());
        int[] ok = safeColours();
        // Compares indexes 1 to 3: the background and toolbar share one value and the status bar
        // has another.
        assertTrue(Arrays.equals(new int[] {0xff00c853, 0xff00c853, 0xff388e3c}, Arrays.copyOfRange(ok, 1, 4)));
    }

    @Test
    public void connectPanelFirstButtonOpensScoreHistory() throws Exception {
        // A random ANDROID_ID is a device the backend has not seen, so the sign-in below creates
        // the single history row checked at the end.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "panel-" + UUID.randomUUID());
        final int[] signedIn = {-1};
        // The callback stores the reply's status code; waitFor holds the test until it is 1.
        ServerApi.requestSignIn(response -> signedIn[0] = response.getStatusCode(), null);
        waitFor(() -> signedIn[0] == 1);

        // on the CMCC hotspot already: the panel shows its connected part
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The shadow connection reports the CMCC hotspot with an address, so the panel opens in
        // its connected state.
        shadowOf(info).setSSID("CMCC");
        shadowOf(info).setBSSID("00:00:00:00:0b:01");
        shadowOf(info).setInetAddress(InetAddress.getByName("10.0.11.8"));
        shadowOf(wifi).setConnectionInfo(info);
        MainActivity main = start(MainActivity.class, null);
        // Set after MainActivity starts and before the panel is shown; its SSID, BSSID and CMCC
        // carrier match the shadow connection.
        WFMX.getInstance().setAccount(new AccessPoint(wifi, "CMCC", "CMCC", null, "00:00:00:00:0b:01", "",
                80, 2412, 1, CarrierType.CMCC, 1));
        ConnectFragment.show(main);
        idle();
        shown(main, ConnectFragment.class.getName()).findViewById(R.id.fragment_connect_panel_btn1).performClick();
        idle();

        ListView list = (ListView) shown(main, ScoreFragment.class.getName()).findViewById(R.id.fragment_score_list_view);
        // The list fills from the backend asynchronously; exactly one entry is expected.
        waitFor(() -> list.getAdapter().getCount() == 1);
        // Asking the adapter for the row builds it directly, so its texts can be read without a
        // layout pass.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("每日签到", ((TextView) row.findViewById(R.id.fragment_score_list_item_detail)).getText().toString());
        assertEquals("+10", ((TextView) row.findViewById(R.id.fragment_score_list_item_point)).getText().toString());
    }

    @Test
    public void aboutShowsVersionAndCopyrightTapsToggleFloatWindow() {
        MainActivity main = start(MainActivity.class, null);
        AboutFragment.showAbout(main);
        idle();
        View about = shown(main, AboutFragment.class.getName());
        assertEquals(app.getString(R.string.app_name) + " 1.0",
                ((TextView) about.findViewById(R.id.fragment_about_version)).getText().toString());

        View copyright = about.findViewById(R.id.fragment_about_copyright);
        // Taps 1 to 20 leave the window hidden, taps 21 to 41 show it, and tap 42 hides it again;
        // the message names the failing tap.
        for (int tap = 1; tap <= 42; tap++) {
            copyright.performClick();
            assertEquals("tap " + tap, tap >= 21 && tap < 42, floatWindowShown());
        }
    }

    private boolean floatWindowShown() {
        // Every view added through the window manager is visible on its shadow; the float window
        // counts as shown while its text view is among them.
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        for (View view : windows.getViews()) {
            if (view.getId() == R.id.float_window_manager_text) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void browserScreensLoadTheirPageAndClose() {
        // the website entry opens the in-app browser on the backend's site
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.main_tab_discovery).performClick();
        idle();
        main.findViewById(R.id.fragment_discovery_website).performClick();
        idle();
        View browser = shown(main, BrowserFragment.class.getName());
        // The WebView is read as the container's first child.
        WebView web = (WebView) ((LinearLayout) browser.findViewById(R.id.fragment_browser_container)).getChildAt(0);
        assertEquals(ServerApi.getBaseUrl(), shadowOf(web).getLastLoadedUrl());
        // Firing onPageFinished through the shadow's client hides the loading layout.
        shadowOf(web).getWebViewClient().onPageFinished(web, ServerApi.getBaseUrl());
        assertFalse(browser.findViewById(R.id.fragment_browser_loading_layout).isShown());
        // pages load from here on; the close button loads a blank page, whose end closes the browser
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        browser.findViewById(R.id.fragment_browser_iv_close).performClick();
        idle();
        assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).wasDestroyCalled());
        assertNull(main.getFragmentManager().findFragmentByTag(BrowserFragment.class.getName()));

        // the system re-creates the screen while the browser is open: the browser loads its page again
        String page = StandIns.backend.baseUrl() + "help";
        // A bare FragmentActivity hosts the fragment, so recreate() tests the fragment's own
        // restore path.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        BrowserFragment.show(host.get(), page);
        idle();
        host.recreate();
        idle();
        View again = shown(host.get(), BrowserFragment.class.getName());
        WebView web3 = (WebView) ((LinearLayout) again.findViewById(R.id.fragment_browser_container)).getChildAt(0);
        // The re-created fragment has a new WebView, and it loads the same page again.
        assertEquals(page, shadowOf(web3).getLastLoadedUrl());
        host.pause().stop().destroy();

        Activity caller = start(Activity.class, null);
        BrowserActivity.start(caller, page);
        BrowserActivity screen = start(BrowserActivity.class, caller);
        WebView web2 = (WebView) ((LinearLayout) screen.findViewById(R.id.activity_browser_container)).getChildAt(0);
        assertEquals(page, shadowOf(web2).getLastLoadedUrl());
        // its close button closes this screen only: an exit of the process would be caught here
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            screen.findViewById(R.id.activity_browser_iv_close).performClick();
        } finally {
            // Restored in finally, so later tests run without the exit check even when the click
            // throws.
            System.setSecurityManager(before);
        }
        assertTrue(screen.isFinishing());
        // Only the browser screen finishes; the caller stays.
        assertFalse(caller.isFinishing());
        assertTrue(shadowOf(web2).wasDestroyCalled());
    }
}
