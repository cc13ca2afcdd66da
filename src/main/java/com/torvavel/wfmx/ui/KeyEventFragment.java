/*
 * Base fragment whose handleKeyEvent reports every key as handled by returning true, unless a
 * subclass overrides it.
 */
package com.torvavel.wfmx.ui;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;

public class KeyEventFragment extends Fragment {

    public KeyEventFragment() {

    }

    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        return true;
    }

}
