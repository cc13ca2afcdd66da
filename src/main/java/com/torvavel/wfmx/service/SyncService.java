package com.torvavel.wfmx.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.alib.Logger;

/**
 * Service that hands the sync adapter's binder to the system; the adapter is built once per
 * process and shared by all service instances.
 */
public class SyncService extends Service {

    private static final Object syncLock = new Object();
    private static WifiSyncAdapter syncAdapter = null;

    public SyncService() {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.e(" *** SyncService onCreate");
        // The lock keeps two onCreate calls on different threads from each building an adapter.
        synchronized (syncLock) {
            if (syncAdapter == null) {
                syncAdapter = new WifiSyncAdapter(getApplicationContext(), true);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.e(" *** SyncService onBind");
        // Android runs onCreate before onBind, so the adapter is already set here.
        return syncAdapter.getSyncAdapterBinder();
    }
}
