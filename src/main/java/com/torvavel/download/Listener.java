package com.torvavel.download;

/**
 * Callback for a download-side event; subclasses decide what follows.
 */
public abstract class Listener {

    public Listener() {
    }

    public void onEvent() {
    }
}
