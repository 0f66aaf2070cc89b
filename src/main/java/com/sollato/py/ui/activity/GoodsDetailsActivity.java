/*
 * Shows one goods item, identified by the "id" intent extra. onCreate registers with EventBus and
 * wires the title bar and action buttons. It then fetches the goods record and adds two detail
 * fragments to a DragLayout, where dragging to the next page starts the second fragment's load.
 * The goods response fills the shared data and stytleData fields and starts a follow-up query for
 * whether the item is collected; the like, share, buy and add-to-cart paths read those fields. The
 * collect state lives in isCollection, and the cart badge is refreshed on every onResume and on
 * each UpdateShoppingCartNumEvent.
 */
package com.sollato.py.ui.activity;

import android.Manifest;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.sollato.py.R;
import com.sollato.py.event.UpdateShoppingCartNumEvent;
import com.sollato.py.modle.AddCollectionMoudle;
import com.sollato.py.modle.BaseModel;
import com.sollato.py.modle.BrandStoryModle;
import com.sollato.py.modle.CollectionnnGoodsMoudle;
import com.sollato.py.modle.GoodsDetailsModle;
import com.sollato.py.modle.StyleGoodsMoudle;
import com.sollato.py.modle.StytleDetailsMoudle;
import com.sollato.py.modle.UnnReadMoudle;
import com.sollato.py.ui.BaseActivity;
import com.sollato.py.ui.activity.login.LoginActivity;
import com.sollato.py.ui.adapter.StyleGoodsAdapter;
import com.sollato.py.ui.fragment.DetailFragmentFirst;
import com.sollato.py.ui.fragment.DetailFragmentSecond;
import com.sollato.py.ui.widget.DragLayout;
import com.sollato.py.ui.widget.GoodsDetailDialog;
import com.sollato.py.ui.widget.McoyProductContentPage;
import com.sollato.py.ui.widget.McoyProductDetailInfoPage;
import com.sollato.py.ui.widget.McoySnapPageLayout;
import com.sollato.py.util.ToastUtil;
import com.sollato.py.util.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情
 */
public class GoodsDetailsActivity extends BaseActivity implements BaseSliderView.OnSliderClickListener, View.OnClickListener, TabLayout.OnTabSelectedListener {

    private SliderLayout detaliImg;
    private TextView tvGoodDec, tvGoodName, sellPrice, markePrice;
    private TabLayout mTablayout_main_titles;
    private ViewPager mVp_main_show;
    final String mimeType = "text/html";
    final String encoding = "utf-8";
    private List<View> views = new ArrayList<>();
    private List<String> titleStrings = new ArrayList<>();
    private PagerIndicator indicator;
    /**
     * Tab titles by position; onTabSelected reacts only to positions 1 (parameters) and 2 (brand
     * story).
     */
    private String[] titles = {"商品详情", "商品参数", "品牌故事"};
    private JSONArray jsonArray;
    private WebView mWebView;
    private LayoutInflater inflater;
    /**
     * Goods id from the intent. It is used in the goods URL, passed to both fragments and put into
     * the share link.
     */
    private String key;
    private TextView shopName;
    private ImageView ivLike;
    /**
     * isCollection mirrors the server's collect state for this item and picks whether a like tap
     * adds or removes. isLoadBrand is set as soon as the brand request is sent, so selecting that
     * tab again does not resend it.
     */
    private boolean isLoadWeb = false, isLoadBrand = false, isCollection = false, isLoadStyle = false;
    /**
     * Goods record from the last goods response; it stays null until parseJson runs.
     */
    private GoodsDetailsModle.DataBean data;
    private ImageView ivBrandStory;
    private TextView tvBrandStory;
    private TextView titleTextView;
    private Button leftBack, rightShopCar;
    private ImageView leftImage, rightImage;
    private ListView styleListView;
    private RelativeLayout enterShop;
    private Button buy;
    private ImageView share;
    /**
     * Parsed from element 0 of the style-detail array and handed to GoodsDetailDialog; it stays
     * null if that parse never succeeds.
     */
    private StytleDetailsMoudle stytleData;
    private TextView badger;
    private Button detail_btn_addcar;
    private DragLayout dragLayout;
    private DetailFragmentSecond detailFragmentSecond;

    //滑动页面
    private McoySnapPageLayout mcoySnapPageLayout = null;
    private McoyProductContentPage bottomPage = null;
    private McoyProductDetailInfoPage topPage = null;


    /**
     * initView must run before initData, because it sets key and dragLayout, which initData uses.
     * The EventBus registration is undone in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailgoods);
        hideActionBar();
        EventBus.getDefault().register(this);
        initView();
        initData();
    }

    private void initData() {
        // The goods details arrive asynchronously, and data stays unassigned until parseJson runs.
        // The click handlers that read data do nothing until that response has set it.
        getNet(key);
        // Both fragments receive the same bundle, holding only the goods key.
        DetailFragmentFirst detailFragmentFirst = new DetailFragmentFirst();
        detailFragmentSecond = new DetailFragmentSecond();
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        detailFragmentFirst.setArguments(bundle);
        detailFragmentSecond.setArguments(bundle);
        // The two fragments are placed into the two page containers of the drag layout in a single
        // transaction.
        getSupportFragmentManager().beginTransaction().add(R.id.first, detailFragmentFirst).add(R.id.second, detailFragmentSecond).commit();
        DragLayout.ShowNextPageNotifier nextIntf = new DragLayout.ShowNextPageNotifier() {
            @Override
            public void onDragNext() {
                // The second page loads its content only once the user drags to it, not when the
                // activity starts.
                detailFragmentSecond.initData();
            }
        };
        dragLayout.setNextPageListener(nextIntf);

    }

    private void initView() {
        // The goods id is read from the "id" extra before any view lookup, since every request
        // below depends on it.
        key = getIntent().getExtras().getString("id");

        tvGoodDec = (TextView) findViewById(R.id.details_tv_goodsdec);
        tvGoodName = (TextView) findViewById(R.id.details_tv_goodsname);
        sellPrice = (TextView) findViewById(R.id.details_tv_sellprice);
        markePrice = (TextView) findViewById(R.id.details_tv_marketprice);
        shopName = (TextView) findViewById(R.id.shopName);

        ivLike = (ImageView) findViewById(R.id.detail_iv_like);
        ivLike.setOnClickListener(this);

        titleTextView = (TextView) findViewById(R.id.tv_title_name);
        titleTextView.setText("商品详情");
        leftImage = (ImageView) findViewById(R.id.bt_title_left);
        leftBack = (Button) findViewById(R.id.title_left_button);
        leftBack.setOnClickListener(this);
        rightShopCar = (Button) findViewById(R.id.title_right_button);
        rightShopCar.setOnClickListener(this);
        leftImage.setImageResource(R.mipmap.title_back_img);
        rightImage = (ImageView) findViewById(R.id.bt_title_right);
        rightImage.setBackgroundResource(R.mipmap.shopcar_unselect);
        badger = (TextView) findViewById(R.id.ic_badger);
        detail_btn_addcar = (Button) findViewById(R.id.detail_btn_addcar);
        detail_btn_addcar.setOnClickListener(this);
        share = (ImageView) findViewById(R.id.detail_iv_share);
        share.setOnClickListener(this);
        buy = (Button) findViewById(R.id.detail_btn_buy);
        buy.setOnClickListener(this);
        dragLayout = (DragLayout) findViewById(R.id.flipLayout);
    }

    /**
     * Adds the item to the collection with goodsId as a POST parameter. parseGoodsObject reads the
     * result, using isCollection to tell an add from a remove.
     */
    public void getCollection() {
        OkHttpUtils
                .post()
                .url("https://shop.example/collection/goods/")
                .addParams("goodsId", "" + data.getId())
                .build()
                .execute(new StringCallback() {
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

    /**
     * Removes the item from the collection, with the goods id in the URL path instead of a
     * parameter; it shares parseGoodsObject with getCollection.
     */
    public void delectCollection() {

        OkHttpUtils
                .delete()
                .url("https://shop.example/collection/goods/" + data.getId())
                .build()
                .execute(new StringCallback() {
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

    /**
     * With isCollection false, status 0 sets the filled heart, shows a toast and flips the flag to
     * true, while any other status opens the login screen. With isCollection true, status 0 sets
     * the empty heart and flips the flag to false, while any other status shows the server's
     * message.
     */
    private void parseGoodsObject(String response) {
        AddCollectionMoudle baseModel = JSON.parseObject(response, AddCollectionMoudle.class);
        // The branch is chosen from the flag's value when the response arrives, which is the value
        // the request was chosen by, as long as no second tap changes it in between.
        if (!isCollection) {
            if (baseModel.getStatus() == 0) {
                ivLike.setImageResource(R.mipmap.select_like);
                ToastUtil.show("收藏成功！");
                isCollection = true;
            } else {
                Utils.startActivity(GoodsDetailsActivity.this, LoginActivity.class, null);
            }
        } else {
            if (baseModel.getStatus() == 0) {
                ivLike.setImageResource(R.mipmap.unselect_like);
                ToastUtil.show("已取消收藏！");
                isCollection = false;
            } else {
                ToastUtil.show(baseModel.getMsg());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the badge reflects cart changes made on other screens.
        getShopCarCount();
    }

    private void getShopCarCount() {
        OkHttpUtils.get().url("https://shop.example/cart/num").build().execute(
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.show("请求失败!");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseShopCarCount(response);
                    }
                }
        );
    }

    /**
     * Worked values: 150 shows "99", 7 shows "7", and 0 hides the badge. A non-zero status leaves
     * the badge as it was.
     */
    private void parseShopCarCount(String response) {
        UnnReadMoudle shopCarCountBean = JSON.parseObject(response, UnnReadMoudle.class);
        if (shopCarCountBean.getStatus() == 0) {
            // counts of 100 or more are shown as 99
            if (shopCarCountBean.getData() >= 100) {
                badger.setVisibility(View.VISIBLE);
                badger.setText("99");
            } else if (shopCarCountBean.getData() != 0) {
                badger.setVisibility(View.VISIBLE);
                badger.setText(shopCarCountBean.getData() + "");
            } else {
                badger.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Asks whether this item is already collected. It is called only from parseJson after a
     * successful goods response, because it needs data's id.
     */
    public void getIsCollection() {
        OkHttpUtils
                .get()
                .url("https://shop.example/collection/goods/collected")
                .addParams("goodsId", "" + data.getId())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.show("请求失败!");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseGoodsCollection(response);
                    }

                });
    }

    /**
     * Only status 0 with a true result sets isCollection. The other branches change the icon only
     * and leave the flag unchanged.
     */
    private void parseGoodsCollection(String response) {
        CollectionnnGoodsMoudle collectionModel = JSON.parseObject(response, CollectionnnGoodsMoudle.class);

        if (collectionModel.getStatus() == 0) {
            if (collectionModel.getData()) {
                isCollection = true;
                ivLike.setImageResource(R.mipmap.select_like);

            } else {
                ivLike.setImageResource(R.mipmap.unselect_like);
            }
        } else {
            ivLike.setImageResource(R.mipmap.unselect_like);
        }

    }

    /**
     * Fetches the goods record by id; the URL and the raw response are logged and the body goes to
     * parseJson.
     */
    public void getNet(String id) {
        String url = "https://shop.example/goods/" + id;
        Log.e("onResponse", url);

        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.show("请求失败!");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("onResponse", response);
                        parseJson(response);
                    }
                });
    }

    private void parseJson(String response) {
        // data is assigned before the status check, so a response with a non-zero status still
        // replaces it with whatever that response holds.
        GoodsDetailsModle goodsDetail = JSON.parseObject(response.toString(), GoodsDetailsModle.class);
        data = goodsDetail.getData();
        if (goodsDetail.getStatus() == 0) {
            // The collect query is started only here, once a goods id is known.
            getIsCollection();
            try {
                // The style detail is a JSON string holding an array. Element 0 becomes
                // stytleData, and the whole array is kept for getStyGoods, which reads element 1.
                // A malformed string or an empty array throws JSONException, which is only
                // printed.
                jsonArray = new JSONArray(data.getStyleDetail());
                JSONObject jsonObject = jsonArray.getJSONObject(0);

                stytleData = JSON.parseObject(jsonObject.toString(), StytleDetailsMoudle.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {

    }


    /**
     * Each id is tested separately. Buy calls requestIsOnline(1) and add-to-cart calls it with 2;
     * the like and share taps are ignored while data is null.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.detail_btn_addcar) {
            requestIsOnline(2);
        }
        if (view.getId() == R.id.detail_iv_like && data != null) {
            if (!isCollection) {
                getCollection();
            } else {
                delectCollection();
            }
        }
        if (view.getId() == R.id.title_left_button) {
            finish();

        }
        if (view.getId() == R.id.title_right_button) {
            switchShopCar();

        }
        if (view.getId() == R.id.ll_enter_shop) {
            switchShopDetail(data.getShopId());
        }
        if (view.getId() == R.id.detail_iv_share && data != null) {
            shadeSDK();
        }
        if (view.getId() == R.id.detail_btn_buy) {//购买
            requestIsOnline(1);
        }

    }

    /**
     * Reads element 1 of the style array. When its code is "detail", only parameters with a
     * non-empty v list are shown. Example: params A with v [x], B with v [] and C with v null end
     * up as a list holding only A. A missing or empty params list shows a toast instead.
     */
    private void getStyGoods() {
        try {
            JSONObject jsonGoodsSty = jsonArray.getJSONObject(1);
            StyleGoodsMoudle stytleGoodsData = JSON.parseObject(jsonGoodsSty.toString(), StyleGoodsMoudle.class);
            if (stytleGoodsData.getCode().equals("detail")) {
                List<StyleGoodsMoudle.ParamsBean> params = stytleGoodsData.getParams();
                List<StyleGoodsMoudle.ParamsBean> paramsSty = new ArrayList<>();
                if (params != null && params.size() > 0) {
                    for (StyleGoodsMoudle.ParamsBean bean : params) {
                        if (bean.getV() != null && bean.getV().size() > 0) {
                            paramsSty.add(bean);
                        }

                    }
                    styleListView.setAdapter(new StyleGoodsAdapter(this, paramsSty));
                } else {
                    ToastUtil.show("暂无商品参数~~");
                    return;
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Position 0 does nothing here. Position 1 builds the parameter list from the cached style
     * array, and position 2 requests the brand story by data's brand id.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {


        if (tab.getPosition() == 1) {
            if (!isLoadStyle) {//商品参数
                getStyGoods();
            }
        } else if (tab.getPosition() == 2) {
            if (!isLoadBrand) {//品牌故事
                getBrandNet(data.getBrandId() + "");
            }

        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Fetches the brand story. Network errors are ignored, with no toast, and parsing is posted to
     * the UI thread through runOnUiThread.
     */
    public void getBrandNet(String id) {
        String url = "https://shop.example/brand/" + id;
        Log.e("onResponse", url);

        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        Log.e("onResponse", response);
                        GoodsDetailsActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                parseBrandJson(response);
                            }
                        });

                    }
                });
        // Set right after the request is queued, not on success, so a failed load is not retried
        // by selecting the tab again.
        isLoadBrand = true;

    }

    /**
     * 解析品牌故事json
     *
     * @param response
     */
    public void parseBrandJson(String response) {
        // With status 0, a null data shows the "no brand story" text, and otherwise the story text
        // is shown and the logo is loaded through Glide. A non-zero status leaves the views
        // untouched.
        BrandStoryModle brandStoryModle = JSON.parseObject(response.toString(), BrandStoryModle.class);
        // This local data shadows the goods field of the same name within this method.
        BrandStoryModle.DataBean data = brandStoryModle.getData();
        if (brandStoryModle.getStatus() == 0) {
            if (data == null) {
                tvBrandStory.setText("暂无品牌故事");
            } else {
                tvBrandStory.setText(data.getStory());
                Glide.with(this).load(data.getLogo()).into(ivBrandStory);
            }
        }
    }

    /**
     * 进入店铺详情
     */
    private void switchShopDetail(long ShopId) {
        // The shop id is passed under the "shopId" key as a long.
        Bundle bundle = new Bundle();
        bundle.putLong("shopId", ShopId);
        Utils.startActivity(this, ShopDetailsActivity.class, bundle);
    }

    /**
     * share sdk
     */
    private void shadeSDK() {
        String[] mPermissionList = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE, Manifest.permission.READ_LOGS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.SET_DEBUG_APP, Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.GET_ACCOUNTS};

        // The permission request is asynchronous, with request code 100. The share panel below
        // opens at once, without waiting for the user's answer.
        ActivityCompat.requestPermissions(this, mPermissionList, 100);


        // All three callbacks are empty, so the result, an error or a cancel of the share produces
        // no feedback.
        UMShareListener umShareListener = new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA platform) {
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
            }
        };
        // This uses the first image's thumbnail, or the main image when the goods have no images.
        UMImage image = new UMImage(this, data.getGoodsImgs().isEmpty() ? data.getImg() : data.getGoodsImgs().get(0).getThumbImg());
        // The share panel offers these four platforms, in this order.
        SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]
                {
                        SHARE_MEDIA.WEIXIN,
                        SHARE_MEDIA.WEIXIN_CIRCLE,
                        SHARE_MEDIA.SINA,
                        SHARE_MEDIA.QZONE,
                };
        // The share text combines the RMB sell price, the brand name and the title. The link
        // carries the goods key as its id query parameter.
        new ShareAction(this).setDisplayList(displaylist)
                .withText("我在优购APP中发现了仅售" + data.getSellPriceRMB() + "元的" + data.getBrandName() + "/" + data.getTitle() + "，赶紧来看看吧！")
                .withTitle(data.getTitle()).withTargetUrl("https://shop.example//sharegoodsdetail/m_details.html?id=" + key)
                .withMedia(image)
                .setListenerList(umShareListener)
                .open();
    }

    /**
     * EventBus delivers this on the main thread, matched by the method name and the event type, so
     * the badge can be updated directly.
     */
    public void onEventMainThread(UpdateShoppingCartNumEvent event) {
        getShopCarCount();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the views list held by this activity.
        if (views != null && views.size() > 0) {
            views.clear();
        }
        // Matches the register call in onCreate; without it the bus would keep a reference to this
        // finished activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 请求是否登录
     *
     * @param type 类型：1购买，2 加入购物车
     */
    private void requestIsOnline(final int type) {
        // Checks the session before a buy or add-to-cart. A non-zero status opens the login
        // screen, and a network error asks the user to connect. type is passed on unchanged to the
        // dialog.
        OkHttpUtils
                .get()
                .url("https://shop.example/isonline")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.show("请连接网络！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        BaseModel baseModel = JSON.parseObject(response, BaseModel.class);
                        if (baseModel.getStatus() != 0) {
                            Utils.startActivity(GoodsDetailsActivity.this, LoginActivity.class, null);
                        } else {
                            // Without the goods details nothing is shown. A max quantity of zero
                            // or less is treated as sold out, and the dialog is not shown.
                            if (data == null) {
                                return;
                            }
                            if (data.getMaxNum() <= 0) {
                                ToastUtil.show("该商品已售罄！");
                                return;
                            }
                            // stytleData may still be null here if the style-detail parse failed.
                            GoodsDetailDialog dialog = new GoodsDetailDialog(GoodsDetailsActivity.this, stytleData, data, type);
                            dialog.show();
                        }
                    }
                });
    }

    /**
     * Opens the shopping cart screen with no extras.
     */
    public void switchShopCar() {
        Utils.startActivity(GoodsDetailsActivity.this, ShoppingCartActivity.class, null);

    }

    /**
     * Only forwards the received page title to the platform implementation.
     */
    public class WebChromeClient extends android.webkit.WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }
}
