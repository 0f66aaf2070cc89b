/*
 * Signs a user in with a phone number and password. The form is prefilled from LoginKit, and the
 * login button is enabled only while both fields hold text. A click validates the input, hashes
 * the password with MD5 unless it still shows the saved value, and posts it with OkHttpUtils. The
 * JSON reply is parsed into a UserModel; on status 0 the session is stored through LoginKit, a
 * LoginSuccessEvent goes out on EventBus and the screen closes. Register and forgot-password both
 * open RegisterActivity, and the WeChat, QQ and Sina buttons start authorization through
 * ThirdLoginUtils.
 */
package com.sollato.py.ui.activity.login;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.alibaba.fastjson.JSON;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.sollato.py.R;
import com.sollato.py.event.LoginSuccessEvent;
import com.sollato.py.modle.UserModel;
import com.sollato.py.util.LoginKit;
import com.sollato.py.util.MD5Kit;
import com.sollato.py.util.ThirdLoginUtils;
import com.sollato.py.util.ToastUtil;
import com.sollato.py.util.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import okhttp3.Call;

public class LoginActivity extends Activity implements View.OnClickListener, PeiyiHeaderwidget.headerListener {
    private EditText userName, password;
    private Button loginBtn, registBtn, findPwdBtn;

    /**
     * Password value sent in the last login request; parseJson stores this same value through
     * LoginKit.setPwd after a successful reply, so it must be set before the request is built.
     */
    private String hexPwd;
    /** The saved MD5 hex (LoginKit.setOrignalPwd) as the password field shows it, cut short. */
    private String savedPwd = "";
    private ImageButton login_show;
    /**
     * True while the password is shown as plain text; onClick flips it on each press of
     * login_show.
     */
    private Boolean isShow = false;
    /**
     * Registered in initView and unregistered in onDestroy; it closes this screen when a
     * finish_LOGIN broadcast arrives.
     */
    BroadCastReceiver castReceiver;
    /**
     * Created lazily on the first WeChat, QQ or Sina click, and given activity results in
     * onActivityResult.
     */
    UMShareAPI mShareAPI = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
    }

    private void initView() {
        // The receiver registered here is unregistered in onDestroy, so the two calls must stay
        // paired or unregisterReceiver throws for an unknown receiver.
        castReceiver = new BroadCastReceiver();
        IntentFilter intentFilter = new IntentFilter("finish_LOGIN");
        registerReceiver(castReceiver, intentFilter);

        userName = (EditText) findViewById(R.id.et_phone);
        password = (EditText) findViewById(R.id.et_password);
        String phone = LoginKit.getPhone(this);
        // Prefill happens only when a phone was stored; savedPwd then records the field's exact
        // text, so loginClick can tell an untouched field from a newly typed password.
        if (phone != null && !phone.isEmpty()) {
            userName.setText(phone);
            String pwd = LoginKit.getOrignalPwd(this);
            password.setText(pwd == null ? "" : pwd);
            savedPwd = password.getText().toString();
        }
        // Watchers are attached after the prefill because their callback uses loginBtn, which is
        // still null here; the button's first state is set by hand just below instead.
        userName.addTextChangedListener(textWatcher);
        password.addTextChangedListener(textWatcher);

        loginBtn = (Button) findViewById(R.id.login_btn);
        // Same rule as the text watcher: login is possible only when both fields hold text, e.g. a
        // prefilled phone with an empty password leaves the button disabled.
        if (userName.getText().toString().isEmpty() || password.getText().toString().isEmpty()) {
            loginBtn.setEnabled(false);
        } else {
            loginBtn.setEnabled(true);
        }

        registBtn = (Button) findViewById(R.id.registBtn);
        registBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        findPwdBtn = (Button) findViewById(R.id.findPwdBtn);
        findPwdBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        login_show = (ImageButton) findViewById(R.id.login_show);
    }

    @Override
    public void onClick(View v) {
        // isShow is read before it is flipped, so false means the field is about to switch from
        // masked to plain text and the open-eye icon is shown.
        if (v.getId() == R.id.login_show) {
            if (!this.isShow) {
                login_show.setImageResource(R.mipmap.password_see);
                password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

            } else {
                password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                login_show.setImageResource(R.mipmap.password_see_not);
            }
            this.isShow = !this.isShow;
            // The button's pressed state mirrors isShow, so it stays pressed while the password is
            // visible.
            login_show.setPressed(this.isShow);
        } else if (v.getId() == R.id.login_btn) {
            loginClick();
        } else if (v.getId() == R.id.registBtn) {
            registClick();
        } else if (v.getId() == R.id.findPwdBtn) {
            findPwdClick();
        } else if (v.getId() == R.id.backBtn) {
            onBackPressed();
        } else if (v.getId() == R.id.ib_wx || v.getId() == R.id.ib_qq || v.getId() == R.id.ib_sina) {
            // The Umeng API is obtained before authorization starts, so onActivityResult can
            // forward the result of the third-party flow.
            if (mShareAPI == null) {
                mShareAPI = UMShareAPI.get(this);
            }
            if (v.getId() == R.id.ib_wx) {
                ThirdLoginUtils.getInstance().authorVerify(this, SHARE_MEDIA.WEIXIN);

            } else if (v.getId() == R.id.ib_qq) {
                ThirdLoginUtils.getInstance().authorVerify(this, SHARE_MEDIA.QQ);

            } else if (v.getId() == R.id.ib_sina) {
                ThirdLoginUtils.getInstance().authorVerify(this, SHARE_MEDIA.SINA);

            }
        }
    }

    /**
     * Checks run in order and stop at the first failure with a toast: empty phone, phone format by
     * ThirdLoginUtils.isPhoneNumberValid, empty password, then a length outside 6 to 12; e.g. a
     * 5-character password passes the first three and fails the last.
     */
    private void loginClick() {
        String phone = userName.getText().toString();
        String pwd = password.getText().toString();
        if (phone.isEmpty()) {
            ToastUtil.show("\u8bf7\u8f93\u5165\u624b\u673a\u53f7\u7801");
            return;
        }
        if (!ThirdLoginUtils.isPhoneNumberValid(phone)) {
            ToastUtil.show("\u624b\u673a\u53f7\u683c\u5f0f\u9519\u8bef");
            return;
        }
        if (pwd.length() == 0) {
            ToastUtil.show("\u8bf7\u8f93\u5165\u5bc6\u7801");
            return;
        }
        if (pwd.length() < 6 || pwd.length() > 12) {
            ToastUtil.show("\u8bf7\u8f93\u51656-12\u4f4d\u5bc6\u7801");
            return;
        }

        // The keyboard is hidden only after validation passes, so a failed check leaves it open
        // for correction.
        ThirdLoginUtils.hideKeyBorde(this);
        // While the field still shows the saved password, its whole MD5 hex is sent as it is.
        hexPwd = pwd.equals(savedPwd) ? LoginKit.getOrignalPwd(this) : MD5Kit.getMD5(pwd);

        // The post runs asynchronously; a transport error only logs and toasts, while every
        // response body, success or not, goes to parseJson.
        OkHttpUtils.post()
                .url("https://app.example/login")
                .addParams("tel", phone)
                .addParams("pwd", hexPwd)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("onError", e.toString());
                        ToastUtil.show("登录失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("onResponse", response);
                        parseJson(response);
                    }
                });

    }

    /**
     * fastjson maps the reply onto UserModel; status 0 means success and any other status shows
     * the server's msg. The phone saved is the tel from the reply's data rather than the typed
     * text, and hexPwd is saved as the stored password.
     */
    private void parseJson(String response) {
        UserModel userModel = JSON.parseObject(response.toString(), UserModel.class);
        if (userModel.getStatus() == 0) {
            LoginKit.setLogin(getBaseContext(), true);
            LoginKit.setUser(getBaseContext(), userModel.getData());
            LoginKit.setPhone(getBaseContext(), userModel.getData().getTel());
            LoginKit.setPwd(getBaseContext(), hexPwd);
            ToastUtil.show("登录成功");
            // Subscribers on the default EventBus learn of the login before onBackPressed closes
            // this screen.
            EventBus.getDefault().post(new LoginSuccessEvent(""));
            onBackPressed();
        } else {
            ToastUtil.show(userModel.getMsg());
        }
    }

    /**
     * 注册
     */
    private void registClick() {
        // Registration opens RegisterActivity with no bundle; findPwdClick opens the same activity
        // with an extra.
        ThirdLoginUtils.hideKeyBorde(this);
        Utils.startActivity(this, RegisterActivity.class, null);
    }

    /**
     * 忘记密码
     */
    private void findPwdClick() {
        ThirdLoginUtils.hideKeyBorde(this);
        Bundle bundle = new Bundle();
        // The FORGET value under RegisterActivity.ACTIVITYTYPE is the only difference from
        // registClick's launch.
        bundle.putString(RegisterActivity.ACTIVITYTYPE, "FORGET");
        Utils.startActivity(this, RegisterActivity.class, bundle);
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        // One watcher serves both fields, so it reads both fields' current text instead of s; any
        // edit to either field recomputes the button state.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (userName.getText().toString().isEmpty() || password.getText().toString().isEmpty()) {
                loginBtn.setEnabled(false);
            } else {
                loginBtn.setEnabled(true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Required by headerListener; header clicks are accepted and ignored here.
     */
    @Override
    public void onTitleClick(View v) {

    }

    class BroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is compared again even though the filter admits only finish_LOGIN; a
            // match toasts and closes the activity.
            if (intent.getAction().equals("finish_LOGIN")) {
                ToastUtil.show("收到finish登录界面广播");
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call in initView.
        unregisterReceiver(castReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so the Umeng share API can finish an authorization started from
        // onClick.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }
}
