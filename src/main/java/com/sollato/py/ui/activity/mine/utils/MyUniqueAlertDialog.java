/*
 * A single-button notice dialog built on my_unique_dialog. The constructors store the title,
 * content, OK label, listener and isDismiss flag, and onCreate copies the texts into the views
 * once. As a result, setTitle and setContent take effect only when called before the first show.
 * Only the OK button is given a click handler.
 */
package com.sollato.py.ui.activity.mine.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sollato.py.R;

/**
 * Single-button alert. OK calls the listener when one was given, and isDismiss decides whether
 * the dialog closes first.
 */
public class MyUniqueAlertDialog extends Dialog implements View.OnClickListener{

    TextView titleTV,contentTV;
    Button okB;

    String title;
    String content;

    /**
     * Default OK label, kept when the five- or six-argument constructor receives a null okName.
     */
    String okName="确定";

    /**
     * False unless the six-argument constructor sets it. When true, tapping OK leaves the dialog
     * open; when false, it closes.
     */
    private Boolean isDismiss = false;

    public MyUniqueAlertDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(View.inflate(getContext(), R.layout.my_unique_dialog, null));
    }

    public MyUniqueAlertDialog(Context context, int themeResId) {
        super(context, themeResId);

        setContentView(View.inflate(getContext(), R.layout.my_unique_dialog, null));
    }

    protected MyUniqueAlertDialog(Context context, boolean cancelable,
                                  DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        setContentView(View.inflate(getContext(), R.layout.my_unique_dialog, null));

    }
    @Override
    public void onClick(View v) {
        // With isDismiss false, dismiss is requested first and okClick runs after it. With true,
        // only okClick runs, so the dialog stays visible unless the listener closes it.
        if (v.getId() == R.id.mydialog_ok){
            if (!isDismiss) {
                dismiss();
            }
            // The shorter constructors set no listener: OK then only closes the dialog.
            if (customDialogListener != null) {
                customDialogListener.okClick();
            }

        }


    }

    private OnCustomDialogListener customDialogListener;
    public MyUniqueAlertDialog(Context context, String title , String content, String okName,
                               OnCustomDialogListener customDialogListener) {
        super(context, R.style.dialog);

        this.title = title;
        this.content = content;
        if(okName != null)this.okName = okName;
        this.customDialogListener = customDialogListener;
        setContentView(View.inflate(getContext(), R.layout.my_unique_dialog, null));
    }

    /**
     * This is the only constructor that sets isDismiss. The Boolean is unboxed when OK is tapped.
     */
    public MyUniqueAlertDialog(Context context, String title , String content, String okName,Boolean isDismiss,
                               OnCustomDialogListener customDialogListener) {
        super(context, R.style.dialog);

        this.title = title;
        this.content = content;
        this.isDismiss = isDismiss;
        if(okName != null)this.okName = okName;
        this.customDialogListener = customDialogListener;
        setContentView(View.inflate(getContext(), R.layout.my_unique_dialog, null));
    }

    public void setContent(String content){
        this.content = content;
    }


    public String getTitle() {
        return title;
    }

    /**
     * This overload takes a String, so calls with a String argument pick it over
     * Dialog.setTitle(CharSequence). It only stores the text for the custom title view and leaves
     * the window title alone.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
    }

    /**
     * my_unique_dialog must provide myalert_title, myalert_content and mydialog_ok. No cancel
     * button is looked up or wired.
     */
    private void initView(){
        contentTV = (TextView)findViewById(R.id.myalert_content);
        titleTV = (TextView)findViewById(R.id.myalert_title);
        titleTV.setText(title);
        contentTV.setText(content);

        okB = (Button)findViewById(R.id.mydialog_ok);

        okB.setOnClickListener(this);

        okB.setText(okName);

    }


    public interface OnCustomDialogListener{
        void okClick();
    }
}
