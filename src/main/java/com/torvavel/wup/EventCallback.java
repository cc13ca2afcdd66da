package com.torvavel.wup;

import com.torvavel.wup.event.WupEvent;

import c.a.a.c_2;

/**
 * The first WupEvent argument tags the flow: 0 for active, 1 for alive, 2 for query.
 */
public class EventCallback implements WupCallback {

    @Override
    public void onActiveResult(int code, WupResponse rsp) {
        c_2.a().e(new WupEvent(0, code, rsp));
    }

    @Override
    public void onAliveResult(int code, WupResponse rsp) {
        c_2.a().e(new WupEvent(1, code, rsp));
    }

    @Override
    public void onQueryResult(int code, WupResponse rsp) {
        c_2.a().e(new WupEvent(2, code, rsp));
    }
}
