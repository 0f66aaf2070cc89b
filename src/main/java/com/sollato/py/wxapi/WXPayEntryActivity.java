/*
 * The screen WeChat opens with its payment answer. handleIntent passes that answer to onResp,
 * which posts the outcome on the default EventBus and closes the screen, so a subscriber elsewhere
 * learns the result. An intent WeChat does not recognise closes the screen at once.
 */
package com.sollato.py.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;
import py.sollato.com.wechatpay.R;
import py.sollato.com.wechatpay.event.WechatPayResultEvent;

/**
 * WeChat's pay result screen: WeChat starts it with its answer, which is posted as a
 * WechatPayResultEvent ("successful" for errCode 0, else "failure") before it closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        // false means the intent holds no WeChat response. onResp will not be called, so the
        // activity finishes here.
        if (!WXAPIFactory.createWXAPI(this, null).handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only errCode 0 counts as paid. Cancellation and every error code are reported as
        // "failure".
        EventBus.getDefault().post(new WechatPayResultEvent(resp.errCode == 0 ? "successful" : "failure"));
        finish();
    }
}
