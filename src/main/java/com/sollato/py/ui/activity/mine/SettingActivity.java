/*
 * Settings screen with a notification switch, help, feedback and logout. The switch state lives
 * both in the isOpen field and in LoginKit storage, and resetView keeps the two in step by
 * redrawing the switch and saving the value each time it runs. On the first visit the switch is
 * forced on; the first real toggle clears the first-setting flag so this stops. Logout asks for
 * confirmation in a dialog, then calls the logout endpoint and, on success, clears local login
 * data and leaves the screen.
 */
package com.sollato.py.ui.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import com.sollato.py.R;
import com.sollato.py.event.UpdateShoppingCartNumEvent;
import com.sollato.py.ui.BaseActivity;
import com.sollato.py.ui.activity.mine.utils.MyAlertDialog;
import com.sollato.py.util.LoginKit;
import com.sollato.py.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import de.greenrobot.event.EventBus;

import okhttp3.Call;
import okhttp3.Response;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The current notification setting. Every change must be followed by resetView so that the
     * image and the stored value match.
     */
    private Boolean     isOpen;
    private ImageButton setting_switch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        setContentView(R.layout.activity_setting);
        initView();
    }

    private void initView() {
        setting_switch = (ImageButton)findViewById(R.id.setting_switch);
        findViewById(R.id.backBtn).setOnClickListener(this);

        // 如果当前为已登录状态，则显示退出登录
        if (LoginKit.isLogin(this)) {
            // The logout row is made visible only for a logged-in user; otherwise it keeps the
            // visibility set by the layout.
            findViewById(R.id.setting_logout).setVisibility(View.VISIBLE);
        }

        isOpen = LoginKit.isNotyfy(this);
        boolean isFirstSetting = LoginKit.isFirstSetting(this);
        // 根据不同状态，开关显示不同的图片
        resetView();

        // 当第一次进入该界面的时候，设置为打开状态
        if (isFirstSetting) {
            isOpen = true;
            // This second call redraws the switch as on and also saves true, so a stored off value
            // is overwritten on the first visit.
            resetView();
        }
    }

    // 根据不同状态，开关显示不同的图片
    private void resetView() {
        if (isOpen) {
            setting_switch.setImageResource(R.drawable.swich_on);
        } else {
            setting_switch.setImageResource(R.drawable.swich_off);
        }
        // Saving here means every redraw also persists the state; there is no separate save step.
        LoginKit.setNotify(this, isOpen);
    }

    @Override
    public void onClick(View v) {
        Log.d("log_d", "+" + v.getId());
        switch (v.getId()) {
            case R.id.backBtn:
                onBackPressed();
                break;
            case R.id.setting_switch:
            // The switch and the new-message row share one case, so tapping either one toggles the
            // setting.
            case R.id.setting_new_message:
                // 改变开关的状态，并且改变图片
                this.isOpen = !this.isOpen;
                resetView();
                // After the first real toggle, the forced "on" state from initView is no longer
                // applied.
                LoginKit.setFirstSetting(this, false);
                break;
            case R.id.setting_help:
                Intent intent = new Intent(this, HelpActivity.class);
                // A relative path, not a full URL; HelpActivity receives it together with the page
                // title.
                intent.putExtra("WEB_URL", "help/index.html");
                intent.putExtra("WEB_TITLE", "帮助");
                startActivity(intent);
                break;
            case R.id.setting_feed_back:
                startActivity(new Intent(this, FeedBackActivity.class));
                break;
            case R.id.setting_logout://退出登录
                // Only okClick is handled here, so logout runs only after the user confirms.
                MyAlertDialog alertDialog = new MyAlertDialog(this, "提示", "确定要退出账户?", "取消", "退出", new MyAlertDialog.OnCustomDialogListener() {
                    @Override
                    public void okClick() {
                        logout();
                    }
                });
                alertDialog.show();
                break;
        }
    }

    private void logout() {
        // parseNetworkResponse returns null, so the response body is ignored and onResponse
        // receives null.
        OkHttpUtils.get().url("https://mm.shop.example/logout").build().execute(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                return null;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.show("登出失败");
            }

            @Override
            public void onResponse(Object response, int id) {
                //退出登录成功，清除所有登录缓存信息
                EventBus.getDefault().post(new UpdateShoppingCartNumEvent(""));
                LoginKit.logoutUser(SettingActivity.this.getBaseContext());
                SettingActivity.this.onBackPressed();
            }
        });
    }
}
