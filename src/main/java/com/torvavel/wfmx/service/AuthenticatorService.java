package com.torvavel.wfmx.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.alib.Logger;

public class AuthenticatorService extends Service {

    private WifiAuthenticator authenticator;

    public AuthenticatorService() {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.e(" *** AuthenticatorService onCreate");
        authenticator = new WifiAuthenticator(this);
    }

    /**
     * When the system binds to this Service to make the RPC call
     * return the authenticator's IBinder.
     */
    @Override
    public IBinder onBind(Intent intent) {
        Logger.e(" *** AuthenticatorService onBind");
        return authenticator.getIBinder();
    }
}
