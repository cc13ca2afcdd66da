/*
 * Posted by RaiseFragment.onCreateView with a 200 ms delay to begin the progress animation.
 */
package com.torvavel.wfmx.ui;

class RaiseStartRunnable implements Runnable {
    final RaiseFragment owner;

    RaiseStartRunnable(RaiseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.startProgressAnimation();
    }
}
