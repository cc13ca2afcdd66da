/*
 * Volley success callback for the speed request; it hands the URL from the response to
 * SpeedFragment.probeUrl, which starts a SpeedTestThread.
 */
package com.torvavel.wfmx.ui;

import com.torvavel.wfmx.net.response.UrlResponse;

class SpeedSuccessListener implements com.android.volley.Response.Listener<UrlResponse> {

    final SpeedFragment fragment;

    SpeedSuccessListener(SpeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(UrlResponse response) {
        fragment.probeUrl(response.getUrl());
    }
}
