package com.h.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.torvavel.wfmx.wlan.CarrierType;
import com.zennora.AccessPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import standin.StandIns;

/**
 * Example: log in to a CMCC and a ChinaNet hotspot's portal through AgentManager, with a store and
 * a logger of the caller's own (here against the captive-portal stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class AgentManagerExampleTest {

    /** Keeps what the agent stores in a map. */
    static class MapStore implements PrefStore {
        /**
         * Plain HashMap: a key that was never set, or was removed, reads as null, which the logout
         * check on getUsername relies on.
         */
        final Map<String, String> values = new HashMap<String, String>();

        public String getSsid() { return values.get("ssid"); }
        public String getBssid() { return values.get("bssid"); }
        public void setSsid(String ssid) { values.put("ssid", ssid); }
        public void setUsername(String username) { values.put("username", username); }
        public void setPassword(String password) { values.put("password", password); }
        public void setToken(String token) { values.put("token", token); }
        public void setAccount(String account) { values.put("account", account); }
        public void clear() { values.clear(); }
        public String getUsername() { return values.get("username"); }
        public String getPassword() { return values.get("password"); }
        public String getToken() { return values.get("token"); }
        /**
         * Fixed answers: the store is always enabled, asks for LOGIN as its setting and accepts
         * every credential and account.
         */
        public boolean isEnabled() { return true; }
        public PortalAction getSettings() { return PortalAction.LOGIN; }
        public boolean checkCredentials(String username, String password) { return true; }
        public boolean checkAccount(String username) { return true; }
    }

    /** Collects the agent's log lines. */
    static class TextLogger implements Logger {
        final StringBuilder text = new StringBuilder();

        public void log(String s) { text.append(s).append('\n'); }
        /**
         * An error becomes one line: the message, a colon, then the Throwable's toString.
         */
        public void logError(String s, Throwable e) { text.append(s).append(": ").append(e).append('\n'); }
        public String getLog() { return text.toString(); }
    }

    /** An access point of the carrier, its network sent to the portal stand-in with no one logged in. */
    private static AccessPoint accessPoint(CarrierType carrier) {
        // reset drops sessions an earlier test may have left on the shared portal, whatever order
        // JUnit runs the tests in.
        StandIns.startAll();
        StandIns.portal.reset();
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // carrier.name() is the constant's name, e.g. "CMCC", and it is passed as both of the
        // first two string arguments.
        return new AccessPoint(wifi, carrier.name(), carrier.name(), null, "00:11:22:33:44:55", null, 4, 0, 0, carrier, 1);
    }

    @Test
    public void cmccPortalLoginAndLogout() {
        AccessPoint cmcc = accessPoint(CarrierType.CMCC);
        String[] account = StandIns.backend.wlanAccounts().get(0);
        MapStore store = new MapStore();
        TextLogger logger = new TextLogger();

        // the hotspot's network sends every page to the portal's login page
        assertEquals(PortalStatus.PORTAL, AgentManager.initAgent(cmcc, store, logger));

        // LOGIN's stage picks the operation. Success here is then checked on both sides: the
        // portal lists the user, and the agent reports the username.
        int result = AgentManager.executeOperation(PortalAction.LOGIN.getStage(), new AgentRequest(account[0], account[1]));
        assertEquals(BaseAgent.STATUS_SUCCESS, result);
        assertTrue(StandIns.portal.isLoggedIn(account[0]));
        assertEquals(account[0], AgentManager.getUsername());
        assertEquals("success", AgentManager.queryMessage(AgentManager.getLogoutStatus()));

        // logout ends the portal session and clears the store
        assertEquals(BaseAgent.STATUS_SUCCESS, AgentManager.logout());
        assertFalse(StandIns.portal.isLoggedIn(account[0]));
        // A null username shows that the store no longer holds the login after logout.
        assertNull(store.getUsername());
        assertTrue(logger.getLog().contains("logged out"));
    }

    @Test
    public void chinaNetPortalRefusesWrongPasswordThenLogsInAndOut() {
        AccessPoint chinaNet = accessPoint(CarrierType.ChinaNet);
        String[] account = StandIns.backend.wlanAccounts().get(0);
        assertEquals(PortalStatus.PORTAL, AgentManager.initAgent(chinaNet, new MapStore(), new TextLogger()));

        // Appending "-wrong" to the password gives a credential the portal refuses: the call
        // returns STATUS_FAILED and nobody is logged in. The same agent then logs in with the
        // right password below.
        assertEquals(BaseAgent.STATUS_FAILED, AgentManager.executeOperation(PortalAction.LOGIN.getStage(),
                new AgentRequest(account[0], account[1] + "-wrong")));
        assertFalse(StandIns.portal.isLoggedIn(account[0]));

        assertEquals(BaseAgent.STATUS_SUCCESS, AgentManager.executeOperation(PortalAction.LOGIN.getStage(),
                new AgentRequest(account[0], account[1])));
        assertTrue(StandIns.portal.isLoggedIn(account[0]));
        // getPassword gives the password of the login that succeeded, not the refused one.
        assertEquals(account[1], AgentManager.getPassword());

        assertEquals(BaseAgent.STATUS_SUCCESS, AgentManager.logout());
        assertFalse(StandIns.portal.isLoggedIn(account[0]));
    }
}
