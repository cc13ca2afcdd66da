package com.torvavel.wfmx.ui;

import com.a.a.r;
import com.torvavel.wfmx.net.response.AdsResponse;

/**
 * Success callback for the offer config request. All handling is in showOffers.
 */
class ConfigLoadListener implements r.b_2<AdsResponse> {
    final GainDialogFragment owner;

    ConfigLoadListener(GainDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void a(AdsResponse response) {
        GainDialogFragment.showOffers(owner, response);
    }
}
