/*
 * Pages through the goods listed under the "ios_app_custom_goods" key of HOME_PRICE, 10 rows per
 * request. A first request builds the adapter, and each bottom pull bumps page and appends the
 * next batch to that adapter. The more_data label below the grid says whether another page may
 * follow, judged by the size of the last batch. The inflated view is cached, so the first page is
 * fetched once per fragment instance.
 */
package com.sollato.py.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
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
import com.sollato.py.modle.SpecilGoodsBean;
import com.sollato.py.ui.adapter.HotGoodsReAdapter;
import com.sollato.py.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * Category page 2 (定制): the goods of the custom-made ad area, 10 a page, in a two-column grid; a
 * bottom pull loads the next page.
 */
public class CustomFragment extends Fragment {

    /**
     * Sent as the "key" query parameter to pick which goods list the server returns.
     */
    private static final String CUSTOM_GOODS = "ios_app_custom_goods";
    private View view;
    private RecyclerView goodsList;
    private TextView moreData;
    private SwipyRefreshLayout refreshLayout;
    private HotGoodsReAdapter adapter;
    /**
     * One-based page number, sent with every request. It is raised before each load-more call and
     * never reset.
     */
    private int page = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.view_brand_details, container, false);
            moreData = (TextView) view.findViewById(R.id.more_data);
            goodsList = (RecyclerView) view.findViewById(R.id.brand_details_recyclerView);
            goodsList.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            refreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.brand_SwipyRefresh);
            refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh(SwipyRefreshLayoutDirection direction) {
                    // The spinner is hidden at once, so it never shows a load in progress.
                    refreshLayout.setRefreshing(false);
                    // Until the first page has built the adapter, pulls are ignored, since an
                    // append would have no adapter to go into. Pulls from the top do nothing.
                    if (direction == SwipyRefreshLayoutDirection.BOTTOM && adapter != null) {
                        page++;
                        getCustomGoods(true);
                    }
                }
            });
            // First page with isLoadMore false, which creates the adapter.
            getCustomGoods(false);
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    /**
     * isLoadMore picks between building a new adapter and appending to the existing one.
     */
    private void getCustomGoods(final boolean isLoadMore) {
        OkHttpUtils.get().url(Constants.HOME_PRICE)
                .addParams("drvice", Constants.PEIYI_DRVICE)
                .addParams("key", CUSTOM_GOODS)
                .addParams("rows", "10")
                .addParams("page", page + "")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.show("请检查网络");
            }

            @Override
            public void onResponse(String response, int id) {
                SpecilGoodsBean specilGoodsBean = JSON.parseObject(response, SpecilGoodsBean.class);
                // A failed status keeps whatever is already shown and leaves the label unchanged.
                if (specilGoodsBean.status != 0) {
                    ToastUtil.show("请求失败!");
                    return;
                }
                List<SpecilGoodsBean.SpecilGoodItem> data = specilGoodsBean.data;
                // The first load sets a fresh adapter over the batch, and later loads add item by
                // item through addItem.
                if (!isLoadMore) {
                    adapter = new HotGoodsReAdapter(data, getActivity());
                    goodsList.setAdapter(adapter);
                } else {
                    for (SpecilGoodsBean.SpecilGoodItem item : data) {
                        adapter.addItem(item);
                    }
                }
                moreData.setVisibility(View.VISIBLE);
                // Fewer than 10 items is taken as the last page. For example, a batch of 7 shows
                // no_more_data, while exactly 10 shows load_more_data even if nothing follows.
                moreData.setText(data.size() < 10 ? R.string.no_more_data : R.string.load_more_data);
            }
        });
    }
}
