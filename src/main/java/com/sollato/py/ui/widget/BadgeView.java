/*
 * Builds a red, rounded, bold white TextView for counts. It then rewraps the target in the view
 * tree so the badge can overlay it. The constructor does the rewrap, so the target must already be
 * attached to a parent when the badge is made. show() and hide() only toggle visibility, and the
 * text is set through the usual TextView calls.
 */
package com.sollato.py.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A count badge over the top right corner of its target: the target is moved into a FrameLayout
 * that takes its place and its layout params, and the badge sits on top of it, hidden until show().
 */
public class BadgeView extends TextView {

    public BadgeView(Context context, View target) {
        super(context);
        // dp sizes are turned into pixels by hand. For example, at density 2 the corner radius is
        // 16 px and the minimum width 32 px.
        float d = getResources().getDisplayMetrics().density;
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.RED);
        bg.setCornerRadius(8 * d);
        setBackground(bg);
        setTextColor(Color.WHITE);
        setTypeface(Typeface.DEFAULT_BOLD);
        setGravity(Gravity.CENTER);
        // The minimum width of 16 dp and the 8 dp corners keep a one-digit badge round.
        setMinWidth((int) (16 * d));
        setPadding((int) (4 * d), 0, (int) (4 * d), 0);
        setVisibility(GONE);

        // target.getParent() must not be null, or the cast result is null and indexOfChild fails.
        ViewGroup parent = (ViewGroup) target.getParent();
        // The index and layout params are read before removal, so the FrameLayout takes the
        // target's exact slot and size in the parent.
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout box = new FrameLayout(context);
        parent.addView(box, index, lp);
        // The target fills the box, so it keeps the size the old params gave it.
        box.addView(target, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // The badge is added after the target, so it draws above it in the top end corner.
        box.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
