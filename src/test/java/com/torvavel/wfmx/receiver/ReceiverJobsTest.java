/*
 * Drives the app's broadcast-driven parts through real intents under Robolectric: push messages
 * and bind callbacks, the connectivity receiver, and the manifest's account, sync and provider
 * wiring. The class registers itself on the default EventBus for each test, and its onEvent
 * methods collect the action and connectivity events in posting order, so assertions can index
 * into events. Broadcasts are followed by idle() so their receivers run at once, and the work that
 * reaches the backend is polled with waitFor from JobsTestBase. The last test reads the manifest's
 * meta-data XML to find the account type and authority, then checks the binders, the provider and
 * the account that the application's start created.
 */
package com.torvavel.wfmx.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlarmManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;

import com.torvavel.event.ActionEvent;
import com.torvavel.event.MobileConnectedEvent;
import com.torvavel.event.WifiConnectedEvent;
import com.torvavel.wfmx.JobsTestBase;
import com.torvavel.wfmx.WFMX;
import com.torvavel.wfmx.alarm.AlarmOnlineBroadcastReceiver;
import com.torvavel.wfmx.net.MemberInfo;
import com.torvavel.wfmx.service.AuthenticatorService;
import com.torvavel.wfmx.service.StubProvider;
import com.torvavel.wfmx.service.SyncService;
import com.torvavel.wfmx.service.WifiService;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.List;
import java.util.UUID;

import sdk.ad.popup.core.PopupManager;

/** Issue 10: push messages and tags, the connectivity daemon, the account and sync plumbing. */
@RunWith(RobolectricTestRunner.class)
public class ReceiverJobsTest extends JobsTestBase {

    /**
     * JUnit creates a new instance for each test, so the list starts empty every time; tests index
     * into it by the order of posting.
     */
    private final List<Object> events = new ArrayList<>();

    public void onEvent(ActionEvent event) {
        // (type 1 also answers the member request of the app's start)
        if (event.type != 1) {
            events.add(event);
        }
    }

    public void onEvent(WifiConnectedEvent event) {
        events.add(event);
    }

    public void onEvent(MobileConnectedEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        // Registering in setUp and unregistering in tearDown keeps the shared default bus from
        // delivering later tests' events to an old instance.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * A null method sends the message action; otherwise the receive action, with the method as an
     * extra. The package restricts delivery to this app, and idle makes the receiver run before
     * push returns.
     */
    private void push(String method, Intent intent) {
        app.sendBroadcast(intent.setAction(method == null ? "com.baidu.android.pushservice.action.MESSAGE"
                : "com.baidu.android.pushservice.action.RECEIVE").setPackage(app.getPackageName())
                .putExtra("method", method));
        idle();
    }

    /**
     * A bind with error code 0, carrying fixed user and channel ids and the given session.
     */
    private void bind(String session) {
        push("bind", new Intent().putExtra("error_code", 0).putExtra("session_id", session)
                .putExtra("user_id", "u-1").putExtra("channel_id", "c-1"));
    }

    private SharedPreferences tags() {
        return app.getSharedPreferences("push_tags", Context.MODE_PRIVATE);
    }

    @Test
    public void pushMessagesShowToastOrPopupAndBindKeepsCurrentTag() throws Exception {
        // the app's start began push work: its bind reached the application and set the device's tag
        idle();
        // These fields are private on WFMX, so they are read by reflection; start-up work alone
        // must have filled them.
        for (String id : new String[] {"sessionId", "userId", "channelId"}) {
            Field field = WFMX.class.getDeclaredField(id);
            field.setAccessible(true);
            assertNotNull(field.get(app));
        }
        Set<String> current = Collections.singleton(com.alib.DeviceInfo.getTagValue());
        assertEquals(current, tags().getStringSet("tags", null));

        // The toast drops the HTML markup around the text, and the same message posts an
        // ActionEvent of type 2 as the first recorded event.
        push(null, new Intent().putExtra("message", "{\"action\":\"toast\",\"message\":\"<b>积分已到账</b>\"}"));
        assertEquals("积分已到账", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ((ActionEvent) events.get(0)).type);

        // A pop message shows no dialog until the popup manager's ready flag is set in its
        // preferences; the same message then opens one.
        String pop = "{\"action\":\"pop\",\"type\":\"\"}";
        push(null, new Intent().putExtra("message", pop));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        app.getSharedPreferences(PopupManager.PREFS, Context.MODE_PRIVATE).edit().putBoolean(PopupManager.KEY_READY, true).commit();
        push(null, new Intent().putExtra("message", pop));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // bind: the ids go to the application, the tag list gets this version's tag
        bind("s-1");
        for (String[] id : new String[][] {{"sessionId", "s-1"}, {"userId", "u-1"}, {"channelId", "c-1"}}) {
            Field field = WFMX.class.getDeclaredField(id[0]);
            field.setAccessible(true);
            assertEquals(id[1], field.get(app));
        }
        assertEquals(current, tags().getStringSet("tags", null));
        // a tag of an older version is replaced by the current one
        tags().edit().putStringSet("tags", Collections.singleton("v0")).commit();
        bind("s-2");
        assertEquals(current, tags().getStringSet("tags", null));
    }

    private void connectivity(int type) {
        // The shadow manager reports a connected network of the given type, and the broadcast then
        // makes the receiver read it.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    /** The alarm DaemonReceiver set, checked and taken off the schedule. */
    private ShadowAlarmManager.ScheduledAlarm takeOnlineAlarm() {
        // getNextScheduledAlarm removes the alarm it returns, so the assertNull below proves there
        // was exactly one.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
        assertEquals(AlarmOnlineBroadcastReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertNull(alarms.getNextScheduledAlarm());
        return alarm;
    }

    @Test
    public void daemonPostsNetworkEventsRefreshesStaleMemberAndSchedulesOnlineCheck() throws Exception {
        // A fresh ANDROID_ID gives this test a member of its own on the backend.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "daemon-" + UUID.randomUUID());
        connectivity(ConnectivityManager.TYPE_WIFI);
        assertTrue(events.get(0) instanceof WifiConnectedEvent);
        ShadowAlarmManager.ScheduledAlarm alarm = takeOnlineAlarm();

        SharedPreferences member = app.getSharedPreferences("member", Context.MODE_PRIVATE);
        // Stored member data with "updated" set to -1 counts as stale; the mobile connection must
        // refresh it, and waitFor polls until that value changes.
        member.edit().putString("member", "{\"score\":\"5\",\"updated\":\"-1\"}").commit();
        connectivity(ConnectivityManager.TYPE_MOBILE);
        assertTrue(events.get(1) instanceof MobileConnectedEvent);
        takeOnlineAlarm();
        waitFor(() -> !"-1".equals(MemberInfo.getInstance(app).getUpdated()));

        // the alarm going off makes sure the service runs
        while (shadowOf(app).getNextStartedService() != null) {
        }
        // The loop above emptied the queue of started services, so the service seen after send()
        // and idle came from this alarm.
        alarm.operation.send();
        idle();
        assertEquals(WifiService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    /** The service the manifest declares for action, with the root element of its meta-data XML. */
    private XmlResourceParser declared(String action, Class<?> service) throws Exception {
        // Takes the first service matching the action. Its meta-data int, keyed by the action, is
        // an XML resource id, and the parser is advanced to the first start tag, the root element.
        List<ResolveInfo> found = app.getPackageManager().queryIntentServices(
                new Intent(action).setPackage(app.getPackageName()), PackageManager.GET_META_DATA);
        assertEquals(service.getName(), found.get(0).serviceInfo.name);
        XmlResourceParser xml = app.getResources().getXml(found.get(0).serviceInfo.metaData.getInt(action));
        while (xml.next() != XmlResourceParser.START_TAG) {
        }
        return xml;
    }

    @Test
    public void accountAndSyncServicesBindAndProviderAnswers() throws Exception {
        // The android namespace, under which the account type and authority attributes are read.
        String ns = "http://schemas.android.com/apk/res/android";
        String accountType = declared("android.accounts.AccountAuthenticator", AuthenticatorService.class)
                .getAttributeValue(ns, "accountType");
        XmlResourceParser sync = declared("android.content.SyncAdapter", SyncService.class);
        // The sync adapter must use the same account type as the authenticator, or the account
        // could not sync.
        assertEquals(accountType, sync.getAttributeValue(ns, "accountType"));
        String authority = sync.getAttributeValue(ns, "contentAuthority");

        Intent bind = new Intent("android.accounts.AccountAuthenticator");
        // Each service's onBind must return the platform's binder for its action, checked by its
        // interface descriptor.
        assertEquals("android.accounts.IAccountAuthenticator", Robolectric.buildService(AuthenticatorService.class,
                bind).create().get().onBind(bind).getInterfaceDescriptor());
        bind = new Intent("android.content.SyncAdapter");
        assertEquals("android.content.ISyncAdapter", Robolectric.buildService(SyncService.class, bind).create().get()
                .onBind(bind).getInterfaceDescriptor());

        assertEquals(StubProvider.class.getName(), app.getPackageManager().resolveContentProvider(authority, 0).name);
        Uri uri = Uri.parse("content://" + authority + "/networks");
        // The provider answers queries with null and getType with an empty string.
        assertNull(app.getContentResolver().query(uri, null, null, null, null));
        assertEquals("", app.getContentResolver().getType(uri));

        // the app's start added the account and turned its sync on
        Account[] accounts = AccountManager.get(app).getAccountsByType(accountType);
        assertEquals(1, accounts.length);
        assertEquals(1, ContentResolver.getIsSyncable(accounts[0], authority));
        assertTrue(ContentResolver.getSyncAutomatically(accounts[0], authority));
        // Exactly one periodic sync is set for the account.
        assertEquals(1, ContentResolver.getPeriodicSyncs(accounts[0], authority).size());
    }
}
