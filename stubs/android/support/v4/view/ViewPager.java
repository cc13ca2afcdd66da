package android.support.v4.view;

// Stand-in for the support library's ViewPager: every page is created when the adapter is set,
// only the current page is shown, a horizontal swipe or setCurrentItem switches pages, and the
// page-change listeners hear each switch.

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {

    public interface OnPageChangeListener {
        /** onPageScrolled, under its other name */
        default void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private PagerAdapter adapter = null;
    private Object[] items = new Object[0];
    private int current = 0;
    private final List<OnPageChangeListener> listeners = new ArrayList<OnPageChangeListener>();
    private final int touchSlop;
    private float downX;
    private float downY;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        current = 0;
        items = new Object[adapter.getCount()];
        adapter.startUpdate(this);
        for (int i = 0; i < items.length; i++) {
            items[i] = adapter.instantiateItem(this, i);
        }
        adapter.finishUpdate(this);
        showCurrent();
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    /**
     * This appends, as addOnPageChangeListener does, so earlier listeners stay. The library's
     * setOnPageChangeListener replaces the one it set before.
     */
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    public void setCurrentItem(int item) {
        if (items.length == 0) {
            return;
        }
        item = Math.max(0, Math.min(item, items.length - 1));
        if (item == current) {
            return;
        }
        current = item;
        showCurrent();
        // Each listener hears one fixed settle, select, scroll, idle run at once, with no scroll
        // animation or in-between offsets, unlike the library's smooth scroll.
        for (OnPageChangeListener listener : new ArrayList<OnPageChangeListener>(listeners)) {
            listener.onPageScrollStateChanged(2);
            listener.onPageSelected(item);
            listener.onPageScrolled(item, 0f, 0);
            listener.onPageScrollStateChanged(0);
        }
    }

    private void showCurrent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean shown = current < items.length && adapter.isViewFromObject(child, items[current]);
            child.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        showCurrent();
    }

    @Override
    protected FrameLayout.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        // pages fill the pager
        return new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = Math.abs(ev.getX() - downX);
            return dx > touchSlop && dx > Math.abs(ev.getY() - downY);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - downX;
                // Pages change only on release, past a quarter width or the touch slop. The
                // library also drags pages with the finger and weighs fling velocity.
                if (Math.abs(dx) > Math.max(touchSlop, getWidth() / 4)) {
                    setCurrentItem(dx < 0 ? current + 1 : current - 1);
                }
                return true;
        }
        return true;
    }
}
