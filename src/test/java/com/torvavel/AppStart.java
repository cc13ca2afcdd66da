package com.torvavel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvavel.wfmx.service.WifiService;
import com.torvavel.wm.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import standin.StandIns;

/**
 * The start command (README): starts the stand-in servers, runs the app's launcher activity in
 * Robolectric, goes on to the main screen, prints its texts and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        StandIns.startAll();
        Application app = RuntimeEnvironment.getApplication();
        // targetSdk 22: the installer grants what the manifest asks for
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(
                app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        // Robolectric only records startService: run the service the application asked for.
        Intent service = shadowOf(app).getNextStartedService();
        // The intent is the one the application passed to startService. startCommand gets flags 0
        // and start id 1, as for a first start.
        Robolectric.buildService(WifiService.class, service).create().startCommand(0, 1);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class is read from the manifest's launch intent and loaded by name. setup
        // takes it through create, start, resume and visible.
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // 1.5 s of looper time lets the splash screen's delayed navigation run. If that starts no
        // activity, the intro pager path below is taken instead.
        idle(1500);
        Intent next = shadowOf(splash).getNextStartedActivity();
        if (next == null) {
            // first run: page through the intro to its start button
            android.support.v4.view.ViewPager pager = splash.findViewById(R.id.splash_view_pager);
            // The start button is clicked after paging to index 3. The activity its click starts
            // is read back just after.
            pager.setCurrentItem(3);
            splash.findViewById(R.id.splash_start_btn).performClick();
            next = shadowOf(splash).getNextStartedActivity();
        }
        Activity main = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        idle(3000);

        View root = main.getWindow().getDecorView();
        System.out.println("== " + main.getClass().getSimpleName());
        printTexts(root);
        // An exact 480x800 measure and layout give the decor view a size, so draw fills the whole
        // bitmap.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target").mkdirs();
        // try-with-resources closes the stream even if compress throws; PNG is lossless, so the
        // quality of 100 has no effect.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: target/screen.png");
    }

    private static void idle(long ms) throws InterruptedException {
        // Steps of 100 ms, so idle(1500) runs 15 steps. Each step moves the main looper's clock
        // and runs the tasks now due, then sleeps 20 ms of real time so other threads can post
        // back.
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE is skipped together with its whole subtree, so only text the
        // user could see is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextView subclasses such as buttons are printed too; a view with empty text prints
        // nothing, but its children are still visited.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
