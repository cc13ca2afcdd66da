package in.srain.cube.views.ptr;

// Stand-in for Ultra-PTR's PtrClassicFrameLayout: the pull-to-refresh frame with its text header.

import android.content.Context;
import android.util.AttributeSet;

public class PtrClassicFrameLayout extends PtrFrameLayout {

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
