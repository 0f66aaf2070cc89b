/*
 * Shows the forget-password screen by inflating its layout when created; it keeps no state and
 * handles no input.
 */
package com.sollato.py.ui.activity.login;

import android.os.Bundle;

import com.sollato.py.R;
import com.sollato.py.ui.BaseActivity;

public class ForgetPwdActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_forget);
    }
}
