package com.torvavel.wfmx.ui;

import com.a.a.r;
import com.a.a.w;

/**
 * Any request failure, whatever its cause, leads to owner.showError().
 */
class RetryErrorListener implements r.a_2 {
    final GainDialogFragment owner;

    RetryErrorListener(GainDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void a(w error) {
        owner.showError();
    }
}
