/*
 * A date picker dialog pinned to the bottom of the screen, stretched to the display width on show,
 * with a transparent window background. The constructor wires the confirm button and the
 * my_date_view area to onClick. initData must run before the dialog is used, because it seeds the
 * DataPicker and registers the finish listener that copies each picked year, month and day into
 * the three fields. Confirm joins those fields with '-' and passes the result to
 * OnCustomPickerListener.commit, and both clickable views dismiss.
 */
package com.sollato.py.ui.activity.mine.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.sollato.py.R;
import com.sollato.py.util.wheelview.DataPicker;

public class MyDataPickerView extends Dialog implements View.OnClickListener {
    // 确定按钮
    private Button commitBtn;
    private DataPicker dataPicker;

    /**
     * These stay empty until initData runs, so confirming without initData commits "--".
     */
    private String myYear = "";
    private String myMonth = "";
    private String myDay = "";
    private OnCustomPickerListener customPickerListener;


    public MyDataPickerView(Context context, OnCustomPickerListener customPickerListener) {
        super(context, android.R.style.Theme_Light_NoTitleBar);
        // 设置窗口显示在底部
        getWindow().setGravity(Gravity.BOTTOM);
        // A ColorDrawable with alpha 0 makes the window background fully transparent, so only the
        // layout content is visible.
        Drawable drawable = new ColorDrawable();
        drawable.setAlpha(0);
        // 设置窗口背景透明度
        getWindow().setBackgroundDrawable(drawable);
        // 设置窗口内容
        setContentView(R.layout.my_datapicker);
        this.customPickerListener = customPickerListener;
        // 初始化显示控件
        commitBtn = (Button) findViewById(R.id.dp_commitBtn);
        // 添加监听器
        commitBtn.setOnClickListener(this);


        dataPicker = (DataPicker) findViewById(R.id.dataPicker);

        findViewById(R.id.my_date_view).setOnClickListener(this);

    }



    /**
     * Splits on '-' and uses the first three parts. It falls back to 1980-01-01 when the string is
     * null, empty or has fewer than three parts. For example, "1992-07-15" seeds 1992, 7, 15,
     * while "1992/07/15" falls back. A part that is not an integer throws NumberFormatException
     * from parseInt.
     */
    public void initData(String birthday){
        if (birthday != null && birthday.length() > 0) {
            String[] datas=birthday.split("-");
            if(datas != null && datas.length>2){
                myYear = datas[0];
                myMonth = datas[1];
                myDay = datas[2];
            }else{
                myYear = "1980";
                myMonth = "01";
                myDay = "01";
            }
        }else{
            myYear = "1980";
            myMonth = "01";
            myDay = "01";
        }
        dataPicker.setCurrentData(Integer.parseInt(myYear),Integer.parseInt(myMonth),Integer.parseInt(myDay));
        dataPicker.setOnFinishListener(new DataPicker.OnFinishListener() {
            @Override
            public void onFinish(String year, String month, String day) {
                myYear = year;
                myMonth = month;
                myDay = day;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Any other clicked view, here my_date_view, closes the dialog without committing.
        if (v.getId() == R.id.dp_commitBtn){
            customPickerListener.commit(myYear +"-"+ myMonth +"-"+ myDay);
        }
        dismiss();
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
        // The width becomes the display width in pixels. Height and the other window attributes
        // keep their current values.
        lp.width = d.getWidth();
        getWindow().setAttributes(lp);
    }

    public interface OnCustomPickerListener{
        void commit(String date);
    }
}
