/*
 * Builds a bottom action menu as a full-screen translucent Dialog: a dimmed root frame with a
 * vertical panel pinned to its bottom. Items and the cancel title are only collected by the
 * setters; the buttons are created in showMenu, which rebuilds the panel every time. Settings made
 * after a show therefore apply on the next show. A tap on the dimmed area dismisses only while
 * cancelableOutside is true.
 */
package com.sollato.py.ui.activity.mine.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollato.py.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A menu that slides up from the bottom: one button an item, then the cancel button apart below.
 * A tap on an item closes the menu and gives the listener its 0-based position.
 */
public class ActionSheet extends Dialog {

    public interface MenuItemClickListener {
        void onItemClick(int itemPosition);
    }

    private final LinearLayout panel;
    private final List<String> items = new ArrayList<>();
    private String cancelTitle = "取消";
    private MenuItemClickListener listener;
    private boolean cancelableOutside = true;

    public ActionSheet(Context context) {
        // The translucent theme without a title bar lets the root frame cover the whole screen, so
        // its dim backdrop lies over the activity.
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(0x66000000);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelableOutside) {
                    dismiss();
                }
            }
        });
        panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        // Being clickable, the panel consumes taps on its own padding and gaps, so they don't
        // reach the root's dismiss handler.
        panel.setClickable(true);
        // 8 dp converted to pixels for this screen's density.
        int p = dp(8);
        panel.setPadding(p, p, p, p);
        root.addView(panel, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(root);
    }

    /**
     * Truncates to whole pixels; for example, 8 dp at density 2.75 gives 22.
     */
    private int dp(int v) {
        return (int) (v * getContext().getResources().getDisplayMetrics().density);
    }

    public void setCancelButtonTitle(String title) {
        cancelTitle = title;
    }

    /**
     * Appends, so repeated calls keep adding, and the reported positions follow the overall order
     * of all calls.
     */
    public void addItems(String... titles) {
        items.addAll(Arrays.asList(titles));
    }

    public void setItemClickListener(MenuItemClickListener listener) {
        this.listener = listener;
    }

    public void setCancelableOnTouchMenuOutside(boolean cancelable) {
        cancelableOutside = cancelable;
    }

    public void showMenu() {
        // Clears the previous buttons so a second showMenu doesn't duplicate them.
        panel.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            // The first item sits flush at the top and each later one gets a 1 px gap (raw pixels,
            // not dp). With items "a" and "b", taps report 0 and 1.
            addButton(items.get(i), i == 0 ? 0 : 1, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes before calling back; with no listener set, a tap only closes.
                    dismiss();
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
        }
        // Cancel sits apart behind an 8 dp gap and only dismisses, reporting no position.
        addButton(cancelTitle, dp(8), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        show();
        // Starts after show so the panel is attached to a showing window when it slides in.
        panel.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_bottom));
    }

    private void addButton(String text, int marginTop, View.OnClickListener click) {
        TextView b = new TextView(getContext());
        b.setText(text);
        b.setGravity(Gravity.CENTER);
        b.setTextSize(18);
        b.setTextColor(0xFF007AFF);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(6));
        b.setBackground(bg);
        b.setOnClickListener(click);
        // Every button is full width and 48 dp tall.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(48));
        lp.topMargin = marginTop;
        panel.addView(b, lp);
    }
}
