/*
 * Shows the user's saved goods or saved shops in one vertical list, switched by two tab buttons.
 * Each switch flips the shared isLeft flag, restyles the buttons and the two marker views, and
 * sends a GET for the first page of ten items. The reply is parsed into a result model and is
 * either bound to a new adapter or replaced by the empty-state view. isLeft is the only link
 * between a request and its reply: each parser checks it first, so a reply for the tab no longer
 * shown is ignored. initView must run before any click, because it binds every view and opens the
 * goods tab.
 */
package com.sollato.py.ui.activity.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.sollato.py.R;
import com.sollato.py.modle.CollectGoodsResultModel;
import com.sollato.py.modle.CollectShopResultModel;
import com.sollato.py.ui.BaseActivity;
import com.sollato.py.ui.activity.mine.adapter.CollectGoodsAdapter;
import com.sollato.py.ui.activity.mine.adapter.CollectShopAdapter;
import com.sollato.py.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class MyCollectionActivity extends BaseActivity implements View.OnClickListener {
    private View       leftView;
    private View       rightView;
    private RecyclerView collection_list;
    /**
     * True while the goods tab is active. It starts false so that the leftClick call in initView
     * passes its guard and performs the first goods load.
     */
    private Boolean    isLeft = false;
    private Button     leftBtn;
    private Button     rightBtn;
    private View       iv_noData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        initView();
    }

    private void initView() {
        hideActionBar();
        leftBtn = (Button)findViewById(R.id.btn_goods);
        rightBtn = (Button)findViewById(R.id.btn_shop);
        collection_list = (RecyclerView)findViewById(R.id.collection_list);
        collection_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        collection_list.setItemAnimator(new DefaultItemAnimator());

        leftView = findViewById(R.id.v_left);
        rightView = findViewById(R.id.v_right);
        iv_noData = findViewById(R.id.iv_noData);
        // Opens the goods tab on entry; this sends the first request and sets isLeft to true.
        leftClick();
    }

    private void requestLeftData() {
        // Asks only for page 1 with 10 rows, and nothing here loads further pages. A failure only
        // shows a toast and leaves the list as it was.
        OkHttpUtils.get().url("https://mm.shop.example/collection/goods/").addParams("rows", "10").addParams("page", "1").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.show("请求失败!");
            }

            @Override
            public void onResponse(String response, int id) {
                parseGoodsObject(response);
            }
        });
    }

    private void requestRightData() {
        // Same request shape as the goods call, against the shop collection path; the reply goes
        // to parseShopObject.
        OkHttpUtils.get().url("https://mm.shop.example/collection/shop/").addParams("rows", "10").addParams("page", "1").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.show("请求失败!");
            }

            @Override
            public void onResponse(String response, int id) {
                parseShopObject(response);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                onBackPressed();
                break;
            case R.id.btn_goods:
                leftClick();
                break;
            case R.id.btn_shop:
                rightClick();
                break;
        }
    }

    private void parseGoodsObject(String response) {
        // A goods answer that comes after a switch to the shop tab is dropped.
        if (!isLeft) {
            return;
        }
        CollectGoodsResultModel baseModel = JSON.parseObject(response, CollectGoodsResultModel.class);
        // A null model also enters this branch and fails the inner check, so it shows the empty
        // view; status 0 with a non-empty content list shows the list. Any other status toasts the
        // server's msg and shows the empty view.
        if (baseModel == null || baseModel.getStatus() == 0) {
            if (baseModel != null && baseModel.getData() != null && baseModel.getData().getContent() != null && baseModel.getData().getContent().size() > 0) {
                CollectGoodsAdapter goodsAdapter = new CollectGoodsAdapter(baseModel.getData().getContent(), this, iv_noData);
                // A fresh adapter replaces whatever the list held, including the shop adapter left
                // from the other tab.
                collection_list.setAdapter(goodsAdapter);
                collection_list.setVisibility(View.VISIBLE);
                iv_noData.setVisibility(View.GONE);
            } else {
                iv_noData.setVisibility(View.VISIBLE);
                collection_list.setVisibility(View.GONE);
            }

        } else {
            ToastUtil.show(baseModel.getMsg());
            iv_noData.setVisibility(View.VISIBLE);
            collection_list.setVisibility(View.GONE);
        }
    }

    private void parseShopObject(String response) {
        // Mirror of the goods guard. Example: tap shops, then tap goods before the shop reply
        // lands; isLeft is now true, so that reply never replaces the goods list.
        if (isLeft) {
            return;
        }
        CollectShopResultModel baseModel = JSON.parseObject(response, CollectShopResultModel.class);
        if (baseModel == null || baseModel.getStatus() == 0) {
            if (baseModel != null && baseModel.getData() != null && baseModel.getData().getContent() != null && baseModel.getData().getContent().size() > 0) {
                CollectShopAdapter shopAdapter = new CollectShopAdapter(baseModel.getData().getContent(), getBaseContext(), iv_noData);
                collection_list.setAdapter(shopAdapter);
                collection_list.setVisibility(View.VISIBLE);
                iv_noData.setVisibility(View.GONE);
            } else {
                iv_noData.setVisibility(View.VISIBLE);
                collection_list.setVisibility(View.GONE);
            }

        } else {
            ToastUtil.show(baseModel.getMsg());
            iv_noData.setVisibility(View.VISIBLE);
            collection_list.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when goods is already active, so repeated taps send no duplicate request. The
     * flag flips in this same call that sends the request, before the reply is handled, so
     * parseGoodsObject sees isLeft true.
     */
    private void leftClick(){
        if (!isLeft) {
            requestLeftData();
            isLeft =!isLeft;
            leftView.setVisibility(View.VISIBLE);
            rightView.setVisibility(View.INVISIBLE);
            // The active tab's text gets the darker grey and the other tab's the lighter;
            // rightClick applies the reverse.
            leftBtn.setTextColor(Color.parseColor("#333333"));
            rightBtn.setTextColor(Color.parseColor("#999999"));
        }

    }
    private void rightClick(){
        // Runs only when goods is active, so a tap on the already shown shop tab sends nothing.
        if (isLeft) {
            requestRightData();
            isLeft =!isLeft;
            leftView.setVisibility(View.INVISIBLE);
            rightView.setVisibility(View.VISIBLE);
            rightBtn.setTextColor(Color.parseColor("#333333"));
            leftBtn.setTextColor(Color.parseColor("#999999"));
        }

    }

}
