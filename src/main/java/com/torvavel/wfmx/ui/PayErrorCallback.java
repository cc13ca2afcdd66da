/*
 * Volley error listener for the pay list that ignores every failure, so no rows are added.
 */
package com.torvavel.wfmx.ui;

class PayErrorCallback implements com.android.volley.Response.ErrorListener {

    final PayDialogFragment owner;

    PayErrorCallback(PayDialogFragment dialog) {
        this.owner = dialog;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
    }
}
