/*
 * Broadcast receiver that, for each broadcast it receives, creates a WeChat API handle and
 * registers this app's ID with WeChat so later requests can reach it.
 */
package py.sollato.com.wechatpay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * @desc 注册到微信
 */

public class AppRegister extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // No app ID is bound when the handle is created; the ID is supplied only through the
        // registerApp call below.
        final IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        // 将该app注册到微信
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

}
