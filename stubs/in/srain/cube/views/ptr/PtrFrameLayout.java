/*
 * Takes its first inflated child as content under its own text header; a vertical drag the handler
 * allows moves the content by half the finger distance, and letting go at header height or more
 * starts a refresh that holds until refreshComplete().
 */
package in.srain.cube.views.ptr;

// Stand-in for Ultra-PTR's PtrFrameLayout: pulling its content down past the header's height (when
// the handler allows it), or a(true), starts a refresh through the handler; refreshComplete()
// puts the content back.

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

public class PtrFrameLayout extends FrameLayout {
    private PtrHandler handler = null;
    private View content = null;
    private final TextView header;
    private final int headerHeight;
    private final int touchSlop;
    private boolean refreshing = false;
    private boolean dragging = false;
    private float downX;
    private float downY;

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = (int) (56 * context.getResources().getDisplayMetrics().density);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setVisibility(View.GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight, Gravity.TOP));
    }

    public void setPtrHandler(PtrHandler handler) {
        this.handler = handler;
    }

    /** autoRefresh(atOnce) */
    public void autoRefresh(boolean atOnce) {
        // atOnce is ignored, so onRefreshBegin always runs at once. Ultra-PTR, when atOnce is
        // false, calls it only after the header has scrolled into place.
        if (!refreshing) {
            startRefresh();
        }
    }

    public void refreshComplete() {
        refreshing = false;
        moveContent(0);
    }

    private void startRefresh() {
        refreshing = true;
        header.setText("正在刷新...");
        moveContent(headerHeight);
        if (handler != null) {
            handler.onRefreshBegin(this);
        }
    }

    private void moveContent(float offset) {
        header.setVisibility(offset > 0 ? View.VISIBLE : View.GONE);
        content.setTranslationY(offset);
    }

    private boolean pullStarts(MotionEvent ev) {
        float dy = ev.getY() - downY;
        return !refreshing && dy > touchSlop && dy > Math.abs(ev.getX() - downX)
                && handler != null && handler.checkCanDoRefresh(this, content, header);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && pullStarts(ev)) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && pullStarts(ev)) {
                    dragging = true;
                }
                if (dragging) {
                    float offset = Math.min((ev.getY() - downY) / 2, headerHeight * 2);
                    header.setText(offset >= headerHeight ? "释放刷新" : "下拉刷新");
                    moveContent(Math.max(0, offset));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (content.getTranslationY() >= headerHeight) {
                        startRefresh();
                    } else {
                        moveContent(0);
                    }
                }
                return true;
        }
        return true;
    }
}
