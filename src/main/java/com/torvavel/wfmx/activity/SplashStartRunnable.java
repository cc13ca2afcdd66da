/*
 * Deferred step posted by SplashActivity that calls its goToMain when run.
 */
package com.torvavel.wfmx.activity;

class SplashStartRunnable implements Runnable {
    final SplashActivity activity;

    SplashStartRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.goToMain();
    }
}
