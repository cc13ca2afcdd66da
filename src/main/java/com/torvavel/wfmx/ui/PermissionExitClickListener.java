/*
 * Exit-button handler: it dismisses the owning dialog first, then calls the listener's onExit if
 * one was set.
 */
package com.torvavel.wfmx.ui;

import android.view.View;

class PermissionExitClickListener implements View.OnClickListener {
    final PermissionDialogFragment owner;

    PermissionExitClickListener(PermissionDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();

        if (owner.listener != null) {
            owner.listener.onExit();
        }
    }
}
