/*
 * Shows the details of one goods item whose id comes from the "key" argument. The first
 * onCreateView looks up the views, reads the key and requests the goods record. The response fills
 * the title, subtitle, shop name, sell price and struck-through market price, builds an image
 * slider and parses the first style entry into stytleData. Tapping the shop row opens
 * ShopDetailsActivity for the parsed shop id. Tapping an image opens GoodsScreenActivity with the
 * image list and the current slide index. loadWeb sets up mWebView and renders the item's
 * description HTML in it.
 */
package com.sollato.py.ui.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.sollato.py.R;
import com.sollato.py.modle.GoodsDetailsModle;
import com.sollato.py.modle.StytleDetailsMoudle;
import com.sollato.py.ui.activity.GoodsScreenActivity;
import com.sollato.py.ui.activity.ShopDetailsActivity;
import com.sollato.py.util.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailFragmentFirst extends Fragment implements  View.OnClickListener, BaseSliderView.OnSliderClickListener {
    private View rootView;
    private boolean isCollection = false;
    private TextView tvGoodDec;
    private TextView tvGoodName;
    private TextView sellPrice;
    private TextView markePrice;
    private ImageView ivLike;
    private SliderLayout detaliImg;
    final String mimeType = "text/html";
    final String encoding = "utf-8";
    private WebView mWebView;
    private boolean isLoadWeb=false;
    private String key;
    private JSONArray jsonArray;
    /**
     * Index of the slide last selected, written by the slider's page listener and sent with an
     * image click.
     */
    private int pos;
    /**
     * Set by every parsed response, whatever its status; null until the first response arrives.
     */
    private GoodsDetailsModle.DataBean data;
    private PagerIndicator indicator;
    private TextView shopName;
    private RelativeLayout enterShop;
    private StytleDetailsMoudle stytleData;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views and the request are set up only once; later calls reuse rootView after detaching
        // it from any old parent.
        if (rootView ==null){
            rootView = inflater.inflate(R.layout.layout_speicilegoods, null);

            initView(rootView);
            // initView must run first because it sets key, which initData sends as the goods id.
            initData();
        }
        ViewGroup parent = (ViewGroup)rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    private void initData() {

        getNet(key);

    }

    private void initView(View rootView) {
        // The fragment must be created with an arguments Bundle; its "key" value is appended to
        // the goods URL.
        key = getArguments().getString("key");

        tvGoodDec= (TextView) rootView.findViewById(R.id.details_tv_goodsdec);
        tvGoodName= (TextView) rootView.findViewById(R.id.details_tv_goodsname);
        sellPrice = (TextView) rootView.findViewById(R.id.details_tv_sellprice);
        markePrice= (TextView) rootView.findViewById(R.id.details_tv_marketprice);
        shopName = (TextView) rootView.findViewById(R.id.shopName);
        detaliImg =(SliderLayout) rootView.findViewById(R.id.detail_img);
        indicator = (PagerIndicator) rootView.findViewById(R.id.custom_indicator);
        enterShop = (RelativeLayout) rootView.findViewById(R.id.ll_enter_shop);
        enterShop.setOnClickListener(this);
    }

    private void switchShopDetail(long ShopId) {
        Bundle bundle = new Bundle();
        bundle.putLong("shopId",ShopId);
        Utils.startActivity(getActivity(), ShopDetailsActivity.class, bundle);

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id){
            case R.id.ll_enter_shop:
                // Uses the shop id from the last response parsed into data, once there is one.
                if (data != null) {
                    switchShopDetail(data.getShopId());
                }
                break;

            default:
                break;
        }
    }


    public void getNet(String id){
        String url = "https://api.store.example/goods/" + id;
        Log.e("onResponse","https://api.store.example/goods/" + id);
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                parseJson(response);
            }
        });
    }

    private void parseJson(String response) {


        GoodsDetailsModle goodsDetail = JSON.parseObject(response.toString(), GoodsDetailsModle.class);
        // Assigned before the status check, so click handlers also see data from a response with a
        // non-zero status.
        data = goodsDetail.getData();

        if (goodsDetail.getStatus()==0){

            tvGoodDec.setText(data.getSubTitle());
            tvGoodName.setText(data.getTitle());
            shopName.setText(data.getShopName());
            // Prices are shown as a "￥" prefix joined to the values exactly as received.
            sellPrice.setText("￥"+data.getSellPriceRMB());
            markePrice.setText("￥"+data.getMarketPrice());
            // Strike-through is added to the paint's existing flags.
            markePrice.getPaint().setFlags(markePrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            getBannerData(data);

            try {
                // styleDetail holds a JSON array text and only element 0 is parsed. An empty array
                // makes getJSONObject(0) throw JSONException, which is printed and leaves
                // stytleData unchanged.
                jsonArray = new JSONArray(data.getStyleDetail());
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                stytleData = JSON.parseObject(jsonObject.toString(), StytleDetailsMoudle.class);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    private void getBannerData(GoodsDetailsModle.DataBean data) {
        List<String> imgList = new ArrayList<>();
        // Uses the middle-size image of each goods image; with no goods images the slider shows
        // only the main image.
        if(data.getGoodsImgs().size()!=0){
            for (int i = 0; i < data.getGoodsImgs().size(); i++) {
                imgList.add(data.getGoodsImgs().get(i).getMiddleImg());
            }
        }else {
            imgList.add(data.getImg());
        }
        for (String imgUrl:imgList) {
            DefaultSliderView defaultSliderView=new DefaultSliderView(getActivity());
            defaultSliderView.image(imgUrl)
                    .setScaleType(BaseSliderView.ScaleType.CenterInside)
                    .setOnSliderClickListener(this);
            defaultSliderView.bundle(new Bundle());
            // Each slide carries its own URL in its bundle under "extra".
            defaultSliderView.getBundle().putString("extra", imgUrl);
            detaliImg.addSlider(defaultSliderView);
            // The indicator, the stop of auto-cycling and a page listener are applied once per
            // image, so three images add three listeners, each writing the same position to pos.
            detaliImg.setCustomIndicator(indicator);
            //限制自动轮播
            detaliImg.stopAutoCycle();
            detaliImg.addOnPageChangeListener(new ViewPagerEx.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    pos = position;
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    private void loadWeb() {
        //WebSettings检查，对webview对一些设置
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                if (url != null && url.startsWith("http://")) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            }
        });

        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //使用自己的WebView组件来响应Url加载事件，而不是使用默认浏览器器加载页面
                return false;
            }
        });

        //进行网页
        try {
            // Renders the description as HTML with the fragment's mime type and encoding; any
            // exception is printed and the flag below is still set.
            mWebView.loadDataWithBaseURL("about：blank", data.getDesc(), mimeType, encoding,"");
        } catch (Exception e) {
            e.printStackTrace();
        }

        isLoadWeb = true;


    }


    @Override
    public void onSliderClick(BaseSliderView slider) {
        Bundle bundle = new Bundle();
        // A fresh DataBean carries only the goods image list, so the serialized bundle holds the
        // images plus pos and no other goods fields.
        GoodsDetailsModle.DataBean dataBean = new GoodsDetailsModle.DataBean();
        dataBean.setGoodsImgs(data.getGoodsImgs());
        bundle.putSerializable("GoodsData",dataBean);
        bundle.putInt("pos",pos);
        Utils.startActivity(getActivity(), GoodsScreenActivity.class, bundle);
    }

}
