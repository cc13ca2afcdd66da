package com.torvavel.wfmx;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;

import standin.StandIns;

/**
 * Robolectric creates this in place of WFMX (its "Test" + application name rule): the stand-ins
 * run and the app's address settings point at them before WFMX.onCreate makes its first requests.
 * Each test gets a new default EventBus: the old one's main-thread poster stays stuck once
 * Robolectric drops a delivery still queued on the main looper when a test ends.
 */
public class TestWFMX extends WFMX {

    @Override
    public void onCreate() {
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        StandIns.startAll();
        super.onCreate();
    }
}
