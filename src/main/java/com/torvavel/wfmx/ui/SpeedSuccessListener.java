package com.torvavel.wfmx.ui;

import com.torvavel.wfmx.net.response.UrlResponse;

class SpeedSuccessListener implements com.a.a.r.b_2<UrlResponse> {

    final SpeedFragment fragment;

    SpeedSuccessListener(SpeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(UrlResponse response) {
        fragment.probeUrl(response.getUrl());
    }
}
