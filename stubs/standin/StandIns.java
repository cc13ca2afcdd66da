package standin;

// Starts the stand-in servers of this folder and points the app's address settings at them.

import com.ads.AppConfig;
import com.torvavel.wfmx.net.ServerApi;
import com.torvavel.wfmx.status.scan.WifiScanTask;
import com.torvavel.wfmx.wlan.agent.portal.PortalAgent;

/**
 * Stand-in servers on this machine (backend, WUP, captive portal, offer server), started once
 * per process; the app's address settings are pointed at them.
 */
public final class StandIns {

    public static BackendServer backend;
    public static WupServer wup;
    public static PortalServer portal;
    public static OfferServer offers;

    private StandIns() {
    }

    public static synchronized void startAll() {
        if (backend != null) {
            return;
        }
        backend = new BackendServer();
        backend.start();
        wup = new WupServer(backend);
        int wupPort = wup.start();
        backend.setWupAddress("127.0.0.1", wupPort);
        portal = new PortalServer();
        int portalPort = portal.start();
        for (String[] account : backend.wlanAccounts()) {
            portal.addAccount(account[0], account[1]);
        }
        offers = new OfferServer();
        offers.start();

        ServerApi.setBaseUrl(backend.baseUrl());
        PortalAgent.setProxy("127.0.0.1", portalPort);
        WifiScanTask.setQueryServer("127.0.0.1", wupPort);
        AppConfig.setBaseHost(offers.baseUrl());
    }
}
