package com.torvavel.wfmx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.torvavel.wfmx.dao.Journal;
import com.torvavel.wfmx.dao.JournalDao;
import com.torvavel.wfmx.wlan.CarrierType;
import com.torvavel.wfmx.wlan.WlanTask;
import com.zennora.WifiHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the core jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    @Test
    public void carrierFromSsid() {
        // WlanAliveTask asks before its null test
        assertEquals(CarrierType.UNKNOWN, CarrierType.fromName(null));
        assertEquals(CarrierType.CMCC, CarrierType.fromName("CMCC"));
        assertEquals(CarrierType.CMCC_WEB, CarrierType.fromName("CMCC-WEB"));
        assertEquals(CarrierType.ChinaUnicom, CarrierType.fromName("chinaunicom"));
        assertEquals(CarrierType.ChinaNet, CarrierType.fromName("ChinaNet-4G"));
        assertEquals(CarrierType.ChinaNet, CarrierType.fromName("chinanet-college"));
        assertEquals(CarrierType.UNKNOWN, CarrierType.fromName("ChinaNet-8Dk2"));
        // WlanAliveTask compares the session's code with the current SSID's
        assertEquals(CarrierType.values().length,
                java.util.Arrays.stream(CarrierType.values()).mapToInt(CarrierType::getCode).distinct().count());
    }

    @Test
    public void savedSessionGivesBackWhatWifiServiceResumes() {
        Application app = RuntimeEnvironment.getApplication();
        assertNull(WlanTask.load(app));
        // ssid, carrier, networkType, sessionId, interval, host, port, schedule (LoginTask's order)
        WlanTask.save(app, "CMCC", 1, 3, 7001, 45000, "127.0.0.1", 9100, 300000);
        WlanTask task = WlanTask.load(app);
        assertEquals("CMCC", task.getSsid());
        assertEquals(1, task.getCarrier());
        assertEquals(3, task.getTerminalId());
        assertEquals(7001, task.getJournalId());
        assertEquals(45000, task.getDelay());
        assertEquals("127.0.0.1", task.getWupHost());
        assertEquals(9100, task.getWupPort());
        WlanTask.clear(app);
        assertNull(WlanTask.load(app));
    }

    @Test
    public void disconnectCountWithAndWithoutJournal() {
        JournalDao dao = WFMX.getInstance().getDbHelper().getJournalDao();
        // WifiService passes getLastOne() unchecked
        dao.disIncr(dao.getLastOne());
        Journal journal = dao.createOne(5, 1);
        dao.disIncr(dao.getLastOne());
        dao.disIncr(dao.getLastOne());
        assertEquals(journal.getId(), dao.getLastOne().getId());
        assertEquals(2, dao.getLastOne().getDisconnectCount());
    }

    @Test
    public void lanAddressText() {
        // WifiInfo keeps the first octet in the lowest byte
        assertEquals("192.168.1.23", WifiHelper.toIpString(0x1701A8C0));
        assertEquals("10.0.0.255", WifiHelper.toIpString(0xFF00000A));
        assertEquals("0.0.0.0", WifiHelper.toIpString(0));
    }
}
