package com.torvavel.wfmx;

import com.android.volley.RequestQueue;
import com.torvavel.wfmx.net.ServerApi;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;

import standin.StandIns;

/**
 * Robolectric creates this in place of WFMX (its "Test" + application name rule): the stand-ins
 * run and the app's address settings point at them before WFMX.onCreate makes its first requests.
 * Nothing of an earlier test reaches this one's screens: its backend requests still in flight are
 * cancelled (the tests' tear-downs do so too, before the screens close), and a new default EventBus
 * is made (the old one's main-thread poster stays stuck once Robolectric drops a delivery still
 * queued on the main looper when a test ends).
 */
public class TestWFMX extends WFMX {

    @Override
    public void onCreate() {
        cancelRequests();
        try {
            staticField(EventBus.class, "defaultInstance").set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        StandIns.startAll();
        super.onCreate();
    }

    /** Drops the answers of backend requests still in flight, so none reaches a closed screen. */
    public static void cancelRequests() {
        try {
            RequestQueue queue = (RequestQueue) staticField(ServerApi.class, "queue").get(null);
            if (queue != null) {
                queue.cancelAll(request -> true);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field staticField(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
