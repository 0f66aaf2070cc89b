/*
 * A bottom sheet offering two options plus cancel, sliding in with Dialog_Animation and stretched
 * to the display width on show. The option labels are stored as title1 and title2 and copied onto
 * the buttons in onCreate, so setTitle1 and setTitle2 change the text only before the first show.
 * Tapping an option passes that label string itself to CusInterfaceDialog.back. Every button,
 * cancel included, then dismisses.
 */
package com.sollato.py.ui.activity.mine.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.sollato.py.R;

public class MyDialogBottom extends Dialog implements View.OnClickListener{

    CusInterfaceDialog cusInterfaceDialog;

    private String title1;

    private String title2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Button sxMaleB = (Button)findViewById(R.id.sx_maleB);
        sxMaleB.setOnClickListener(this);
        sxMaleB.setText(title1);
        Button sxFemaleB = (Button)findViewById(R.id.sx_femaleB);
        sxFemaleB.setOnClickListener(this);
        sxFemaleB.setText(title2);
        Button sxCancelB = (Button)findViewById(R.id.sx_cancelB);
        sxCancelB.setOnClickListener(this);

    }

    public String getTitle1() {
        return title1;
    }

    public void setTitle1(String title1) {
        this.title1 = title1;
    }

    public String getTitle2() {
        return title2;
    }

    public void setTitle2(String title2) {
        this.title2 = title2;
    }

    public MyDialogBottom(Context context, String title1, String title2, CusInterfaceDialog cusInterfaceDialog) {
        super(context, R.style.dialog);
        getWindow().setGravity(Gravity.BOTTOM);//设置dialog从下面进入
        getWindow().setWindowAnimations(R.style.Dialog_Animation);//加动画效果

        setContentView(R.layout.alertdialog_sex);

        this.title1=title1;
        this.title2=title2;

        // With a null argument the field stays null, and an option tap then throws
        // NullPointerException. Cancel still only dismisses.
        if(cusInterfaceDialog !=null)this.cusInterfaceDialog=cusInterfaceDialog;

    }


    @Override
    public void onClick(View v) {
        // With titles "A" and "B", the sx_maleB button sends "A" and sx_femaleB sends "B": the
        // value is the label text, not a fixed code.
        if(v.getId() == R.id.sx_maleB){
            cusInterfaceDialog.back(title1);
        }
        else if(v.getId() == R.id.sx_femaleB){

            cusInterfaceDialog.back(title2);
        }
        dismiss();
    }

    public interface CusInterfaceDialog{
        void back(String value);
    }

    /**
     * 设置底部显示全屏
     */
    @Override
    public void show() {
        super.show();
        fullScreen();
    }

    /**
     * 设置窗口显示
     */
    public void fullScreen() {
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The width is set to the display width in pixels. Height stays as the window already had
        // it.
        lp.width = d.getWidth();
        getWindow().setAttributes(lp);
    }


}
