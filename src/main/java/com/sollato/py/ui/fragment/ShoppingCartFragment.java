/*
 * Shows the shopping cart as a swipe-refreshable list backed by ShoppingCartAdapter, switching
 * between a normal mode and an edit mode from the title's right-hand text. onCreateView finds the
 * views, registers on EventBus and loads the cart. Each successful load builds a new adapter that
 * receives the list, the cart data bean and the bottom-bar widgets, so selection and totals are
 * driven from inside the adapter. Swipes, new-order events and login-success events all go through
 * onRefresh, which leaves edit mode, resets the totals and reloads.
 */
package com.sollato.py.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.sollato.py.R;
import com.sollato.py.event.LoginSuccessEvent;
import com.sollato.py.event.NewOrderEvent;
import com.sollato.py.event.UpdateShoppingCartNumEvent;
import com.sollato.py.modle.ShopingCartModle;
import com.sollato.py.ui.activity.login.LoginActivity;
import com.sollato.py.ui.adapter.ShoppingCartAdapter;
import com.sollato.py.util.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import java.util.List;

import okhttp3.Call;

/**
 * 购物车
 *
 */


public class ShoppingCartFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private RelativeLayout emptyDataTipLayout;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Null until the first non-empty load; editor returns early while it is null.
     */
    ShoppingCartAdapter adapter;
    private TextView editorText;
    private boolean isClickisEditor = false; //true 表示处于编辑状态
    /**
     * Public widgets handed to the ShoppingCartAdapter constructor together with the cart data.
     */
    public Button allSelectButton;
    public ImageView allSelectedImg;
    public Button footButton;
    public TextView allPrice;
    public LinearLayout allPriceLayout;
    private RelativeLayout bottomLayout;
    ProgressWheel progressWheel;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shoppingcart, container, false);
        initView(view);
        init();
        return view;
    }

    /**
     * 视图初始化
     */
    private void initView(View view) {
        // Registered during view setup and unregistered in onDestroyView, so each created view
        // registers once and each destroyed view unregisters once.
        EventBus.getDefault().register(this);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.black), getResources().getColor(R.color.black), getResources().getColor(R.color.black));
        refreshLayout.setOnRefreshListener(this);
        emptyDataTipLayout = (RelativeLayout) view.findViewById(R.id.empty_data_tip_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.shoppingcart_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        editorText = (TextView) view.findViewById(R.id.titile_right_text);
        editorText.setOnClickListener(this);
        allSelectButton = (Button) view.findViewById(R.id.all_select_button);
        allSelectedImg = (ImageView) view.findViewById(R.id.all_selected_img);
        footButton = (Button) view.findViewById(R.id.foot_button);
        allPrice = (TextView) view.findViewById(R.id.all_price);
        allPriceLayout = (LinearLayout) view.findViewById(R.id.all_price_layout);
        bottomLayout = (RelativeLayout) view.findViewById(R.id.bottom_layout);
        progressWheel = (ProgressWheel) view.findViewById(R.id.progress_wheel);

    }

    private void init() {
        getShopingCartData();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titile_right_text:
                // Passes the current mode; editor flips it.
                editor(isClickisEditor);
                break;
        }

    }

    /**
     * 编辑
     */
    private void editor(boolean isEditor) {
        // With no adapter, the flag is not flipped either, so a tap before the first non-empty
        // load has no effect.
        if (adapter == null) {
            return;
        }
        // false enters edit mode and true leaves it, and the field ends as the new mode. Both ways
        // clear every shop's select-all and every item's check and check count, and set the data
        // bean's check-zero flag. Leaving also resets the total and checkout texts to zero.
        isClickisEditor = !isEditor;
        if (!isEditor) {
            editorText.setText("完成");
            for (int i = 0; i < adapter.cartShopsBeens.size(); i++) {
                adapter.cartShopsBeens.get(i).setEditor(true);
                adapter.cartShopsBeens.get(i).setCheckShopAll(false);
                adapter.dataBean.setEditor(true);
                adapter.dataBean.setCheckAll(false);
                adapter.dataBean.setCheckZero(true);
                for (int j = 0; j < adapter.cartShopsBeens.get(i).getCartShopGoodses().size(); j++) {
                    adapter.cartShopsBeens.get(i).getCartShopGoodses().get(j).setCheck(false);
                    adapter.cartShopsBeens.get(i).getCartShopGoodses().get(j).setCheckCount(0);
                }
            }
        } else {
            editorText.setText("编辑");
            allPrice.setText("商品合计：￥0");
            footButton.setText("去结算(0)");
            for (int i = 0; i < adapter.cartShopsBeens.size(); i++) {
                adapter.cartShopsBeens.get(i).setEditor(false);
                adapter.cartShopsBeens.get(i).setCheckShopAll(false);
                adapter.dataBean.setEditor(false);
                adapter.dataBean.setCheckAll(false);
                adapter.dataBean.setCheckZero(true);
                for (int j = 0; j < adapter.cartShopsBeens.get(i).getCartShopGoodses().size(); j++) {
                    adapter.cartShopsBeens.get(i).getCartShopGoodses().get(j).setCheck(false);
                    adapter.cartShopsBeens.get(i).getCartShopGoodses().get(j).setCheckCount(0);
                }
            }
        }
        // One full rebind after all flags are set, so every row redraws in the new mode.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // true takes the leave-edit branch, so a refresh always ends in normal mode when an
        // adapter exists.
        editor(true);
        // The swipe indicator stops at once; the progress wheel in getShopingCartData shows
        // loading instead.
        refreshLayout.setRefreshing(false);
        allPrice.setText("商品合计：￥0");
        footButton.setText("去结算(0)");
        getShopingCartData();

    }

    /**
     * 接收 创建新订单后
     */
    public void onEventMainThread(NewOrderEvent event) {
        // EventBus delivers this on the main thread, so onRefresh can touch views directly.
        onRefresh();
    }

    /**
     * 接收 登录成功后
     */
    public void onEventMainThread(LoginSuccessEvent event) {
        // A login success reloads the cart the same way.
        onRefresh();
    }

    /**
     * 请求购物车数据
     */
    public void getShopingCartData() {
        // Shown here; both callbacks hide it again, whatever the outcome.
        progressWheel.setVisibility(View.VISIBLE);
        String url = "https://mm.wardrobe.example/cart/";
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        progressWheel.setVisibility(View.GONE);
                        Log.e("onError", e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ShopingCartModle scm;
                        try {
                            // A parse error is caught and treated like a null result.
                            scm = JSON.parseObject(response.toString(), ShopingCartModle.class);
                        } catch (JSONException e) {
                            scm = null;
                        }
                        // An empty or unreadable answer changes nothing but the wheel.
                        if (scm != null && scm.getStatus() == 0) {
                            // Null data counts as no shops and takes the empty branch below.
                            List<ShopingCartModle.DataBean.CartShopsBean> beenList = scm.getData() != null ? scm.getData().getCartShops() : null;
                            // At least one shop builds a fresh adapter, dropping any earlier
                            // adapter and its selection state. No shops shows the empty tip and
                            // hides the list, edit text, bottom bar and refresh layout.
                            if (beenList != null && beenList.size() != 0) {
                                adapter = new ShoppingCartAdapter(beenList, getActivity(), recyclerView,
                                        emptyDataTipLayout, editorText, footButton, allPrice, allSelectedImg, scm.getData(), allSelectButton, allPriceLayout, bottomLayout);
                                recyclerView.setAdapter(adapter);
                                emptyDataTipLayout.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                editorText.setVisibility(View.VISIBLE);
                                bottomLayout.setVisibility(View.VISIBLE);
                                refreshLayout.setVisibility(View.VISIBLE);
                                // Starts with the check-zero flag set, the same state that editor
                                // leaves on every toggle.
                                adapter.dataBean.setCheckZero(true);
                                //购物车数量
                                EventBus.getDefault().post(new UpdateShoppingCartNumEvent(""));
                            } else {
                                emptyDataTipLayout.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                                editorText.setVisibility(View.GONE);
                                bottomLayout.setVisibility(View.GONE);
                                refreshLayout.setVisibility(View.GONE);
                            }

                        } else if (scm != null && scm.getStatus() == 3) {

                            // Status 3 opens LoginActivity; if a LoginSuccessEvent later arrives,
                            // the cart reloads through onRefresh.
                            Utils.startActivity(getActivity(), LoginActivity.class, null);
                        }
                        progressWheel.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in initView, so events stop reaching a fragment whose views are
        // gone.
        EventBus.getDefault().unregister(this);
    }
}
