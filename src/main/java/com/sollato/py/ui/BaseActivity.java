/*
 * Gives every subclass a portrait-locked screen with a toolbar acting as the action bar. Layouts
 * passed by resource id or as a bare view are nested inside a base content area, while the
 * overload that takes a view plus layout params replaces the whole screen. Helpers hide the
 * toolbar, show a long snackbar and toggle a progress wheel.
 */
package com.sollato.py.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.sollato.py.R;

/**
 * 基本的activity类
 */
public class BaseActivity extends AppCompatActivity {

    private Toolbar mToolbar;
    private FrameLayout mRoot;
    private RelativeLayout mBaseContent;
    private LayoutInflater mLayoutInflater;
    private ProgressWheel progressWheel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 强制屏幕仅为竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // 加载基础布局并初始化toolbar
        super.setContentView(R.layout.activity_base);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // getSupportActionBar() has an action bar to return here only because setSupportActionBar
        // ran on the line above.
        getSupportActionBar().setHomeButtonEnabled(true); //设置返回键可用
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mRoot = (FrameLayout) findViewById(R.id.root);

        // Subclasses must call super.onCreate before setContentView, because the overrides below
        // use this container and the inflater set on the next line.
        mBaseContent = (RelativeLayout) findViewById(R.id.base_content);
        mLayoutInflater = LayoutInflater.from(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // Goes straight to the framework, so this overload swaps out the whole base layout,
        // toolbar included.
        super.setContentView(view, params);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        mLayoutInflater.inflate(layoutResID, mBaseContent, true);
    }

    @Override
    public void setContentView(View view) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mBaseContent.addView(view, layoutParams);
    }

    /**
     * 设置返回键的返回监听
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        // Returns false for every other item without calling super.
        return false;
    }

    /**
     * 隐藏actionBar
     */
    public void hideActionBar() {
        mToolbar.setVisibility(View.GONE);
    }

    /**
     * 弹出snackbar
     */
    public void showSnack(String msg) {
        Snackbar.make(mRoot, msg, Snackbar.LENGTH_LONG).show();
    }


    /**
     * 显示转圈控件
     */
    protected void showProgress(){
        // Looked up on each call and cached here; if showProgress never ran, or found no wheel,
        // hideProgress does nothing.
        progressWheel = (ProgressWheel) findViewById(R.id.progress_wheel);
        if(progressWheel!=null){
            progressWheel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏转圈控件
     */
    protected void hideProgress(){
        if(progressWheel!=null){
            progressWheel.setVisibility(View.GONE);
        }
    }

}
