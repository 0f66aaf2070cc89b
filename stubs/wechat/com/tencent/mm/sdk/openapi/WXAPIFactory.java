// Stands in for com.tencent.mm.sdk.openapi.WXAPIFactory (WeChat SDK, old package; billing, not here):
// answers unpaid (errCode -2) to the app's .wxapi.WXPayEntryActivity, as WeChat does.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {
    /** Only a test sets this, to have the next payments answered as paid. */
    public static boolean testAnswerPaid = false;

    private static final String ERR_CODE = "_wxapi_baseresp_errcode";

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                // Registers nothing and always reports success, and the appId given to createWXAPI
                // is ignored.
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                // The request's fields are never read and WeChat is never opened: the app's own
                // entry activity is started with the answer right away, where the real SDK would
                // open WeChat's pay screen.
                Intent answer = new Intent()
                        .setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra(ERR_CODE, testAnswerPaid ? 0 : -2);
                context.startActivity(answer);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(ERR_CODE)) {
                    return false;
                }
                BaseResp resp = new BaseResp();
                resp.errCode = intent.getIntExtra(ERR_CODE, -1);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
