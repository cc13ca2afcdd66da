/*
 * Runnable posted from SafeFragment.onCreateView that calls its startScan when run.
 */
package com.torvavel.wfmx.ui;

class SafeScanStarter implements Runnable {

    final SafeFragment fragment;

    SafeScanStarter(SafeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.startScan();
    }
}
