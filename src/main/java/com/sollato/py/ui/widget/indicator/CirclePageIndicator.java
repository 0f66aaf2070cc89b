/*
 * Draws one circle per page of the attached ViewPager, using its adapter count, spaced three radii
 * apart and centered. A fill circle is drawn at current + offset. It registers itself as the
 * pager's page-change listener, updates that position on scroll and selection, and forwards every
 * event to the listener set here. setViewPager must be called before setCurrentItem, which drives
 * the pager directly.
 */
package com.sollato.py.ui.widget.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * One circle a page of its ViewPager in the page colour (with an optional stroke), and the current
 * page's circle in the fill colour, following the swipe. Page events go on to the listener given
 * with setOnPageChangeListener.
 */
public class CirclePageIndicator extends View implements PageIndicator {
    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Fixed at 4 dp, converted to pixels once in the constructor.
     */
    private final float radius;
    private ViewPager pager;
    private ViewPager.OnPageChangeListener listener;
    /**
     * current is the page the fill circle starts from. scrollState is the pager's last scroll
     * state and decides whether onPageSelected moves the fill circle.
     */
    private int current, scrollState;
    /**
     * Fraction, 0 to 1, of the way from current to the next page.
     */
    private float offset;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float d = getResources().getDisplayMetrics().density;
        radius = 4 * d;
        fillPaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(0xFFDDDDDD);
        strokePaint.setStrokeWidth(d);
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    public void setPageColor(int color) {
        pagePaint.setColor(color);
        invalidate();
    }

    public void setStrokeWidth(float width) {
        strokePaint.setStrokeWidth(width);
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Detaches from any earlier pager so an old pager does not keep driving this view.
        if (pager != null) {
            pager.removeOnPageChangeListener(this);
        }
        pager = view;
        // view must be non-null here.
        pager.addOnPageChangeListener(this);
        current = pager.getCurrentItem();
        // A new pager may have a different page count, so the view is measured and drawn again.
        notifyDataSetChanged();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }

    @Override
    public void setCurrentItem(int item) {
        // Uses the pager field without a check, so setViewPager must come first.
        pager.setCurrentItem(item);
        current = item;
        offset = 0;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While swiping, position and fraction place the fill circle between two pages.
        current = position;
        offset = positionOffset;
        invalidate();
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Only when the pager is idle does a selection move the fill circle at once. During a
        // scroll, onPageScrolled already places it.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            current = position;
            offset = 0;
            invalidate();
        }
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    private int count() {
        // Zero without a pager or adapter, which makes the view measure at padding only and draw
        // nothing.
        return pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int n = count();
        // The width is n circle widths plus n-1 gaps of one radius. For example, n=3 and radius 8
        // px give 48 + 16 = 64 px plus padding, plus 1 px for the cast down.
        int w = (int) (getPaddingLeft() + getPaddingRight() + n * 2 * radius + Math.max(0, n - 1) * radius) + 1;
        int h = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius) + 1;
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = count();
        if (n == 0) {
            return;
        }
        // Center spacing of 3 radii leaves a gap of one radius between circles, as measured above.
        float step = 3 * radius;
        // The row of centers is placed so the whole strip sits in the middle of the width inside
        // the padding.
        float x0 = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - (n - 1) * step) / 2f;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float stroke = strokePaint.getStrokeWidth();
        for (int i = 0; i < n; i++) {
            canvas.drawCircle(x0 + i * step, y, radius, pagePaint);
            if (stroke > 0) {
                // Shrinking the radius by half the stroke width keeps the stroke within the
                // circle's edge.
                canvas.drawCircle(x0 + i * step, y, radius - stroke / 2f, strokePaint);
            }
        }
        // For example, current 1 and offset 0.5 put the fill circle halfway between the second and
        // third circles.
        canvas.drawCircle(x0 + (current + offset) * step, y, radius, fillPaint);
    }
}
