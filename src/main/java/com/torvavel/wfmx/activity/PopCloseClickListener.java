/*
 * Close button handler that closes the PopActivity's fragment first and then runs the activity's
 * back-press handling.
 */
package com.torvavel.wfmx.activity;

import android.view.View;

class PopCloseClickListener implements View.OnClickListener {
    final PopActivity activity;

    PopCloseClickListener(PopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.fragment.close();
        activity.onBackPressed();
    }
}
