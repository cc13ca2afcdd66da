package com.torvavel.wfmx.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.torvavel.wm.R;

/**
 * A debug overlay counting keep-alive traffic: 0 WUP alive sent, 1 WUP ack, 2 HTTP alive
 * answered, 3 HTTP alive failed (with the last id of each).
 */
public class FloatWindowManager {

    private static final int[] counts = new int[4];
    private static final int[] lastIds = new int[4];

    private static View window = null;

    public static boolean isShowing() {
        return window != null;
    }

    public static void show(Context context) {
        if (window != null) {
            return;
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        window = LayoutInflater.from(context).inflate(R.layout.float_window_manager, null);
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).addView(window, params);
        refresh();
    }

    public static void hide(Context context) {
        if (window == null) {
            return;
        }
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(window);
        window = null;
    }

    public static void recordType0(int id) {
        record(0, id);
    }

    public static void recordType1(int id) {
        record(1, id);
    }

    public static void recordType2(int id) {
        record(2, id);
    }

    public static void recordType3(int id) {
        record(3, id);
    }

    private static void record(int type, int id) {
        synchronized (counts) {
            counts[type]++;
            lastIds[type] = id;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        });
    }

    private static void refresh() {
        if (window == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        synchronized (counts) {
            for (int i = 0; i < counts.length; i++) {
                if (i > 0) {
                    text.append('\n');
                }
                text.append(i).append(": ").append(counts[i]).append(" (").append(lastIds[i]).append(')');
            }
        }
        ((TextView) window.findViewById(R.id.float_window_manager_text)).setText(text);
    }
}
