/*
 * The application object registers itself as the process-wide instance in onCreate. getInstance
 * then serves shared objects built lazily on first use: the database helper, an image loader with
 * an in-memory bitmap cache, and the ad and task refresh callbacks. onCreate also loads the stored
 * switches, starts WifiService, sends the member request, starts push work with the manifest's
 * api_key, and registers an account for hourly automatic sync. The chosen access point, last
 * location and push ids are only held in fields.
 */
package com.torvavel.wfmx;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.LruCache;

import com.alib.DeviceInfo;
import com.alib.Logger;
import com.baidu.android.pushservice.PushManager;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.torvavel.dianle.AdRefreshCallback;
import com.torvavel.dianle.TaskRefreshCallback;
import com.torvavel.wfmx.dao.DbHelper;
import com.torvavel.wfmx.net.ServerApi;
import com.torvavel.wfmx.service.WifiService;
import com.torvavel.wm.R;
import com.zennora.AccessPoint;

/**
 * The application: owns the database, the image loader and the offer callbacks, and starts the
 * Wi-Fi service, the member request, push work and the sync account.
 */
public class WFMX extends Application {

    /**
     * Null until onCreate runs, so getInstance cannot be used before the application is created.
     */
    private static WFMX instance = null;

    private DbHelper dbHelper = null;
    private ImageLoader imageLoader = null;
    private AdRefreshCallback dianleManager = null;
    private TaskRefreshCallback taskHelper = null;

    private AccessPoint account = null;
    private Location location = null;

    private String sessionId = null;
    private String userId = null;
    private String channelId = null;

    public static WFMX getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so everything started below can already reach the application through
        // getInstance.
        instance = this;
        DeviceInfo.init(this);
        // The stored switches are in place before the service starts.
        WifiSettings.load(this);
        startService(new Intent(this, WifiService.class));
        ServerApi.requestMemberWithDefaults();
        try {
            // The key is read from the manifest meta-data named api_key; a lookup failure is only
            // logged and start-up goes on.
            PushManager.startWork(this, 0, getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("api_key"));
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(e.getMessage(), e);
        }
        Account syncAccount = new Account(getString(R.string.app_name), "com.torvavel.wm.account");
        // addAccountExplicitly returns false for an account that already exists, and the sync
        // settings below are applied either way.
        AccountManager.get(this).addAccountExplicitly(syncAccount, null, null);
        ContentResolver.setIsSyncable(syncAccount, "com.torvavel.wm.provider", 1);
        ContentResolver.setSyncAutomatically(syncAccount, "com.torvavel.wm.provider", true);
        // 3600 seconds, so the system runs a sync for the provider about once an hour.
        ContentResolver.addPeriodicSync(syncAccount, "com.torvavel.wm.provider", Bundle.EMPTY, 3600);
    }

    /**
     * Synchronized lazy creation, like the three getters below, keeps one instance per process
     * even when several threads ask first at the same time.
     */
    public synchronized DbHelper getDbHelper() {
        if (dbHelper == null) {
            dbHelper = new DbHelper(this);
        }
        return dbHelper;
    }

    public synchronized ImageLoader getImageLoader() {
        if (imageLoader == null) {
            imageLoader = new ImageLoader(Volley.newRequestQueue(this), new BitmapCache());
        }
        return imageLoader;
    }

    public synchronized AdRefreshCallback getDianleManager() {
        if (dianleManager == null) {
            dianleManager = new AdRefreshCallback(this);
        }
        return dianleManager;
    }

    public synchronized TaskRefreshCallback getTaskHelper() {
        if (taskHelper == null) {
            taskHelper = new TaskRefreshCallback(this);
        }
        return taskHelper;
    }

    public void setAccount(AccessPoint account) {
        this.account = account;
    }

    public AccessPoint getAccount() {
        return account;
    }

    // push bind ids
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    /** Keeps the last known network location, when the app may read it. */
    public void requestLocation() {
        // Without coarse location permission the stored location stays unchanged.
        if (checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        // A null last fix also keeps the earlier location.
        if (last != null) {
            location = last;
        }
    }

    static class BitmapCache implements ImageLoader.ImageCache {

        /**
         * The limit counts bytes because sizeOf returns each bitmap's byte count: 4 * 1024 * 1024
         * is 4 MiB of pixels, and least recently used images are dropped first.
         */
        private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };

        @Override
        public Bitmap getBitmap(String url) {
            return cache.get(url);
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            cache.put(url, bitmap);
        }
    }
}
