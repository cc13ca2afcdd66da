/*
 * Event listener that asks the AdLauncher instance for this activity to launch; any exception from
 * that call is caught and ignored, so a failure is not reported.
 */
package com.torvavel.wfmx.activity;

import com.torvavel.download.AdLauncher;
import com.torvavel.download.Listener;

class MainActivityTask extends Listener {
    final MainActivity activity;

    MainActivityTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent() {
        try {
            AdLauncher.getInstance(this.activity).launch();
        } catch (Exception e) {
        }
    }
}
