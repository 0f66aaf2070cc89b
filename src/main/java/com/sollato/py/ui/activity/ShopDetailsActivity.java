/*
 * Shows one shop's page: a header with logo, name, fan count and a follow toggle, then three tabs
 * of products (all, new, deals), each a two-column grid with its own page counter, end flag and
 * load-more on a bottom pull. onCreate reads shopId and shopName from the intent extras, binds the
 * views, then asks for the shop header and, in parallel, the follow state. Only when the header
 * answers with status 0 are the tabs built, and building them loads the first page of the all tab.
 * The new and deals tabs load their first page on first selection. Every request goes through
 * OkHttpUtils with a string callback parsed by fastjson, where status 0 means success and 3 means
 * not logged in.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.sollato.py.R;
import com.sollato.py.modle.ShopDetailsModle;
import com.sollato.py.modle.ShopHeadDetailsModle;
import com.sollato.py.ui.BaseActivity;
import com.sollato.py.ui.activity.login.LoginActivity;
import com.sollato.py.ui.adapter.ShopAllAdapter;
import com.sollato.py.ui.adapter.ShopCheapAdapter;
import com.sollato.py.ui.adapter.ShopDetailsTabAdapter;
import com.sollato.py.ui.adapter.ShopNewProductAdapter;
import com.sollato.py.util.ToastUtil;
import com.sollato.py.util.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Listens to clicks on the back, search and follow views, and to tab changes so that the new and
 * deals tabs load lazily.
 */
public class ShopDetailsActivity extends BaseActivity implements View.OnClickListener, TabLayout.OnTabSelectedListener {

    /**
     * 标题栏左边按钮
     */
    private Button titileBackButton;

    /**
     * 标题栏标题
     */
    private TextView titileTextView;

    /**
     * 右边搜索
     */
    private Button title_right_button;

    /**
     * 导航栏
     */
    private TabLayout mTabLayout;

    /**
     * 滑动布局切换
     */
    private ViewPager mViewPager;

    /**
     * Inflates the three tab pages, which all share one layout.
     */
    private LayoutInflater mInflater;
    /**
     * One page view per tab, in the order of titles; index 0 is all, 1 is new, 2 is deals, and
     * every lookup below depends on that order.
     */
    private List<View> views = new ArrayList<>();
    private List<String> titleStrings = new ArrayList<>();
    /**
     * Product counts for the tab labels, filled from the header response in the same order as
     * titles before the tab adapter is created.
     */
    private List<String> numStrings = new ArrayList<>();
    /**
     * Fixes the number of tabs at three; both loops in initTabLayout run over this array.
     */
    private String[] titles = {"全部", "新品", "特惠"};
    /**
     * Created once the header arrives; holds the page views, titles and counts together.
     */
    ShopDetailsTabAdapter detailsTabAdapter;

    /**
     * 全部商品的TabLayout
     */
    TextView allEmptyText;
    private RecyclerView allRecyclerView;
    private SwipyRefreshLayout allRefreshLayout;
    /**
     * Starts at 1; a bottom pull increments it before the request and a failed load-more takes it
     * back.
     */
    private int allPage = 1; //商品详情页码
    /**
     * Stays null while the first page has not arrived or came back empty; the bottom-pull listener
     * checks this to ignore pulls until then.
     */
    ShopAllAdapter shopAllAdapter = null;
    /**
     * Turns false once a load-more page holds fewer than a multiple of ten items, and nothing sets
     * it back to true.
     */
    boolean isMoreDatashopAll = true;   //是否有更多数据

    /**
     * 新品的TabLayout
     */
    TextView newProductEmptyText;
    private RecyclerView newProductRecyclerView;
    private SwipyRefreshLayout shopNewRefreshLayout;
    /**
     * Same paging rule as allPage, for the new tab.
     */
    private int newPage = 1;    //商品详情新品页码
    /**
     * Null until the new tab's first page returns at least one item.
     */
    ShopNewProductAdapter newProductAdapter = null;
    /**
     * End flag for the new tab, set the same way as isMoreDatashopAll.
     */
    boolean isMoreDataShopNew = true;

    /**
     * 特惠的TabLayout
     */
    TextView cheapEmptyText;
    private RecyclerView cheapRecyclerView;
    private SwipyRefreshLayout cheapRefreshLayout;
    /**
     * Same paging rule as allPage, for the deals tab.
     */
    private int cheapPage = 1;   //商品详情特惠页码
    /**
     * Null until the deals tab's first page returns at least one item.
     */
    ShopCheapAdapter cheapAdapter = null;
    /**
     * End flag for the deals tab, set the same way as isMoreDatashopAll.
     */
    boolean isMoreDataCheap = true;

    /**
     * 关注
     */
    ImageView followImg;
    /**
     * Seeded from the header's collection amount, then moved by one on each successful follow or
     * unfollow without asking the server again.
     */
    int followCount;
    /**
     * 粉丝数量
     */
    TextView fansCountTextView;

    ImageView shopLogoImg;
    /**
     * 商铺名字
     */
    private String shopName;
    /**
     * 商铺Id
     */
    private long shopId;
    /**
     * 是否收藏了商铺
     */
    boolean isCollectedShop;
    /**
     * 自定义标题栏左右图标
     */
    private ImageView leftImage, rightImage;

    /**
     * 获取了全部数据的标志位
     */
    private boolean isGetAllData = false;
    /**
     * 获取了新品数据的标志位
     */
    private boolean isGetnewProductData = false;
    /**
     * 获取了特惠数据的标志位
     */
    private boolean isGetCheapData = false;

    /**
     * initView must come first: it reads shopId, which every request in init sends, and it binds
     * the views that the callbacks write to.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_details);
        initView();
        init();
    }

    /**
     * Without extras, shopId keeps its field default and shopName stays null, so the title starts
     * blank.
     */
    private void initView() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            shopId = bundle.getLong("shopId");
            shopName = bundle.getString("shopName");
        }

        hideActionBar();
        mInflater = LayoutInflater.from(this);
        titileBackButton = (Button) findViewById(R.id.title_left_button);
        titileBackButton.setOnClickListener(this);
        titileTextView = (TextView) findViewById(R.id.tv_title_name);
        // Only a first title; the header response replaces it with the name from the server.
        titileTextView.setText(shopName);
        title_right_button = (Button) findViewById(R.id.title_right_button);
        title_right_button.setOnClickListener(this);
        leftImage = (ImageView) findViewById(R.id.bt_title_left);
        leftImage.setImageResource(R.mipmap.title_back_img);
        rightImage = (ImageView) findViewById(R.id.bt_title_right);
        rightImage.setBackgroundResource(R.mipmap.serch);
        mTabLayout = (TabLayout) findViewById(R.id.id_stickynavlayout_indicator);
        mViewPager = (ViewPager) findViewById(R.id.id_stickynavlayout_viewpager);
        shopLogoImg = (ImageView) findViewById(R.id.shop_img);
        fansCountTextView = (TextView) findViewById(R.id.fans_count);
        followImg = (ImageView) findViewById(R.id.follow_img);
        // The follow image is the only follow control, and onClick picks follow or unfollow from
        // isCollectedShop.
        followImg.setOnClickListener(this);
    }

    /**
     * The two requests are independent and may answer in either order; nothing here waits for one
     * before the other.
     */
    private void init() {
        //先获取商铺详情（个别信息），再获取产品
        getShopDetailsData();//获取结果后会直接调用getAllData获取全部产品数据
        checkCollectedShop();//查看商铺是否收藏过
    }

    /**
     * Called only from the header response, so it runs once per header request. A second call
     * would append three more pages and titles to lists that already hold them.
     */
    private void initTabLayout() {

        for (int i = 0; i < titles.length; i++) {
            titleStrings.add(titles[i]);
            views.add(mInflater.inflate(R.layout.view_shop_details, null));
        }

        // numStrings already holds the three counts at this point, since the header response
        // filled it just before calling here.
        detailsTabAdapter = new ShopDetailsTabAdapter(ShopDetailsActivity.this, views, titleStrings, numStrings);
        mViewPager.setAdapter(detailsTabAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabsFromPagerAdapter(detailsTabAdapter);
        mTabLayout.setOnTabSelectedListener(this);

        //为每个标签设置自定义视图
        for (int i = 0; i < titles.length; i++) {
            // getTabAt returns a tab for each index 0 to 2 because setupWithViewPager created one
            // tab per adapter page.
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            tab.setCustomView(detailsTabAdapter.getTabView(i));
        }

        mTabLayout.setTabMode(TabLayout.MODE_FIXED);

        // Each page inflates the same ids, so every view is found through its own page view and
        // not through the activity.
        allEmptyText = (TextView) views.get(0).findViewById(R.id.shop_empty_text);
        allRecyclerView = (RecyclerView) views.get(0).findViewById(R.id.shop_details_recyclerView);
        // Two products per row.
        allRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        allRecyclerView.setItemAnimator(new DefaultItemAnimator());
        allRefreshLayout = (SwipyRefreshLayout) views.get(0).findViewById(R.id.swipyrefreshlayout);
        // Only a pull from the bottom loads more, and only once a first page is shown; any other
        // pull just hides the spinner. The spinner is hidden at once, before any request, so it
        // never shows request progress.
        allRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                allRefreshLayout.setRefreshing(false);
                if (direction == SwipyRefreshLayoutDirection.BOTTOM && shopAllAdapter != null) {
                    if (isMoreDatashopAll) {
                        // The page number moves before the request, and onError in getAllData
                        // moves it back if the request fails.
                        allPage++;
                        getAllData(true);
                    } else {
                        ToastUtil.show("没有更多数据");
                    }
                }
            }

        });

        newProductEmptyText = (TextView) views.get(1).findViewById(R.id.shop_empty_text);
        newProductRecyclerView = (RecyclerView) views.get(1).findViewById(R.id.shop_details_recyclerView);
        newProductRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        newProductRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Same pull rules as the all tab, using the new tab's adapter, flag and page.
        shopNewRefreshLayout = (SwipyRefreshLayout) views.get(1).findViewById(R.id.swipyrefreshlayout);
        shopNewRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                shopNewRefreshLayout.setRefreshing(false);
                if (direction == SwipyRefreshLayoutDirection.BOTTOM && newProductAdapter != null) {
                    if (isMoreDataShopNew) {
                        // Moved back by onError in getnewProductData on failure.
                        newPage++;
                        getnewProductData(true);
                    } else {
                        ToastUtil.show("没有更多数据");
                    }
                }
            }

        });

        cheapEmptyText = (TextView) views.get(2).findViewById(R.id.shop_empty_text);
        cheapRecyclerView = (RecyclerView) views.get(2).findViewById(R.id.shop_details_recyclerView);
        cheapRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        cheapRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Same pull rules as the all tab, using the deals tab's adapter, flag and page.
        cheapRefreshLayout = (SwipyRefreshLayout) views.get(2).findViewById(R.id.swipyrefreshlayout);
        cheapRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                cheapRefreshLayout.setRefreshing(false);
                if (direction == SwipyRefreshLayoutDirection.BOTTOM && cheapAdapter != null) {
                    if (isMoreDataCheap) {
                        // Moved back by onError in getCheapData on failure.
                        cheapPage++;
                        getCheapData(true);
                    } else {
                        ToastUtil.show("没有更多数据");
                    }
                }
            }

        });

        // Only the all tab loads here; the other two wait for onTabSelected.
        getAllData(false);  //更新View后就可以加载数据
    }

    /**
     * isCollectedShop starts false and stays false until checkCollectedShop answers, so an early
     * tap sends a follow request.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left_button) {
            finish();
        } else if (v.getId() == R.id.follow_img) {//关注或取消关注
            if (isCollectedShop) {
                //取消关注
                cancelCollectionShop();
            } else {
                collectionShop();//关注商铺
            }
        } else if (v.getId() == R.id.title_right_button) {
            Utils.startActivity(ShopDetailsActivity.this, SearchActivity.class, null);
        }
    }

    /**
     * 判断是否收藏了商铺
     */
    private void checkCollectedShop() {
        String url = "https://api.shop.example/collection/shop/collected/";
        // Asks whether the current user follows this shop; on error it only logs, and the image
        // and flag keep their current state.
        OkHttpUtils.get().url(url).addParams("shopId", String.valueOf(shopId)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("onError", e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                // The response is parsed again for the data field; status 0 carries a boolean in
                // data.
                int status = JSON.parseObject(response.toString()).getInteger("status");
                if (status == 0) {
                    boolean isCollected = JSON.parseObject(response.toString()).getBoolean("data");
                    if (isCollected) {
                        isCollectedShop = true;
                        // When followed, the image shows the unfollow icon, so it always shows the
                        // action the next tap will take.
                        followImg.setImageResource(R.mipmap.shop_unfollow);
                    } else {
                        isCollectedShop = false;
                        followImg.setImageResource(R.mipmap.shop_follow);
                    }
                } else if (status == 3) {
                    // Unlike follow and unfollow, a not-logged-in answer here only shows a toast
                    // and does not open the login screen.
                    ToastUtil.show("未登录");
                } else {
                    ToastUtil.show("请求失败");
                }
            }
        });
    }

    /**
     * 取消关注商铺
     */
    private void cancelCollectionShop() {
        // Unfollows by sending DELETE to the shop path; a network error only logs, with no toast
        // and no state change.
        String url = "https://api.shop.example/collection/shop/" + shopId;
        OkHttpUtils.delete().url(url)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("onError", e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                int status = JSON.parseObject(response.toString()).getInteger("status");
                if (status == 0) {
                    isCollectedShop = false;
                    // The fan count drops locally by one; for example 12 shows as 11 with no new
                    // header request.
                    followCount--;
                    fansCountTextView.setText("" + followCount);
                    followImg.setImageResource(R.mipmap.shop_follow);
                    ToastUtil.show("取消关注");
                } else if (status == 3) {//未登录调到登录页面
                    // Status 3 opens the login screen and leaves the follow state unchanged.
                    Utils.startActivity(ShopDetailsActivity.this, LoginActivity.class, null);
                } else {
                    ToastUtil.show("关注失败");
                }
            }
        });
    }

    /**
     * 关注商铺
     */
    private void collectionShop() {
        // Follows by posting shopId as a form parameter; a network error only logs.
        String url = "https://api.shop.example/collection/shop/";
        OkHttpUtils.post().url(url)
                .addParams("shopId", "" + shopId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("onError", e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                int status = JSON.parseObject(response.toString()).getInteger("status");
                if (status == 0) {
                    isCollectedShop = true;
                    // Local fan count goes up by one, mirroring cancelCollectionShop.
                    followCount++;
                    fansCountTextView.setText("" + followCount);
                    followImg.setImageResource(R.mipmap.shop_unfollow);
                    ToastUtil.show("关注成功");
                } else if (status == 3) {//未登录调到登录页面
                    Utils.startActivity(ShopDetailsActivity.this, LoginActivity.class, null);
                } else {
                    ToastUtil.show("关注失败");
                }
            }
        });
    }

    /**
     * 获取商铺详情
     */
    private void getShopDetailsData() {
        // Loads the header data; the page and rows parameters go out with it. On error or a
        // non-zero status, initTabLayout is never called, so no product list loads on this screen.
        String url = "https://api.shop.example/shop/" + shopId;
        OkHttpUtils.get().url(url).addParams("page", "1").addParams("rows", "10").build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("onError", e.toString());
                        ToastUtil.show("请求失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Parsed before the checks below, so a response without data still parses,
                        // and the checks then stop before getData is used.
                        ShopHeadDetailsModle modle = JSON.parseObject(response.toString(), ShopHeadDetailsModle.class);
                        // A screen closed before the answer shows nothing. Any status but 0 (an
                        // unknown shop, for example) comes without data.
                        if (isFinishing()) {
                            return;
                        }
                        if (JSON.parseObject(response.toString()).getIntValue("status") != 0) {
                            ToastUtil.show("请求失败");
                            return;
                        }
                        Utils.loadImageByGlide(ShopDetailsActivity.this, modle.getData().getImg(), shopLogoImg);
                        titileTextView.setText(modle.getData().getName());
                        fansCountTextView.setText("" + modle.getData().getAmountCollection());
                        // Kept as an int so follow and unfollow can adjust it without asking the
                        // server.
                        followCount = modle.getData().getAmountCollection(); //关注数量
                        // The three counts go in the order all, new, deals, matching titles, so
                        // each label gets the right number.
                        numStrings.add("" + modle.getData().getAmount());
                        numStrings.add("" + modle.getData().getAmountNew());
                        numStrings.add("" + modle.getData().getAmountDeals());
                        // Builds the tabs only now, because the tab views need the counts just
                        // added.
                        initTabLayout(); //从网络获取结果后才刷新标题栏
                    }
                });
    }

    /**
     * 获取全部商品详情
     */
    private void getAllData(final boolean isLoadMore) {
        // Loads one page of ten products for this shop. With isLoadMore false it replaces the list
        // with a new adapter; with true it appends to the existing one.
        String url = "https://api.shop.example/search/query";
        OkHttpUtils.get().url(url).addParams("page", String.valueOf(allPage)).addParams("rows", "10")
                .addParams("shopId", "" + shopId).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("onError", e.toString());
                // A failed load-more gives its page back, so the next pull asks for it again.
                if (isLoadMore) {
                    // Undoes the increment made in the bottom-pull listener.
                    allPage--;
                }
            }

            @Override
            public void onResponse(String response, int id) {
                ShopDetailsModle modle = JSON.parseObject(response.toString(), ShopDetailsModle.class);
                List<ShopDetailsModle.DataBean.ContentBean> datas = modle.getData().getContent();
                if (!isLoadMore) {
                    // Only the first-page branch is guarded; an exception there is logged and the
                    // list stays as it was.
                    try {
                        if (datas.size() != 0) {
                            shopAllAdapter = new ShopAllAdapter(datas, ShopDetailsActivity.this);
                            allRecyclerView.setAdapter(shopAllAdapter);
                            allEmptyText.setVisibility(View.GONE);
                        } else {
                            // An empty first page leaves shopAllAdapter null, so later bottom
                            // pulls are ignored.
                            allEmptyText.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        Log.e("ShopDetailsActivity---getAllData", e.toString());
                    }
                } else {
                    // End test: a page of 7 items gives 7 % 10 = 7, so the flag turns false, the
                    // toast shows and the 7 items are added here, while the block below is
                    // skipped. A page of 10 keeps the flag true and is added below instead, so
                    // each item is added once. If the last page holds exactly 10, the next pull
                    // returns 0 items and ends the list then.
                    if (datas.size() == 0 || datas.size() % 10 != 0) {
                        isMoreDatashopAll = false;
                        ToastUtil.show("没有更多数据");
                        for (int i = 0; i < datas.size(); i++) {
                            shopAllAdapter.addItem(datas.get(i));
                        }
                    }
                    if (isMoreDatashopAll) {
                        for (int i = 0; i < datas.size(); i++) {
                            shopAllAdapter.addItem(datas.get(i));
                        }
                    }
                }
                // Set after any answer, whether it was a first page or a load-more.
                isGetAllData = true;
            }
        });
    }

    /**
     * 获取新品详情
     */
    private void getnewProductData(final boolean isLoadMore) {
        // Same paging as getAllData with isNewGoods=true, but without the try block around the
        // first page.
        String url = "https://api.shop.example/search/query";
        OkHttpUtils.get().url(url).addParams("page", String.valueOf(newPage)).addParams("rows", "10")
                .addParams("isNewGoods", "true").addParams("shopId", "" + shopId).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("onError", e.toString());
                if (isLoadMore) {
                    // Undoes the increment made in the new tab's bottom-pull listener.
                    newPage--;
                }
            }

            @Override
            public void onResponse(String response, int id) {
                ShopDetailsModle modle = JSON.parseObject(response.toString(), ShopDetailsModle.class);
                List<ShopDetailsModle.DataBean.ContentBean> datas = modle.getData().getContent();
                if (!isLoadMore) {
                    if (datas.size() != 0) {
                        newProductAdapter = new ShopNewProductAdapter(datas, ShopDetailsActivity.this);
                        newProductRecyclerView.setAdapter(newProductAdapter);
                        newProductEmptyText.setVisibility(View.GONE);
                    } else {
                        newProductEmptyText.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Same end test as getAllData: fewer than a multiple of ten items ends paging
                    // for the new tab.
                    if (datas.size() == 0 || datas.size() % 10 != 0) {
                        isMoreDataShopNew = false;
                        ToastUtil.show("没有更多数据");
                        for (int i = 0; i < datas.size(); i++) {
                            newProductAdapter.addItem(datas.get(i));
                        }
                    }
                    if (isMoreDataShopNew) {
                        for (int i = 0; i < datas.size(); i++) {
                            newProductAdapter.addItem(datas.get(i));
                        }
                    }
                }
                // Only set when a response arrives, so a failed first load leaves it false and the
                // next selection of the tab asks again.
                isGetnewProductData = true;
            }
        });
    }

    /**
     * 获取特惠详情
     */
    private void getCheapData(final boolean isLoadMore) {
        // Same paging as getAllData with isShopDeals=true, also without a try block.
        String url = "https://api.shop.example/search/query";
        OkHttpUtils.get().url(url).addParams("page", String.valueOf(cheapPage)).addParams("rows", "10")
                .addParams("isShopDeals", "true").addParams("shopId", "" + shopId).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("onError", e.toString());
                if (isLoadMore) {
                    // Undoes the increment made in the deals tab's bottom-pull listener.
                    cheapPage--;
                }
            }

            @Override
            public void onResponse(String response, int id) {
                ShopDetailsModle modle = JSON.parseObject(response.toString(), ShopDetailsModle.class);
                List<ShopDetailsModle.DataBean.ContentBean> datas = modle.getData().getContent();
                if (!isLoadMore) {
                    if (datas.size() != 0) {
                        cheapAdapter = new ShopCheapAdapter(datas, ShopDetailsActivity.this);
                        cheapRecyclerView.setAdapter(cheapAdapter);
                        cheapEmptyText.setVisibility(View.GONE);
                    } else {
                        cheapEmptyText.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Same end test as getAllData, for the deals tab.
                    if (datas.size() == 0 || datas.size() % 10 != 0) {
                        isMoreDataCheap = false;
                        ToastUtil.show("没有更多数据");
                        for (int i = 0; i < datas.size(); i++) {
                            cheapAdapter.addItem(datas.get(i));
                        }
                    }
                    if (isMoreDataCheap) {
                        for (int i = 0; i < datas.size(); i++) {
                            cheapAdapter.addItem(datas.get(i));
                        }
                    }
                }
                // Lets onTabSelected skip further first-page requests for this tab once one has
                // answered.
                isGetCheapData = true;
            }
        });
    }

    /**
     * Position 0 needs no work because initTabLayout already loaded the all tab; positions 1 and 2
     * load their first page only while their flag is false.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        Log.e("onTabSelected", tab.getPosition() + "");
        if (tab.getPosition() == 0) {
        } else if (tab.getPosition() == 1) {//获取新品数据
            if (!isGetnewProductData) {
                getnewProductData(false);
            }
        } else if (tab.getPosition() == 2) {
            if (!isGetCheapData) {//获取特惠数据
                getCheapData(false);
            }
        }

    }

    /**
     * Only logs; nothing else happens when a tab loses selection.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        Log.e("onTabUnselected", tab.getPosition() + "");
    }

    /**
     * Only logs; reselecting a tab does not reload it.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        Log.e("onTabReselected", tab.getPosition() + "");
    }
}
