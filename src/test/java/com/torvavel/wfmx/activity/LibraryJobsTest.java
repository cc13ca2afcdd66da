package com.torvavel.wfmx.activity;

import static com.torvavel.wfmx.JobsTestBase.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.torvavel.wfmx.WifiSettings;
import com.torvavel.wfmx.ui.SafeFragment;
import com.torvavel.wfmx.wlan.CarrierType;
import com.torvavel.wm.R;
import com.zennora.AccessPoint;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import standin.StandIns;

/** The jobs that run through the library stand-ins: pager tabs, dialogs, drawer, pop screens. */
@RunWith(RobolectricTestRunner.class)
public class LibraryJobsTest {

    /**
     * The Robolectric application of the current test.
     */
    private Application app;

    @Before
    public void setUp() {
        StandIns.startAll();
        app = RuntimeEnvironment.getApplication();
        // Granted before any screen is built, so it holds from the first onCreate on.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private static void idle() {
        // Runs only main-looper tasks due now; it does not advance the clock, so timed work needs
        // idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MainActivity startMain() {
        // setup() takes the activity through create, start, resume and visible; the idle runs what
        // those posted.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Opens the drawer with the Menu key and returns its laid-out list of entries. */
    private static ListView openDrawer(MainActivity activity) {
        activity.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        idle();
        // the drawer panel is the last view over the content
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // find from JobsTestBase searches the panel for a ListView; null would fail the assert
        // below.
        ListView list = find(content.getChildAt(content.getChildCount() - 1), ListView.class);
        assertNotNull(list);
        assertTrue(list.isShown());
        // A ListView makes row views only during layout, so without measure and layout
        // getChildCount is 0 and row finds nothing; rows beyond 2000 px are not made either.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 2000);
        return list;
    }

    /** The row of the list showing the given text. */
    private static View row(ListView list, String text) {
        // Matches the first TextView in each laid-out row against the exact text; throws an
        // AssertionError naming the text when none matches.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = find(list.getChildAt(i), TextView.class);
            if (label != null && text.contentEquals(label.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void tabClickSwitchesPageAndTabs() {
        MainActivity activity = startMain();
        View wifiTab = activity.findViewById(R.id.main_tab_wifi);
        View discoveryTab = activity.findViewById(R.id.main_tab_discovery);
        assertTrue(wifiTab.isSelected());
        assertFalse(activity.findViewById(R.id.fragment_discovery_website).isShown());

        // The click switches page and selection together; the idle lets the pager settle before
        // reading.
        discoveryTab.performClick();
        idle();

        assertTrue(activity.findViewById(R.id.fragment_discovery_website).isShown());
        assertTrue(discoveryTab.isSelected());
        assertFalse(wifiTab.isSelected());

        wifiTab.performClick();
        idle();
        assertFalse(activity.findViewById(R.id.fragment_discovery_website).isShown());
        assertTrue(wifiTab.isSelected());
        assertFalse(discoveryTab.isSelected());
    }

    @Test
    public void exitEntryAsksAndPositiveButtonExits() {
        MainActivity activity = startMain();
        ListView list = openDrawer(activity);
        View exitRow = row(list, activity.getString(R.string.navigation_exit));
        // The row's adapter position is passed as both position and id.
        int position = list.getPositionForView(exitRow);
        list.performItemClick(exitRow, position, position);
        idle();

        // The exit dialog is shown but the activity keeps running until the user answers.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        // the drawer closed when the entry was handled
        assertFalse(list.isShown());

        ((MaterialDialog) dialog).getActionButton(DialogAction.POSITIVE).performClick();
        idle();

        // The positive button finishes the activity and closes the dialog.
        assertTrue(activity.isFinishing());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void exitDialogNegativeButtonOnlyCloses() {
        MainActivity activity = startMain();
        activity.confirmExit();
        idle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Negative only dismisses: the activity keeps running.
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void drawerSwitchSavesSetting() {
        // WifiSettings.autoConnect is static and may carry a value from an earlier test, so the
        // test reads it first.
        boolean before = WifiSettings.autoConnect;
        MainActivity activity = startMain();
        ListView list = openDrawer(activity);
        Switch toggle = find(row(list, activity.getString(R.string.navigation_auto_connect)), Switch.class);
        // The switch starts from the loaded setting.
        assertEquals(before, toggle.isChecked());

        toggle.performClick();
        idle();

        // the saved value is what the next start loads
        WifiSettings.autoConnect = before;
        // The field was reset before loading, so the flipped value can only come from what the
        // click stored.
        WifiSettings.load(app);
        assertEquals(!before, WifiSettings.autoConnect);
        assertEquals(before, WifiSettings.mobileDataOff);
    }

    @Test
    public void safeScreenRunsInPopActivityWithItsHooks() {
        // An access point shown as CafeNet with capabilities "[ESS]".
        AccessPoint ap = new AccessPoint((WifiManager) app.getSystemService(Context.WIFI_SERVICE), "Cafe", "CafeNet", null, "00:11:22:33:44:55", "[ESS]",
                80, 2412, 1, CarrierType.UNKNOWN, 4);
        // Clears earlier logs so page lines found below come from this screen.
        ShadowLog.clear();
        android.app.Activity caller = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // SafeFragment.start from a plain activity only queues a PopActivity start; the next line
        // reads that intent.
        SafeFragment.start(caller, ap);
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(PopActivity.class.getName(), started.getComponent().getClassName());

        // Built from the queued intent so the pop screen gets the access point's extras.
        ActivityController<PopActivity> controller = Robolectric.buildActivity(PopActivity.class, started).setup();
        idle();
        PopActivity activity = controller.get();
        // The toolbar title is the access point's CafeNet name.
        assertEquals("CafeNet", ((android.widget.Toolbar) activity.findViewById(R.id.activity_pop_toolbar)).getTitle());
        assertTrue(activity.findViewById(R.id.fragment_safe_layout).isShown());
        assertTrue(pageLogged("page start SafeFragment"));

        // the scan queued in onCreateView runs its seven checks (under 2 s each) and warns of this
        // unknown network
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(15));
        // The item7 text view holds the verdict once the checks end.
        TextView verdict = (TextView) activity.findViewById(R.id.fragment_safe_item7_tv);
        assertEquals(activity.getString(R.string.FRAGMENT_SAFE_ITEM_0), verdict.getText().toString());
        assertTrue(verdict.isShown());

        // Pausing is what logs the page end.
        controller.pause();
        assertTrue(pageLogged("page end SafeFragment"));
    }

    private static boolean pageLogged(String text) {
        // Exact match over messages logged under the MobclickAgent tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
            if (item.msg.equals(text)) {
                return true;
            }
        }
        return false;
    }
}
