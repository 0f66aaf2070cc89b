// Stands in for com.umeng.socialize.UMShareAPI (social sign-in service, not here): with no social
// app on this host, a sign-in ends in the listener's onError, posted to the main thread.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /**
     * Fails on every call, even when the platform's app is installed, where the real UMShareAPI
     * would start that app's sign-in.
     */
    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(platform, new IllegalStateException("no " + platform + " app installed"));
            }
        });
    }

    /** No sign-in screen is ever started here, so no result comes back to forward. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
