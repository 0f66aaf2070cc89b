// Stands in for com.zhy.http.okhttp's request call (not served): runs the request on the shared
// client; non-2xx and transport errors go to onError; both callbacks are posted to the main thread.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final Request request;

    RequestCall(Request request) {
        this.request = request;
    }

    /**
     * This stub never calls the callback's onBefore or onAfter, which the library calls on the
     * main thread around each request.
     */
    public <T> void execute(final Callback<T> callback) {
        OkHttpUtils.CLIENT.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(callback, call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + response.request().url());
                    }
                    final T data = callback.parseNetworkResponse(response, 0);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(data, 0);
                        }
                    });
                } catch (Exception e) {
                    postError(callback, call, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void postError(final Callback<?> callback, final Call call, final Exception e) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, 0);
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
