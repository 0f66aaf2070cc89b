/*
 * Stacks exactly two full-size children and moves them together with a ViewDragHelper. The fields
 * onSecondPage and dragAllowed are the shared state. track() sets dragAllowed on each move from
 * the gesture direction and the scroll edges of the current page, and tryCaptureView reads it.
 * onViewReleased picks the page and starts a settle that computeScroll keeps animating. onLayout
 * places the children from onSecondPage while idle and from the live child top while dragging.
 * Subclasses change the edge checks by overriding firstAtBottom and secondAtTop.
 */
package com.sollato.py.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Two pages, one above the other, each as tall as this layout. An upward drag at the bottom of the
 * first page pulls the second one up and, once released past an eighth of the height (or flung),
 * snaps to it and calls the next-page listener. A downward drag at the top of the second page
 * brings the first one back.
 */
public class DragLayout extends ViewGroup {

    public interface ShowNextPageNotifier {
        void onDragNext();
    }

    /**
     * Fling threshold in pixels per second for the release velocity.
     */
    private static final int FLING = 1500;
    private final ViewDragHelper helper;
    private ShowNextPageNotifier notifier;
    /**
     * onSecondPage is the page shown or being settled to. dragAllowed is recomputed by track() on
     * each move and cleared on each down.
     */
    private boolean onSecondPage, dragAllowed;
    private float downX, downY;

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        helper = ViewDragHelper.create(this, 1f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the current page's child can be captured, and only when track() has allowed
                // the drag.
                return dragAllowed && child == getChildAt(onSecondPage ? 1 : 0);
            }

            @Override
            public int getViewVerticalDragRange(View child) {
                return getHeight();
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                // The first child's top is kept in [-h, 0] and the second child's in [0, h], so
                // neither can move past either page position.
                return child == getChildAt(0) ? Math.max(-getHeight(), Math.min(0, top)) : Math.max(0, Math.min(getHeight(), top));
            }

            @Override
            public void onViewPositionChanged(View child, int left, int top, int dx, int dy) {
                // The other child moves by the same dy, so the two stay stacked edge to edge.
                getChildAt(child == getChildAt(0) ? 1 : 0).offsetTopAndBottom(dy);
            }

            @Override
            public void onViewReleased(View child, float xvel, float yvel) {
                int h = getHeight();
                boolean wasOnSecondPage = onSecondPage;
                // Rule with h=800: from the first page, a release with top at -150 (above -100) or
                // with yvel below -1500 goes to the second page. From the second page, it stays
                // only if yvel is under 1500 and its top is under 100.
                onSecondPage = wasOnSecondPage ? yvel < FLING && child.getTop() < h / 8 : yvel < -FLING || child.getTop() < -h / 8;
                // The dragged child settles to its page position: -h or 0 for the first child, 0
                // or h for the second.
                helper.settleCapturedViewAt(0, wasOnSecondPage ? (onSecondPage ? 0 : h) : (onSecondPage ? -h : 0));
                ViewCompat.postInvalidateOnAnimation(DragLayout.this);
                // The listener fires only on a switch from the first to the second page, not when
                // the second page stays or goes back.
                if (onSecondPage && !wasOnSecondPage && notifier != null) {
                    notifier.onDragNext();
                }
            }
        });
    }

    public void setNextPageListener(ShowNextPageNotifier notifier) {
        this.notifier = notifier;
    }

    /** Whether the first page is scrolled to its end, so that an upward drag may leave it. */
    protected boolean firstAtBottom() {
        // Checks the whole first child tree, so any scrollable descendant that can still scroll
        // down keeps the drag inside the page.
        return !canScroll(getChildAt(0), 1);
    }

    /** Whether the second page is scrolled to its start, so that a downward drag may leave it. */
    protected boolean secondAtTop() {
        return !canScroll(getChildAt(1), -1);
    }

    /**
     * Depth-first search: invisible views count as not scrollable. Any visible view in the tree
     * that can scroll in the given direction makes the answer true.
     */
    private static boolean canScroll(View v, int direction) {
        if (v.getVisibility() != VISIBLE) {
            return false;
        }
        if (v.canScrollVertically(direction)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (canScroll(g.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void track(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = e.getX();
            downY = e.getY();
            // Every new gesture starts with no drag allowed, so a capture needs a move that passes
            // the checks.
            dragAllowed = false;
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && getChildCount() == 2) {
            float dy = e.getY() - downY;
            // The move must be more vertical than horizontal and point away from the current
            // page's edge. For example, on the first page dy=-40, dx=10 with firstAtBottom true
            // allows it.
            dragAllowed = Math.abs(dy) > Math.abs(e.getX() - downX) && (onSecondPage ? dy > 0 && secondAtTop() : dy < 0 && firstAtBottom());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // track() runs before the helper, so tryCaptureView sees the current dragAllowed.
        track(ev);
        return helper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        helper.processTouchEvent(ev);
        // Returning true keeps the rest of the gesture coming here once this layout has taken it.
        return true;
    }

    @Override
    public void computeScroll() {
        // Each frame advances the settle and asks for another until the helper is done.
        if (helper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both children are measured to this layout's full size, which the page math in the
        // callbacks relies on.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(w, h);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() < 2) {
            return;
        }
        int h = b - t;
        // While idle, the positions come from onSecondPage. While dragging or settling, the first
        // child's current top is reused, so a layout pass does not make the pages jump.
        int top = helper.getViewDragState() == ViewDragHelper.STATE_IDLE ? (onSecondPage ? -h : 0) : getChildAt(0).getTop();
        getChildAt(0).layout(0, top, r - l, top + h);
        // The second child always sits directly below the first, one height down.
        getChildAt(1).layout(0, top + h, r - l, top + 2 * h);
    }
}
