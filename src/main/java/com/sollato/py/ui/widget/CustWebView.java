/*
 * On every touch event, tells the parent whether it may intercept. The WebView keeps the drag
 * unless it is at its top and the finger has moved below its down point.
 */
package com.sollato.py.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * A WebView that keeps its own drags, except a downward drag when it is scrolled to the top: that
 * one is left to the parent DragLayout, which then goes back to the first page.
 */
public class CustWebView extends WebView {
    private float downY;

    public CustWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The start point is reset on each down and compared on every later event of the
            // gesture.
            downY = ev.getRawY();
        }
        // canScrollVertically(-1) is true while the page can still scroll up. In that case, or for
        // an upward or level move, the parent is told not to intercept.
        getParent().requestDisallowInterceptTouchEvent(canScrollVertically(-1) || ev.getRawY() <= downY);
        return super.dispatchTouchEvent(ev);
    }
}
