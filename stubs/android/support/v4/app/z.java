package android.support.v4.app;

// Stand-in for the support library's FragmentManager (obfuscated as z), over the framework's.

import android.app.FragmentManager;

public class z {
    final FragmentManager manager;

    z(FragmentManager manager) {
        this.manager = manager;
    }

    /** beginTransaction() */
    public FragmentTransaction a() {
        return new FragmentTransaction(manager.beginTransaction());
    }

    /** findFragmentByTag */
    public Fragment a(String tag) {
        return findFragmentByTag(tag);
    }

    public Fragment findFragmentByTag(String tag) {
        return (Fragment) manager.findFragmentByTag(tag);
    }
}
