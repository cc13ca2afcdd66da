package com.torvavel.wfmx;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.torvavel.wfmx.net.MemberInfo;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.StandIns;

/** Shared start and end of the job tests: stand-ins up, screens closed afterwards. */
public abstract class JobsTestBase {

    protected Application app;
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void startStandIns() throws Exception {
        StandIns.startAll();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE);
        // the member request of the app's start is answered before a test changes the member
        waitFor(() -> MemberInfo.getInstance(app) != null);
    }

    @After
    public void closeScreens() {
        // delayed steps of the screens run out before they close
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        TestWFMX.cancelRequests();
        for (ActivityController<?> c : started) {
            c.pause().stop().destroy();
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }

    /** The first view of the type in the tree under view, or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Starts type, with the intent caller started it with (null: none). */
    protected <T extends Activity> T start(Class<T> type, Activity caller) {
        ActivityController<T> controller = Robolectric.buildActivity(type,
                caller == null ? null : shadowOf(caller).getNextStartedActivity()).setup();
        started.add(controller);
        idle();
        return controller.get();
    }
}
