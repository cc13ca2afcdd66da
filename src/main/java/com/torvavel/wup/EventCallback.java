package com.torvavel.wup;

import com.torvavel.wup.event.WupEvent;

import de.greenrobot.event.EventBus;

/**
 * The first WupEvent argument tags the flow: 0 for active, 1 for alive, 2 for query.
 */
public class EventCallback implements WupCallback {

    @Override
    public void onActiveResult(int code, WupResponse rsp) {
        EventBus.getDefault().post(new WupEvent(0, code, rsp));
    }

    @Override
    public void onAliveResult(int code, WupResponse rsp) {
        EventBus.getDefault().post(new WupEvent(1, code, rsp));
    }

    @Override
    public void onQueryResult(int code, WupResponse rsp) {
        EventBus.getDefault().post(new WupEvent(2, code, rsp));
    }
}
