/*
 * Shows the user's messages in a plain list. onCreate creates a ListView as the whole content,
 * then makes one GET to the messages endpoint to fill it. The JSON reply is parsed into
 * MessageMoudle. A nonzero status shows the server's msg as a toast and leaves the list empty,
 * while status 0 hands the content list to OrderMessageAdapter.
 */
package com.sollato.py.ui.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.sollato.py.constants.Constants;
import com.sollato.py.modle.MessageMoudle;
import com.sollato.py.ui.BaseActivity;
import com.sollato.py.ui.adapter.OrderMessageAdapter;
import com.sollato.py.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * The logged-in user's messages.
 */
public class MessageActivity extends BaseActivity {

    private ListView messageList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的消息");
        // The list is created in code and set as the only content view.
        messageList = new ListView(this);
        setContentView(messageList);
        getMessageNet();
    }

    private void getMessageNet() {
        OkHttpUtils.get().url(Constants.MYMESSAGE).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.show("请求失败!");
            }

            @Override
            public void onResponse(String response, int id) {
                MessageMoudle messageMoudle = JSON.parseObject(response, MessageMoudle.class);
                // Only status 0 counts as success; any other value ends here with nothing listed.
                if (messageMoudle.getStatus() != 0) {
                    ToastUtil.show(messageMoudle.getMsg());
                    return;
                }
                List<MessageMoudle.DataBean.ContentBean> content = messageMoudle.getData().getContent();
                // The adapter is set only when a reply arrives, so the list stays blank until then
                // and after a failed request.
                messageList.setAdapter(new OrderMessageAdapter(MessageActivity.this, content));
            }
        });
    }
}
