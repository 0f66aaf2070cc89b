/*
 * One screen serves three flows, chosen by the intent extra: registration, forgotten password and
 * password change. Typing an 11-digit phone enables the code button; on the register flow a server
 * used-phone check must approve the number first. A successful code request saves the phone, saves
 * the returned acid and starts a 60-second lockout. Submitting checks the fields, hashes the
 * password with MD5Kit and posts to reg or puts to pwd/change. The submission sends temPhone and
 * acid from the last successful code request, so a code must be requested before submitting.
 */
package com.sollato.py.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sollato.py.R;
import com.sollato.py.modle.BaseModel;
import com.sollato.py.modle.GetCodeModel;
import com.sollato.py.ui.BaseActivity;
import com.sollato.py.ui.activity.mine.HelpActivity;
import com.sollato.py.util.LoginKit;
import com.sollato.py.util.MD5Kit;
import com.sollato.py.util.ThirdLoginUtils;
import com.sollato.py.util.ToastUtil;
import com.sollato.py.util.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.RequestBody;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_phone, et_code, et_pwd;
    private ImageButton showBtn, btn_check;
    private Button btn_getCode, btn_regist, btn_pro;

    /**
     * Intent extra key for the flow. Its value is compared with REG, FORGET and CHANGE; a missing
     * or unknown value falls back to REG.
     */
    public static final String ACTIVITYTYPE = "ACTIVITYTYPE";

    private final String REG = "REG";
    private final String FORGET = "FORGET";
    private final String CHANGE = "CHANGE";
    /**
     * acid comes from the code response and is sent back with the submission. temPhone is the
     * phone text at the moment the code was sent. hexPwd is the MD5 of the password.
     */
    private String acid = "", hexPwd = "", type, temPhone;
    /**
     * isPressed is the agreement checkbox, which initView turns on once. isRequest stays true from
     * a successful code send until the timer finishes, so the phone watcher cannot re-enable the
     * code button meanwhile.
     */
    private boolean isShow = false, isPressed = false, isRequest;


    /**
     * Lowered by one before each display, so the first tick shows 59s. onFinish puts it back to 60
     * for the next countdown.
     */
    private int countdownSeconds = 60;

    /**
     * Runs for 60 seconds with 1-second ticks and relabels the code button on each tick.
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {

        @Override
        public void onTick(long l) {
            countdownSeconds--;
            btn_getCode.setText("已发送" + countdownSeconds + "s");
        }

        @Override
        public void onFinish() {
            // Clearing isRequest and enabling the button lets the user ask for a new code once the
            // lockout ends.
            countdownSeconds = 60;
            isRequest = false;
            btn_getCode.setEnabled(true);
            btn_getCode.setText("发送验证码");
        }
    };

    private TextWatcher phoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Each edit that leaves 11 characters starts a new used-phone request on the register
            // flow. While a countdown runs, the button stays as it is.
            if (et_phone.getText().toString().length() == 11 && !isRequest) {
                checkPhoneUsed();
                // On the register screen the used-phone check enables it when it answers.
                btn_getCode.setEnabled(!type.equals(REG));
            } else {
                // A phone of any length other than 11 disables both the code button and the code
                // field. Only a successful code send enables the field again.
                btn_getCode.setEnabled(false);
                et_code.setEnabled(false);
            }

            // Submission needs an 11-digit phone, a non-empty code and a 6–12 character password.
            // textWatcher repeats this rule because each watcher hears only its own fields.
            if (et_phone.getText().toString().length() == 11 && et_code.getText().toString().length() > 0 && (et_pwd.getText().toString().length() >= 6 && et_pwd.getText().toString().length() <= 12)) {
                btn_regist.setEnabled(true);
            } else {
                btn_regist.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /** 验证码，密码输入控件监听*/
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if (et_phone.getText().toString().length() == 11 && et_code.getText().toString().length() > 0 && (et_pwd.getText().toString().length() >= 6 && et_pwd.getText().toString().length() <= 12)) {
                btn_regist.setEnabled(true);
            } else {
                btn_regist.setEnabled(false);
            }

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
    }

    private void initView() {

        hideActionBar();

        TextView tv_title = findViewById(R.id.tv_title);

        showBtn = findViewById(R.id.regist_show);
        btn_getCode = findViewById(R.id.btn_getCode);
        btn_regist = findViewById(R.id.btn_regist);
        btn_check = findViewById(R.id.btn_check);
        btn_pro = findViewById(R.id.btn_pro);
        et_phone = findViewById(R.id.et_phone);
        et_phone.addTextChangedListener(phoneTextWatcher);

        et_code = findViewById(R.id.et_code);
        et_pwd = findViewById(R.id.et_pwd);
        et_code.addTextChangedListener(textWatcher);
        et_pwd.addTextChangedListener(textWatcher);


        View v_procotol = findViewById(R.id.v_procotol);

        // type is normalised below to one of the three constants, so later equals calls never see
        // null.
        type = getIntent().getStringExtra(ACTIVITYTYPE);

        // Both stay disabled until a valid phone is entered and a code has been sent.
        btn_getCode.setEnabled(false);
        et_code.setEnabled(false);

        if (type != null && type.equals(FORGET)) {
            type = FORGET;
            tv_title.setText("忘记密码");
            btn_regist.setText("找回密码");
            v_procotol.setVisibility(View.INVISIBLE);

        } else if (type != null && type.equals(CHANGE)) {
            tv_title.setText("修改密码");
            type = CHANGE;
            et_pwd.setHint("请输入新密码");
            btn_regist.setText("修改密码");
            v_procotol.setVisibility(View.INVISIBLE);
        } else {
            tv_title.setText("配衣注册");
            type = REG;
        }
        btn_regist.setEnabled(false);

        // isPressed starts false, so this first call shows the selected icon and sets it to true:
        // the agreement starts ticked.
        checkProtocol();
        initData();
    }

    private void initData() {
        // Filling the field fires phoneTextWatcher. The enable call that follows runs after it, so
        // with a stored number the code button ends up enabled even on the register flow.
        String phone = LoginKit.getPhone(getBaseContext());
        if (phone != null && !phone.isEmpty() && phone.length() == 11) {
            et_phone.setText(phone);
            btn_getCode.setEnabled(true);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                onBackPressed();
                break;
            case R.id.btn_getCode:
                getCode();
                break;
            case R.id.regist_show:
                // HideReturnsTransformationMethod shows the password as plain text, and
                // PasswordTransformationMethod masks it again.
                if (!isShow) {
                    showBtn.setImageResource(R.mipmap.password_see);
                    et_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    et_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    showBtn.setImageResource(R.mipmap.password_see_not);
                }
                isShow = !isShow;
                showBtn.setPressed(isShow);
                break;
            case R.id.btn_check:
                checkProtocol();
                break;
            case R.id.btn_pro:
                Bundle bundle = new Bundle();
                // A relative page path and a title, handed to HelpActivity under the keys it
                // reads.
                bundle.putString("WEB_URL", "agreement/xieyi.html");
                bundle.putString("WEB_TITLE", "用户协议");
                Utils.startActivity(getBaseContext(), HelpActivity.class, bundle);
                break;
            case R.id.btn_regist:
                register();
                break;
            default:
                break;
        }
    }

    /**
     * The icon is chosen from the state before the flip: if it was ticked, the unselected image is
     * shown and isPressed becomes false.
     */
    private void checkProtocol() {
        if (isPressed) {
            btn_check.setImageResource(R.mipmap.reg_unsel);
        } else {
            btn_check.setImageResource(R.mipmap.reg_sel);
        }
        isPressed = !isPressed;
    }

    private boolean checkPhone() {
        if (et_phone.getText().toString().isEmpty()) {
            ToastUtil.show("请输入手机号");
            return false;
        } else if (!ThirdLoginUtils.isPhoneNumberValid(et_phone.getText().toString())) {
            return false;
        }
        return true;
    }

    private boolean checkCode() {
        // Fails silently; the disabled submit button usually prevents an empty code from getting
        // this far.
        if (et_code.getText().toString().isEmpty()) {
            return false;
        }
        return true;
    }

    private boolean checkPwd() {
        if (et_pwd.getText().toString().isEmpty()) {
            ToastUtil.show("请输入密码");
            return false;
        } else if (et_pwd.getText().toString().length() >= 6 && et_pwd.getText().toString().length() <= 12) {
            return true;
        } else {
            ToastUtil.show("请输入6-12位密码");
        }
        return false;
    }

    /**
     * The phone goes as a tel query parameter. A network error clears isRequest so the watcher can
     * enable the button again; any response body goes to getCodeParseJson.
     */
    private void getCode() {
        if (checkPhone()) {
            OkHttpUtils
                    .get()
                    .url("https://api.shop.example/authcode")
                    .addParams("tel", et_phone.getText().toString())
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            isRequest = false;
                            ToastUtil.show("获取验证码失败");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("onResponse", response);
                            getCodeParseJson(response);
                        }
                    });
        }
    }

    /**
     * Status 0 means the number may be used, so the code button is enabled. Any other status keeps
     * it disabled and shows the server message. A null parse changes nothing.
     */
    private void usedParseJson(String result) {
        BaseModel usedModel = JSON.parseObject(result, BaseModel.class);
        if (usedModel != null) {
            if (usedModel.getStatus() == 0) {
                btn_getCode.setEnabled(true);
            } else {
                btn_getCode.setEnabled(false);
                ToastUtil.show(usedModel.getMsg());
            }
        }
    }

    private void getCodeParseJson(String result) {
        GetCodeModel codeModel = JSON.parseObject(result, GetCodeModel.class);
        if (codeModel != null) {
            if (codeModel.getStatus() == 0) {//发送成功之后赋值
                // The phone is saved here so that later edits to the field do not change the
                // number submitted with this code.
                temPhone = et_phone.getText().toString();
                acid = codeModel.getData();
                isRequest = true;

                btn_getCode.setEnabled(false);
                et_code.setEnabled(true);
                et_code.requestFocus();
                ToastUtil.show("发送成功");
                timer.start();
            } else {
                isRequest = false;
                ToastUtil.show(codeModel.getMsg());
            }
        }
    }

    private void register() {
        // Checks run in order phone, code, password, and the first failure stops the chain, so at
        // most one toast appears.
        if (!checkPhone() || !checkCode() || !checkPwd()) {
            return;
        }
        // Only registration requires the agreement to be ticked. The forget and change flows skip
        // it because the agreement view is hidden there.
        if (!isPressed && type.equals(REG)) {
            ToastUtil.show("请阅读配衣服务协议");
        } else {
            hexPwd = MD5Kit.getMD5(et_pwd.getText().toString());
            if (type.equals(REG)) {
                regRequest();
            } else if (type.equals(FORGET) || type.equals(CHANGE)) {
                chaRequest();
            }
        }

    }

    /**
     * Form POST of the saved phone, the hashed password, the typed code and acid. On status 0 it
     * sends a "finish_LOGIN" broadcast before closing this screen; any other status only shows the
     * server message.
     */
    private void regRequest() {


        OkHttpUtils.post()
                .url("https://api.shop.example/reg")
                .addParams("tel", temPhone)
                .addParams("pwd", hexPwd)
                .addParams("authcode", et_code.getText().toString())
                .addParams("acid", acid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.show("请求失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        BaseModel baseModel = JSON.parseObject(response, BaseModel.class);
                        if (baseModel.getStatus() == 0) {
                            ToastUtil.show(baseModel.getMsg());
                            sendBroadcast(new Intent().setAction("finish_LOGIN"));
                            finish();
                        } else {
                            ToastUtil.show(baseModel.getMsg());
                        }
                    }
                });
    }

    /**
     * The PUT call takes a prebuilt RequestBody, so the form is built by hand here. The password
     * field is named newpwd rather than pwd.
     */
    private void chaRequest() {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("tel", temPhone);
        builder.add("newpwd", hexPwd);
        builder.add("authcode", et_code.getText().toString());
        builder.add("acid", acid);

        RequestBody body = builder.build();

        OkHttpUtils.put()
                .url("https://api.shop.example/pwd/change")
                .requestBody(body)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.show("请求失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseObject(response);
                    }
                });
    }

    /**
     * The server message is shown on both success and failure. Only status 0 leaves the screen.
     */
    private void parseObject(String result) {
        BaseModel baseModel = JSON.parseObject(result, BaseModel.class);
        ToastUtil.show(baseModel.getMsg());
        if (baseModel.getStatus() == 0) {
            onBackPressed();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so they no longer update btn_getCode after the activity is gone.
        timer.cancel();
    }

    /**
     * Runs only on the register flow. Network errors are ignored, which leaves the code button
     * disabled as the watcher set it.
     */
    private void checkPhoneUsed() {
        if (type.equals(REG)) {
            OkHttpUtils
                    .get()
                    .url("https://api.shop.example/tel/used")
                    .addParams("tel", et_phone.getText().toString())
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("onResponse", response);
                            usedParseJson(response);
                        }
                    });
        }
    }
}
