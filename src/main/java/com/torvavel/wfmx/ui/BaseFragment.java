/*
 * Base for the app's fragments: a static slot holds one fragment to hand between screens, and
 * subclasses get a title plus empty onFinish and close hooks to override.
 */
package com.torvavel.wfmx.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.torvavel.wfmx.activity.PopActivity;

public class BaseFragment extends Fragment {
    /**
     * RaiseFragment.show writes a new fragment here just before it starts PopActivity.
     */
    private static BaseFragment current = null;

    protected String title = null;

    public static BaseFragment getCurrent() {
        return current;
    }

    public static synchronized void setCurrent(BaseFragment current) {
        BaseFragment.current = current;
    }

    public String getTitle() {
        return title;
    }

    protected PopActivity getPopActivity() {
        FragmentActivity activity = (FragmentActivity) getActivity();
        // Null when getActivity() returns null. Throws ClassCastException if the host is not a PopActivity.
        return activity == null ? null : (PopActivity) activity;
    }

    public void onFinish() {
    }

    public void close() {
    }
}
