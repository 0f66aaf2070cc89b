/*
 * Builds the whole name-editing dialog in code in the constructor: a vertical box holding the
 * title, an EditText and a right-aligned bar with cancel then OK. Every size derives from p, a 16
 * dp unit in pixels. The result reaches the caller only through the listener, and only on OK.
 */
package com.sollato.py.ui.activity.mine.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog to edit a name: the title, a one-line field holding the current name (if any), and
 * cancel and OK. OK gives the listener the trimmed text; either button closes the dialog.
 */
public class MyDialog_nick extends Dialog {

    public interface OnCustomDialogListener {
        void back(String name);
    }

    public MyDialog_nick(Context context, String title, String name, final OnCustomDialogListener listener) {
        super(context);
        // This has to come before setContentView below. It drops the system title, leaving the
        // title TextView to show it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16 dp in pixels; for example, at density 3, p is 48.
        int p = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        // The bottom padding is half of p, 24 px at density 3.
        box.setPadding(p, p, p, p / 2);
        // 17 units of 16 dp is a minimum width of 272 dp, which is 816 px at density 3.
        box.setMinimumWidth(p * 17);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(18);
        titleView.setTextColor(0xFF333333);
        box.addView(titleView);
        final EditText edit = new EditText(context);
        edit.setSingleLine();
        if (name != null) {
            edit.setText(name);
            // Puts the cursor after the existing name; a null name leaves the field empty.
            edit.setSelection(name.length());
        }
        box.addView(edit);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.END);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Button ok = new Button(context);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener must be non-null here. It gets the trimmed text, which may be empty,
                // before the dialog closes.
                listener.back(edit.getText().toString().trim());
                dismiss();
            }
        });
        bar.addView(cancel);
        bar.addView(ok);
        box.addView(bar);
        setContentView(box);
    }
}
