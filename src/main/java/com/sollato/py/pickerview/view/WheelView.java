/*
 * Draws a column of text rows around a fractional position and lets the user turn it. Two states
 * share the fields. At rest, the row at current is drawn in the middle; while moving is true, pos,
 * measured in items, is drawn instead. A touch switches to moving and a drag updates pos; on
 * release, settle picks a target, stores it as current and animates pos there before switching
 * back. An empty adapter draws only the two lines and ignores gestures.
 */
package com.sollato.py.pickerview.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import com.sollato.py.pickerview.adapter.WheelAdapter;
import com.sollato.py.pickerview.listener.OnItemSelectedListener;
import com.sollato.py.pickerview.model.IPickerViewData;

import java.util.List;

/**
 * A wheel of items, the chosen one in the middle between two lines. A drag or fling turns it and a
 * tap on a row turns that row to the middle; when the wheel lets go on another item, the listener
 * gets its index. The item count is read from the adapter at each use, so an adapter over a list
 * that changes shows the change.
 */
public class WheelView extends View {

    /** An adapter over the list its list() returns at the moment of each call. */
    public abstract static class ListAdapter<T> implements WheelAdapter<T> {
        /**
         * Called on every getItem, getItemsCount and indexOf, so its result may differ between
         * calls.
         */
        protected abstract List<T> list();

        @Override
        public T getItem(int index) {
            // Throws if index is out of range; onDraw checks the range before calling.
            return list().get(index);
        }

        @Override
        public int getItemsCount() {
            return list().size();
        }

        @Override
        public int indexOf(T o) {
            return list().indexOf(o);
        }
    }

    /**
     * The number of rows in the default height; onDraw draws three more than this so that partly
     * visible rows at both edges are filled.
     */
    private static final int VISIBLE_ITEMS = 7;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float textSize, itemHeight;
    /**
     * Movement of fewer than this many pixels between down and up counts as a tap.
     */
    private final int slop;
    private WheelAdapter adapter;
    private OnItemSelectedListener listener;
    /**
     * moving makes onDraw use pos instead of current, and tells ACTION_DOWN to resume from pos.
     */
    private boolean cyclic, moving;
    /**
     * May hold any int passed to setCurrentItem, and getCurrentItem clamps it on read; settle
     * always stores a wrapped index.
     */
    private int current;
    /**
     * pos is in item units and may be fractional or, when cyclic, outside 0..n-1; lastY and downY
     * are pixel positions of the touch.
     */
    private float pos, lastY, downY;
    private VelocityTracker tracker;
    private ValueAnimator animator;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, getResources().getDisplayMetrics());
        // The row height is 2.2 times the 17sp text size: where 1sp is 3px, the text is 51px and a
        // row about 112.2px.
        itemHeight = textSize * 2.2f;
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // Every new adapter starts at index 0, dropping any earlier position.
        setCurrentItem(0);
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        // Only the drawing changes at once; the flag also decides wrapping and clamping on the
        // next touch.
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /** The chosen index, kept within the current item count (0 when empty). */
    public int getCurrentItem() {
        return Math.max(0, Math.min(current, getItemsCount() - 1));
    }

    /**
     * Cancelling the animator stops any settle in flight, and the new index is drawn at rest at
     * once, with no animation.
     */
    public void setCurrentItem(int index) {
        if (animator != null) {
            animator.cancel();
        }
        current = index;
        moving = false;
        invalidate();
    }

    private String text(int index) {
        Object o = adapter.getItem(index);
        // Items that implement IPickerViewData show their own text; anything else goes through
        // String.valueOf, so a null item shows as "null".
        return o instanceof IPickerViewData ? ((IPickerViewData) o).getPickerViewText() : String.valueOf(o);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for seven rows of height, e.g. 7 × 112.2 = 785.4, truncated to 785px, and lets
        // resolveSize apply any exact or at-most limit from the parent.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (itemHeight * VISIBLE_ITEMS), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        paint.setColor(0xFFD5D5D5);
        // The two lines frame the middle row, one row height apart around the vertical centre.
        canvas.drawLine(0, cy - itemHeight / 2, getWidth(), cy - itemHeight / 2, paint);
        canvas.drawLine(0, cy + itemHeight / 2, getWidth(), cy + itemHeight / 2, paint);
        int n = getItemsCount();
        if (n == 0) {
            return;
        }
        // During a drag or a settle the fractional pos is drawn; at rest, the clamped index.
        float p = moving ? pos : getCurrentItem();
        // Starts one row above the top visible row: at p = 4.3, floor 4 minus 3 minus 1 gives 0,
        // and the loop draws rows 0 to 9.
        int first = (int) Math.floor(p) - VISIBLE_ITEMS / 2 - 1;
        for (int i = first; i <= first + VISIBLE_ITEMS + 2; i++) {
            // Wraps into range when cyclic: with n = 5, row -2 becomes (-2 % 5 + 5) % 5 = 3;
            // otherwise rows outside 0..n-1 are skipped.
            int index = cyclic ? (i % n + n) % n : i;
            if (index < 0 || index >= n) {
                continue;
            }
            String s = text(index);
            paint.setTextSize(textSize);
            float width = paint.measureText(s);
            // Text wider than the view less 8px is scaled to fit: in a 100px view, a 184px string
            // gets half the size.
            if (width > getWidth() - 8) {
                paint.setTextSize(textSize * (getWidth() - 8) / width);
            }
            // The row within half a row of p is drawn dark and the rest grey.
            paint.setColor(Math.abs(i - p) < 0.5f ? 0xFF333333 : 0xFFAAAAAA);
            // Each row sits (i - p) row heights from the centre, so p = 4.3 puts row 4 at 0.3 rows
            // above it.
            float y = cy + (i - p) * itemHeight;
            // Offsets the baseline by half of ascent plus descent, so the glyphs are centred on y
            // rather than resting on it.
            canvas.drawText(s, cx, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int n = getItemsCount();
        if (n == 0) {
            // With no items the touch is still consumed, but nothing moves.
            return true;
        }
        if (tracker == null) {
            tracker = VelocityTracker.obtain();
        }
        tracker.addMovement(e);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Read before the cancel, because cancelling runs the end listener that clears
                // moving; a touch during a settle then grabs the wheel where it is drawn.
                float p = moving ? pos : getCurrentItem();
                if (animator != null) {
                    animator.cancel();
                }
                pos = p;
                moving = true;
                lastY = downY = e.getY();
                // Keeps a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up raises pos: 56px up with 112px rows adds 0.5.
                pos += (lastY - e.getY()) / itemHeight;
                lastY = e.getY();
                if (!cyclic) {
                    // Without cycling, the drag stops half a row past either end.
                    pos = Math.max(-0.5f, Math.min(n - 0.5f, pos));
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracker.computeCurrentVelocity(1000);
                // The velocity is in px per second, and 0.2s of it becomes extra rows: an upward
                // 2000 px/s with 112px rows adds about 3.6.
                float fling = -tracker.getYVelocity() * 0.2f / itemHeight;
                tracker.recycle();
                tracker = null;
                // A tap turns the tapped row to the middle: 224px below centre with 112px rows
                // targets pos + 2; otherwise the fling result is rounded.
                int target = Math.abs(e.getY() - downY) < slop
                        ? Math.round(pos + (e.getY() - getHeight() / 2f) / itemHeight)
                        : Math.round(pos + fling);
                // Cyclic targets stay unwrapped so the animation travels straight past the end;
                // settle wraps them.
                settle(cyclic ? target : Math.max(0, Math.min(n - 1, target)));
                break;
        }
        return true;
    }

    private void settle(int target) {
        int n = getItemsCount();
        int old = getCurrentItem();
        // Wraps into 0..n-1: with n = 5, -1 gives 4 and 7 gives 2.
        current = (target % n + n) % n;
        // pos runs to the unwrapped target over 200ms; a cyclic wheel draws the same rows for the
        // target and its wrapped index, so switching to current at the end does not jump.
        animator = ValueAnimator.ofFloat(pos, target).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                pos = (Float) a.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Back at rest, onDraw uses current again.
                moving = false;
                invalidate();
            }
        });
        animator.start();
        // Fires when the settle starts, not when it ends, and only if the clamped index before
        // differs from the new one; the listener may in turn reset this or other wheels.
        if (current != old && listener != null) {
            listener.onItemSelected(current);
        }
    }
}
