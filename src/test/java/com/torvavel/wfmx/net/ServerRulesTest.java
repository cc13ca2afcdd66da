/*
 * Checks the WLAN session calls of ServerApi in synchronous form, each returning a parsed response
 * straight away, with no looper to idle. One test covers the account lookup: a hotspot with no
 * accounts, whose request also uploads pending journals, and a CMCC hotspot that opens a session
 * until logoutCallback closes it. The other follows one session through a login report,
 * keep-alives before and after a kick, and a logout, and uses the backend's own records (uploaded
 * journals, open sessions, alive counts, logouts) to check what arrived.
 */
package com.torvavel.wfmx.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiManager;

import com.h.portal.Credentials;
import com.torvavel.wfmx.WFMX;
import com.torvavel.wfmx.dao.JournalDao;
import com.torvavel.wfmx.net.response.HeartbeatResponse;
import com.torvavel.wfmx.net.response.ScoreResponse;
import com.torvavel.wfmx.net.response.SessionResponse;
import com.torvavel.wfmx.wlan.CarrierType;
import com.torvavel.wfmx.wlan.DisconnectReason;
import com.zennora.AccessPoint;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIns;

/** The answers of the WLAN session calls that LoginTask and WlanAliveTask branch on. */
@RunWith(RobolectricTestRunner.class)
public class ServerRulesTest {

    /**
     * Set per test in setUp, after the backend has started.
     */
    private Application app;

    @Before
    public void setUp() {
        StandIns.startAll();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Every hotspot shares one BSSID and uses the SSID for both name fields, so only the SSID and
     * carrier set the backend's answer.
     */
    private AccessPoint hotspot(String ssid, CarrierType carrier) {
        return new AccessPoint((WifiManager) app.getSystemService(Context.WIFI_SERVICE), ssid, ssid, null,
                "00:00:00:00:06:09", "", 80, 2412, 1, carrier, 1);
    }

    /** No account: hasAccounts false with the reason, no session; the journals still go up. */
    @Test
    public void accountAnswerWithoutAccountsCarriesMessage() {
        // A journal row with id 4711 and carrier 3 is created, so that get10upload has something
        // pending to send along with the account request.
        JournalDao dao = WFMX.getInstance().getDbHelper().getJournalDao();
        dao.createOne(4711, 3);
        SessionResponse none = ServerApi.getAccountSync(app, hotspot("CafeNet", CarrierType.UNKNOWN), dao.get10upload());

        assertFalse(none.hasAccounts());
        assertEquals("该热点暂不支持", none.getMessage());
        assertEquals(0, none.getJournalId());
        boolean uploaded = false;
        // Every uploaded journal is scanned and the matches are OR-ed together, so the check
        // passes when any one of them matches.
        for (JSONObject journal : StandIns.backend.uploadedJournals()) {
            uploaded |= journal.optInt("journal") == 4711 && journal.optInt("carrier") == 3;
        }
        assertTrue(uploaded);

        // A null journal list is allowed here; the request then carries no uploads.
        SessionResponse cmcc = ServerApi.getAccountSync(app, hotspot("CMCC", CarrierType.CMCC), null);
        assertTrue(cmcc.hasAccounts());
        for (Credentials c : cmcc.getAccounts()) {
            // the CMCC accounts of backend.json
            assertTrue(c.getUsername(), c.getUsername().startsWith("1380000010"));
        }
        assertEquals("127.0.0.1", cmcc.getHost());
        assertTrue(cmcc.getPort() > 0);
        assertEquals(1, cmcc.getMember().getType());
        // The session opens on the backend as soon as the account answer comes back, and stays
        // open until logoutCallback closes it.
        assertTrue(StandIns.backend.isSessionOpen(cmcc.getJournalId()));
        ServerApi.logoutCallback(cmcc.getJournalId(), DisconnectReason.CANCEL);
        assertFalse(StandIns.backend.isSessionOpen(cmcc.getJournalId()));
    }

    /** Keep-alive: "ok" while open, "off" once kicked, then result -1 with no command; logout recorded. */
    @Test
    public void aliveAnswersFollowSessionState() {
        // A ChinaNet hotspot gets accounts, and the first of them provides the id for the login
        // report.
        SessionResponse account = ServerApi.getAccountSync(app, hotspot("ChinaNet", CarrierType.ChinaNet), null);
        int journal = account.getJournalId();
        HeartbeatResponse login = ServerApi.loginSync(journal, account.getAccounts().iterator().next().getId(), null);
        assertEquals(journal, login.getJournalId());
        assertEquals("127.0.0.1", login.getIp());
        // The login answer echoes the journal and carries the alive value that the backend sends.
        assertEquals(60000, login.getAlive());

        // The same integer argument goes with every keep-alive of this session.
        ScoreResponse ok = ServerApi.aliveSync(journal, 0x0100000a);
        assertEquals("ok", ok.getCommand());
        StandIns.backend.kick(journal);
        assertEquals("off", ServerApi.aliveSync(journal, 0x0100000a).getCommand());
        ScoreResponse gone = ServerApi.aliveSync(journal, 0x0100000a);
        assertEquals(-1, gone.getResult());
        assertNull(gone.getCommand());
        // Of the three keep-alives only the first two count; the one after "off" is refused and
        // not recorded.
        assertEquals(2, StandIns.backend.aliveCount(journal));

        ServerApi.logoutCallback(journal, DisconnectReason.KICK);
        // The most recent logout entry holds the journal id as a string and the reason's name.
        String[] last = StandIns.backend.logouts().get(StandIns.backend.logouts().size() - 1);
        assertArrayEquals(new String[] {String.valueOf(journal), "KICK"}, last);
        // a closed session takes no login report
        assertNull(ServerApi.loginSync(journal, 0, null));
    }
}
