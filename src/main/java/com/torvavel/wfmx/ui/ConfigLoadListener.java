/*
 * Volley success callback that hands the parsed AdsResponse, together with its owning
 * GainDialogFragment, to GainDialogFragment.showOffers.
 */
package com.torvavel.wfmx.ui;

import com.android.volley.Response;
import com.torvavel.wfmx.net.response.AdsResponse;

class ConfigLoadListener implements Response.Listener<AdsResponse> {
    final GainDialogFragment owner;

    ConfigLoadListener(GainDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(AdsResponse response) {
        GainDialogFragment.showOffers(owner, response);
    }
}
