/*
 * Runnable that starts the owner's pull-to-refresh by calling autoRefresh(true) on refreshLayout.
 */
package com.torvavel.wfmx.ui;

class ScanEnableRunnable implements Runnable {

    final WifiFragment owner;

    ScanEnableRunnable(WifiFragment f) {
        owner = f;
    }

    @Override
    public void run() {
        owner.refreshLayout.autoRefresh(true);
    }
}
