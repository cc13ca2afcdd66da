/*
 * Runs the app's backend jobs end to end under Robolectric, against the local backend that
 * StandIns.startAll brings up before each test. Each test drives real screens or ServerApi calls
 * and then polls with waitFor until the main looper has delivered the answer. Activities go
 * through start(), which records their controllers, and the network test keeps its WifiService in
 * a field, so tearDown can destroy both. tearDown also puts back the base URL, the backend's
 * version and its clock, because the tests change these and a later test expects the defaults.
 */
package com.torvavel.wfmx.net;

import static com.torvavel.wfmx.JobsTestBase.find;
import static com.torvavel.wfmx.JobsTestBase.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.torvavel.event.ActionEvent;
import com.torvavel.wfmx.TestWFMX;
import com.torvavel.wfmx.activity.MainActivity;
import com.torvavel.wfmx.activity.PopActivity;
import com.torvavel.wfmx.net.response.AdsResponse;
import com.torvavel.wfmx.net.response.PingResponse;
import com.torvavel.wfmx.service.WifiService;
import com.torvavel.wfmx.ui.ScoreFragment;
import com.torvavel.wfmx.ui.SpeedFragment;
import com.torvavel.wfmx.wlan.CarrierType;
import com.torvavel.wm.R;
import com.zennora.AccessPoint;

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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.time.Clock;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import de.greenrobot.event.EventBus;
import standin.BackendServer;
import standin.StandIns;

/** Issue 6: the app's backend jobs against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {

    /**
     * The Robolectric application, fetched anew in setUp for each test.
     */
    private Application app;
    /**
     * Every controller handed to start(); tearDown pauses, stops and destroys each one, in the
     * order they were started.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    /**
     * Built only by the network-check test; it stays null otherwise, so tearDown destroys a
     * service only when one exists.
     */
    private ServiceController<WifiService> service;

    @Before
    public void setUp() {
        // The backend must be up before any activity starts, because starting MainActivity already
        // sends requests.
        StandIns.startAll();
        app = RuntimeEnvironment.getApplication();
        // Granted before any activity is created, so the permission already holds at the first
        // check.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // a member of its own on the backend
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "net-" + UUID.randomUUID());
    }

    @After
    public void tearDown() {
        // Pending requests are cancelled first, so that no answer from this test is delivered once
        // its activities are gone.
        TestWFMX.cancelRequests();
        for (ActivityController<?> c : started) {
            c.pause().stop().destroy();
        }
        if (service != null) {
            service.destroy();
        }
        // Runs the work that the destroy calls posted, so it cannot spill into the next test.
        idle();
        // The speed and network tests point ServerApi elsewhere, the update test raises the
        // version to 2 and the score test fixes the clock, so all three are reset here.
        ServerApi.setBaseUrl(StandIns.backend.baseUrl());
        StandIns.backend.setVersion(1, "1.0");
        StandIns.backend.setClock(Clock.systemDefaultZone());
    }

    private static void idle() {
        // Runs every task queued on the main looper up to now; work on other threads is only seen
        // later, through waitFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends android.app.Activity> T start(ActivityController<T> controller) {
        // The controller is recorded before idling, so tearDown still destroys it if something
        // fails during idle.
        started.add(controller.setup());
        idle();
        return controller.get();
    }

    private MainActivity startMain() {
        return start(Robolectric.buildActivity(MainActivity.class));
    }

    /**
     * A depth-first search of the view tree for a TextView whose characters equal text exactly;
     * contentEquals compares the characters of any CharSequence, including styled text.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Opens the drawer with the Menu key; returns its laid-out panel (account header, then entries). */
    private static ViewGroup openDrawer(MainActivity activity) {
        // The panel is measured and laid out at an exact 800 by 2000, so its ListView creates
        // child views; without this layout, getChildAt would return null in clickDrawerEntry.
        activity.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        idle();
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // Takes the drawer panel to be the last child of the content view, which holds once
        // openDrawer has shown it.
        ViewGroup panel = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        panel.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        panel.layout(0, 0, 800, 2000);
        return panel;
    }

    private static void clickDrawerEntry(MainActivity activity, int id) {
        // The list is searched by item identifier rather than by position, and the child at index
        // i is passed as that row's view.
        ListView list = find(openDrawer(activity), ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((IDrawerItem) list.getAdapter().getItem(i)).getIdentifier() == id) {
                // Index i matches the child view only because the layout is tall enough to show
                // every entry from the top.
                list.performItemClick(list.getChildAt(i), i, i);
                return;
            }
        }
        // An identifier missing from the drawer fails the test here and does not pass silently.
        throw new AssertionError("no entry " + id);
    }

    /**
     * The first check runs at the version tearDown restores, 1, and gets the up-to-date toast;
     * after the backend moves to version 2, the same entry opens a dialog that names the new
     * version and has an update button.
     */
    @Test
    public void manualUpdateCheckSaysLatestThenOffersNewerVersion() throws Exception {
        MainActivity activity = startMain();

        clickDrawerEntry(activity, 200001);
        waitFor(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        StandIns.backend.setVersion(2, "2.0");
        clickDrawerEntry(activity, 200001);
        // All three conditions are needed, because the latest dialog may still be an earlier one,
        // or not showing yet.
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof MaterialDialog && d.isShowing() && shows(d.getWindow().getDecorView(), "WiFi助手 2.0");
        });
        MaterialDialog offer = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("立刻更新", ((TextView) offer.getActionButton(DialogAction.POSITIVE)).getText().toString());
    }

    @Test
    public void phoneLoginThenLogoutChangesProfileHeader() throws Exception {
        // The login goes straight through ServerApi, and its listener posts ActionEvent(0) as the
        // success path would; the first TextView of the drawer header then switches to the phone
        // number.
        MainActivity activity = startMain();
        ViewGroup header = (ViewGroup) openDrawer(activity).getChildAt(0);
        final TextView name = find(header, TextView.class);
        ServerApi.requestPhoneLogin("13700001111", new Response.Listener<PingResponse>() {
            @Override
            public void onResponse(PingResponse response) {
                // what LoginDialog does on success
                EventBus.getDefault().post(new ActionEvent(0));
            }
        }, null);
        waitFor(() -> "13700001111".equals(name.getText().toString()));

        // The avatar is the first ImageView in the header. The confirm dialog names the account,
        // and its NEGATIVE button is the one that logs out, after which the header, the score line
        // at child 2 and the stored phone all reset.
        find(header, ImageView.class).performClick();
        idle();
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(shows(confirm.getWindow().getDecorView(), "退出当前账户 13700001111 ？"));
        confirm.getActionButton(DialogAction.NEGATIVE).performClick();
        waitFor(() -> "未登录".equals(name.getText().toString()));
        assertEquals("积分：0　　点击头像可登录", ((TextView) header.getChildAt(2)).getText().toString());
        assertNull(MemberInfo.getInstance(app).getPhone());
    }

    @Test
    public void scoreScreenListsBothDaysSignIns() throws Exception {
        // Two sign-ins on consecutive days at 02:00 UTC. The clock is in Asia/Shanghai, UTC+8, so
        // the rows read 10:00:00, with balances 10 and then 20, newest first.
        Instant day1 = Instant.parse("2024-05-01T02:00:00Z");
        for (Instant day : new Instant[] {day1, day1.plus(Duration.ofDays(1))}) {
            StandIns.backend.setClock(Clock.fixed(day, ZoneId.of("Asia/Shanghai")));
            // A one-element array, so that the anonymous listener can write the status back.
            final int[] status = {-1};
            ServerApi.requestSignIn(new Response.Listener<PingResponse>() {
                @Override
                public void onResponse(PingResponse response) {
                    status[0] = response.getStatusCode();
                }
            }, null);
            // Each sign-in must be answered with status 1 before the clock moves on, or both might
            // land on the second day.
            waitFor(() -> status[0] == 1);
        }
        MainActivity activity = startMain();
        ScoreFragment.show(activity);
        idle();
        // ScoreFragment is looked up by its class name as the fragment tag and read as a
        // DialogFragment, to reach its list.
        final ListView list = (ListView) ((android.app.DialogFragment) activity.getFragmentManager()
                .findFragmentByTag(ScoreFragment.class.getName())).getView().findViewById(R.id.fragment_score_list_view);
        // The rows arrive asynchronously; polling until there are exactly two also rules out
        // duplicate entries.
        waitFor(() -> list.getAdapter().getCount() == 2);

        ListAdapter rows = list.getAdapter();
        String[][] expected = {{"2024-05-02 10:00:00", "20"}, {"2024-05-01 10:00:00", "10"}};
        for (int i = 0; i < 2; i++) {
            // A null convertView makes the adapter inflate a fresh row for each position.
            View row = rows.getView(i, null, list);
            assertEquals("每日签到", text(row, R.id.fragment_score_list_item_detail));
            assertEquals("+10", text(row, R.id.fragment_score_list_item_point));
            assertEquals(expected[i][0], text(row, R.id.fragment_score_list_item_datetime));
            assertEquals(expected[i][1], text(row, R.id.fragment_score_list_item_balance));
            assertEquals(Build.MODEL, text(row, R.id.fragment_score_list_item_model));
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void speedTestShowsRateOfDownloadedBytes() throws Exception {
        // 256 KB sent at 128 KB/s: the download takes from 2 s up to the time this test waited
        StandIns.backend.setSpeedFile(256 * 1024, 128 * 1024);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        AccessPoint ap = new AccessPoint(wifi, "Cafe", "CafeNet", null, "00:11:22:33:44:66", "", 80, 2412, 1,
                CarrierType.UNKNOWN, 4);
        android.app.Activity caller = start(Robolectric.buildActivity(android.app.Activity.class));
        long begin = System.currentTimeMillis();
        SpeedFragment.start(caller, ap);
        // SpeedFragment.start only records the intent on the caller's shadow, so PopActivity is
        // built from that intent by hand.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        final PopActivity screen = start(Robolectric.buildActivity(PopActivity.class, intent));

        waitFor(() -> screen.findViewById(R.id.fragment_speed_btn_speed_retry).getVisibility() == View.VISIBLE);
        long waited = System.currentTimeMillis() - begin;
        int shown = Integer.parseInt(((TextView) screen.findViewById(R.id.fragment_speed_tv_speed_val)).getText().toString());
        // The bound is in KB/s with integer division: for example, if the test waited 4000 ms, 256
        // KB over that time gives at least 64, and the backend's pace caps it at 128.
        assertTrue("shown " + shown + " after " + waited, shown >= 256 * 1000 / waited && shown <= 128);

        // the file is gone, then the backend: each failed test ends and offers the retry again
        View retry = screen.findViewById(R.id.fragment_speed_btn_speed_retry);
        // A size of -1 makes the backend report the file as gone; the retry button hides at once
        // on the click and reappears when the test fails.
        StandIns.backend.setSpeedFile(-1, 0);
        retry.performClick();
        assertEquals(View.INVISIBLE, retry.getVisibility());
        waitFor(() -> retry.getVisibility() == View.VISIBLE);
        // With the base URL pointed where no backend answers, the request fails at the connection,
        // and it must still end in the same retry state.
        ServerApi.setBaseUrl("http://127.0.0.1:1/surfing/");
        retry.performClick();
        assertEquals(View.INVISIBLE, retry.getVisibility());
        waitFor(() -> retry.getVisibility() == View.VISIBLE);
    }

    @Test
    public void networkCheckShowsConnectedThenUnavailableWhenBackendDown() throws Exception {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // WifiService is built from the intent that the application's start already queued;
        // onStartCommand runs with flags 0 and startId 1.
        service = Robolectric.buildService(WifiService.class, shadowOf(app).getNextStartedService()).create()
                .startCommand(0, 1);
        // The shadow WifiManager reports this connection, so the status check has a connected
        // network to test.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeNet");
        shadowOf(info).setBSSID("00:00:00:00:06:01");
        shadowOf(info).setRssi(-50);
        shadowOf(info).setInetAddress(InetAddress.getByName("10.0.6.7"));
        shadowOf(wifi).setConnectionInfo(info);

        final TextView status = (TextView) startMain().findViewById(R.id.fragment_wifi_list_connection_status);
        waitFor(() -> "网络已接通".equals(status.getText().toString()));

        // A server is started and stopped at once, to get a base URL whose port was open a moment
        // ago and now refuses connections.
        BackendServer down = new BackendServer();
        down.start();
        String address = down.baseUrl();
        down.stop();
        ServerApi.setBaseUrl(address);
        // A second MainActivity is needed, because the check runs when the screen starts and picks
        // up the new base URL only then.
        final TextView status2 = (TextView) startMain().findViewById(R.id.fragment_wifi_list_connection_status);
        waitFor(() -> "网络不可用".equals(status2.getText().toString()));
    }

    @Test
    public void volleyAnswerReachesListenerOnMainLooper() throws Exception {
        final List<AdsResponse.Ad> ads = new ArrayList<>();
        final Looper[] looper = new Looper[1];
        // The listener records the looper it runs on, to show that Volley delivers on the main
        // thread; the error listener turns any failure into an assertion error.
        ServerApi.requestOffers(new Response.Listener<AdsResponse>() {
            @Override
            public void onResponse(AdsResponse response) {
                looper[0] = Looper.myLooper();
                ads.addAll(response.getAds());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                throw new AssertionError(error);
            }
        });
        waitFor(() -> looper[0] != null);
        assertSame(Looper.getMainLooper(), looper[0]);
        // The backend's offer data holds four ads, and the fourth is checked by its source and
        // name.
        assertEquals(4, ads.size());
        assertEquals("waps", ads.get(3).getSource());
        assertEquals("万普积分墙", ads.get(3).getName());
    }
}
