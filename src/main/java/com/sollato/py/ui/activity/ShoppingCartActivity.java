/*
 * Shows the shopping-cart layout, makes its back area visible and closes the screen when that area
 * is tapped. It extends FragmentActivity directly rather than the app's BaseActivity.
 */
package com.sollato.py.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RelativeLayout;

import com.sollato.py.R;

public class ShoppingCartActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * 返回按钮的区域
     */
    RelativeLayout backLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart);
        initView();
        init();
    }

    private void initView() {
        backLayout = (RelativeLayout) findViewById(R.id.back_layout);
        // Made visible and clickable here; its click ends the activity.
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(this);
    }

    private void init() {
        Bundle bundle = getIntent().getExtras();
    }


    @Override
    public void onClick(View view) {
        // The back area is the only clickable view registered with this listener.
        if (view.getId() == R.id.back_layout) {
            finish();
        }
    }
}
