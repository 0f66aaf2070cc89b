/*
 * Shows one order's details. The order id comes from the launching intent, or from a later intent
 * delivered to the running instance. It is fetched over HTTP and parsed with fastjson into
 * OrderDetailsModle, then handed to showUI, which fills the header, receiver, goods list and price
 * fields and rebuilds the bottom action bar for the order's status code. Cancel and
 * confirm-receipt requests return the updated order and render it again through showUI, while
 * delete closes the screen; on success all three post a CancelOrderEvent on the default EventBus.
 * Fields such as orderId, tradeNo, number and allPrice are written by init or showUI and read
 * later by the button listeners, so they hold values from the last successful load. A
 * pending-payment order runs a countdown that refetches the order when it ends; the timer is
 * cancelled on every re-render and in onDestroy.
 */
package com.sollato.py.ui.activity.order;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sollato.py.R;
import com.sollato.py.event.CancelOrderEvent;
import com.sollato.py.modle.AddressModel;
import com.sollato.py.modle.OrderDetailsAddressModle;
import com.sollato.py.modle.OrderDetailsModle;
import com.sollato.py.ui.BaseActivity;
import com.sollato.py.ui.activity.LogisticsDetailsActivity;
import com.sollato.py.ui.activity.mine.AddressManagerActivity;
import com.sollato.py.ui.adapter.OrderDetailsAdapter;
import com.sollato.py.util.ToastUtil;
import com.sollato.py.util.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.Call;

/**
 * 订单详情界面
 */
public class OrderDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 待付款
     */
    public static final int ORDER_STATE_DAIFUKUANG_100 = 100;
    /**
     * 已取消
     */
    public static final int ORDER_STATE_QUAIXIAO_CS_120 = 120;
    /**
     * 已取消
     */
    public static final int ORDER_STATE_QUAIXIAO_ZD_110 = 110;
    /**
     * 待发货
     */
    public static final int ORDER_STATE_DAIFAHUO_300 = 300;
    /**
     * 采购中
     */
    public static final int ORDER_STATE_CAIGOUZHONG_200 = 200;
    /**
     * 待收货
     */
    public static final int ORDER_STATE_DAISHOUHUO_310 = 310;
    /**
     * 已完成
     */
    public static final int ORDER_STATE_YIWANCHENG_400 = 400;
    /**
     * 待评价
     */
    public static final int ORDER_STATE_DAIPINGJIA_A_390 = 390;
    /**
     * 待评价
     */
    public static final int ORDER_STATE_DAIPINGJIA_B_395 = 395;

    /**
     * 退款中
     */
    public static final int ORDER_STATE_TUIKUANGZHONG_A_210 = 210;
    /**
     * 退款中
     */
    public static final int ORDER_STATE_TUIKUANGZHONG_B_220 = 220;
    /**
     * 退款中
     */
    public static final int ORDER_STATE_TUIKUANGZHONG_C_230 = 230;

    /**
     * 退款完成
     */
    public static final int ORDER_STATE_TUIKUANGWANCHENG_A_211 = 211;
    /**
     * 退款完成
     */
    public static final int ORDER_STATE_TUIKUANGWANCHENG_B_221 = 221;
    /**
     * 退款完成
     */
    public static final int ORDER_STATE_TUIKUANGWANCHENG_C_231 = 231;

    /**
     * Views bound once in initView; showUI and onActivityResult write to them later.
     */
    private Button backButton;
    private TextView titileName;
    private TextView orderIdTextView;
    private TextView orderStateTextView;
    private TextView purchasingFeeRuleTextView;
    private TextView namePhoneText;
    private TextView addressText;
    private RelativeLayout addressLayout;
    private TextView goodsNumText;
    private TextView addressEmpty;
    private RecyclerView goodsRecyclerView;
    private TextView goodsPriceText;
    private TextView purchasingFeeText;
    private TextView freightText;
    private TextView allNumText;
    private TextView allPriceText;
    private TextView orderTime;
    private RelativeLayout bottomLayout;

    /**
     * Layout resource id chosen by showUI for the current status; in the refund states it is set,
     * but no layout is inflated.
     */
    private int bottomLayoutId;
    /**
     * Read from the "orderId" extra. Every request in this class and the countdown's refetch use
     * it, so it reflects the most recent intent.
     */
    private String orderId;
    /**
     * Order number from the last render, handed to the logistics screen.
     */
    private String number;
    /**
     * Order total as text from the last render, handed to the payment screen together with
     * tradeNo.
     */
    private String allPrice;
    private String tradeNo;//订单编号（支付）
    /**
     * Receiver fields come from either the loaded order or the address picked in
     * AddressManagerActivity, whichever was written last. After a load mAddress holds only the
     * street part; after a pick it holds the whole province-to-street string.
     */
    private String mAddress;
    private String mPersonName;
    private String mTel;

    /**
     * Countdown for a pending-payment order. It is replaced each time that state renders and
     * cancelled before every rebuild and in onDestroy.
     */
    private MyCountDownTimer countDownTimer;
    /**
     * Request code for the address picker, matched in onActivityResult.
     */
    final int REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before init starts the request, so the response callback finds them
        // ready.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        initView();
        init();
    }

    /**
     * hideActionBar comes from BaseActivity; the title text and back button below belong to this
     * layout's own bar.
     */
    private void initView() {
        hideActionBar();

        backButton = (Button) findViewById(R.id.titile_back_button);
        backButton.setOnClickListener(this);
        titileName = (TextView) findViewById(R.id.titile_name);
        titileName.setText("订单详情");
        orderIdTextView = (TextView) findViewById(R.id.order_id_text);
        orderStateTextView = (TextView) findViewById(R.id.order_state);
        purchasingFeeRuleTextView = (TextView) findViewById(R.id.purchasing_fee_rule);
        purchasingFeeRuleTextView.setOnClickListener(this);

        namePhoneText = (TextView) findViewById(R.id.name_phone_text);
        addressText = (TextView) findViewById(R.id.address_text);
        addressLayout = (RelativeLayout) findViewById(R.id.address_layout);
        addressLayout.setOnClickListener(this);
        goodsNumText = (TextView) findViewById(R.id.goods_num_text);
        addressEmpty = (TextView) findViewById(R.id.address_empty);
        goodsRecyclerView = (RecyclerView) findViewById(R.id.goods_recyclerView);
        // Goods are listed top to bottom, not reversed.
        goodsRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        goodsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        goodsPriceText = (TextView) findViewById(R.id.goods_price_text);
        purchasingFeeText = (TextView) findViewById(R.id.purchasing_fee_text);
        freightText = (TextView) findViewById(R.id.freight_text);
        allNumText = (TextView) findViewById(R.id.all_num_text);
        allPriceText = (TextView) findViewById(R.id.all_price_text);
        orderTime = (TextView) findViewById(R.id.order_time);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
    }

    /**
     * With no extras nothing is fetched, and the screen keeps its layout defaults.
     */
    private void init() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderId = bundle.getString("orderId");
            getOrderDetails(orderId);
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            orderId = bundle.getString("orderId");
            getOrderDetails(orderId);
        }
    }

    @Override
    public void onClick(View v) {

        // Handles only the three views registered in initView; the bottom-bar buttons get their
        // own listeners in showUI.
        if (v.getId() == R.id.titile_back_button) {
            finish();
        } else if (v.getId() == R.id.purchasing_fee_rule) {
            // Shows a tiered fee table whose rate falls from 10% for totals up to 2000 to 3% above
            // 20000. The text is fixed here and is not computed from this order's fee.
            AlertDialog.Builder builder = new AlertDialog.Builder(OrderDetailsActivity.this);
            builder.setMessage("￥0.0--￥2000.0           代购费10%\n" +
                    "￥2000.0--￥5000.0     代购费8%\n" +
                    "￥5000.0--￥8000.0     代购费6%\n" +
                    "￥8000.0--￥10000.0   代购费5%\n" +
                    "￥10000.0--￥20000.0  代购费4%\n" +
                    "￥20000.0 以上            代购费3%\n").show();
        } else if (v.getId() == R.id.address_layout) {
            // SELECT_ADDRESS asks the address manager to return a choice, which arrives in
            // onActivityResult. The layout responds only while showUI leaves it enabled, which
            // happens in the pending-payment state.
            Bundle bundle = new Bundle();
            bundle.putBoolean("SELECT_ADDRESS", true);
            Intent intent = new Intent();
            intent.putExtras(bundle);
            intent.setClass(this, AddressManagerActivity.class);
            startActivityForResult(intent, REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a cancelled pick, leaves the shown address unchanged.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            AddressModel recieverAddress = (AddressModel) data.getSerializableExtra("ADDRESS_MODEL");
            // The pick changes only the shown text and the m-fields; no request in this class
            // sends it to the server.
            namePhoneText.setText(recieverAddress.getPersonName() + "               " + recieverAddress.getTel());
            String address = recieverAddress.getProvince() + recieverAddress.getCity() + recieverAddress.getCounty() + recieverAddress.getAddress();
            addressText.setText(address);
            mPersonName = recieverAddress.getPersonName();
            mTel = recieverAddress.getTel();
            mAddress = address;
        }
    }

    /**
     * 获取订单详情
     *
     * @param orderId
     */
    public void getOrderDetails(String orderId) {
        // Both callbacks hide the spinner, so every outcome ends it.
        showProgress();
        String url = "https://mm.shop.example/order/" + orderId;
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideProgress();
                        ToastUtil.show("请求失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        // The body is parsed into the same model that cancel and confirm receipt
                        // use, which lets all three feed showUI.
                        OrderDetailsModle modle = JSON.parseObject(response.toString(), OrderDetailsModle.class);
                        // A status of 0 marks success, and only then is the order rendered.
                        if (modle.getStatus() == 0) {
                            showUI(modle);
                        } else {
                            ToastUtil.show("请求失败");
                        }
                        hideProgress();
                    }
                });
    }

    /**
     * Renders one parsed order. The address arrives as a JSON string inside the data and is parsed
     * a second time; when that yields null, the empty-address hint shows instead. The status code
     * then picks the state label and the bottom bar.
     */
    private void showUI(OrderDetailsModle modle) {
        OrderDetailsModle.DetailsDataBean data = modle.getData();
        // Kept for PayClickListener, which sends it as the payment sequence.
        tradeNo = String.valueOf(data.getTradeNo());
        number = data.getNumber();
        orderIdTextView.setText("订单号：" + data.getNumber());
        int state = data.getStatus();
        //收货人信息
        OrderDetailsAddressModle address = JSON.parseObject(data.getAddress(), OrderDetailsAddressModle.class);
        if (address != null) {
            String name = address.getPersonName();
            String tel = address.getTel();
            namePhoneText.setText(name + "               " + tel);
            String province = address.getProvince();
            String city = address.getCity();
            String county = address.getCounty();
            String curAddress = address.getAddress();
            addressText.setText(province + city + county + curAddress);
            mPersonName = name;
            mTel = tel;
            mAddress = curAddress;
        } else {
            // This branch only reveals the hint; the name and address texts keep whatever they
            // held before.
            addressEmpty.setVisibility(View.VISIBLE);
        }
        //商品列表
        List<OrderDetailsModle.DetailsDataBean.OrderDetailVOBean> orderDetailVO = data.getOrderDetailVO();
        goodsNumText.setText("共" + data.getGoodsTotal() + "件商品");
        // A new adapter is set on each render, so the list matches the latest response.
        OrderDetailsAdapter adapter = new OrderDetailsAdapter(orderDetailVO, this);
        goodsRecyclerView.setAdapter(adapter);

        goodsPriceText.setText("￥" + data.getTotalPrice());
        purchasingFeeText.setText("￥" + data.getPurchasingFee());
        freightText.setText("￥" + data.getFreight());
        // Appending "" turns the total into the string that the payment extra needs.
        allPrice = data.getTotalAmount() + "";
        allNumText.setText("合计：共" + data.getGoodsTotal() + "件");
        allPriceText.setText("￥" + data.getTotalAmount());
        orderTime.setText(data.getCreateTime());
        // Address editing is off by default; only the pending-payment branch below switches it
        // back on.
        addressLayout.setEnabled(false);
        // Made visible again because the refund branches hide it; without this, a later render of
        // another state would keep the bar gone.
        bottomLayout.setVisibility(View.VISIBLE);
        // The bottom bar is rebuilt on every render (first load, cancel, confirm receipt,
        // countdown refetch). Without clearing it first, the old state's buttons would stay next
        // to the new ones. The old countdown goes with its text.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        bottomLayout.removeAllViews();//先移除底部布局的所有控件
        // Codes are grouped into labels: 100 pending payment; 110 and 120 cancelled; 200 and 300
        // awaiting shipment; 310 awaiting receipt; 390, 395 and 400 completed; 210, 220 and 230
        // refund in progress; 211, 221 and 231 refund completed. Any other code keeps the previous
        // label and shows an empty, visible bar.
        if (state == ORDER_STATE_DAIFUKUANG_100) {
            addressLayout.setEnabled(true);
            orderStateTextView.setText("待付款");
            bottomLayoutId = R.layout.ic_order_details_bottom_daifukuang_100;
            bottomLayout.addView(inflateLayout(bottomLayout, bottomLayoutId));//添加布局
            // findViewById searches the whole window, so these ids resolve inside the bar just
            // added; each state layout has to carry the ids its branch looks up.
            TextView countdownTextView = (TextView) findViewById(R.id.countdown_text);//倒计时
            Button cancelOrderButton = (Button) findViewById(R.id.cancel_order_button);
            cancelOrderButton.setOnClickListener(new CancelOrderClickListener());
            Button payButton = (Button) findViewById(R.id.pay_button);
            payButton.setOnClickListener(new PayClickListener());

            // getRemainingTime is used as the length in milliseconds, with a tick every second. At
            // zero, onFinish refetches the order so the server decides the next state.
            countDownTimer = new MyCountDownTimer(data.getRemainingTime(),1000,countdownTextView);
            countDownTimer.start();
        } else if (state == ORDER_STATE_QUAIXIAO_ZD_110 || state == ORDER_STATE_QUAIXIAO_CS_120) {
            orderStateTextView.setText("已取消");
            bottomLayoutId = R.layout.ic_order_details_bottom_yiquxiao;
            bottomLayout.addView(inflateLayout(bottomLayout, bottomLayoutId));
            Button deleteOrderButton = (Button) findViewById(R.id.delete_order_button);
            deleteOrderButton.setOnClickListener(new DeleteOrderClickListener());
        } else if (state == ORDER_STATE_CAIGOUZHONG_200 || state == ORDER_STATE_DAIFAHUO_300) {
            orderStateTextView.setText("待发货");
            bottomLayoutId = R.layout.ic_order_details_bottom_daishouhuo_200_300;
            bottomLayout.addView(inflateLayout(bottomLayout, bottomLayoutId));
            Button remindButton = (Button) findViewById(R.id.remind_button);
            remindButton.setOnClickListener(new remindButtonClickListener());
        } else if (state == ORDER_STATE_DAISHOUHUO_310) {
            orderStateTextView.setText("待收货");
            bottomLayoutId = R.layout.ic_order_details_bottom_daishouhuo_310;
            bottomLayout.addView(inflateLayout(bottomLayout, bottomLayoutId));
            Button checkLogisticsButton = (Button) findViewById(R.id.check_logistics_button);
            checkLogisticsButton.setOnClickListener(new CheckLogisticsClickListener());
            Button confirmGoodsButton = (Button) findViewById(R.id.confirm_goods_button);
            confirmGoodsButton.setOnClickListener(new ConfirmGoodsClickListener());
        } else if (state == ORDER_STATE_YIWANCHENG_400 || state == ORDER_STATE_DAIPINGJIA_A_390
                || state == ORDER_STATE_DAIPINGJIA_B_395) {
            orderStateTextView.setText("已完成");
            bottomLayoutId = R.layout.ic_order_details_bottom_yiwancheng;
            bottomLayout.addView(inflateLayout(bottomLayout, bottomLayoutId));
            Button deleteOrderButton = (Button) findViewById(R.id.delete_order_button);
            deleteOrderButton.setOnClickListener(new DeleteOrderClickListener());
        } else if (state == ORDER_STATE_TUIKUANGZHONG_A_210 || state == ORDER_STATE_TUIKUANGZHONG_B_220
                || state == ORDER_STATE_TUIKUANGZHONG_C_230) {
            orderStateTextView.setText("退款处理中");
            // Refund states show no actions: the bar is hidden and bottomLayoutId is set without
            // being inflated.
            bottomLayoutId = R.layout.ic_order_details_bottom_daifukuang_100;
            bottomLayout.setVisibility(View.GONE);
        } else if (state == ORDER_STATE_TUIKUANGWANCHENG_A_211 || state == ORDER_STATE_TUIKUANGWANCHENG_B_221
                || state == ORDER_STATE_TUIKUANGWANCHENG_C_231) {
            orderStateTextView.setText("退款完成");
            bottomLayoutId = R.layout.ic_order_details_bottom_daifukuang_100;
            bottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates with the bar as parent for layout parameters but with attachToRoot false, so the
     * caller adds the view itself through addView. Returns null when no inflater service is
     * available.
     */
    private View inflateLayout(ViewGroup root, int id) {
        View view = null;
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            view = inflater.inflate(id, root, false);
        }

        return view;
    }

    /**
     * These listeners read the activity's fields at click time, not at creation, so they act on
     * the order from the latest render.
     */
    private class CancelOrderClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            cancelOrder(orderId);
        }
    }

    private class PayClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // tradeNo and allPrice come from the last showUI, so a payment opened after a refetch
            // uses the fresh values.
            Bundle bundle = new Bundle();
            bundle.putString("from", "2");
            bundle.putString("sequence", tradeNo);//订单编号（支付）
            bundle.putString("allPrice", allPrice);
            Utils.startActivity(OrderDetailsActivity.this, PayWayActivity.class, bundle);
        }
    }

    private class DeleteOrderClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            deleteOrder(orderId);
        }
    }

    private class remindButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Both buttons only close the dialog; nothing is sent to the server.
            AlertDialog.Builder builder = new AlertDialog.Builder(OrderDetailsActivity.this)
                    .setTitle("提示").setMessage("启禀小主：您在配衣订购的宝贝买手已快马加鞭给您抢购，夏日炎炎，请小主先喝茶稍候！")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();//关闭当前弹窗
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.show();
        }
    }

    private class CheckLogisticsClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            // The logistics screen is keyed by the order number shown in the header, not by
            // orderId.
            bundle.putString("number", number);
            Utils.startActivity(OrderDetailsActivity.this, LogisticsDetailsActivity.class, bundle);
        }
    }

    private class ConfirmGoodsClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Confirms receipt; the response re-renders this page with the new state.
            received(orderId);
        }
    }

    /**
     * Cancels with a GET on the order's cancel path. No confirmation is asked, so one tap on the
     * bar's cancel button sends the request.
     */
    public void cancelOrder(String orderId) {
        showProgress();
        String url = "https://mm.shop.example/order/" + orderId + "/cancel";
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideProgress();
                        ToastUtil.show("请求失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        OrderDetailsModle modle = JSON.parseObject(response.toString(), OrderDetailsModle.class);
                        if (modle.getStatus() == 0) {
                            // The cancel response carries the updated order, so the page is
                            // re-rendered from it in place; order lists reload.
                            showUI(modle);
                            EventBus.getDefault().post(new CancelOrderEvent(""));
                        } else {
                            ToastUtil.show("请求失败");
                        }
                        hideProgress();
                    }
                });
    }

    /**
     * Deletes with an HTTP DELETE on the order path. Only the status field of the response is
     * read, since the screen closes on success instead of re-rendering.
     */
    public void deleteOrder(String orderId) {
        showProgress();
        String url = "https://mm.shop.example/order/" + orderId;
        OkHttpUtils.delete().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideProgress();
                ToastUtil.show("请求失败");
            }

            @Override
            public void onResponse(String response, int id) {
                int code = JSON.parseObject(response).getInteger("status");
                if (code == 0) {
                    ToastUtil.show("删除成功");
                    EventBus.getDefault().post(new CancelOrderEvent(""));
                    // The screen closes only after the event is posted; hideProgress still runs
                    // afterwards in this same callback.
                    finish();
                } else {
                    ToastUtil.show("请求失败");
                }
                hideProgress();
            }
        });
    }

    /**
     * Confirms receipt with an HTTP DELETE on the received path. The response carries the updated
     * order and is handled the same way as in cancelOrder.
     */
    public void received(String orderId) {
        showProgress();
        String url = "https://mm.shop.example/order/" + orderId + "/received";
        OkHttpUtils.delete().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideProgress();
                ToastUtil.show("请求失败");
                // Unlike the other requests, a failure here is also written to the log.
                Log.e("onError", e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                OrderDetailsModle modle = JSON.parseObject(response.toString(), OrderDetailsModle.class);
                if (modle.getStatus() == 0) {
                    showUI(modle);
                    EventBus.getDefault().post(new CancelOrderEvent(""));
                } else {
                    ToastUtil.show("请求失败");
                }
                hideProgress();
            }
        });
    }

    /**
     * Counts down the payment window in the given text view. As an inner class, its onFinish reads
     * the activity's current orderId and refetches through the activity.
     */
    class MyCountDownTimer extends CountDownTimer{

        TextView countdownTextView;

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval, TextView countdownTextView) {
            super(millisInFuture, countDownInterval);
            this.countdownTextView = countdownTextView;
        }

        @Override
        public void onFinish() {
            // The refetch makes showUI cancel this timer and, if the order is still pending, start
            // a new one from the server's remaining time.
            getOrderDetails(orderId);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            SimpleDateFormat formatter = new SimpleDateFormat(":mm:ss", Locale.CHINA);
            // Minutes and seconds are formatted in GMT, so they read the same in any time zone.
            // The hours are counted apart, so a remaining time of a day or more shows them all.
            formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
            // Integer division gives whole hours. Example: 3,725,000 ms left gives 3725000 /
            // 3600000 = 1, so "01", and the formatter adds ":02:05", showing 01:02:05. With
            // 90,000,000 ms left it shows 25:00:00.
            String time = String.format(Locale.CHINA, "%02d", millisUntilFinished / 3600000) + formatter.format(millisUntilFinished);
            countdownTextView.setText(time);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ticks once the screen is gone, so onFinish cannot start a refetch for a
        // destroyed activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
