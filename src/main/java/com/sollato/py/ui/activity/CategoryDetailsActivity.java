/*
 * Shows the product search results for one category, or for one ad area, in four swipeable tab
 * pages. Each page is filled by a paged GET request to the same search query with different extra
 * parameters. initView reads the intent extras and binds the header views, then initData inflates
 * one page per tab, wires each page's refresh layout, grid and footer text, and loads the first
 * page of tab 0. The other tabs load when first selected, and reselecting the price tab flips its
 * sort order. The fourth tab opens a brand picker built from the brands in the latest tab 0
 * response. Each tab keeps its own page counter, which is raised before a load-more request and
 * lowered again if that request fails.
 */
package com.sollato.py.ui.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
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
import com.sollato.py.ui.adapter.HomeGridViewAdapter;
import com.sollato.py.ui.adapter.MyTabAdapter;
import com.sollato.py.util.DensityUtil;
import com.sollato.py.util.ToastUtil;
import com.sollato.py.util.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class CategoryDetailsActivity extends BaseActivity implements View.OnClickListener, TabLayout.OnTabSelectedListener {

    private Button titileBackImg;
    private TextView titileTextView;
    private String cateId;
    private String cateName;
    private Button search;
    private ImageView searchImg;
    /**
     * Tab labels. Their index order decides which loader fills which page: 0 the unfiltered list,
     * 1 new goods, 2 price order, 3 brand filter.
     */
    private String[] titles = {"综合","新品","价格","品牌"};
    private List<String> titleStrings = new ArrayList<>();
    /**
     * One inflated page per tab, in tab order. It is filled only by the loop in initData, after
     * the tab adapter is built.
     */
    private List<View> views = new ArrayList<>();
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private MyTabAdapter tabAdapter;
    private LayoutInflater inflater;
    private RecyclerView brandRecyclerView;
    private RecyclerView comprehensivRecyclerView;
    private RecyclerView newProductRecyclerView;
    private RecyclerView priceRecyclerView;
    private BrandPriceAdapter brandPriceAdapter;
    private BrandNewProductAdapter brandNewProductAdapter;
    private BrandComprehensivAdapter adapter;
    /**
     * These flags are set once a response for that tab has been handled, whatever its status.
     * onTabSelected reads the new-product and price flags so those tabs load only on their first
     * selection.
     */
    private boolean isGetComprehensivData = false;
    private boolean isGetnewProductData = false;
    private boolean isGetpriceData = false;
    private boolean isGetBrandData = false;
    /**
     * Shared by all four loaders, and each rebuilds it just before its request, so a value left by
     * another tab is never used.
     */
    private String url;
    private SwipyRefreshLayout comprehensivSwipyRefresh;
    private SwipyRefreshLayout newProductSwipyRefresh;
    private SwipyRefreshLayout priceSwipyRefresh;
    private SwipyRefreshLayout detailSwipyRefresh;
    /**
     * Page numbers start at 1 and count pages of 10 rows.
     */
    private int comprehensivPage = 1;
    private int newProductPage = 1;
    private int pricePage = 1;
    private TextView priceMoreData;
    private TextView newProducMoreData;
    private TextView moreData;
    private TextView detailMoreData;
    /**
     * addKey is used in place of cateId when type is 1.
     */
    private String addKey;
    private int type;
    private BrandNewProductAdapter detailAdapter;
    /**
     * Hold the latest tab 0 response and its brand list; popUpMyOverflow shows the brand list.
     */
    private BrandDetailsModle modle;
    private List<BrandDetailsModle.DataBean.BrandsBean> brands;
    /**
     * The brand picked in the popup, kept so a bottom pull on the brand tab loads further pages of
     * the same brand.
     */
    private long brandId;
    /**
     * Holds "asc" or "desc" once getPriceData has run.
     */
    private String priceSort;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first, because initData uses the inflater, tab layout and view pager
        // that initView sets.
        setContentView(R.layout.activity_search_category);
        initView();
        initData();

    }





    /**
     * Builds the four tab pages, links the tabs to the pager, finds each page's widgets and loads
     * the first page of tab 0.
     */
    private void initData() {
        for (int i = 0; i < titles.length; i++) {
            titleStrings.add(titles[i]);
        }
        // The adapter is built while views is still empty; the pages are added by the loop below.
        tabAdapter = new MyTabAdapter(this, views,titleStrings);
        //将MyTabAdapter设置给ViewPager
        mViewPager.setAdapter(tabAdapter);
        //将TabLayout的Tab与ViewPager联动
        mTabLayout.setupWithViewPager(mViewPager);
        //给Tabs设置适配器
        mTabLayout.setTabsFromPagerAdapter(tabAdapter);
        mTabLayout.setOnTabSelectedListener(this);
        for (int i = 0; i < titles.length; i++) {
            // Every page uses the same layout with the same view ids, which is why the lookups
            // below search each page's own root.
            views.add(inflater.inflate(R.layout.view_brand_details, null));
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            // getTabAt(i) relies on the tabs created from the four titles, so i runs from 0 to 3
            // and each index has a tab.
            tab.setCustomView(tabAdapter.getTabView(i));
        }
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);

        // The same id is looked up in views.get(0) to views.get(3), which tells apart the four
        // refresh layouts, footers and grids.
        comprehensivSwipyRefresh = (SwipyRefreshLayout) views.get(0).findViewById(R.id.brand_SwipyRefresh);
        newProductSwipyRefresh = (SwipyRefreshLayout) views.get(1).findViewById(R.id.brand_SwipyRefresh);
        priceSwipyRefresh = (SwipyRefreshLayout) views.get(2).findViewById(R.id.brand_SwipyRefresh);
        detailSwipyRefresh = (SwipyRefreshLayout) views.get(3).findViewById(R.id.brand_SwipyRefresh);

        moreData = (TextView) views.get(0).findViewById(R.id.more_data);
        newProducMoreData = (TextView) views.get(1).findViewById(R.id.more_data);
        priceMoreData = (TextView) views.get(2).findViewById(R.id.more_data);
        detailMoreData = (TextView) views.get(3).findViewById(R.id.more_data);

        comprehensivRecyclerView = (RecyclerView) views.get(0).findViewById(R.id.brand_details_recyclerView);
        // Each grid shows two columns.
        comprehensivRecyclerView.setLayoutManager(new GridLayoutManager(this,2));
        comprehensivRecyclerView.setItemAnimator(new DefaultItemAnimator());

        newProductRecyclerView = (RecyclerView) views.get(1).findViewById(R.id.brand_details_recyclerView);
        newProductRecyclerView.setLayoutManager(new GridLayoutManager(this,2));
        newProductRecyclerView.setItemAnimator(new DefaultItemAnimator());

        priceRecyclerView = (RecyclerView) views.get(2).findViewById(R.id.brand_details_recyclerView);
        priceRecyclerView.setLayoutManager(new GridLayoutManager(this,2));
        priceRecyclerView.setItemAnimator(new DefaultItemAnimator());

        brandRecyclerView = (RecyclerView) views.get(3).findViewById(R.id.brand_details_recyclerView);
        brandRecyclerView.setLayoutManager(new GridLayoutManager(this,2));
        brandRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Listeners are attached only after all four refresh layouts have been found.
        initSwipyRefresh();
        // Only tab 0 loads here. Passing (false, false) builds a new list in the tab 0 grid, and
        // the response also fills brands for the popup.
        getcomprehensivData(false,false);

    }


    private boolean isLoadMore = true;
    /**
     * Each listener stops the spinner at once. The request runs in the background, and the footer
     * text shows whether more pages remain.
     */
    private void initSwipyRefresh() {
        comprehensivSwipyRefresh.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                comprehensivSwipyRefresh.setRefreshing(false);
                // Only a pull from the bottom does anything here. The page counter is advanced
                // before the request, so the request asks for the next page. With no list yet,
                // the first page is loaded.
                if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                    if (adapter != null) {
                        comprehensivPage++;
                    }
                    getcomprehensivData(adapter != null,false);
                }
            }
        });
        // Unlike the other tabs, a pull from the top here reloads page 1. For example, after pages
        // 1 and 2 have loaded, newProductPage is 2: a bottom pull makes it 3 and requests page 3,
        // while a top pull sets it to 1 and replaces the list.
        newProductSwipyRefresh.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                newProductSwipyRefresh.setRefreshing(false);
                if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                    if (brandNewProductAdapter != null) {
                        newProductPage++;
                    }
                    getnewProductData(brandNewProductAdapter != null);
                } else {
                    newProductPage = 1;
                    getnewProductData(false);
                }
            }
        });
        priceSwipyRefresh.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                priceSwipyRefresh.setRefreshing(false);
                if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                    if (brandPriceAdapter != null) {
                        pricePage++;
                    }
                    // Passing the stored priceSort keeps later pages in the order the first page
                    // used.
                    getPriceData(priceSort,brandPriceAdapter != null);
                }
            }
        });
        detailSwipyRefresh.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                detailSwipyRefresh.setRefreshing(false);
                if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                    if (detailAdapter != null) {
                        // The next page is requested for the brand last picked in the popup.
                        detailPage++;
                    }
                    getBrandDetailsNet(brandId,detailAdapter != null);
                }
            }
        });
    }

    /**
     * Without extras, cateId, cateName and addKey stay null and type stays 0, so every loader
     * takes the cateId branch of the URL.
     */
    private void initView() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            cateId = bundle.getString("cateId");
            cateName = bundle.getString("cateName");
            addKey = bundle.getString("addKey");
            type = bundle.getInt("type");
        }

        hideActionBar();
        inflater = LayoutInflater.from(this);
        titileBackImg = (Button) findViewById(R.id.titile_back_button);
        titileBackImg.setOnClickListener(this);
        titileTextView = (TextView) findViewById(R.id.titile_name);
        titileTextView.setText(cateName);
        search = (Button) findViewById(R.id.titile_searsh_button);
        search.setOnClickListener(this);
        searchImg = (ImageView) findViewById(R.id.titile_searsh_img);
        // The search icon is made visible; it goes with the search button, which opens
        // SearchActivity.
        searchImg.setVisibility(View.VISIBLE);
        mTabLayout = (TabLayout) findViewById(R.id.search_category_tablayout);
        mViewPager = (ViewPager) findViewById(R.id.search_category_viewpager);
    }


    @Override
    public void onClick(View view) {
        // The back button closes this screen, and the search button opens the search screen
        // without extras.
        if (view.getId() == R.id.titile_back_button) {
            finish();
        }
        if (view.getId() == R.id.titile_searsh_button) {
            Utils.startActivity(this, SearchActivity.class,null);
        }
    }

    /**
     * detailPage is set back to 1 whenever a brand is picked, before the brand list loads.
     */
    int detailPage = 1;
    int comDetailPage = 1;
    /**
     * Tab 0 needs no work here because initData already loaded it. Tabs 1 and 2 load only until
     * their flag is set. Tab 3 opens the brand popup on every selection, and nothing is requested
     * until a brand is picked.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (tab.getPosition() == 1) {
            if (!isGetnewProductData) {
                getnewProductData(false);
            }
        } else if (tab.getPosition() == 2) {
            if (!isGetpriceData) {
                // The tab image is set to false for ascending order; the reselect handler passes
                // true when it switches to descending.
                tabAdapter.changeTabImage(false);
                getPriceData("asc",false);
            }
        } else if (tab.getPosition() == 3) {
            popUpMyOverflow();
        }
    }


    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        if (tab.getPosition() == 2) {
            // priceSort is set at the start of getPriceData, before the request goes out, and tab
            // 2 can only be reselected after being selected. So by now it already holds "asc" or
            // "desc". Each reselect flips the order and reloads the list from its first page.
            pricePage = 1;
            // For example, if priceSort is "asc", the image is set to true and page 1 is requested
            // with "desc".
            if (priceSort.equals("asc")) {
                tabAdapter.changeTabImage(true);
                getPriceData("desc", false);
            } else if (priceSort.equals("desc")) {
                tabAdapter.changeTabImage(false);
                getPriceData("asc",false);
            }
        }
        if (tab.getPosition() == 3) {
            popUpMyOverflow();
        }
    }

    //品牌详情
    private void getBrandDetailsNet(long brandId,final boolean isLoadMore) {
        // Same query as the other tabs, narrowed by brandId. It asks for 10 rows of page
        // detailPage.
        if (type == 1) {
            url = "https://mm.shop.example/search/query?adsAreaKey=" + addKey;
        } else {
            url = "https://mm.shop.example/search/query?cateId=" + cateId;
        }
        OkHttpUtils.get().url(url).addParams("page",detailPage+"").addParams(
                "rows","10").addParams("brandId",brandId+"").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed load-more undoes the page step, so the next bottom pull asks for the
                // same page again.
                Log.e("onError",e.toString());
                if (isLoadMore) {
                    detailPage--;
                }
            }

            @Override
            public void onResponse(String response, int id) {
                // Parsed into a local variable, so the modle field and brands keep the tab 0 data.
                BrandDetailsModle modle = JSON.parseObject(response.toString(), BrandDetailsModle.class);
                if (modle.getStatus() == 0) {
                    brandRecyclerView.setVisibility(View.VISIBLE);
                    detailMoreData.setVisibility(View.VISIBLE);
                    if (!isLoadMore) {
                        // A first page replaces the whole brand list with a new adapter.
                        detailAdapter = new BrandNewProductAdapter(modle.getData().getContent(), CategoryDetailsActivity.this);
                        brandRecyclerView.setAdapter(detailAdapter);
                        // Fewer rows than the 10 requested marks the last page. For example, 7
                        // rows shows the no-more text, while exactly 10 keeps the load-more text
                        // even if the next page turns out empty.
                        if (modle.getData().getContent().size() < 10) {
                            detailMoreData.setText(R.string.no_more_data);
                        } else {
                            detailMoreData.setText(R.string.load_more_data);
                        }
                    } else {
                        // A later page is added item by item to the existing adapter, which
                        // already holds page 1.
                        for (int i = 0; i < modle.getData().getContent().size(); i++) {
                            detailAdapter.addItem(modle.getData().getContent().get(i));
                        }
                        if (modle.getData().getContent().size() < 10) {
                            detailMoreData.setText(R.string.no_more_data);
                        } else {
                            detailMoreData.setText(R.string.load_more_data);
                        }
                    }
                } else {
                    // A non-zero status is treated as a failed request: a message is shown and the
                    // load-more step is undone.
                    ToastUtil.show("请查看网络连接");
                    if (isLoadMore) {
                        detailPage--;
                    }
                }
                isGetBrandData = true;
            }
        });
    }

    private void getPriceData(String sortOrder,final boolean isLoadMore) {
        // The order is stored before the request goes out, so onTabReselected and the bottom-pull
        // listener can read it while the response is still pending.
        priceSort =sortOrder;
        if (type == 1) {
            url = "https://mm.shop.example/search/query?adsAreaKey=" + addKey;
        } else {
            url = "https://mm.shop.example/search/query?cateId=" + cateId;
        }
        // Same query as the other tabs, with the order passed as the priceSort parameter.
        OkHttpUtils.get().url(url).addParams("page",pricePage+"").addParams("rows","10").addParams("priceSort",sortOrder).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("onError",e.toString());
                if (isLoadMore) {
                    pricePage--;
                }
            }

            @Override
            public void onResponse(String response, int id) {
                BrandDetailsModle modle = JSON.parseObject(response.toString(), BrandDetailsModle.class);
                if (modle.getStatus() == 0) {
                    List<BrandDetailsModle.DataBean.ContentBean> content = modle.getData().getContent();
                    priceMoreData.setVisibility(View.VISIBLE);
                    // A first page only replaces the adapter and leaves the footer text as it is.
                    // Only a short load-more page changes it to the no-more text.
                    if (!isLoadMore) {
                        brandPriceAdapter = new BrandPriceAdapter(content, CategoryDetailsActivity.this);
                        priceRecyclerView.setAdapter(brandPriceAdapter);
                    } else {
                        // Both branches append every row. The size check only decides whether to
                        // show the no-more text, which appears when fewer than 10 rows arrive.
                        if (content.size()<10){
                            for (int i = 0; i < content.size(); i++) {
                                brandPriceAdapter.addItem(content.get(i));
                            }
                            priceMoreData.setText(R.string.no_more_data);
                        }else{
                            for (int i = 0; i < content.size(); i++) {
                                brandPriceAdapter.addItem(content.get(i));
                            }
                        }
                    }
                } else {
                    ToastUtil.show("请查看网络连接");
                    if (isLoadMore) {
                        pricePage--;
                    }
                }
                // Once set, onTabSelected no longer reloads this tab, but reselecting it still
                // reloads with the opposite order.
                isGetpriceData = true;
            }
        });
    }

    private void getnewProductData(final boolean isLoadMore) {
        if (type == 1) {
            url = "https://mm.shop.example/search/query?adsAreaKey=" + addKey;
        } else {
            url = "https://mm.shop.example/search/query?cateId=" + cateId;
        }
        // The isGoodsNew parameter set to "true" is the only difference from the tab 0 request.
        OkHttpUtils.get().url(url).addParams("page",newProductPage+"").addParams("rows","10")
                .addParams("isNewGoods","true").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("onError",e.toString());
                if (isLoadMore) {
                    newProductPage--;
                }
            }

            @Override
            public void onResponse(String response, int id) {
                BrandDetailsModle modle = JSON.parseObject(response.toString(), BrandDetailsModle.class);
                // On a non-zero status the handler shows a message, undoes the page step and marks
                // the tab as loaded, then returns before touching the list.
                if (modle.getStatus() != 0) {
                    ToastUtil.show("请查看网络连接");
                    if (isLoadMore) {
                        newProductPage--;
                    }
                    isGetnewProductData = true;
                    return;
                }
                List<BrandDetailsModle.DataBean.ContentBean> content = modle.getData().getContent();
                newProducMoreData.setVisibility(View.VISIBLE);

                // A first page, or a pull from the top, replaces the list. Otherwise rows are
                // appended, and fewer than 10 rows sets the no-more text.
                if (!isLoadMore) {
                    brandNewProductAdapter = new BrandNewProductAdapter(content, CategoryDetailsActivity.this);
                    newProductRecyclerView.setAdapter(brandNewProductAdapter);
                } else {
                    if (content.size()<10){
                        for (int i = 0; i < content.size(); i++) {
                            brandNewProductAdapter.addItem(content.get(i));
                        }
                        newProducMoreData.setText(R.string.no_more_data);
                    }else{
                        for (int i = 0; i < content.size(); i++) {
                            brandNewProductAdapter.addItem(content.get(i));
                        }
                    }
                }
                isGetnewProductData = true;
            }
        });
    }

    /**
     * isBrandDetail chooses the target list. False fills the tab 0 grid through adapter; true
     * fills the brand grid through detailAdapter. Both calls in this class pass false.
     */
    private void getcomprehensivData(final boolean isLoadMore, final boolean isBrandDetail) {
        if (type == 1) {
            url = "https://mm.shop.example/search/query?adsAreaKey=" + addKey;
        } else {
            url = "https://mm.shop.example/search/query?cateId=" + cateId;
        }

        OkHttpUtils.get().url(url).addParams("page",comprehensivPage+"").addParams("rows","10").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("onError",e.toString());
                if (isLoadMore) {
                    comprehensivPage--;
                }
            }

            @Override
            public void onResponse(String response, int id) {
                // Stored in the field, and brands is replaced on each successful response, so the
                // popup always shows the brands from the latest tab 0 page.
                modle = JSON.parseObject(response.toString(), BrandDetailsModle.class);
                if (modle.getStatus() == 0) {
                    brands = modle.getData().getBrands();
                    List<BrandDetailsModle.DataBean.ContentBean> content = modle.getData().getContent();
                    moreData.setVisibility(View.VISIBLE);
                    if (!isBrandDetail) {
                        // A first page gets a new adapter. A later page is appended, and fewer
                        // than 10 rows sets the no-more text.
                        if (!isLoadMore) {
                            adapter = new BrandComprehensivAdapter(content, CategoryDetailsActivity.this);
                            comprehensivRecyclerView.setAdapter(adapter);
                        } else {
                            if (content.size() < 10) {
                                for (int i = 0; i < content.size(); i++) {
                                    adapter.addItem(content.get(i));
                                }
                                moreData.setText(R.string.no_more_data);
                            } else {
                                for (int i = 0; i < content.size(); i++) {
                                    adapter.addItem(content.get(i));
                                }
                            }
                        }
                    } else {
                        // This branch fills the brand grid. It reports the last page with a toast
                        // instead of the footer text.
                        if (!isLoadMore) {
                            brandRecyclerView.setVisibility(View.VISIBLE);
                            detailAdapter = new BrandNewProductAdapter(modle.getData().getContent(), CategoryDetailsActivity.this);
                            brandRecyclerView.setAdapter(detailAdapter);
                        } else {
                            if (modle.getData().getContent().size() < 10) {
                                for (int i = 0; i < modle.getData().getContent().size(); i++) {
                                    detailAdapter.addItem(modle.getData().getContent().get(i));
                                }
                                ToastUtil.show("没有更多数据");
                            } else {
                                for (int i = 0; i < modle.getData().getContent().size(); i++) {
                                    detailAdapter.addItem(modle.getData().getContent().get(i));
                                }
                            }
                        }
                    }
                } else {
                    // A non-zero status shows a message and lowers comprehensivPage for a
                    // load-more, so the same page is asked for again.
                    ToastUtil.show("请查看网络连接");
                    if (isLoadMore) {
                        comprehensivPage--;
                    }
                }
                // This flag is set whatever the status, but it does not gate any reload.
                isGetComprehensivData = true;
            }
        });
    }


    /**
     * Builds a new popup each time it is called. The popup shows a grid of the brands taken from
     * the latest tab 0 response.
     */
    public void popUpMyOverflow() {
        View popView = getLayoutInflater().inflate(
                R.layout.action_overflow_popwindow, null);

        GridView popGridView = (GridView) popView.findViewById(R.id.brand_category_detail);
        popGridView.setAdapter(new HomeGridViewAdapter(CategoryDetailsActivity.this, brands));

        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        // The popup spans the full display width and half its height. The final true makes it
        // focusable.
        final PopupWindow popWind = new PopupWindow(popView, display.getWidth(), (int) (display.getHeight() * 0.5), true);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The screen behind is dimmed to 0.7 alpha while the popup is open. The dismiss listener
        // below sets it back to 1.0.
        params.alpha = 0.7f;
        getWindow().setAttributes(params);

        // An empty bitmap background is set together with outside touchability, so a touch outside
        // the popup closes it.
        popWind.setBackgroundDrawable(new BitmapDrawable(getResources(),(Bitmap) null));
        popWind.setOutsideTouchable(true);
        popWind.setAnimationStyle(android.R.style.Animation_Dialog);
        // Shown in the tab layout's window, centred at the top and pushed down by 110 dp converted
        // to pixels.
        popWind.showAtLocation((View) findViewById(R.id.search_category_tablayout), Gravity.TOP
                | Gravity.CENTER_HORIZONTAL, 0, DensityUtil.dip2px(CategoryDetailsActivity.this,110));
        popGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                brandRecyclerView.setVisibility(View.VISIBLE);
                // a placeholder at index 0 shifts the brands so position 0 means "all"
                brands.add(0,null);
                // Position 0 switches to tab 0 without animation and requests nothing. Both
                // branches remove the placeholder, so brands ends up as it was.
                if (i == 0) {
                    mViewPager.setCurrentItem(0,false);
                    brands.remove(0);
                } else {
                    // With the placeholder in place, get(i) returns the brand that was at i - 1.
                    // For example, grid position 2 picks the brand that was at index 1.
                    brandId = brands.get(i).getId();
                    // The page counter is reset before the request, so a newly picked brand starts
                    // from page 1 and its first page replaces the brand list.
                    detailPage = 1;
                    getBrandDetailsNet(brandId,false);
                    brands.remove(0);
                }
                // Dismissing runs the dismiss listener, which removes the dimming.
                popWind.dismiss();
            }
        });
        popWind.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // This runs on every dismissal, whether from a pick or an outside touch, so the
                // window alpha always returns to 1.0.
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
            }
        });
    }
}
