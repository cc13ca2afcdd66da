package com.torvavel.wfmx;

import standin.StandIns;

/**
 * Robolectric creates this in place of WFMX (its "Test" + application name rule): the stand-ins
 * run and the app's address settings point at them before WFMX.onCreate makes its first requests.
 */
public class TestWFMX extends WFMX {

    @Override
    public void onCreate() {
        StandIns.startAll();
        super.onCreate();
    }
}
