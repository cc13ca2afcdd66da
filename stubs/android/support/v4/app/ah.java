package android.support.v4.app;

// Stand-in for the support library's FragmentPagerAdapter (obfuscated as ah): each page is a
// fragment added into the pager view through the given manager.

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class ah extends PagerAdapter {
    private final z manager;
    private android.app.FragmentTransaction current = null;

    public ah(z manager) {
        this.manager = manager;
    }

    /** getItem */
    public abstract Fragment a(int position);

    /** getCount */
    public abstract int b();

    /** getPageTitle */
    public CharSequence c(int position) {
        return null;
    }

    @Override
    public int getCount() {
        return b();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (current == null) {
            current = manager.manager.beginTransaction();
        }
        String tag = "android:switcher:" + container.getId() + ":" + position;
        Fragment fragment = manager.findFragmentByTag(tag);
        if (fragment != null) {
            current.attach(fragment);
        } else {
            fragment = a(position);
            current.add(container.getId(), fragment, tag);
        }
        return fragment;
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        if (current == null) {
            current = manager.manager.beginTransaction();
        }
        current.detach((Fragment) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (current != null) {
            current.commitAllowingStateLoss();
            current = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
