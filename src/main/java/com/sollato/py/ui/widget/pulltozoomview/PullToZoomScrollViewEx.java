/*
 * A ScrollView whose single child is a vertical column: a header frame that stacks a header view
 * over a zoom view, followed by a content view. The setters place the views through swap, and
 * setHeaderLayoutParams records the rest height that the pull stretches from and returns to. The
 * touch handlers share lastY and zooming. While the view is scrolled to the top, a downward drag
 * grows the header by half the finger travel, and lifting the finger animates the header back to
 * its rest height. Scrolling shifts the zoom view by half the scroll offset.
 */
package com.sollato.py.ui.widget.pulltozoomview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * A ScrollView holding a header (a zoom view with a header view over it) above a content view.
 * Pulling down at the top stretches the header, so the zoom view grows; on release it shrinks
 * back. While scrolling, the zoom view moves at half speed. Each setter replaces the view it set
 * before.
 */
public class PullToZoomScrollViewEx extends ScrollView implements IPullToZoom<ScrollView> {
    /**
     * This is the ScrollView's only direct child. The header frame is always its first child and
     * the content view comes after it.
     */
    private final LinearLayout root;
    private final FrameLayout header;
    private View headerView, zoomView, contentView;
    /**
     * Rest height in pixels, taken from setHeaderLayoutParams. It stays 0 until that call, and
     * while it is not positive onTouchEvent never stretches the header.
     */
    private int headerHeight;
    /**
     * Y of the previous touch event. Each move measures its delta from this value and then
     * overwrites it.
     */
    private float lastY;
    /**
     * True while a pull has left the header taller than its rest height. It is the only condition
     * that starts the shrink animation on release.
     */
    private boolean zooming;

    public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        header = new FrameLayout(context);
        root.addView(header, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(root, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setHeaderView(View view) {
        // Index -1 appends the view, so it is drawn above the zoom view in the FrameLayout.
        headerView = swap(header, headerView, view, -1, LayoutParams.MATCH_PARENT);
    }

    public void setZoomView(View view) {
        // Index 0 keeps the zoom view at the bottom of the frame, under the header view, whichever
        // setter is called first.
        zoomView = swap(header, zoomView, view, 0, LayoutParams.MATCH_PARENT);
    }

    public void setScrollContentView(View view) {
        // Appended to root after the header frame, so the content scrolls below the header at its
        // own wrapped height.
        contentView = swap(root, contentView, view, -1, LayoutParams.WRAP_CONTENT);
    }

    public void setHeaderLayoutParams(LinearLayout.LayoutParams params) {
        // Only a positive pixel height turns the pull on. MATCH_PARENT and WRAP_CONTENT are
        // negative constants and leave headerHeight non-positive.
        headerHeight = params.height;
        header.setLayoutParams(params);
    }

    /**
     * Removes the previous view, detaches the new view from any current parent (addView refuses a
     * child that still has one), and adds it at full width and the given height. It returns the
     * new view for the caller to store. A null view throws at getParent.
     */
    private static View swap(ViewGroup group, View old, View view, int index, int height) {
        if (old != null) {
            group.removeView(old);
        }
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        group.addView(view, index, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, height));
        return view;
    }

    /**
     * Changes the live params object and sets it again so the header is laid out with the new
     * height.
     */
    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams p = header.getLayoutParams();
        p.height = height;
        header.setLayoutParams(p);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A child can consume the ACTION_DOWN, so onTouchEvent may never see it. Recording the Y
        // here keeps the first intercepted move from measuring against a stale lastY.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = ev.getY();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            lastY = ev.getY();
        } else if (action == MotionEvent.ACTION_MOVE && headerHeight > 0) {
            float dy = ev.getY() - lastY;
            lastY = ev.getY();
            int h = header.getLayoutParams().height;
            // The pull only works at the very top. It starts on a downward move, or continues in
            // either direction while the header is already stretched, so an upward drag first
            // shrinks the header before the view scrolls.
            if (getScrollY() == 0 && (dy > 0 || h > headerHeight)) {
                // Half the finger travel, truncated and never below the rest height. For example,
                // with rest 300 and h 300, dy 40 gives 320. A following dy of -60 gives 290, which
                // clamps to 300 and ends zooming.
                int nh = Math.max(headerHeight, h + (int) (dy / 2));
                setHeaderHeight(nh);
                zooming = nh > headerHeight;
                // Consuming the move keeps ScrollView from scrolling during the stretch.
                return true;
            }
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && zooming) {
            zooming = false;
            // Runs from the current stretched height back to the rest height over 200 ms. zooming
            // is cleared first, so a second release does not start a second animation.
            ValueAnimator back = ValueAnimator.ofInt(header.getLayoutParams().height, headerHeight).setDuration(200);
            back.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator a) {
                    setHeaderHeight((Integer) a.getAnimatedValue());
                }
            });
            back.start();
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (zoomView != null) {
            // Moves the zoom view down by half the scroll offset, so it appears to scroll at half
            // speed. For example, t = 100 gives a translation of 50 px.
            zoomView.setTranslationY(t / 2f);
        }
    }

    @Override
    public boolean isParallax() {
        return true;
    }

    @Override
    public ScrollView getPullRootView() {
        return this;
    }

    @Override
    public View getHeaderView() {
        return headerView;
    }

    @Override
    public View getZoomView() {
        return zoomView;
    }

    @Override
    public boolean isPullToZoomEnabled() {
        return true;
    }

    @Override
    public boolean isHideHeader() {
        return false;
    }

    @Override
    public boolean isZooming() {
        return zooming;
    }

    @Override
    public void handleStyledAttributes(TypedArray a) {
    }
}
