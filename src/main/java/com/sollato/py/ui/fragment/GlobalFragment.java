/*
 * Shows a paged list of shops from SHOP.SHOP, 10 rows per request, under a title taken from the
 * second entry of general_tab_item_texts. The shops list is owned by this fragment and shared with
 * ShopAdapter. Every response is appended to it, and the adapter is told to redraw. A bottom pull
 * raises page and fetches again.
 */
package com.sollato.py.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.sollato.py.R;
import com.sollato.py.constants.Constants;
import com.sollato.py.modle.ShopsModle;
import com.sollato.py.ui.adapter.ShopAdapter;
import com.sollato.py.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Tab 1: the shops, 10 a page; a bottom pull loads the next page. A tap opens the shop.
 */
public class GlobalFragment extends Fragment {

    private View view;
    private TextView moreData;
    private SwipyRefreshLayout refreshLayout;
    /**
     * The adapter's backing list. It only grows: each page is appended, and nothing is cleared.
     */
    private List<ShopsModle.DataBean.ContentBean> shops = new ArrayList<>();
    private ShopAdapter shopAdapter;
    /**
     * One-based page number, raised before each bottom-pull request.
     */
    private int page = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Cached like the other tabs, so the list loads once per fragment instance.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_global, container, false);
            initView();
            getShopsNet();
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void initView() {
        ((TextView) view.findViewById(R.id.global_title)).setText(getResources().getStringArray(R.array.general_tab_item_texts)[1]);
        moreData = (TextView) view.findViewById(R.id.more_data);
        RecyclerView shopList = (RecyclerView) view.findViewById(R.id.brand_details_recyclerView);
        shopList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter exists before any data arrives, so the refresh listener can fetch without
        // checking for it.
        shopAdapter = new ShopAdapter(shops, getActivity());
        shopList.setAdapter(shopAdapter);
        refreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.brand_SwipyRefresh);
        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Hides the spinner right away; it does not track the request.
                refreshLayout.setRefreshing(false);
                if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                    page++;
                    getShopsNet();
                }
            }
        });
    }

    private void getShopsNet() {
        OkHttpUtils.get().url(Constants.SHOP.SHOP)
                .addParams("rows", "10")
                .addParams("page", page + "")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.show("请检查网络");
            }

            @Override
            public void onResponse(String response, int id) {
                ShopsModle shopsModle = JSON.parseObject(response, ShopsModle.class);
                if (shopsModle.getStatus() != 0) {
                    ToastUtil.show("请求失败!");
                    return;
                }
                // getData() and getContent() are used without null checks, so a status-0 reply
                // must carry both.
                List<ShopsModle.DataBean.ContentBean> content = shopsModle.getData().getContent();
                // Appending and then notifying is what makes the next page show up after the
                // earlier ones.
                shops.addAll(content);
                shopAdapter.notifyDataSetChanged();
                moreData.setVisibility(View.VISIBLE);
                // A page shorter than 10 is treated as the end. A full page of 10 still says more
                // may follow.
                moreData.setText(content.size() < 10 ? R.string.no_more_data : R.string.load_more_data);
            }
        });
    }
}
