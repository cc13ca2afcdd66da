package in.srain.cube.views.ptr;

// Stand-in for Ultra-PTR's PtrHandler: decides whether a pull may start and starts the refresh.

import android.view.View;

public interface PtrHandler {
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    void onRefreshBegin(PtrFrameLayout frame);
}
