/*
 * Help-button handler: it calls the listener's onHelp if one is set and leaves the dialog open.
 */
package com.torvavel.wfmx.ui;

import android.view.View;

class PermissionHelpClickListener implements View.OnClickListener {
    final PermissionDialogFragment owner;

    PermissionHelpClickListener(PermissionDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onHelp();
        }
    }
}
