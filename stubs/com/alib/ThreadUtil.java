package com.alib;

// Stand-in for the alib ThreadUtil.

public class ThreadUtil {

    /** sleeps for ms milliseconds; an interrupt ends the sleep and stays set on the thread */
    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
