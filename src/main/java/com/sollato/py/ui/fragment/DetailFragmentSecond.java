/*
 * Shows one goods item in three tabs: an HTML description in a web view, a list of style
 * parameters, and a brand story with a logo. The item id comes from the fragment arguments, and
 * the first tab requests the goods JSON for it. That response fills `data` and `jsonArray` and
 * loads the description. The style tab reads `jsonArray`, and the story tab uses the brand id in
 * `data`, so neither has content until the goods response has been parsed. The root view is
 * cached, so the views and loaded content outlive repeated `onCreateView` calls.
 */
package com.sollato.py.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.sollato.py.R;
import com.sollato.py.modle.BrandStoryModle;
import com.sollato.py.modle.GoodsDetailsModle;
import com.sollato.py.modle.StyleGoodsMoudle;
import com.sollato.py.ui.adapter.StyleGoodsAdapter;
import com.sollato.py.ui.widget.CustListView;
import com.sollato.py.ui.widget.CustWebView;
import com.sollato.py.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click listener, and `onClick` routes the three tab buttons to their
 * handlers.
 */
public class DetailFragmentSecond extends Fragment implements View.OnClickListener {

    private View rootView;
    private Button btnGoodsDetail;
    private Button btnGoodsStyle;
    private Button btnGoodsDtory;
    private CustWebView mWebView;
    private CustListView styleListView;
    private View leftView;
    private View centerView;
    private View rightView;
    private LinearLayout llRight;
    private TextView tvBrandStory;
    private ImageView ivBrandStory;
    private String id;
    /**
     * Flipped on every style-tab click and not read by any other code here.
     */
    private Boolean isLeft = false;
    final String mimeType = "text/html";
    final String encoding = "utf-8";
    /**
     * `isLoadWeb` and `isLoadBrand` are set after a description load and after a brand request is
     * sent; the `isloadX` flags are the guards tested at the start of each tab handler.
     */
    private boolean isLoadWeb = false;
    private boolean isLoadBrand = false;
    private boolean isloadLeft = false;
    private boolean isloadCenter = false;
    private boolean isloadRight = false;
    /**
     * Holds the data of the last parsed goods response and stays null until one arrives, which is
     * why `rightClick` checks it.
     */
    private GoodsDetailsModle.DataBean data;
    /**
     * Parsed from the goods style detail. It is null until `parseJson` succeeds, and `centerClick`
     * checks for that.
     */
    private JSONArray jsonArray;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating and wiring only once keeps the loaded tabs when the fragment's view is
        // recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_goods_second, null);
            initView(rootView);
            initData();

        }

        // A cached view may still be attached to its old container, and adding a view that already
        // has a parent throws `IllegalStateException`, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    public void initView(View view) {
        // Reads the item id from the "key" argument, so the fragment must be created with
        // arguments.
        id = getArguments().getString("key");
        btnGoodsDetail = (Button) view.findViewById(R.id.btn_gooddetail);
        btnGoodsStyle = (Button) view.findViewById(R.id.btn_goodstyle);
        btnGoodsDtory = (Button) view.findViewById(R.id.btn_goodstory);
        btnGoodsDetail.setOnClickListener(this);
        btnGoodsStyle.setOnClickListener(this);
        btnGoodsDtory.setOnClickListener(this);

        leftView = view.findViewById(R.id.vv_left);
        centerView = view.findViewById(R.id.vv_center);
        rightView = view.findViewById(R.id.vv_right);


        mWebView = (CustWebView) view.findViewById(R.id.custweb);
        styleListView = (CustListView) view.findViewById(R.id.good_list);
        llRight = (LinearLayout) view.findViewById(R.id.ll_right);
        tvBrandStory = (TextView) view.findViewById(R.id.fragment_tv_brandstory);
        ivBrandStory = (ImageView) view.findViewById(R.id.fragment_iv_brandstory);
    }

    public void getNet(String id) {
        String url = "https://mm.store.example/goods/" + id;
        Log.e("onResponse", url);
        // The callback's `id` parameter shadows the method's `id`. A failure only shows a toast.
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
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
        // `data` is assigned before the status check, so a response with a nonzero status still
        // replaces it.
        GoodsDetailsModle goodsDetail = JSON.parseObject(response.toString(), GoodsDetailsModle.class);
        data = goodsDetail.getData();
        if (goodsDetail.getStatus() == 0) {
            try {
                // If the style detail is not valid JSON, the exception is printed and `jsonArray`
                // keeps its old value, but the description still loads.
                jsonArray = new JSONArray(data.getStyleDetail());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            loadWeb(data.getDesc());
        }
    }

    private void getStyGoods() {
        try {
            // Only the element at index 1 is used. An array with one element makes
            // `getJSONObject(1)` throw, which is caught below and leaves the list unchanged.
            JSONObject jsonGoodsSty = jsonArray.getJSONObject(1);
            StyleGoodsMoudle stytleGoodsData = JSON.parseObject(jsonGoodsSty.toString(), StyleGoodsMoudle.class);
            String code = stytleGoodsData.getCode();
            if (code.equals("detail")) {
                List<StyleGoodsMoudle.ParamsBean> params = stytleGoodsData.getParams();
                List<StyleGoodsMoudle.ParamsBean> paramsSty = new ArrayList<>();
                if (params!=null&&params.size()>0){
                for (StyleGoodsMoudle.ParamsBean p:params
                     ) {
                    // Keeps only parameters whose `getV()` list is non-empty. For example, with [a
                    // with v=[x], b with v=[]], only a reaches the adapter.
                    if(p.getV()!=null&&p.getV().size()>0){
                        paramsSty.add(p);
                    }
                }
                styleListView.setAdapter(new StyleGoodsAdapter(getActivity(),paramsSty));
                }else {
                    ToastUtil.show("暂无商品参数~~");
            }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void leftClick() {
        if (!isloadLeft){
            // Every pass through this guard sends a new goods request, and each response reloads
            // the web view.
            getNet(id);
            // The indicator view under the active tab is shown and the other two are hidden. The
            // active button text is #333333 and the others are #999999.
            leftView.setVisibility(View.VISIBLE);
            centerView.setVisibility(View.INVISIBLE);
            rightView.setVisibility(View.INVISIBLE);
            mWebView.setVisibility(View.VISIBLE);
            styleListView.setVisibility(View.GONE);
            llRight.setVisibility(View.GONE);
            btnGoodsDetail.setTextColor(Color.parseColor("#333333"));
            btnGoodsStyle.setTextColor(Color.parseColor("#999999"));
            btnGoodsDtory.setTextColor(Color.parseColor("#999999"));
        }
    }

    private void rightClick() {
        if (!isloadRight){
            // data comes from the goods response, so the story is requested only once getNet has
            // set it.
            if (data != null) {
                // Concatenating with "" turns the brand id into the path segment of the brand
                // request.
                getBrandNet("" + data.getBrandId());
            }
            leftView.setVisibility(View.INVISIBLE);
            centerView.setVisibility(View.INVISIBLE);
            rightView.setVisibility(View.VISIBLE);
            mWebView.setVisibility(View.GONE);
            styleListView.setVisibility(View.GONE);
            llRight.setVisibility(View.VISIBLE);
            btnGoodsDetail.setTextColor(Color.parseColor("#999999"));
            btnGoodsStyle.setTextColor(Color.parseColor("#999999"));
            btnGoodsDtory.setTextColor(Color.parseColor("#333333"));
        }
    }

    /**
     * Requests the brand story. Errors are dropped without feedback, and a successful response
     * goes to `parseBrandJson`.
     */
    public void getBrandNet(String id) {
        String url = "https://mm.store.example/brand/" + id;
        Log.e("onResponse", url);
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("onResponse", response);
                // A response that arrives after the fragment has left its activity is dropped.
                if (isAdded()) {
                    parseBrandJson(response);
                }
            }
        });
        // Set as soon as the request is sent, before any response has arrived.
        isLoadBrand = true;
    }

    public void parseBrandJson(String response) {
        BrandStoryModle brandStoryModle = JSON.parseObject(response.toString(), BrandStoryModle.class);
        BrandStoryModle.DataBean data = brandStoryModle.getData();
        // Only status 0 updates the UI. With that status, null data shows a placeholder text;
        // otherwise the story text is shown and Glide loads the logo, tied to this fragment's
        // lifecycle.
        if (brandStoryModle.getStatus() == 0) {
            if (data == null) {
                tvBrandStory.setText("暂无品牌故事");
            } else {
                tvBrandStory.setText(data.getStory());
                Glide.with(this).load(data.getLogo()).into(ivBrandStory);
            }
        }
    }

    private void centerClick() {
        if (!isloadCenter){
            // Before the goods response arrives, `jsonArray` is null, so the tab switches but the
            // list keeps its previous adapter.
            if (jsonArray != null) {
                getStyGoods();
            }
            isLeft = !isLeft;
            mWebView.setVisibility(View.GONE);
            styleListView.setVisibility(View.VISIBLE);
            llRight.setVisibility(View.GONE);
            leftView.setVisibility(View.INVISIBLE);
            centerView.setVisibility(View.VISIBLE);
            rightView.setVisibility(View.INVISIBLE);
            btnGoodsDetail.setTextColor(Color.parseColor("#999999"));
            btnGoodsStyle.setTextColor(Color.parseColor("#333333"));
            btnGoodsDtory.setTextColor(Color.parseColor("#999999"));
        }
    }

    private void loadWeb(String desc) {
        // Turns on JavaScript and zoom. The wide viewport with overview mode scales wide HTML to
        // fit the screen width.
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
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the web view load clicked links itself instead of passing
                // them to another app.
                return false;
            }
        });
        try {
            // The description is loaded as HTML with the `mimeType` and `encoding` fields. A
            // failure is only printed, and `isLoadWeb` is still set.
            mWebView.loadDataWithBaseURL("about：blank", desc, mimeType, encoding, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        isLoadWeb = true;
    }

    public void initData() {
        // Opening on the detail tab sends the first goods request, which supplies the data for the
        // other two tabs.
        leftClick();
    }

    @Override
    public void onClick(View view) {
        // Chooses the tab handler by the id of the clicked button and ignores any other view.
        switch (view.getId()) {
            case R.id.btn_gooddetail:
                leftClick();
                break;
            case R.id.btn_goodstyle:
                centerClick();
                break;
            case R.id.btn_goodstory:
                rightClick();
                break;
            default:
                break;
        }

    }
}
