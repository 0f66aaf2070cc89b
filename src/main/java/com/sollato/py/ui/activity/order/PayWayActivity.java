/*
 * Runs the checkout cashier: it shows the total passed in as "allPrice", fetches the available
 * payment channels into a list, and on a tap asks the server for a signed payment for the order
 * "sequence" through the channel that matches the item's type. Three channels start a payment:
 * type 1 builds a PayOrder for MobileSecurePayer, whose reply arrives as a message on mHandler,
 * while types 3 and 5 hand the signed data to WechatPayMain and AliPayMain, whose results arrive
 * as EventBus events. Each result path opens PayResultActivity only for "successful" or "failure".
 * The activity registers with EventBus in initView and unregisters in onDestroy, and leaving
 * always goes through a confirmation dialog whose target depends on "from".
 */
package com.sollato.py.ui.activity.order;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sollato.py.R;
import com.sollato.py.modle.LLPaySignModle;
import com.sollato.py.modle.PayWayModle;
import com.sollato.py.ui.BaseActivity;
import com.sollato.py.ui.activity.mine.MyOrdersActivity;
import com.sollato.py.ui.adapter.PayWayAdapter;
import com.sollato.py.util.LoginKit;
import com.sollato.py.util.ToastUtil;
import com.sollato.py.util.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

import py.sollato.com.alipay.AliPayMain;
import py.sollato.com.alipay.event.AlipayResultEvent;
import py.sollato.com.alipay.modle.AliPaySignModle;
import py.sollato.com.pay.utils.BaseHelper;
import py.sollato.com.pay.utils.MobileSecurePayer;
import py.sollato.com.pay.utils.PayOrder;
import py.sollato.com.wechatpay.WechatPayMain;
import py.sollato.com.wechatpay.event.WechatPayResultEvent;
import py.sollato.com.wechatpay.modle.WechatPayModle;

public class PayWayActivity extends BaseActivity implements View.OnClickListener {

    private Button backButton;

    private TextView titileName;

    private RecyclerView payWayRecyclerView;

    private TextView priceTextView;

    /**
     * Only the value "1" sends the user to the order list on leaving; any other value just
     * finishes this screen.
     */
    private String from;//控制退出后跳转的页面
    /**
     * Order trade number, sent as "tradeNo" with every signing request and also given to
     * PayWayAdapter.
     */
    private String sequence;
    /**
     * Used only for display after the currency sign; it is not sent with any request here.
     */
    private String allPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pay_way);

        initView();

        init();
    }

    private void initView() {
        hideActionBar();

        // Registration happens before any payment can start, so results posted by the wallet
        // payment modules reach the onEventMainThread methods; onDestroy undoes it.
        EventBus.getDefault().register(this);

        backButton = (Button) findViewById(R.id.titile_back_button);
        backButton.setOnClickListener(this);

        titileName = (TextView) findViewById(R.id.titile_name);
        titileName.setText("配衣收银台");

        payWayRecyclerView = (RecyclerView) findViewById(R.id.pay_way_recyclerView);

        payWayRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        payWayRecyclerView.setItemAnimator(new DefaultItemAnimator());

        priceTextView = (TextView) findViewById(R.id.price_text);
    }

    private void init() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            from = bundle.getString("from");
            sequence = bundle.getString("sequence");
            allPrice = bundle.getString("allPrice");
        }
        priceTextView.setText("￥" + allPrice);

        // The channel list is requested once per creation of this activity.
        getPayWay();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.titile_back_button) {
            showDiaLog();
        }
    }

    @Override
    public void onBackPressed() {
        // Back press goes through the same confirmation as the title back button instead of
        // leaving at once.
        showDiaLog();
    }

    //跳转到“我的订单”页面
    private void jumpMyOrdersActivity() {
        Intent intent = new Intent(this, MyOrdersActivity.class);
        startActivity(intent);
        finish();
    }

    private void showDiaLog() {
        new AlertDialog.Builder(this).setTitle("提示").setMessage("确定离开此页面？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();

                        // With from "1" the user lands on MyOrdersActivity and this screen closes;
                        // otherwise it only finishes, returning to the screen below.
                        if (from.equals("1")) {
                            jumpMyOrdersActivity();
                        } else {
                            finish();
                        }
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    public void getPayWay() {

        // The progress indicator stays up until one of the two callbacks hides it.
        showProgress();

        String url = "https://api.shop.example/channels/all";
        OkHttpUtils.get()
                .url(url)
                .addParams("device", "3")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        // A failed request only hides the progress indicator; no message is shown,
                        // the list stays empty and nothing retries.
                        hideProgress();
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        // fastjson maps the whole reply body onto PayWayModle; the data list goes
                        // to the adapter, and each tap looks up the bean at the tapped position in
                        // that same list.
                        PayWayModle modle = JSON.parseObject(response.toString(), PayWayModle.class);

                        final List<PayWayModle.PayWayDataBean> datas = modle.getData();

                        // A new adapter is built for every successful reply, and its click
                        // listener captures the final datas list.
                        PayWayAdapter adapter = new PayWayAdapter(datas, PayWayActivity.this, sequence);
                        adapter.setOnItemClickListener(new PayWayAdapter.MyItemClickListener() {
                            @Override
                            public void onItemClick(View view, int postion) {
                                PayWayModle.PayWayDataBean dataBean = datas.get(postion);

                                // Only types 1, 3 and 5 start a payment; type 7 shows a
                                // server-error toast and any other type is ignored.
                                if (dataBean.getType() == 1) {//连连支付
                                    getLianLianSign(sequence);
                                } else if (dataBean.getType() == 3) {//微信支付
                                    getWechatPaySign(sequence);
                                } else if (dataBean.getType() == 5) {//支付宝支付
                                    getAliPaySign(sequence);
                                } else if (dataBean.getType() == 7) {
                                    ToastUtil.show("服务器返回错误");
                                }
                            }
                        });

                        payWayRecyclerView.setAdapter(adapter);

                        hideProgress();
                    }
                });
    }

    /**
     * Requests the type-1 signature for the trade number; a parsed status of 0 means the data can
     * be turned into a PayOrder, while any other status or a transport error only shows a toast.
     */
    public void getLianLianSign(String sequence) {
        String url = "https://api.shop.example/lianlian/sign";
        OkHttpUtils.get()
                .url(url)
                .addParams("tradeNo", sequence)
                .addParams("code", "")
                .addParams("type", "0")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.show("请求签名失败");
                        Log.e("onError", e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LLPaySignModle modle = JSON.parseObject(response.toString(), LLPaySignModle.class);

                        if (modle.getStatus() == 0) {
                            constructGesturePayOrder(modle.getData());
                        } else {
                            ToastUtil.show("请求签名失败");
                        }
                    }
                });
    }

    /**
     * Copies the server-signed fields into a PayOrder, sets the fixed merchant-side values,
     * serialises it with BaseHelper.toJSONString and starts MobileSecurePayer; the reply comes
     * back later as a message with what equal to RQF_PAY on mHandler.
     */
    private void constructGesturePayOrder(LLPaySignModle.SignDataBean signDataBean) {

        PayOrder order = new PayOrder();
        order.setBusi_partner("109001");                                    //商户类型

        order.setSign_type("RSA");                                          //签名方式
        order.setSign(signDataBean.getSign());
        // The order number arrives as a number and is stored in its decimal string form.
        order.setNo_order(String.valueOf(signDataBean.getNumber()));        //商户订单号
        order.setDt_order(signDataBean.getOrderDt());                       //交易日期
        order.setName_goods(signDataBean.getOrderName());                   //商品名称
        order.setInfo_order(signDataBean.getOrderInfo());                   //订单描述
        order.setMoney_order(signDataBean.getOrderMoney());                 //商品价格
        order.setNotify_url(signDataBean.getNotifyUrl());                   //异步通知地址

        order.setValid_order("10080");                                      //订单有效时间

        order.setRisk_item(signDataBean.getRiskItem());                     //风险控制参数

        // The user id is read from the logged-in user held by LoginKit.
        order.setUser_id(LoginKit.getUser(this).getId());                   //用户编号
        order.setOid_partner("YOUR_OID_PARTNER");                           //商户号

        String content4Pay = BaseHelper.toJSONString(order);                //将订单信息规范成连连需要的格式

        Log.e("constructGesturePayOrder", content4Pay);

        MobileSecurePayer msp = new MobileSecurePayer();
        // RQF_PAY is the message code handed to the payer for its reply, which is why
        // handleMessage switches on that value.
        msp.pay(content4Pay, mHandler, RQF_PAY, this, false); //调用安全支付控件，去支付
    }

    //处理安全支付返回信息
    private Handler mHandler = createHandler();

    //获取安全支付返回结果
    private final static int RQF_PAY        = 1;

    /**
     * A Handler built with no Looper argument binds to the thread that creates it; as a field
     * initializer it is created with the activity on the main thread, so handleMessage runs there
     * and can touch the UI.
     */
    @SuppressLint("HandlerLeak")
    private Handler createHandler() {
        return new Handler() {
            @SuppressWarnings("deprecation")
            public void handleMessage(Message msg) {

                // The reply is JSON text in msg.obj, turned into a JSONObject by string2JSON
                // before ret_code is read.
                String strRet = (String) msg.obj;
                switch (msg.what) {
                    case RQF_PAY:
                        JSONObject objContent = BaseHelper.string2JSON(strRet);

                        String retCode = objContent.optString("ret_code");
                        Log.e("PayWayActivity","交易状态码：" + retCode);
                        // Trace: ret_code "0000" gives "successful", "1006" gives "cancel" with a
                        // toast, "2008" with result_pay "PROCESSING" in any letter case gives
                        // "Waiting" with a toast, and any other code gives "failure".
                        String resultType = "successful";

                        if ("0000".equals(retCode)) { // 支付成功
                            resultType = "successful";
                        } else if ("2008".equals(retCode)) { // 交易处理中，请查询订单

                            String resulPay = objContent.optString("result_pay");

                            if ("PROCESSING".equalsIgnoreCase(resulPay)) {
                                resultType = "Waiting";

                                ToastUtil.show("支付结果确认中");
                            }
                        } else if ("1006".equals(retCode)) { // 支付取消
                            resultType = "cancel";

                            ToastUtil.show("取消支付");
                        }else {
                            resultType = "failure";
                        }

                        // Only successful and failure open the result screen; cancel and waiting
                        // leave the user on this cashier screen.
                        if (resultType != null && (resultType.equals("successful") || resultType.equals("failure"))){
                            Bundle bundle = new Bundle();
                            bundle.putString("resultType",resultType);
                            // Nothing here finishes this activity after the result screen is
                            // started.
                            Utils.startActivity(PayWayActivity.this,PayResultActivity.class,bundle);
                        }

                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * Same pattern for type 5: a status of 0 passes the whole parsed model and this activity to
     * AliPayMain.pay, and the outcome later arrives as an AlipayResultEvent.
     */
    public void getAliPaySign(String sequence) {
        String url = "https://api.shop.example/ali/sign";
        OkHttpUtils.get()
                .url(url)
                .addParams("tradeNo", sequence)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        ToastUtil.show("请求签名失败");

                        Log.e("onError", e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        AliPaySignModle modle = JSON.parseObject(response.toString(), AliPaySignModle.class);

                        if (modle.getStatus() == 0) {
                            AliPayMain aliPayMain = new AliPayMain();
                            aliPayMain.pay(modle, PayWayActivity.this);
                        } else {
                            ToastUtil.show("请求签名失败");
                        }
                    }
                });
    }

    /**
     * EventBus calls a method with this name on the main thread; as in the handler, only
     * "successful" or "failure" opens the result screen and other result strings are ignored.
     */
    public void onEventMainThread(AlipayResultEvent event) {
        if (event.getResultType().equals("successful") || event.getResultType().equals("failure")){
            Bundle bundle = new Bundle();
            bundle.putString("resultType",event.getResultType());
            Utils.startActivity(this,PayResultActivity.class,bundle);
        }
    }

    /**
     * Same flow for type 3: the prepayment reply goes to WechatPayMain when its status is 0, and
     * the outcome returns as a WechatPayResultEvent to the method below.
     */
    public void getWechatPaySign(String sequence) {
        String url = "https://api.shop.example/weixin/prepayment";
        OkHttpUtils.get()
                .url(url)
                .addParams("tradeNo", sequence)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        ToastUtil.show("请求签名失败");

                        Log.e("onError", e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        WechatPayModle modle = JSON.parseObject(response.toString(), WechatPayModle.class);

                        if (modle.getStatus() == 0) {
                            WechatPayMain payMain = new WechatPayMain(PayWayActivity.this, modle);
                            payMain.pay();
                        } else {
                            ToastUtil.show("请求签名失败");
                        }
                    }
                });
    }

    /**
     * Mirrors the Alipay event handler: the result string is forwarded to PayResultActivity only
     * for "successful" or "failure".
     */
    public void onEventMainThread(WechatPayResultEvent event) {
        if (event.getResultType().equals("successful") || event.getResultType().equals("failure")){
            Bundle bundle = new Bundle();
            bundle.putString("resultType",event.getResultType());
            Utils.startActivity(this,PayResultActivity.class,bundle);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, so a destroyed activity no longer receives
        // payment events.
        EventBus.getDefault().unregister(this);
    }
}
