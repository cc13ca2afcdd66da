/*
 * Volley error callback that ends the speed test without a result by passing a null-result
 * SpeedDoneEvent directly to the fragment.
 */
package com.torvavel.wfmx.ui;

class SpeedErrorListener implements com.android.volley.Response.ErrorListener {

    final SpeedFragment fragment;

    SpeedErrorListener(SpeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        fragment.onEventMainThread(fragment.new SpeedDoneEvent(null));
    }
}
