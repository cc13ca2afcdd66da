package com.torvavel.event;

/**
 * Wi-Fi radio state, one of WifiManager.WIFI_STATE_*.
 */
public class ProgressEvent {

    public final int progress;

    public ProgressEvent(int progress) {
        this.progress = progress;
    }
}
