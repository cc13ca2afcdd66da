package in.srain.cube.views.ptr;

// Stand-in for Ultra-PTR's PtrDefaultHandler: the usual pull check.

import android.view.View;

public abstract class PtrDefaultHandler implements PtrHandler {

    /** true when the content is scrolled to its top */
    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        return !content.canScrollVertically(-1);
    }
}
