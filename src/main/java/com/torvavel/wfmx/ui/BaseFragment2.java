package com.torvavel.wfmx.ui;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;

public class BaseFragment2 extends Fragment {

    public BaseFragment2() {

    }

    /**
     * Returns true for every key code; override to let keys pass through.
     */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        return true;
    }

}
