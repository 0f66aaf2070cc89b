/*
 * Draws, centered across its width, a gray line and one dot per count from the top down. The sizes
 * are all set through setters, and each setter redraws. The setters for count, head radius and
 * distance also re-measure, since those change the size.
 */
package com.sollato.py.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A vertical time line for a list of rows: one dot a row, the first one larger and darker,
 * dots the given distance apart, joined by a line of the given width.
 */
public class TimeLineView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * All sizes are zero until set, so the view first measures at padding only.
     */
    private int count, headRadius, radius, lineWidth, distance;

    public TimeLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTimelineCount(int count) {
        this.count = count;
        requestLayout();
        invalidate();
    }

    public void setTimelineHeadRadius(int headRadius) {
        this.headRadius = headRadius;
        requestLayout();
        invalidate();
    }

    public void setTimelineRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    public void setTimelineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
        invalidate();
    }

    public void setTimelineRadiusDistance(int distance) {
        this.distance = distance;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The larger radius sets both the width and the first dot's offset, so neither dot kind is
        // cut off.
        int r = Math.max(headRadius, radius);
        int w = getPaddingLeft() + getPaddingRight() + 2 * r;
        // For example, count 3, radius 6 and distance 40 give 2*6 + 2*40 = 92 px plus vertical
        // padding. A count of 0 gives padding only.
        int h = getPaddingTop() + getPaddingBottom() + (count > 0 ? 2 * r + (count - 1) * distance : 0);
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (count <= 0) {
            return;
        }
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        // The first dot's center lies one larger radius below the top padding, matching the height
        // from onMeasure.
        float y0 = getPaddingTop() + Math.max(headRadius, radius);
        paint.setColor(0xFFDDDDDD);
        paint.setStrokeWidth(lineWidth);
        // The line runs from the first dot's center to the last and is drawn first, so the dots
        // cover its ends.
        canvas.drawLine(x, y0, x, y0 + (count - 1) * distance, paint);
        // Dots are drawn from last to first, so the larger head dot is painted last and on top.
        for (int i = count - 1; i >= 0; i--) {
            paint.setColor(i == 0 ? 0xFF333333 : 0xFF999999);
            canvas.drawCircle(x, y0 + i * distance, i == 0 ? headRadius : radius, paint);
        }
    }
}
