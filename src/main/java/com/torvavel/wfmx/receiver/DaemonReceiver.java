/*
 * Handles system broadcasts for connectivity changes and for package restarts or removals. On a
 * connectivity change it reads the active network. If one is available, it schedules the online
 * alarm and branches on the network type. Wifi posts a WifiConnectedEvent on the default EventBus.
 * Mobile data requests a location update and posts a MobileConnectedEvent. When the stored member
 * info is marked "-1", mobile data also asks the server for member data through listeners that
 * discard the outcome. Package events are only logged.
 */
package com.torvavel.wfmx.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alib.Logger;
import com.torvavel.event.MobileConnectedEvent;
import com.torvavel.event.WifiConnectedEvent;
import com.torvavel.wfmx.WFMX;
import com.torvavel.wfmx.alarm.AlarmOnlineBroadcastReceiver;
import com.torvavel.wfmx.net.MemberInfo;
import com.torvavel.wfmx.net.ServerApi;

import de.greenrobot.event.EventBus;

public class DaemonReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Any other action is ignored.
        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION))
            handleConnectivityChange(context, intent);
        else if (action.equals(Intent.ACTION_PACKAGE_RESTARTED) || action.equals(Intent.ACTION_PACKAGE_REMOVED))
            logPackageEvent(intent);
    }

    private void logPackageEvent(Intent intent) {
        Logger.info(intent.getAction() + " : " + intent.getDataString());
    }

    private void handleConnectivityChange(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        Logger.e("networkInfo " + Thread.currentThread().getId() + " , " + networkInfo);
        // A null result means there is no default network, for example after wifi drops with no
        // mobile data; then only the log line runs.
        if (networkInfo != null) {
            Logger.e("DetailedState " + networkInfo.getDetailedState());
            if (networkInfo.isAvailable()) {
                int netType = networkInfo.getType();
                // Scheduled for every available network, including types the switch below ignores.
                AlarmOnlineBroadcastReceiver.scheduleOnline(context);
                switch (netType) {
                    case ConnectivityManager.TYPE_MOBILE:
                        handleMobileConnected(context);
                        break;
                    case ConnectivityManager.TYPE_WIFI:
                        handleWifiConnected(context);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void handleWifiConnected(Context context) {
        Logger.e("DaemonReceiver : onWifiConnected");
        EventBus.getDefault().post(new WifiConnectedEvent());
    }

    private void handleMobileConnected(Context context) {
        Logger.e("DaemonReceiver : onMobileDataConnected");
        WFMX.getInstance().requestLocation();
        EventBus.getDefault().post(new MobileConnectedEvent());
        MemberInfo memberInfo = MemberInfo.getInstance(context);
        // Each part is checked in turn, so a missing member record or updated value skips the
        // request instead of throwing.
        if (memberInfo != null && memberInfo.getUpdated() != null && memberInfo.getUpdated().equals("-1")) {
            ServerApi.requestMember(new DaemonResponseListener(this), new DaemonErrorListener(this));
        }
    }

}
