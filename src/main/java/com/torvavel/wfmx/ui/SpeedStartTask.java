/*
 * Runnable posted 200 ms after SpeedFragment builds its view; it calls startSpeedTest.
 */
package com.torvavel.wfmx.ui;

class SpeedStartTask implements Runnable {

    final SpeedFragment fragment;

    SpeedStartTask(SpeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.startSpeedTest();
    }
}
