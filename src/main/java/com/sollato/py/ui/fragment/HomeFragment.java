/*
 * Builds the shop's home screen: a banner carousel, three goods strips and a paged hot-goods grid,
 * all filled from JSON fetched over HTTP and parsed with fastjson. The screen also opens the
 * category, goods, shop, web, search and message screens. onCreateView inflates the layout once
 * and caches it. It then runs initView (find widgets, register the pull-up listener), initData
 * (start the four loading requests) and initEvent (wire clicks), in that order. Most response
 * callbacks check that the fragment still has an activity and post parsing to the UI thread before
 * touching views. The page counter and hotGoodsReAdapter are shared by the refresh listener,
 * getNet and parseJson to page through hot goods, and onResume refreshes the unread-message badge.
 */
package com.sollato.py.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.sollato.py.R;
import com.sollato.py.modle.BannerModle;
import com.sollato.py.modle.BaseModel;
import com.sollato.py.modle.SpecilGoodsBean;
import com.sollato.py.modle.UnnReadMoudle;
import com.sollato.py.ui.activity.CategoryDetailsActivity;
import com.sollato.py.ui.activity.GoodsDetailsActivity;
import com.sollato.py.ui.activity.MainActivity;
import com.sollato.py.ui.activity.MessageActivity;
import com.sollato.py.ui.activity.PromotionActivity;
import com.sollato.py.ui.activity.SearchActivity;
import com.sollato.py.ui.activity.ShopDetailsActivity;
import com.sollato.py.ui.activity.WebActivity;
import com.sollato.py.ui.activity.login.LoginActivity;
import com.sollato.py.ui.adapter.HotGoodsReAdapter;
import com.sollato.py.ui.adapter.RecycleViewAdapter;
import com.sollato.py.util.ThirdLoginUtils;
import com.sollato.py.util.ToastUtil;
import com.sollato.py.util.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * One instance serves as both the banner slide listener and the click listener for every tappable
 * view, so all taps end in onSliderClick or onClick.
 */
public class HomeFragment extends Fragment implements BaseSliderView.OnSliderClickListener, View.OnClickListener {

    private LinearLayout llBao;
    private HotGoodsReAdapter hotGoodsReAdapter;
    private ImageView recommendShop;
    /**
     * 1-based page of the hot-goods grid; it grows before each load-more request and shrinks again
     * if that request fails.
     */
    private int page = 1;
    /**
     * These keys go as the "key" parameter to the ads/goods endpoint to choose which list comes
     * back, and onClick passes the same keys to CategoryDetailsActivity as "addKey".
     */
    private static final String SPECILE_PRICE = "ios_app_specil_goods";
    private static final String HOT_GOODS = "ios_app_hot_goods";
    private static final String NEW_GOODS = "ios_app_new_goods";
    private SliderLayout homeBanneer;
    private View view;
    private ImageView ivBoy, ivStory;
    private RecyclerView recyclePrice, recycleNewGoods, recycleHotGoods;
    private RecycleViewAdapter recycleViewAdapter;
    private ImageView leftImage, rightImage;
    private View badger;
    private ProgressWheel progress;
    private ImageView specilePrice, newGoods, hotGoods, promotion, threeOne, threeTwo, threeThree;
    private Button rightSearch, leftMessage;
    private TextView moreData;
    private SwipyRefreshLayout homeSwipy;
    /**
     * Holds only the most recently fetched page of hot goods, not the whole grid, which lives in
     * the adapter.
     */
    private List<SpecilGoodsBean.SpecilGoodItem> homeTopData;
    /**
     * Kept so a banner tap can be mapped back to its entry; the slide's "extra" string is an index
     * into this list.
     */
    private List<BannerModle.BannerData> bannerDatas;
    private LinearLayout llBoy, llGirl, llPeishi, llFoot, homeThree;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is cached, so initialisation and the loading requests run only the first time;
        // later calls reuse the already-filled layout.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_home, container, false);
            initView(view);
            initData();
            initEvent();
        }
        // A cached view may still be attached to the container it was last shown in, and Android
        // throws IllegalStateException when a view with a parent is added again, so it is detached
        // first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs every time the fragment resumes, so the badge is brought up to date whenever the
        // screen comes back to the foreground; the request is started from a new background
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getSystemUnRead();
            }
        }).start();
    }

    private void getSystemUnRead() {
        OkHttpUtils.get().url("https://api.shop.example/msg/unread").build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.show("请求失败!");
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        // A fragment detached before the answer has no activity and shows nothing.
                        if (getActivity() == null) {
                            return;
                        }
                        // Posting through runOnUiThread keeps the badge change on the UI thread
                        // whatever thread delivers the callback.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                parseMessageUnRead(response);
                            }
                        });
                    }
                });
    }

    /**
     * Status 0 marks a usable answer and getData is the unread count: 3 shows the badge, 0 hides
     * it. A non-zero status leaves the badge as it was.
     */
    private void parseMessageUnRead(String response) {
        UnnReadMoudle unReadMoudle = JSON.parseObject(response, UnnReadMoudle.class);
        if (unReadMoudle.getStatus() == 0) {
            if (unReadMoudle.getData() != 0) {
                badger.setVisibility(View.VISIBLE);
            } else {
                badger.setVisibility(View.GONE);
            }
        }

    }

    /**
     * onClick dispatches on view id, so each view registered here or in initView needs a matching
     * case there to do anything.
     */
    private void initEvent() {
        ivStory.setOnClickListener(this);
        llBoy.setOnClickListener(this);
        llGirl.setOnClickListener(this);
        llPeishi.setOnClickListener(this);
        llFoot.setOnClickListener(this);
        llBao.setOnClickListener(this);
        specilePrice.setOnClickListener(this);
        newGoods.setOnClickListener(this);
        hotGoods.setOnClickListener(this);
        promotion.setOnClickListener(this);
        rightSearch.setOnClickListener(this);
        leftMessage.setOnClickListener(this);
    }

    private void initView(View view) {
        // Checks the app version once, when the layout is first built, with both flags false.
        ThirdLoginUtils.checkVersion(getActivity(), false, false);
        recyclePrice = (RecyclerView) view.findViewById(R.id.rView_main_show);
        recycleNewGoods = (RecyclerView) view.findViewById(R.id.rView_good_show);
        recycleHotGoods = (RecyclerView) view.findViewById(R.id.recycler_hot);
        ivStory = (ImageView) view.findViewById(R.id.all_story);
        homeBanneer = (SliderLayout) view.findViewById(R.id.home_banner);
        recommendShop = (ImageView) view.findViewById(R.id.all_story);
        llBoy = (LinearLayout) view.findViewById(R.id.ll_boy);
        llGirl = (LinearLayout) view.findViewById(R.id.ll_girl);
        llPeishi = (LinearLayout) view.findViewById(R.id.ll_peishi);
        llFoot = (LinearLayout) view.findViewById(R.id.ll_foot);
        llBao = (LinearLayout) view.findViewById(R.id.ll_bao);
        // The title images only get their icons here; taps are handled by the title_left_button
        // and title_right_button buttons instead.
        leftImage = (ImageView) view.findViewById(R.id.bt_title_left);
        leftImage.setBackgroundResource(R.mipmap.message);
        rightImage = (ImageView) view.findViewById(R.id.bt_title_right);
        rightImage.setBackgroundResource(R.mipmap.serch);
        badger = view.findViewById(R.id.badger_view);
        progress = (ProgressWheel) view.findViewById(R.id.progress_wheel);
        specilePrice = (ImageView) view.findViewById(R.id.iv_price);
        newGoods = (ImageView) view.findViewById(R.id.iv_newgoods);
        hotGoods = (ImageView) view.findViewById(R.id.iv_hot);
        promotion = (ImageView) view.findViewById(R.id.iv_allstore);
        rightSearch = (Button) view.findViewById(R.id.title_right_button);
        leftMessage = (Button) view.findViewById(R.id.title_left_button);
        homeSwipy = (SwipyRefreshLayout) view.findViewById(R.id.home_SwipyRefresh);
        moreData = (TextView) view.findViewById(R.id.more_data);
        threeOne = (ImageView) view.findViewById(R.id.home_three1);
        threeTwo = (ImageView) view.findViewById(R.id.home_three2);
        threeThree = (ImageView) view.findViewById(R.id.home_three3);
        threeOne.setOnClickListener(this);
        threeTwo.setOnClickListener(this);
        threeThree.setOnClickListener(this);

        // The spinner is switched off at once because loading is shown by the progress wheel; a
        // pull from the top does nothing else.
        homeSwipy.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                homeSwipy.setRefreshing(false);
                if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                    // page is increased before the request, so the first "load more" asks for page
                    // 2. The initial load in initData uses page 1; with no list yet, it is loaded.
                    if (hotGoodsReAdapter != null) {
                        page += 1;
                    }
                    // The load-more flag is true only once an adapter exists, so a bottom pull
                    // after a failed first load retries page 1 as a fresh load.
                    getNet(hotGoodsReAdapter != null);
                }
            }
        });
    }

    /**
     * The four requests are independent and their answers may come back in any order; each one
     * fills only its own view.
     */
    private void initData() {
        getBanner();
        getPriceNet();
        getNewGoodsNet();
        getNet(false);
    }

    /**
     * Fetches a fixed first page of 12 new goods for the horizontal strip; a failure only hides
     * the progress wheel.
     */
    private void getNewGoodsNet() {
        OkHttpUtils.get().url("https://api.shop.example/ads/goods").addParams("drvice", "3")
                .addParams("key", NEW_GOODS).addParams("rows", "12").addParams("page", "1").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                progress.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(final String response, int id) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        parseNewGoodsJson(response);
                    }
                });
            }
        });
    }

    /**
     * On status 0 this installs a horizontal layout manager and a new adapter with the returned
     * items, and tapping an item opens its goods detail. Any other status leaves the strip empty.
     */
    private void parsePriceJson(String response) {
        SpecilGoodsBean specilGoodsBean = JSON.parseObject(response.toString(), SpecilGoodsBean.class);

        if (specilGoodsBean.status == 0) {
            List<SpecilGoodsBean.SpecilGoodItem> data = specilGoodsBean.getData();
            recyclePrice.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            RecycleViewAdapter priceAdapter = new RecycleViewAdapter(data, getActivity());
            recyclePrice.setAdapter(priceAdapter);
            specilePriceClickc(priceAdapter);
        }
    }

    /**
     * Same query as the new-goods strip but with the special-price key; failures are ignored and
     * the strip simply stays empty.
     */
    private void getPriceNet() {
        OkHttpUtils.get().url("https://api.shop.example/ads/goods").addParams("drvice", "3")
                .addParams("key", SPECILE_PRICE).addParams("rows", "12").addParams("page", "1").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(final String response, int id) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        parsePriceJson(response);
                    }
                });
            }
        });
    }

    /**
     * Mirrors parsePriceJson for the new-goods strip, again on a horizontal list with tap-through
     * to goods detail.
     */
    private void parseNewGoodsJson(String response) {
        SpecilGoodsBean specilGoodsBean = JSON.parseObject(response.toString(), SpecilGoodsBean.class);
        if (specilGoodsBean.status == 0) {
            List<SpecilGoodsBean.SpecilGoodItem> data = specilGoodsBean.getData();
            recycleNewGoods.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            RecycleViewAdapter newGoodsAdapter = new RecycleViewAdapter(data, getActivity());
            recycleNewGoods.setAdapter(newGoodsAdapter);
            specilePriceClickc(newGoodsAdapter);
        }
    }

    /**
     * The page number is read when the request is built, so page 3 is sent as "3". The wheel is
     * shown here and hidden on failure or after parsing.
     */
    private void getNet(final boolean isLoadMore) {
        progress.setVisibility(View.VISIBLE);
        OkHttpUtils.get().url("https://api.shop.example/ads/goods").addParams("drvice", "3")
                .addParams("key", HOT_GOODS).addParams("rows", "12").addParams("page", page + "").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                progress.setVisibility(View.GONE);
                if (isLoadMore) {
                    // Rolls the page back after a failed load-more: the first pull moves page from
                    // 1 to 2, a failure restores 1, and the next pull asks for page 2 again.
                    page -= 1;
                }
            }

            @Override
            public void onResponse(final String response, int id) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        parseJson(response, isLoadMore);
                    }
                });
            }
        });
    }

    /**
     * Requests six rows of page 1 without a key parameter and passes the body to parseReShop on
     * the UI thread.
     */
    private void getRecommendShopNet() {
        String url = "https://api.shop.example/ads/goods";
        OkHttpUtils.get().url(url).addParams("rows", "6").addParams("page", "1").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(final String response, int id) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        parseReShop(response);
                    }
                });
            }
        });
    }

    private void parseReShop(String response) {

    }

    /**
     * On status 0 the "more" label is shown and the page either starts the grid or is appended to
     * it. Whatever the status, the progress wheel is hidden at the end.
     */
    private void parseJson(String response, boolean isLoadMore) {
        SpecilGoodsBean specilGoodsBean = JSON.parseObject(response.toString(), SpecilGoodsBean.class);
        if (specilGoodsBean.status == 0) {
            moreData.setVisibility(View.VISIBLE);
            homeTopData = specilGoodsBean.data;
            // The first load creates the adapter and layout manager. Later pages are appended to
            // that adapter, so a load-more assumes the first load succeeded and created it.
            if (!isLoadMore) {
                hotGoodsReAdapter = new HotGoodsReAdapter(homeTopData, getActivity());
                recycleHotGoods.setAdapter(hotGoodsReAdapter);
                // Two columns, scrolling vertically.
                recycleHotGoods.setLayoutManager(new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false));
            } else {
                // A page shorter than 10 is treated as the last one: with 12 rows asked for, 7
                // returned are appended and the label becomes the no-more-data text, while 12
                // returned are just appended.
                if (homeTopData.size() < 10) {
                    for (int i = 0; i < homeTopData.size(); i++) {
                        hotGoodsReAdapter.addItem(homeTopData.get(i));
                    }
                    moreData.setText("没有更多数据");

                } else {
                    for (int i = 0; i < homeTopData.size(); i++) {
                        hotGoodsReAdapter.addItem(homeTopData.get(i));
                    }
                }
            }
            // The item listener is set on the current adapter after every successful page, so taps
            // on grid items open goods detail.
            hotGoodsClickc(hotGoodsReAdapter);
        }
        progress.setVisibility(View.GONE);
    }

    /**
     * Loads the carousel entries under their own key, keeps them in bannerDatas and turns them
     * into slides; failures leave the banner empty.
     */
    private void getBanner() {

        OkHttpUtils.get().url("https://api.shop.example/ads/carousel").addParams("drvice", "3").addParams("key", "ios_app_main_hdp").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("onResponse", response);
                Log.e("1", "https://api.shop.example/ads/carousel");
                BannerModle homeLunBoPicture = JSON.parseObject(response.toString(), BannerModle.class);
                bannerDatas = homeLunBoPicture.getData();
                getBannerData(bannerDatas);
            }
        });

    }

    /**
     * The adapter reports the tapped item's goodsId, which is forwarded to goods detail.
     */
    private void specilePriceClickc(RecycleViewAdapter recycleViewAdapter) {
        recycleViewAdapter.setOnItemClickListener(new RecycleViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, String goodsId) {
                switchGoodsDetail(goodsId);
            }
        });
    }

    /**
     * Same tap handling as specilePriceClickc, for the hot-goods grid adapter.
     */
    private void hotGoodsClickc(HotGoodsReAdapter recycleViewAdapter) {
        recycleViewAdapter.setOnItemClickListener(new HotGoodsReAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, String goodsId) {
                switchGoodsDetail(goodsId);
            }
        });
    }

    /**
     * Slides are keyed by their list index as a decimal string ("0", "1", ...) mapped to the image
     * URL.
     */
    private void getBannerData(List<BannerModle.BannerData> datas) {
        HashMap<String, String> file_maps = new HashMap<String, String>();

        // A null or empty list adds no slides and leaves auto-cycling untouched.
        if (datas != null && datas.size() > 0) {
            for (int i = 0; i < datas.size(); i++) {
                file_maps.put(i + "", datas.get(i).getImgUrl());
            }

            // HashMap iteration order is not insertion order, but each slide carries its own index
            // as "extra", so a tap still resolves to the right banner entry.
            for (String name : file_maps.keySet()) {
                DefaultSliderView defaultSliderView = new DefaultSliderView(getActivity());
                defaultSliderView
                        .image(file_maps.get(name))
                        .setScaleType(BaseSliderView.ScaleType.Fit)
                        .setOnSliderClickListener(this);
                defaultSliderView.bundle(new Bundle());
                defaultSliderView.getBundle().putString("extra", name);
                homeBanneer.addSlider(defaultSliderView);
                // 3000 ms between slides; setting it on every pass keeps the same value.
                homeBanneer.setDuration(3000);
                // With exactly one image, auto-cycling is stopped so the carousel does not keep
                // rotating a single slide.
                if (file_maps.size() == 1) {
                    homeBanneer.stopAutoCycle();
                }
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (homeBanneer != null) {
            // Stops the carousel's automatic cycling when the fragment is destroyed; the null
            // check covers a fragment whose view was never built.
            homeBanneer.stopAutoCycle();
        }
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        // The "extra" index picks the banner entry, and its link is split on ":" with the first
        // part choosing the target. For example, "shop:123" opens shop 123 as a long, "goods:456"
        // opens goods "456", and a "url" prefix opens PromotionActivity with the whole entry. Any
        // other prefix does nothing.
        int index = Integer.valueOf(slider.getBundle().getString("extra"));
        String[] urlDatas = bannerDatas.get(index).getLinkUrl().split(":");
        if (urlDatas[0].equals("url")) {
            switchWebView(PromotionActivity.class, index);
        } else if (urlDatas[0].equals("shop")) {
            switchShopDetail(Long.parseLong(urlDatas[1]));
        } else if (urlDatas[0].equals("goods")) {
            switchGoodsDetail(urlDatas[1]);
        }
    }

    /**
     * The whole banner entry goes into the bundle as a Serializable under "bannerDatas", so the
     * target screen reads its own fields; a null class opens nothing.
     */
    private void switchWebView(Class<?> mClass, int index) {
        if (null != mClass) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("bannerDatas", bannerDatas.get(index));
            Utils.startActivity(getActivity(), mClass, bundle);
        }
    }

    /**
     * Goods detail expects the id as a string under "id".
     */
    private void switchGoodsDetail(String id) {

        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        Utils.startActivity(getContext(), GoodsDetailsActivity.class, bundle);

    }

    /**
     * Shop detail expects the id as a long under "shopId".
     */
    private void switchShopDetail(long ShopId) {

        Bundle bundle = new Bundle();
        bundle.putLong("shopId", ShopId);
        Utils.startActivity(getContext(), ShopDetailsActivity.class, bundle);

    }


    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        // Category tiles switch to the category tab with a code string, and the list buttons open
        // the category detail list with that list's key. Recommended tiles open fixed goods or
        // shop ids, and the message button checks login before opening anything.
        switch (view.getId()) {
            //点击了男士
            case R.id.ll_boy:
                switchCategory("3", 1);
                break;
            //点击了女士
            case R.id.ll_girl:
                switchCategory("4", 1);
                break;
            //点击了鞋
            case R.id.ll_foot:
                switchCategory("5", 1);
                break;
            //点击了包
            case R.id.ll_bao:
                switchCategory("6", 1);
                break;
            //点击了配饰
            case R.id.ll_peishi:
                switchCategory("7", 1);
                break;
            //点击了特价专区
            case R.id.iv_price:
                switchCategoryDetail("", "特价专区", SPECILE_PRICE);
                break;
            //点击了新品
            case R.id.iv_newgoods:
                switchCategoryDetail("", "最新新品", NEW_GOODS);
                break;
            //点击了活动专场
            case R.id.iv_allstore:
                String url = "https://api.shop.example/europediscounts/index.html";
                switchWeb(url, "活动专场");
                break;
            //点击了推荐店铺
            case R.id.all_story:
                // The fixed shop id is parsed to a long because switchShopDetail takes a long.
                switchShopDetail(Long.parseLong("5736588328370176"));
                break;
            //点击了推荐商品
            case R.id.home_three1:
                switchGoodsDetail("5860648403763200");
                break;
            //点击了推荐商品
            case R.id.home_three2:
                switchGoodsDetail("5860643752804352");
                break;
            //点击了推荐商品
            case R.id.home_three3:
                switchGoodsDetail("5860620952436736");
                break;
            case R.id.iv_hot:
                switchCategoryDetail("", "热品推荐", HOT_GOODS);
                break;
            //点击了标题左边的按钮 消息按钮
            case R.id.title_left_button:
                requestIsOnline();
                break;
            //点击了标题右边的搜索按钮
            case R.id.title_right_button:
                // Search needs no login check and opens directly.
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
        }
    }

    /**
     * Asks whether the user is logged in: status 0 opens messages and any other status opens
     * login. A network failure shows a toast and opens neither.
     */
    private void requestIsOnline() {
        OkHttpUtils.get().url("https://api.shop.example/isonline").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.show("请连接网络！");
            }

            @Override
            public void onResponse(String response, int id) {
                BaseModel baseModel = JSON.parseObject(response, BaseModel.class);
                //status 非0 时未登录
                if (baseModel.getStatus() != 0) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), MessageActivity.class));
                }
            }
        });
    }

    /**
     * The list type is always 1 here; an empty cateId together with the ads key tells the detail
     * screen which list to show.
     */
    private void switchCategoryDetail(String cateId, String cateName, String adsAreaKey) {
        Bundle bundle = new Bundle();
        bundle.putString("cateId", cateId);
        bundle.putString("cateName", cateName);
        bundle.putString("addKey", adsAreaKey);
        bundle.putInt("type", 1);
        Utils.startActivity(getContext(), CategoryDetailsActivity.class, bundle);
    }

    /**
     * Passes the page address and its title to WebActivity under "url" and "titleName".
     */
    public void switchWeb(String url, String titleName) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("titleName", titleName);
        Utils.startActivity(getContext(), WebActivity.class, bundle);
    }

    /**
     * The host activity must be a MainActivity, or the cast throws ClassCastException. Tab index 2
     * is selected, and the category code is broadcast under "message" with action
     * "message_broadcast" for any receiver registered for that action.
     */
    public void switchCategory(String position, int type) {
        ((MainActivity) getActivity()).getTabHost().setCurrentTab(2);
        Intent intent = new Intent();
        intent.setAction("message_broadcast");
        intent.putExtra("message", position);
        getActivity().sendBroadcast(intent);
    }
}
