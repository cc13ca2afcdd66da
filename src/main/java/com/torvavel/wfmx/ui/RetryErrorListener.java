/*
 * Volley failure callback that drops the error details and has the owning GainDialogFragment run
 * showError.
 */
package com.torvavel.wfmx.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class RetryErrorListener implements Response.ErrorListener {
    final GainDialogFragment owner;

    RetryErrorListener(GainDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        owner.showError();
    }
}
