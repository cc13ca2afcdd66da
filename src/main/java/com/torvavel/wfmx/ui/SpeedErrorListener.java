package com.torvavel.wfmx.ui;

class SpeedErrorListener implements com.a.a.r.a_2 {

    final SpeedFragment fragment;

    SpeedErrorListener(SpeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(com.a.a.w error) {
        fragment.startPulse();
    }
}
