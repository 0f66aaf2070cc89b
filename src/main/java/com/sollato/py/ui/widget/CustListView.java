/*
 * On every touch event, tells the parent whether it may intercept. A drag stays with the list
 * while the list can still scroll up or the finger is not below where it went down.
 */
package com.sollato.py.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A ListView that keeps its own drags, except a downward drag when it shows its first row at the
 * top: that one is left to the parent DragLayout, which then goes back to the first page.
 */
public class CustListView extends ListView {
    private float downY;

    public CustListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Raw screen Y is used, so the measure is not affected by the list itself moving under
            // the finger during a parent drag.
            downY = ev.getRawY();
        }
        // For example, at the first row with a down at y=500, a move to 520 passes false and lets
        // the parent take the drag. A move to 480 passes true.
        getParent().requestDisallowInterceptTouchEvent(canScrollVertically(-1) || ev.getRawY() <= downY);
        return super.dispatchTouchEvent(ev);
    }
}
