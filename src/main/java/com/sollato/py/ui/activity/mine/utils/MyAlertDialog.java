/*
 * A two-button confirm dialog. Each constructor applies a theme and inflates myalert_dialog, while
 * the title, content and button labels are kept in fields that onCreate copies into the views.
 * Values given to a constructor or to setTitle and setContent therefore show only if set before
 * the dialog is first shown, since onCreate runs once per dialog instance. Clicks from both
 * buttons go to onClick, which calls OnCustomDialogListener.okClick for OK and then dismisses.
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

public class MyAlertDialog extends Dialog implements View.OnClickListener{

    TextView titleTV,contentTV;
    Button okB;

    String title;
    String content;

    /**
     * Default labels for the cancel and OK buttons. The six-argument constructor keeps either
     * default when it is given null for that label.
     */
    String cancelName="取消",okName="确定";

    private OnCustomDialogListener customDialogListener;

    /**
     * @param context
     * @see Dialog#Dialog(Context)
     */
    public MyAlertDialog(Context context) {
        // The three short constructors leave the title, content and listener unset, so only the
        // setters can supply text before the dialog is shown.
        super(context, R.style.dialog);
        setContentView(View.inflate(getContext(), R.layout.myalert_dialog, null));
    }

    /**
     * @param context
     * @param themeResId
     * @see Dialog#Dialog(Context, int)
     */
    public MyAlertDialog(Context context, int themeResId) {
        super(context, themeResId);

        setContentView(View.inflate(getContext(), R.layout.myalert_dialog, null));
    }

    /**
     * @param context
     * @param cancelable
     * @param cancelListener
     * @see Dialog#Dialog(Context, boolean, OnCancelListener)
     */
    protected MyAlertDialog(Context context, boolean cancelable,
                            DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        setContentView(View.inflate(getContext(), R.layout.myalert_dialog, null));

    }
    @Override
    public void onClick(View v) {
        // OK calls the listener before dismiss, so the listener runs while the dialog is still on
        // screen. Cancel, or OK on a dialog built without a listener, only dismisses.
        if (v.getId() == R.id.mydialog_ok && customDialogListener != null){
            customDialogListener.okClick();
        }

        dismiss();
    }

    /**
     * This is the only constructor that sets the listener. A null label argument keeps the
     * matching default text.
     */
    public MyAlertDialog(Context context, String title , String content, String cancelName, String okName,
                         OnCustomDialogListener customDialogListener) {
        super(context, R.style.dialog);

        this.title = title;
        this.content = content;
        if(cancelName != null)this.cancelName = cancelName;
        if(okName != null)this.okName = okName;
        this.customDialogListener = customDialogListener;
        setContentView(View.inflate(getContext(), R.layout.myalert_dialog, null));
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
     * the window title untouched.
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
     * Looks up views by id in the inflated layout. myalert_dialog must provide all four ids, or
     * the setText and setOnClickListener calls below fail.
     */
    private void initView(){
        contentTV = (TextView)findViewById(R.id.myalert_content);
        titleTV = (TextView)findViewById(R.id.myalert_title);
        titleTV.setText(title);
        contentTV.setText(content);

        Button cancelB = (Button)findViewById(R.id.mydialog_cancel);
        cancelB.setOnClickListener(this);
        okB = (Button)findViewById(R.id.mydialog_ok);

        okB.setOnClickListener(this);
        cancelB.setText(cancelName);

        okB.setText(okName);

    }


    public interface OnCustomDialogListener{
        void okClick();
    }
}
