/*
 * Shows one brand's products in three swipeable tabs: overall, new products and price. Each tab is
 * a two-column grid filled from paged GET requests of 10 rows to the same search endpoint, and
 * pulling up from the bottom loads the next page. Each tab keeps its own page counter, adapter,
 * more-data flag and loaded flag, and the network callbacks change these. initView must run before
 * init, because init inflates pages with the inflater that initView creates. The overall tab loads
 * at start, and the other two load the first time they are selected. Tapping the price tab again
 * flips the sort direction and reloads from page 1.
 */
package com.sollato.py.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.sollato.py.R;
import com.sollato.py.modle.BrandDetailsModle;
import com.sollato.py.ui.BaseActivity;
import com.sollato.py.ui.adapter.BrandComprehensivAdapter;
import com.sollato.py.ui.adapter.BrandNewProductAdapter;
import com.sollato.py.ui.adapter.BrandPriceAdapter;
import com.sollato.py.ui.adapter.MyTabAdapter;
import com.sollato.py.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 品牌商品页面
 */
public class BrandDetailsActivity extends BaseActivity implements View.OnClickListener, TabLayout.OnTabSelectedListener {

    /**
     * Created in initView and used by init to inflate one page per tab, so onCreate must call
     * initView first.
     */
    private LayoutInflater mInflater;

    private Button titileBackButton;
    private TextView titileTextView;

    //品牌名称
    private String brandName;
    //品牌id
    private long brandId;

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * Filled in parallel with titleStrings from titles, so index 0, 1 and 2 always mean the
     * overall, new-product and price lists.
     */
    private List<View> views = new ArrayList<>();
    private List<String> titleStrings = new ArrayList<>();
    private String[] titles = {"综合", "新品", "价格"};

    /**
     * Supplies both the pager pages and the custom tab views, and onTabReselected asks it to swap
     * the price tab's image.
     */
    MyTabAdapter tabAdapter;

    //综合
    private TextView noMoreDataComprehensivTv;
    private RecyclerView comprehensivRecyclerView;
    private SwipyRefreshLayout comprehensivRefreshLayout;
    /**
     * The 1-based page number sent with each overall request. It is raised before a load-more
     * request and lowered again if that request fails, so a failed page is asked for again on the
     * next swipe.
     */
    private int comprehensivPage = 1;
    BrandComprehensivAdapter comprehensivAdapter = null;
    /**
     * Cleared when a load-more page comes back short. After that, bottom swipes on this tab only
     * show the no-more-data toast.
     */
    boolean isMoreDataComprehensiv = true;

    //新品
    private TextView noMoreDataNewProductTv;
    private RecyclerView newProductRecyclerView;
    private SwipyRefreshLayout newProductRefreshLayout;
    private int newProductPage = 1;
    BrandNewProductAdapter newProductAdapter = null;
    boolean isMoreDataNewProduct = true;

    //价格
    private TextView noMoreDataPriceTv;
    private RecyclerView priceRecyclerView;
    private SwipyRefreshLayout priceRefreshLayout;
    private int pricePage = 1;
    BrandPriceAdapter priceAdapter = null;
    boolean isMoreDataPrice = true;

    /**
     * Last sort order passed to getPriceData, either "asc" or "desc". Only getPriceData sets it,
     * and bottom swipes and tab reselection read it to keep or flip the order.
     */
    private String priceSort;

    /**
     * Set after a tab's first successful response. onTabSelected reads the new-product and price
     * flags so each of those tabs is fetched only once.
     */
    private boolean isGetComprehensivData = false;
    private boolean isGetnewProductData = false;
    private boolean isGetpriceData = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Builds the views first and then wires the tabs, lists and first request, because init
        // depends on fields that initView sets.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_details);
        initView();
        init();
    }

    private void initView() {
        // With no extras, brandId stays 0 and brandName stays null, and both are used unchecked in
        // the title and the request parameters.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            brandId = bundle.getLong("brandId");
            brandName = bundle.getString("brandName");
        }
        hideActionBar();

        mInflater = LayoutInflater.from(this);

        titileBackButton = (Button) findViewById(R.id.titile_back_button);
        titileBackButton.setOnClickListener(this);
        titileTextView = (TextView) findViewById(R.id.titile_name);


        // The brand name passed by the caller becomes the screen title.
        titileTextView.setText(brandName);

        mTabLayout = (TabLayout) findViewById(R.id.brand_details_tablayout);
        mViewPager = (ViewPager) findViewById(R.id.brand_details_viewPager);

    }

    private void init() {
        for (int i = 0; i < titles.length; i++) {
            titleStrings.add(titles[i]);
            // Every tab page comes from the same layout, so each page's widgets have the same IDs.
            // They must be looked up within that page's own view.
            views.add(mInflater.inflate(R.layout.view_brand_details, null));
        }
        tabAdapter = new MyTabAdapter(BrandDetailsActivity.this, views, titleStrings);
        mViewPager.setAdapter(tabAdapter);
        // setupWithViewPager creates one tab per adapter page. The selection listener is set
        // afterwards so it sees later user taps.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabsFromPagerAdapter(tabAdapter);
        mTabLayout.setOnTabSelectedListener(this);

        //循环注入自定义tab
        for (int i = 0; i < titles.length; i++) {
            // Replaces each generated tab with the adapter's custom view for that index. The loop
            // relies on the tab count matching titles.length.
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            tab.setCustomView(tabAdapter.getTabView(i));
        }

        // Fixed mode gives the three tabs equal width instead of making them scroll.
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);

        //综合
        noMoreDataComprehensivTv = (TextView) views.get(0).findViewById(R.id.more_data);
        // Looked up inside views.get(0) only, because the other pages hold widgets with the same
        // ID.
        comprehensivRecyclerView = (RecyclerView) views.get(0).findViewById(R.id.brand_details_recyclerView);
        comprehensivRecyclerView.setLayoutManager(new GridLayoutManager(BrandDetailsActivity.this, 2));
        comprehensivRecyclerView.setItemAnimator(new DefaultItemAnimator());
        comprehensivRefreshLayout = (SwipyRefreshLayout) views.get(0).findViewById(R.id.brand_SwipyRefresh);
        comprehensivRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // The spinner is stopped at once. Loading progress is tracked by the page counter
                // and flags, not by the refresh indicator.
                comprehensivRefreshLayout.setRefreshing(false);
                // Only a pull from the bottom loads anything. A pull from the top just stops the
                // spinner.
                if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                    if (isMoreDataComprehensiv) {
                        // The page number is raised before the request is made, so the request
                        // asks for the next page. With no list yet, the first page is loaded.
                        if (comprehensivAdapter != null) {
                            comprehensivPage++;
                        }
                        // Load-more mode is used only when a list already exists. If the first
                        // load failed, the swipe retries page 1 as a fresh load, which builds the
                        // adapter.
                        getcomprehensivData(comprehensivAdapter != null);
                    } else {
                        ToastUtil.show(getResources().getString(R.string.no_more_data));
                    }
                }
            }
        });

        //新品
        noMoreDataNewProductTv = (TextView) views.get(1).findViewById(R.id.more_data);
        newProductRecyclerView = (RecyclerView) views.get(1).findViewById(R.id.brand_details_recyclerView);
        newProductRecyclerView.setLayoutManager(new GridLayoutManager(BrandDetailsActivity.this, 2));
        newProductRecyclerView.setItemAnimator(new DefaultItemAnimator());
        newProductRefreshLayout = (SwipyRefreshLayout) views.get(1).findViewById(R.id.brand_SwipyRefresh);
        newProductRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                newProductRefreshLayout.setRefreshing(false);
                if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                    if (isMoreDataNewProduct) {
                        if (newProductAdapter != null) {
                            newProductPage++;
                        }
                        // Same paging rule as the overall tab: raise the page only when an adapter
                        // exists, otherwise reload page 1.
                        getnewProductData(newProductAdapter != null);
                    } else {
                        ToastUtil.show(getResources().getString(R.string.no_more_data));
                    }
                }
            }
        });

        //价格
        noMoreDataPriceTv = (TextView) views.get(2).findViewById(R.id.more_data);
        priceRecyclerView = (RecyclerView) views.get(2).findViewById(R.id.brand_details_recyclerView);
        priceRecyclerView.setLayoutManager(new GridLayoutManager(BrandDetailsActivity.this, 2));
        priceRecyclerView.setItemAnimator(new DefaultItemAnimator());
        priceRefreshLayout = (SwipyRefreshLayout) views.get(2).findViewById(R.id.brand_SwipyRefresh);
        priceRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                priceRefreshLayout.setRefreshing(false);
                if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                    if (isMoreDataPrice) {
                        if (priceAdapter != null) {
                            pricePage++;
                        }
                        // Paging keeps the sort order of the list already shown, so appended rows
                        // continue the same ordering.
                        if (priceSort.equals("asc")) {
                            getPriceData("asc", priceAdapter != null);
                        } else {
                            getPriceData("desc", priceAdapter != null);
                        }
                    } else {
                        ToastUtil.show(getResources().getString(R.string.no_more_data));
                    }
                }
            }
        });

        // Only the overall tab is fetched at start. The other tabs wait for onTabSelected.
        getcomprehensivData(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titile_back_button:
                finish();
                break;
        }
    }

    /**
     * Requests one page of 10 rows for this brand. A fresh load replaces the adapter with the
     * returned rows, and a load-more appends them to the existing adapter.
     */
    private void getcomprehensivData(final boolean isLoadMore) {
        String url = "https://shop.example/search/query";
        OkHttpUtils
                .get()
                .url(url)
                .addParams("page", String.valueOf(comprehensivPage))
                .addParams("rows", "10")
                .addParams("brandId", "" + brandId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Hides the footer text and shows a failure toast. The page is lowered
                        // only for load-more, because fresh loads never raised it.
                        noMoreDataComprehensivTv.setVisibility(View.GONE);
                        ToastUtil.show("请求失败");
                        if (isLoadMore) {
                            comprehensivPage--;
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The response is parsed as a BrandDetailsModle, and a status of 0 is
                        // treated as success.
                        BrandDetailsModle modle = JSON.parseObject(response.toString(), BrandDetailsModle.class);
                        if (modle.getStatus() == 0) {
                            noMoreDataComprehensivTv.setVisibility(View.VISIBLE);
                            List<BrandDetailsModle.DataBean.ContentBean> datas = modle.getData().getContent();
                            // A fresh load does not check the page size. A short first page keeps
                            // the more-data flag set until a later swipe returns a short or empty
                            // page.
                            if (!isLoadMore) {
                                comprehensivAdapter = new BrandComprehensivAdapter(datas, BrandDetailsActivity.this);
                                comprehensivRecyclerView.setAdapter(comprehensivAdapter);
                            } else {
                                // A page with fewer than 10 rows, or none, is taken as the last
                                // page. Example: with 23 products, page 3 returns 3 rows, and 3 %
                                // 10 = 3, so the flag is cleared and this loop appends the 3 rows.
                                // The check below then skips, so the rows are not added twice. A
                                // full page of 10 skips this block and is appended by the second
                                // loop.
                                if (datas.size() == 0 || datas.size() % 10!=0) {
                                    noMoreDataComprehensivTv.setText(R.string.no_more_data);
                                    ToastUtil.show(getResources().getString(R.string.no_more_data));
                                    isMoreDataComprehensiv = false;
                                    for (int i = 0; i < datas.size(); i++) {
                                        comprehensivAdapter.addItem(datas.get(i));
                                    }
                                }
                                // Reached with the flag still set only when the page was full,
                                // which makes this the normal append path.
                                if (isMoreDataComprehensiv) {
                                    for (int i = 0; i < datas.size(); i++) {
                                        comprehensivAdapter.addItem(datas.get(i));
                                    }
                                }
                            }
                            // Marks the overall tab as loaded. It is set on every success,
                            // including load-more.
                            isGetComprehensivData = true;
                        } else {
                            // A non-zero status is handled like a network error, including the
                            // page rollback for load-more.
                            noMoreDataComprehensivTv.setVisibility(View.GONE);
                            ToastUtil.show("请求失败");
                            if (isLoadMore) {
                                comprehensivPage--;
                            }
                        }
                    }
                });
    }

    /**
     * Same flow as getcomprehensivData, plus isNewGoods=true, with its own page counter, adapter
     * and flags.
     */
    private void getnewProductData(final boolean isLoadMore) {
        String url = "https://shop.example/search/query";
        OkHttpUtils
                .get()
                .url(url)
                .addParams("page", String.valueOf(newProductPage))
                .addParams("rows", "10")
                .addParams("isNewGoods", "true")
                .addParams("brandId", "" + brandId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        noMoreDataNewProductTv.setVisibility(View.GONE);
                        ToastUtil.show("请求失败");
                        if (isLoadMore) {
                            newProductPage--;
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        BrandDetailsModle modle = JSON.parseObject(response.toString(), BrandDetailsModle.class);
                        if (modle.getStatus() == 0) {
                            noMoreDataNewProductTv.setVisibility(View.VISIBLE);
                            List<BrandDetailsModle.DataBean.ContentBean> datas = modle.getData().getContent();
                            if (!isLoadMore) {
                                newProductAdapter = new BrandNewProductAdapter(datas, BrandDetailsActivity.this);
                                newProductRecyclerView.setAdapter(newProductAdapter);
                            } else {
                                // Short or empty page handling, as in the overall tab: append
                                // once, clear the flag and show the no-more-data text.
                                if (datas.size() == 0 || datas.size() % 10!=0) {
                                    ToastUtil.show(getResources().getString(R.string.no_more_data));
                                    noMoreDataNewProductTv.setText(R.string.no_more_data);
                                    isMoreDataNewProduct = false;
                                    for (int i = 0; i < datas.size(); i++) {
                                        newProductAdapter.addItem(datas.get(i));
                                    }
                                }
                                if (isMoreDataNewProduct) {
                                    for (int i = 0; i < datas.size(); i++) {
                                        newProductAdapter.addItem(datas.get(i));
                                    }
                                }
                            }
                            // Once set, selecting the new-product tab again will not request it
                            // again.
                            isGetnewProductData = true;
                        } else {
                            noMoreDataNewProductTv.setVisibility(View.GONE);
                            ToastUtil.show("请求失败");
                            if (isLoadMore) {
                                newProductPage--;
                            }
                        }
                    }
                });
    }

    private void getPriceData(String priceSort, final boolean isLoadMore) {

        // Stored before the request is sent, so swipes and reselection made while it is in flight
        // already see the new order.
        this.priceSort = priceSort;

        String url = "https://shop.example/search/query";
        OkHttpUtils
                .get()
                .url(url)
                .addParams("page", String.valueOf(pricePage))
                .addParams("rows", "10")
                .addParams("priceSort", priceSort)
                .addParams("brandId", "" + brandId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        noMoreDataPriceTv.setVisibility(View.GONE);
                        ToastUtil.show("请求失败");
                        if (isLoadMore) {
                            pricePage--;
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        BrandDetailsModle modle = JSON.parseObject(response.toString(), BrandDetailsModle.class);
                        if (modle.getStatus() == 0) {
                            noMoreDataPriceTv.setVisibility(View.VISIBLE);
                            List<BrandDetailsModle.DataBean.ContentBean> datas = modle.getData().getContent();
                            if (!isLoadMore) {
                                priceAdapter = new BrandPriceAdapter(datas, BrandDetailsActivity.this);
                                priceRecyclerView.setAdapter(priceAdapter);
                            } else {
                                // End-of-list detection for the price tab. It uses the same rule
                                // that 10 rows means more may follow.
                                if (datas.size() == 0 || datas.size() % 10!=0) {
                                    ToastUtil.show(getResources().getString(R.string.no_more_data));
                                    noMoreDataPriceTv.setText(R.string.no_more_data);
                                    isMoreDataPrice = false;
                                    for (int i = 0; i < datas.size(); i++) {
                                        priceAdapter.addItem(datas.get(i));
                                    }
                                }
                                if (isMoreDataPrice) {
                                    for (int i = 0; i < datas.size(); i++) {
                                        priceAdapter.addItem(datas.get(i));
                                    }
                                }
                            }
                            // After this, onTabSelected no longer fetches the price tab, and
                            // onTabReselected is the only way to reload it.
                            isGetpriceData = true;
                        } else {
                            noMoreDataPriceTv.setVisibility(View.GONE);
                            ToastUtil.show("请求失败");
                            if (isLoadMore) {
                                pricePage--;
                            }
                        }
                    }
                });
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab 0 was loaded in init, so only tabs 1 and 2 are fetched here, and only until their
        // first success. A failed first load is retried the next time the tab is selected.
        Log.e("onTabSelected", tab.getPosition() + "");
        if (tab.getPosition() == 1) {
            if (!isGetnewProductData) {
                getnewProductData(false);
            }
        } else if (tab.getPosition() == 2) {
            if (!isGetpriceData) {
                // The first visit to the price tab always starts in ascending order.
                getPriceData("asc", false);
            }
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // Only logs. Leaving a tab keeps its list and page state.
        Log.e("onTabUnselected", tab.getPosition() + "");
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        Log.e("onTabReselected", tab.getPosition() + "");
        // Tapping the already selected price tab resets paging and reloads page 1 in the opposite
        // order. For example, from "asc" it calls changeTabImage(true) and requests "desc", and
        // from "desc" it calls changeTabImage(false) and requests "asc".
        if (tab.getPosition() == 2) {
            pricePage = 1;
            // Cleared by an earlier short page, so it must be set again or the new ordering could
            // not page past its first page.
            isMoreDataPrice = true;
            if (priceSort.equals("asc")) {
                tabAdapter.changeTabImage(true);
                getPriceData("desc", false);
            } else if (priceSort.equals("desc")) {
                tabAdapter.changeTabImage(false);
                getPriceData("asc", false);
            }
        }
    }
}
