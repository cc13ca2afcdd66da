package android.support.v4.app;

// Stand-in for the support library's FragmentPagerAdapter: each page is a
// fragment added into the pager view through the given manager.

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class FragmentPagerAdapter extends PagerAdapter {
    private final FragmentManager manager;
    private android.app.FragmentTransaction current = null;

    public FragmentPagerAdapter(FragmentManager manager) {
        this.manager = manager;
    }

    public abstract Fragment getItem(int position);

    public abstract int getCount();

    public CharSequence getPageTitle(int position) {
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (current == null) {
            current = manager.manager.beginTransaction();
        }
        // Keyed by the position itself, where the library uses getItemId(position), which only
        // defaults to the position.
        String tag = "android:switcher:" + container.getId() + ":" + position;
        Fragment fragment = manager.findFragmentByTag(tag);
        if (fragment != null) {
            current.attach(fragment);
        } else {
            fragment = getItem(position);
            current.add(container.getId(), fragment, tag);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (current == null) {
            current = manager.manager.beginTransaction();
        }
        current.detach((Fragment) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (current != null) {
            // This only schedules the transaction, while the library's adapter runs it before
            // returning.
            current.commitAllowingStateLoss();
            current = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
