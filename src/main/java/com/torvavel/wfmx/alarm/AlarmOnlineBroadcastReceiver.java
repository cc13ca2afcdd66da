/*
 * Schedules a one-shot wake-up alarm that broadcasts back to this receiver, and on that broadcast
 * starts WifiService.
 */
package com.torvavel.wfmx.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.torvavel.wfmx.service.WifiService;

/**
 * A minute after the network comes up, makes sure WifiService is running.
 */
public class AlarmOnlineBroadcastReceiver extends BroadcastReceiver {

    /**
     * Counted on the elapsed-realtime clock, so changes to the wall clock do not move the alarm.
     */
    private static final long DELAY_MS = 60 * 1000L;

    public static void scheduleOnline(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Request code 0 and the same explicit intent give the same PendingIntent on each call, so
        // scheduling again replaces a pending alarm instead of adding one.
        PendingIntent operation = PendingIntent.getBroadcast(context, 0,
                new Intent(context, AlarmOnlineBroadcastReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + DELAY_MS, operation);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Starting a service that is already running just delivers another start command to it.
        context.startService(new Intent(context, WifiService.class));
    }
}
