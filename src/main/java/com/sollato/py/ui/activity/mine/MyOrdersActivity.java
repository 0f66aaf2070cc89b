/*
 * Shows the user's orders in four swipeable pages (all, awaiting payment, awaiting shipment,
 * awaiting receipt), each a list with its own empty-state view. Selecting a tab sends a GET for
 * that status, up to 50 rows of page 1, and the matching parser binds a new adapter or shows that
 * page's empty view. Only the selected tab is reloaded, so the other pages keep whatever they last
 * showed. An entrance flag read from shared preferences decides where back navigation leads. A
 * CancelOrderEvent from the event bus reloads the current tab, and the bus registration made in
 * initView is undone in onDestroy.
 */
package com.sollato.py.ui.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.sollato.py.R;
import com.sollato.py.event.CancelOrderEvent;
import com.sollato.py.modle.MyOrderResultModel;
import com.sollato.py.ui.BaseActivity;
import com.sollato.py.ui.activity.GoodsDetailsActivity;
import com.sollato.py.ui.activity.MainActivity;
import com.sollato.py.ui.activity.mine.adapter.MyOrdersAdapter;
import com.sollato.py.ui.adapter.BrandTabAdapter;
import com.sollato.py.util.SharedPreferencesUtil;
import com.sollato.py.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MyOrdersActivity extends BaseActivity implements View.OnClickListener, TabLayout.OnTabSelectedListener {
    /**
     * Shared-preferences key for the screen that opened this one; back() acts on the values "1",
     * "2" and "3".
     */
    public static final String MYORDERS_ENTRANCE_FLAG = "myorders_entrance_flag";
    /**
     * Intent extra holding the starting tab position as a string, e.g. "2" for the
     * awaiting-shipment tab.
     */
    public static final String INDEX                  = "INDEX";

    /**
     * This order fixes the page order: positions 0 to 3 map to the statuses all, not_payment,
     * not_sendout and not_receiving in onTabSelected.
     */
    private String[]          titles         = {"全部", "待付款", "待发货", "待收货"};
    private List<View>        views          = new ArrayList<>();
    private List<String>      titleStrings   = new ArrayList<>();
    private LayoutInflater    inflater;
    private TabLayout         mTabLayout;
    private ViewPager         mViewPager;
    private RecyclerView      allOrdersView;
    private RecyclerView      unPayView;
    private RecyclerView      unSendView;
    private RecyclerView      unRecieveView;
    private View              all_noData;
    private View              unP_noData;
    private View              unS_noData;
    private View              unR_noData;
    private String            entranceFlag;
    /**
     * Sent as the "from" extra when back() returns to MainActivity.
     */
    public static String CONTINUE_MYORDERS = "continue_myorders";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_orders);
        initView();
        initData();
    }

    private void initView() {
        // Pairs with the unregister in onDestroy; without it onEventMainThread would never receive
        // CancelOrderEvent.
        EventBus.getDefault().register(MyOrdersActivity.this);
        hideActionBar();
        inflater = LayoutInflater.from(this);
        mTabLayout = (TabLayout)findViewById(R.id.orders_tablayout);
        mViewPager = (ViewPager)findViewById(R.id.orders_viewpager);
        for (int i = 0; i < titles.length; i++) {
            // Every page inflates the same layout, so the list and empty-view ids repeat across
            // pages and are looked up inside each page view below.
            views.add(inflater.inflate(R.layout.view_orders, null));
            titleStrings.add(titles[i]);
            mTabLayout.addTab(mTabLayout.newTab().setText(titleStrings.get(i)));
        }
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        // The adapter gets the page views and titles in the same order, so page i carries title i.
        BrandTabAdapter tabAdapter = new BrandTabAdapter(views, titleStrings);
        mViewPager.setAdapter(tabAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabsFromPagerAdapter(tabAdapter);
        // This listener receives every tab selection and turns it into a load for that status.
        mTabLayout.setOnTabSelectedListener(this);
        // all_orders
        allOrdersView = (RecyclerView)views.get(0).findViewById(R.id.orders_recyclerView);
        // A one-column grid lays its items out like a vertical list.
        allOrdersView.setLayoutManager(new GridLayoutManager(this, 1));
        allOrdersView.setItemAnimator(new DefaultItemAnimator());
        all_noData = views.get(0).findViewById(R.id.orders_noData);
        // unPay_orders
        unPayView = (RecyclerView)views.get(1).findViewById(R.id.orders_recyclerView);
        unPayView.setLayoutManager(new GridLayoutManager(this, 1));
        unPayView.setItemAnimator(new DefaultItemAnimator());
        unP_noData = views.get(1).findViewById(R.id.orders_noData);
        // unSend_orders
        unSendView = (RecyclerView)views.get(2).findViewById(R.id.orders_recyclerView);
        unSendView.setLayoutManager(new GridLayoutManager(this, 1));
        unSendView.setItemAnimator(new DefaultItemAnimator());
        unS_noData = views.get(2).findViewById(R.id.orders_noData);
        // unRecieve_orders
        unRecieveView = (RecyclerView)views.get(3).findViewById(R.id.orders_recyclerView);
        unRecieveView.setLayoutManager(new GridLayoutManager(this, 1));
        unRecieveView.setItemAnimator(new DefaultItemAnimator());
        unR_noData = views.get(3).findViewById(R.id.orders_noData);
    }

    private void initData() {
        // Defaults to "3" when nothing was stored, which makes back() only finish this screen.
        entranceFlag = (String)SharedPreferencesUtil.getData(this, MYORDERS_ENTRANCE_FLAG, "3");
        String index = getIntent().getStringExtra(INDEX);
        // With no INDEX extra, or INDEX "0", only the "all" tab is loaded up front: the pager is
        // already on it, so no tab selection fires.
        if (index==null || index.equals("0")){
            getAllOrdersData();
        }else {
            // A non-numeric INDEX makes Integer.parseInt throw NumberFormatException here. No load
            // is started directly in this branch; it only moves the pager.
            mViewPager.setCurrentItem(Integer.parseInt(index));
        }


    }

    private void getAllOrdersData() {
        // Same query as the other three loaders except for the status value; the reply goes to
        // jsonAllParser, which fills page 0.
        OkHttpUtils.get().url("https://mm.shop.example/order").addParams("status", "all").addParams("rows", "50").addParams("page", "1").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.show("请求失败");
            }

            @Override
            public void onResponse(String response, int id) {
                jsonAllParser(response);
            }
        });
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The position chooses the loader, and a position outside 0 to 3 loads nothing. Each new
        // selection sends the request again, so switching back to a tab refreshes it.
        if (tab.getPosition() == 0) {
            getAllOrdersData();
        } else if (tab.getPosition() == 1) {
            getUnPayData();
        } else if (tab.getPosition() == 2) {
            getUnSendData();
        } else if (tab.getPosition() == 3) {
            getUnRecieveData();
        }
    }

    private void getUnRecieveData() {
        // not_receiving orders are shown on page 3.
        OkHttpUtils.get().url("https://mm.shop.example/order").addParams("status", "not_receiving").addParams("rows", "50").addParams("page", "1").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.show("请求失败");
            }

            @Override
            public void onResponse(String response, int id) {
                jsonUnRecieveParser(response);
            }
        });
    }

    private void jsonUnRecieveParser(String response) {
        // No status field is checked: any reply with a non-empty content list is shown, while a
        // null model, null data, null content or an empty list shows the empty view.
        MyOrderResultModel modle = JSON.parseObject(response.toString(), MyOrderResultModel.class);
        if (modle != null && modle.getData() != null && modle.getData().getContent() != null && modle.getData().getContent().size() > 0) {
            unRecieveView.setVisibility(View.VISIBLE);
            unR_noData.setVisibility(View.GONE);
            MyOrdersAdapter adapter = new MyOrdersAdapter(modle.getData().getContent(), this);
            unRecieveView.setAdapter(adapter);
        } else {
            unRecieveView.setVisibility(View.GONE);
            unR_noData.setVisibility(View.VISIBLE);
        }
    }

    private void getUnSendData() {
        // not_sendout orders are shown on page 2.
        OkHttpUtils.get().url("https://mm.shop.example/order").addParams("status", "not_sendout").addParams("rows", "50").addParams("page", "1").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.show("请求失败");
            }

            @Override
            public void onResponse(String response, int id) {
                jsonUnSendParser(response);
            }
        });
    }

    private void jsonUnSendParser(String response) {
        // Same checks as the other parsers, writing only to page 2's list and empty view.
        MyOrderResultModel modle = JSON.parseObject(response.toString(), MyOrderResultModel.class);
        if (modle != null && modle.getData() != null && modle.getData().getContent() != null && modle.getData().getContent().size() > 0) {
            unSendView.setVisibility(View.VISIBLE);
            unS_noData.setVisibility(View.GONE);
            MyOrdersAdapter adapter = new MyOrdersAdapter(modle.getData().getContent(), this);
            unSendView.setAdapter(adapter);
        } else {
            unS_noData.setVisibility(View.VISIBLE);
            unSendView.setVisibility(View.GONE);
        }


    }

    private void getUnPayData() {
        // not_payment orders are shown on page 1.
        OkHttpUtils.get().url("https://mm.shop.example/order").addParams("status", "not_payment").addParams("rows", "50").addParams("page", "1").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.show("请求失败");
            }

            @Override
            public void onResponse(String response, int id) {
                jsonUnPayParser(response);
            }
        });
    }

    private void jsonUnPayParser(String response) {
        // Same checks as the other parsers, writing only to page 1's list and empty view.
        MyOrderResultModel modle = JSON.parseObject(response.toString(), MyOrderResultModel.class);
        if (modle != null && modle.getData() != null && modle.getData().getContent() != null && modle.getData().getContent().size() > 0) {
            unPayView.setVisibility(View.VISIBLE);
            unP_noData.setVisibility(View.GONE);
            MyOrdersAdapter adapter = new MyOrdersAdapter(modle.getData().getContent(), this);
            unPayView.setAdapter(adapter);
        } else {
            unPayView.setVisibility(View.GONE);
            unP_noData.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    private void jsonAllParser(String response) {
        // Example: when data.content holds 3 orders, page 0 shows a 3-row list and hides
        // all_noData; when content is empty, all_noData is shown instead.
        MyOrderResultModel modle = JSON.parseObject(response.toString(), MyOrderResultModel.class);
        if (modle != null && modle.getData() != null && modle.getData().getContent() != null && modle.getData().getContent().size() > 0) {
            allOrdersView.setVisibility(View.VISIBLE);
            all_noData.setVisibility(View.GONE);
            MyOrdersAdapter adapter = new MyOrdersAdapter(modle.getData().getContent(), this);
            allOrdersView.setAdapter(adapter);
        } else {
            all_noData.setVisibility(View.VISIBLE);
            allOrdersView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                back();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first; back() then picks a destination from entranceFlag.
        super.onBackPressed();
        back();
    }

    /**
     * "1" brings MainActivity forward and tells it the return came from here, "2" does the same
     * for GoodsDetailsActivity, and "3" only finishes. CLEAR_TOP together with SINGLE_TOP reuses
     * an existing instance and drops the activities above it. Any other value does nothing.
     */
    private void back() {
        if (entranceFlag.equals("1")) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("from", CONTINUE_MYORDERS);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        } else if (entranceFlag.equals("2")) {
            Intent intent = new Intent(this, GoodsDetailsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        } else if (entranceFlag.equals("3")) {
            finish();
        }
    }

    /**
     * EventBus calls this on the main thread for each posted CancelOrderEvent. Passing the current
     * tab back into onTabSelected sends that tab's request again, so its list reflects the change.
     */
    public void onEventMainThread(CancelOrderEvent event) {
        onTabSelected(mTabLayout.getTabAt(mTabLayout.getSelectedTabPosition()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from delivering to, and holding a reference to, a destroyed
        // activity.
        EventBus.getDefault().unregister(MyOrdersActivity.this);
    }
}
