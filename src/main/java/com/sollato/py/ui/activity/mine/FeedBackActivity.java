/*
 * Sends user feedback to the server: the title and content fields must both be non-empty before
 * send() posts them, and the parsed reply decides whether the page closes. Network errors are only
 * logged, so the user sees no message for them.
 */
package com.sollato.py.ui.activity.mine;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.sollato.py.R;
import com.sollato.py.modle.BaseModel;
import com.sollato.py.ui.BaseActivity;
import com.sollato.py.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 反馈页
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_title, et_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        setContentView(R.layout.activity_feed_back);

        et_title = (EditText) findViewById(R.id.fb_title_ET);
        et_content = (EditText) findViewById(R.id.fb_content_ET);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_btn) {
            onBackPressed();
        } else if (view.getId() == R.id.title_send) {
            // The title is checked before the content; the first empty one gets a toast and
            // nothing is sent.
            if (et_title.getText().toString().isEmpty()) {
                ToastUtil.show("请输入反馈标题!");
                return;
            }
            if (et_content.getText().toString().isEmpty()) {
                ToastUtil.show("请输入反馈内容!");
                return;
            }
            send();
        }
    }

    private void send() {
        String title = et_title.getText().toString();
        String content = et_content.getText().toString();
        String url = "https://mm.shopapp.example/feedback";
        // Posts the title and content as form parameters, with os fixed to "3" and an empty
        // contact.
        OkHttpUtils.post().url(url)
                .addParams("title", title)
                .addParams("detail", content)
                .addParams("os", "3")
                .addParams("contact", "")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("onError", e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                // The raw reply is logged at error level before it is parsed.
                Log.e("onResponse", response);
                parseJson(response);
            }
        });
    }

    private void parseJson(String response) {
        BaseModel base = JSON.parseObject(response.toString(), BaseModel.class);
        // Status 0 thanks the user and closes the page. Any other status, or a body that parses to
        // nothing, keeps the text so the user can resend.
        if (base != null && base.getStatus() == 0) {
            ToastUtil.show("感谢您的反馈!");
            onBackPressed();
        } else {
            ToastUtil.show("反馈失败,请重试!");
        }
    }
}
