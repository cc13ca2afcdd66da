/*
 * Runnable that calls showProgress with null and then showSafety(true) on the owner.
 */
package com.torvavel.wfmx.ui;

class ResetStateRunnable implements Runnable {

    final WifiFragment owner;

    ResetStateRunnable(WifiFragment f) {
        this.owner = f;
    }

    @Override
    public void run() {
        owner.showProgress(null);
        owner.showSafety(true);
    }

}
