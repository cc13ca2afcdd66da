/*
 * Handles a manual update check reply: it dismisses and clears the activity's shared dialog first,
 * so onManualUpdateResult receives the response with no dialog left open.
 */
package com.torvavel.wfmx.activity;

import com.torvavel.wfmx.net.response.UpdateResponse;

class UpdateResponseListener implements com.android.volley.Response.Listener<UpdateResponse> {
    final MainActivity activity;

    UpdateResponseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(UpdateResponse response) {
        if (activity.dialog != null) {
            activity.dialog.dismiss();
            activity.dialog = null;
        }

        activity.onManualUpdateResult(response);
    }
}
