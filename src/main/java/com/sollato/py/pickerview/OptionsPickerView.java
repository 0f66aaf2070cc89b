/*
 * Builds the whole view tree once, in the constructor: a dimmed full-screen FrameLayout holding a
 * bottom-anchored panel with a button bar and a row of three wheels managed by WheelOptions. show
 * adds that tree to the activity's content view and dismiss removes it, and the showing flag keeps
 * both from acting twice. Data flows in through setPicker and setSelectOptions to the wheels. It
 * flows out through the confirm button, which reads the clamped wheel positions and passes them to
 * the select listener before closing.
 */
package com.sollato.py.pickerview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollato.py.pickerview.listener.OnDismissListener;
import com.sollato.py.pickerview.utils.PickerViewAnimateUtil;
import com.sollato.py.pickerview.view.WheelOptions;

import java.util.ArrayList;

/**
 * Up to three linked wheels in a panel that slides up over the bottom of the activity, with a
 * cancel and a confirm button beside the title. Confirm reports the three wheel positions; either
 * button, or a tap on the dimmed area, closes the panel.
 */
public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3);
    }

    /**
     * Public so callers can reach the wheels directly; it is the only source of the positions the
     * confirm button reports.
     */
    public final WheelOptions<T> wheelOptions;
    private final ViewGroup decorView;
    private final FrameLayout rootView;
    private final LinearLayout contentContainer;
    private final TextView title;
    private OnOptionsSelectListener selectListener;
    private OnDismissListener dismissListener;
    /**
     * True between show and dismiss; it guards both, so repeated calls do nothing.
     */
    private boolean showing;

    public OptionsPickerView(Context context) {
        // The context must be an Activity or this cast throws; the picker attaches to that
        // activity's content view rather than to a window of its own.
        decorView = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        rootView = new FrameLayout(context);
        rootView.setBackgroundColor(0x60000000);
        // Any tap on the dimmed area outside the panel closes the picker without reporting a
        // choice.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.setBackgroundColor(Color.WHITE);
        // Clickable so that taps inside the panel are consumed here and never reach rootView's
        // listener, which would close the picker.
        contentContainer.setClickable(true);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0xFFF5F5F5);
        bar.addView(button(context, "取消", false));
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(18);
        title.setTextColor(0xFF333333);
        // Width 0 with weight 1 lets the title take all the space between the two buttons, which
        // keeps the buttons at the edges.
        bar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(button(context, "确定", true));
        contentContainer.addView(bar);
        LinearLayout wheels = new LinearLayout(context);
        contentContainer.addView(wheels);
        wheelOptions = new WheelOptions<>(wheels);
        // Full width and wrapped height, pinned to the bottom of the dimmed layer.
        rootView.addView(contentContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private TextView button(Context context, String text, final boolean submit) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(17);
        view.setTextColor(0xFF057DFF);
        // Turns 14dp of padding into pixels: at density 3.0 that is 42px on each side, which
        // enlarges each button's touch area.
        int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the confirm button reports, and only when a listener is set; the positions
                // come clamped from WheelView.getCurrentItem, so a hidden or empty wheel gives 0.
                if (submit && selectListener != null) {
                    int[] positions = wheelOptions.getCurrentItems();
                    selectListener.onOptionsSelect(positions[0], positions[1], positions[2]);
                }
                // Both buttons close the picker, after the listener has run.
                dismiss();
            }
        });
        return view;
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        selectListener = listener;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        dismissListener = listener;
    }

    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items,
                          ArrayList<ArrayList<ArrayList<T>>> options3Items, boolean linkage) {
        wheelOptions.setPicker(options1Items, options2Items, options3Items, linkage);
    }

    /**
     * Call this after setPicker: setPicker gives each wheel a new adapter, and setting an adapter
     * resets the wheel's position to 0.
     */
    public void setSelectOptions(int option1, int option2, int option3) {
        wheelOptions.setCurrentItems(option1, option2, option3);
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        wheelOptions.setCyclic(cyclic1, cyclic2, cyclic3);
    }

    public boolean isShowing() {
        return showing;
    }

    public void show() {
        // A second show while already showing would add rootView twice, which ViewGroup rejects;
        // this flag stops that.
        if (showing) {
            return;
        }
        showing = true;
        rootView.clearAnimation();
        // Clears any earlier rootView still being drawn out by a recent dismiss, so a quick
        // re-show does not draw it alongside the new one.
        decorView.clearDisappearingChildren();
        decorView.addView(rootView);
        // Only the panel animates in, so the dim layer appears at once.
        contentContainer.startAnimation(AnimationUtils.loadAnimation(rootView.getContext(),
                PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, true)));
    }

    /** Closes at once: the panel slides out while it is drawn as a disappearing child. */
    public void dismiss() {
        if (!showing) {
            return;
        }
        // Cleared before the listener runs, so isShowing reads false inside it and a dismiss
        // called from there returns at once.
        showing = false;
        rootView.startAnimation(AnimationUtils.loadAnimation(rootView.getContext(),
                PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, false)));
        decorView.removeView(rootView);
        // Runs after the removal, once per actual close.
        if (dismissListener != null) {
            dismissListener.onDismiss(this);
        }
    }
}
