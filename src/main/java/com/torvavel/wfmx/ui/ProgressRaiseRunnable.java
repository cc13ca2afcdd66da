/*
 * Runnable that shows the owner's progress with the raise-progress string resource and then calls
 * showRaise(true).
 */
package com.torvavel.wfmx.ui;

import com.torvavel.wm.R;

class ProgressRaiseRunnable implements Runnable {

    final WifiFragment owner;

    ProgressRaiseRunnable(WifiFragment f) {
        this.owner = f;
    }

    @Override
    public void run() {
        owner.showProgress(owner.getString(R.string.FRAGMENT_WIFI_RAISE_PROGRESS));
        owner.showRaise(true);
    }

}
