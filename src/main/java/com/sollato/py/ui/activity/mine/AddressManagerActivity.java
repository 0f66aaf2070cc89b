/*
 * Shows the user's saved addresses in a list and reloads them from the server on every resume, so
 * an address added or edited elsewhere appears on return. An empty or missing list swaps the list
 * for a placeholder view. When the page is started with SELECT_ADDRESS set, tapping an address
 * returns it to the caller as ADDRESS_MODEL with RESULT_OK and closes the page; the add button
 * opens AddAddressActivity in add mode.
 */
package com.sollato.py.ui.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.sollato.py.R;
import com.sollato.py.modle.AddressModel;
import com.sollato.py.modle.AddressResultModel;
import com.sollato.py.ui.BaseActivity;
import com.sollato.py.ui.activity.mine.adapter.AddressManagerAdapter;
import com.sollato.py.util.ToastUtil;
import com.sollato.py.util.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 地址管理页
 */
public class AddressManagerActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Boolean intent extra; true turns the page into a picker that returns the tapped address.
     */
    public static final String SELECT_ADDRESS = "SELECT_ADDRESS";
    /**
     * Result extra key under which the chosen AddressModel is returned.
     */
    public static final String ADDRESS_MODEL = "ADDRESS_MODEL";
    private View noDataView;
    private RecyclerView listView;
    private AddressManagerAdapter adapter = null;
    private Boolean isSeleted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adress);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading in onResume rather than onCreate refreshes the list on the first start and each
        // time the page comes back to the front.
        requestData();
    }

    private void initView() {
        hideActionBar();
        noDataView = findViewById(R.id.iv_noData);
        listView = (RecyclerView) findViewById(R.id.listView);
        listView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        listView.setItemAnimator(new DefaultItemAnimator());
        adapter = new AddressManagerAdapter(this);

        // Lets the adapter switch the page to the placeholder view through this callback.
        adapter.setOnClearListener(new AddressManagerAdapter.OnClearListener() {
            @Override
            public void showNoDataView() {
                noDataView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        });

        isSeleted = getIntent().getBooleanExtra(AddressManagerActivity.SELECT_ADDRESS, false);
        // Without the extra no select listener is set, so tapping an address returns nothing.
        if (isSeleted) {
            adapter.setOnSelectedListener(new AddressManagerAdapter.OnSelectedListener() {
                @Override
                public void selectedItem(AddressModel addressModel) {
                    Intent intent = new Intent();
                    intent.putExtra(AddressManagerActivity.ADDRESS_MODEL, addressModel);
                    AddressManagerActivity.this.setResult(RESULT_OK, intent);
                    AddressManagerActivity.this.finish();
                }
            });
        }
    }

    private void requestData() {
        String url = "https://mm.shopapp.example/address";
        // Requests page 1 with rows set to 10; no later page is ever requested.
        OkHttpUtils.get().url(url).addParams("rows", "10").addParams("page", "1").build().execute(new StringCallback() {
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

    private void parseObject(String response) {
        AddressResultModel resultModel = JSON.parseObject(response, AddressResultModel.class);
        // A null parse or a nonzero status shows a failure toast and leaves the current views as
        // they were.
        if (resultModel == null || resultModel.getStatus() != 0) {
            ToastUtil.show("请求失败");
            return;
        }
        if (resultModel.getData() == null || resultModel.getData().getContent() == null || resultModel.getData().getContent().size() <= 0) {
            noDataView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            return;
        }
        // The adapter is attached after its list is set, on every successful load.
        adapter.setList(resultModel.getData().getContent());
        listView.setAdapter(adapter);
        noDataView.setVisibility(View.INVISIBLE);
        listView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                onBackPressed();
                break;
            case R.id.btn_add:
                // No extras are passed, so AddAddressActivity opens in add mode with its default
                // title.
                Utils.startActivity(getBaseContext(), AddAddressActivity.class, null);
                break;
        }
    }
}
