package android.support.v4.app;

// Stand-in for the support library's Fragment, built on the framework's fragments. The obfuscated
// hooks are the lifecycle callbacks: the framework callback calls the hook, and the base hook does
// the framework's work, so subclasses may override either name. It extends the framework's
// DialogFragment so that the support DialogFragment can be one of these; a plain Fragment never
// opens a dialog window.

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment extends android.app.DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        a(savedInstanceState);
    }

    /** onCreate */
    public void a(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!(this instanceof DialogFragment)) {
            setShowsDialog(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    /** onCreateView */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        I();
    }

    /** onResume */
    public void I() {
        super.onResume();
    }

    @Override
    public void onPause() {
        J();
    }

    /** onPause */
    public void J() {
        super.onPause();
    }

    @Override
    public void onStop() {
        K();
    }

    /** onStop */
    public void K() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        j();
    }

    /** onDestroyView */
    public void j() {
        super.onDestroyView();
    }

    /** getActivity(): every host of these fragments is a FragmentActivity */
    public FragmentActivity q() {
        return (FragmentActivity) getActivity();
    }

    /** getResources() */
    public Resources r() {
        return getResources();
    }

    /** getString(resId) */
    public String b(int resId) {
        return getString(resId);
    }

    /** getString(resId, formatArgs) */
    public String a(int resId, Object... formatArgs) {
        return getString(resId, formatArgs);
    }

    /** getChildFragmentManager() */
    public z t() {
        return new z(getChildFragmentManager());
    }

    /** getParentFragment() */
    public Fragment u() {
        return (Fragment) getParentFragment();
    }
}
