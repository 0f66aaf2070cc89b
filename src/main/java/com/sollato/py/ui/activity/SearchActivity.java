/*
 * Searches goods by the typed keyword and shows the results in a two-column grid, 10 rows per
 * request. The search button trims and checks the keyword, resets page to 1 and runs a fresh
 * search that builds a new adapter. A bottom pull raises page and runs search in load-more mode,
 * which appends to that adapter. keyword and page are shared by both paths, so a load-more always
 * repeats the last submitted keyword. After each successful reply, the footer text says whether
 * more pages may follow.
 */
package com.sollato.py.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.sollato.py.R;
import com.sollato.py.constants.Constants;
import com.sollato.py.modle.BrandDetailsModle;
import com.sollato.py.ui.BaseActivity;
import com.sollato.py.ui.adapter.BrandComprehensivAdapter;
import com.sollato.py.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * Goods search by keyword, 10 a page in a two-column grid; a bottom pull loads the next page.
 */
public class SearchActivity extends BaseActivity {

    private EditText keywordEdit;
    private RecyclerView goodsList;
    private TextView moreData;
    private SwipyRefreshLayout refreshLayout;
    private BrandComprehensivAdapter adapter;
    /**
     * Set only by startSearch, so editing the field does not change what load-more requests until
     * the button is pressed again.
     */
    private String keyword;
    /**
     * 1-based page number sent as "page"; each new search resets it and each bottom pull raises it
     * by one.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        setTitle("搜索");
        keywordEdit = (EditText) findViewById(R.id.search_edit);
        moreData = (TextView) findViewById(R.id.more_data);
        goodsList = (RecyclerView) findViewById(R.id.brand_details_recyclerView);
        goodsList.setLayoutManager(new GridLayoutManager(this, 2));
        refreshLayout = (SwipyRefreshLayout) findViewById(R.id.brand_SwipyRefresh);
        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Stops the spinner at once, so the request's progress is never shown by the
                // refresh layout.
                refreshLayout.setRefreshing(false);
                // adapter is null until the first successful search, so pulling before then does
                // nothing; a top pull never loads.
                if (direction == SwipyRefreshLayoutDirection.BOTTOM && adapter != null) {
                    page++;
                    search(true);
                }
            }
        });
        findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startSearch();
            }
        });
    }

    private void startSearch() {
        keyword = keywordEdit.getText().toString().trim();
        if (keyword.isEmpty()) {
            ToastUtil.show("请输入搜索内容");
            return;
        }
        // A new search always starts over; for example, after pages 1 to 3 of one keyword, the
        // next search asks for page 1 again.
        page = 1;
        search(false);
    }

    private void search(final boolean isLoadMore) {
        OkHttpUtils.get().url(Constants.SEARCH_CATEGORY)
                .addParams("keyword", keyword)
                .addParams("page", page + "")
                .addParams("rows", "10")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.show("请求失败!");
            }

            @Override
            public void onResponse(String response, int id) {
                BrandDetailsModle modle = JSON.parseObject(response, BrandDetailsModle.class);
                if (modle.getStatus() != 0) {
                    ToastUtil.show("请求失败!");
                    return;
                }
                List<BrandDetailsModle.DataBean.ContentBean> content = modle.getData().getContent();
                // A fresh search replaces the adapter and drops the earlier results. Load-more
                // keeps the adapter and appends each item, one insertion notice per item.
                if (!isLoadMore) {
                    adapter = new BrandComprehensivAdapter(content, SearchActivity.this);
                    goodsList.setAdapter(adapter);
                } else {
                    for (BrandDetailsModle.DataBean.ContentBean item : content) {
                        adapter.addItem(item);
                    }
                }
                moreData.setVisibility(View.VISIBLE);
                // Fewer than 10 items means no full page was left. For example, 4 items shows "no
                // more", while a last page of exactly 10 still shows "load more" until the next
                // pull returns fewer.
                moreData.setText(content.size() < 10 ? R.string.no_more_data : R.string.load_more_data);
            }
        });
    }
}
