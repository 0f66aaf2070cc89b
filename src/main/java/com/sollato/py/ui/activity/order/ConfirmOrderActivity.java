/*
 * An order confirmation screen for either a cart checkout or a direct goods purchase. onCreate
 * finds the views, then init reads the launch extras: type "1" carries cartIds, types "2" and "3"
 * carry jsonSpecil, goodsId, num and activityKey, and the matching ready request is posted. Its
 * response goes to showUI, which fills the address, shop list and price totals and stores
 * addressId and allPrice. The user may swap the address through AddressManagerActivity. Submit
 * then posts the matching create request and, on status 0, opens PayWayActivity with the order
 * sequence and the total.
 */
package com.sollato.py.ui.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sollato.py.R;
import com.sollato.py.event.NewOrderEvent;
import com.sollato.py.event.UpdateShoppingCartNumEvent;
import com.sollato.py.modle.AddressModel;
import com.sollato.py.modle.CreateOrderModle;
import com.sollato.py.modle.OrderReadyModle;
import com.sollato.py.ui.BaseActivity;
import com.sollato.py.ui.activity.mine.AddressManagerActivity;
import com.sollato.py.ui.adapter.ConfirmOrderAdapter;
import com.sollato.py.util.ToastUtil;
import com.sollato.py.util.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import java.util.List;

import okhttp3.Call;

public class ConfirmOrderActivity extends BaseActivity implements View.OnClickListener {

    private Button backButton;
    private TextView titileName;
    private TextView namePhoneText;
    private TextView addressText;
    private RecyclerView shopsRecyclerView;
    /**
     * Stays null until showUI adopts the server's default address or onActivityResult takes a
     * picked one. While it is null, submit refuses with a toast.
     */
    private String addressId = null;
    /**
     * Read once in init and reused on submit: "1" sends the cart create request, and any other
     * value sends the goods one.
     */
    private String type;
    private String cartIds;

    /**
     * Extra used on the goods path. It is sent with the goods create request.
     */
    private String activityKey;

    /**
     * jsonSpecil, goodsId and num are read only for types "2" and "3" and are posted unchanged to
     * both goods requests.
     */
    private String jsonSpecil;
    private String goodsId;
    private String num;

    private TextView goodsPriceText;
    private TextView purchasingFeeText;
    private TextView freightText;
    private TextView allNumText;
    private TextView allPriceText;
    private Button submitButton;
    private RelativeLayout addressLayout;
    private TextView addressEmpty;
    private TextView purchasingFeeRuleTextView;

    /**
     * Holds the total from the last successful ready response and is forwarded to PayWayActivity.
     * It stays null if no such response arrived.
     */
    private String allPrice;

    private String mPersonName;
    private String mTel;
    private String mAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);
        // init starts requests whose callbacks write into the views, so initView must run first to
        // assign them.
        initView();
        init();
    }

    private void initView() {
        hideActionBar();
        backButton = (Button) findViewById(R.id.titile_back_button);
        backButton.setOnClickListener(this);
        titileName = (TextView) findViewById(R.id.titile_name);
        titileName.setText("确认订单");
        purchasingFeeRuleTextView = (TextView) findViewById(R.id.purchasing_fee_rule);
        purchasingFeeRuleTextView.setOnClickListener(this);
        namePhoneText = (TextView) findViewById(R.id.name_phone_text);
        addressText = (TextView) findViewById(R.id.address_text);
        addressLayout = (RelativeLayout) findViewById(R.id.address_layout);
        addressLayout.setOnClickListener(this);
        addressEmpty = (TextView) findViewById(R.id.address_empty);
        shopsRecyclerView = (RecyclerView) findViewById(R.id.shops_recyclerView);
        shopsRecyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        shopsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        goodsPriceText = (TextView) findViewById(R.id.goods_price_text);
        purchasingFeeText = (TextView) findViewById(R.id.purchasing_fee_text);
        freightText = (TextView) findViewById(R.id.freight_text);
        allNumText = (TextView) findViewById(R.id.all_num_text);
        allPriceText = (TextView) findViewById(R.id.all_price_text);
        submitButton = (Button) findViewById(R.id.submit_button);
        submitButton.setOnClickListener(this);
    }

    /**
     * A missing extras bundle, or a type other than "1", "2" or "3", sends no ready request. The
     * prices and shop list then stay empty.
     */
    private void init() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getString("type");
            if (type.equals("1")) {
                cartIds = bundle.getString("cartIds");
                orderReady(cartIds);
            } else if (type.equals("2") || type.equals("3")){
                jsonSpecil = bundle.getString("jsonSpecil");
                goodsId = bundle.getString("goodsId");
                num = bundle.getString("num");
                activityKey = bundle.getString("activityKey");
                goodsReady(jsonSpecil, goodsId, num, activityKey);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.titile_back_button) {
            finish();
        } else if (view.getId() == R.id.purchasing_fee_rule) {
            // Shows fixed tier text in a plain dialog. None of it is read from orderReadyAccount.
            new AlertDialog.Builder(this).setMessage(
                    "￥0.0--￥2000.0           代购费10%\n"
                            + "￥2000.0--￥5000.0     代购费8%\n"
                            + "￥5000.0--￥8000.0     代购费6%\n"
                            + "￥8000.0--￥10000.0   代购费5%\n"
                            + "￥10000.0--￥20000.0  代购费4%\n"
                            + "￥20000.0 以上            代购费3%\n").show();
        } else if (view.getId() == R.id.address_layout) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("SELECT_ADDRESS", true);
            Intent intent = new Intent();
            intent.putExtras(bundle);
            intent.setClass(this, AddressManagerActivity.class);
            // The chosen address comes back through onActivityResult, matched on this
            // REQUEST_CODE.
            startActivityForResult(intent, REQUEST_CODE);
        } else if (view.getId() == R.id.submit_button) {
            // Types "2" and "3" both take the goods branch, using the values stored by init.
            if (addressId != null) {
                if (type.equals("1")) {
                    createCartOrder(cartIds);
                } else {
                    createGoodsOrder(jsonSpecil, goodsId, num,activityKey);
                }
            } else {
                ToastUtil.show("请选择收货地址");
            }
        }
    }

    /**
     * Any value works, as long as onActivityResult compares against this same field.
     */
    final int REQUEST_CODE = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            // Requires an AddressModel under ADDRESS_MODEL in the result Intent. Any other result
            // code leaves the screen unchanged.
            AddressModel addressModel = (AddressModel) data.getSerializableExtra("ADDRESS_MODEL");
            namePhoneText.setText(addressModel.getPersonName() + "               " + addressModel.getTel());
            // The parts are joined without separators, so "Province", "City", "County" and "Street
            // 1" show as "ProvinceCityCountyStreet 1".
            String address = addressModel.getProvince() + addressModel.getCity() + addressModel.getCounty() + addressModel.getAddress();
            addressText.setText(address);
            addressEmpty.setVisibility(View.GONE);
            // Only the address changes. The prices from the earlier ready response stay as shown,
            // since no new ready request is sent.
            addressId = addressModel.getId();

            mPersonName = addressModel.getPersonName();
            mTel = addressModel.getTel();
            mAddress = address;
        }
    }

    //////////////////////////////////////////////////// 网络请求 ////////////////////////////

    /**
     * 通过商品提交订单
     * @param jsonSpecil
     * @param goodsId
     * @param num
     */
    public void createGoodsOrder(String jsonSpecil, String goodsId, String num,String activityKey) {
        // The progress indicator is hidden in both callbacks. onError does nothing else, so a
        // failed request shows no message.
        showProgress();
        String url = "https://mm.shop.example/order/create/from/goods";
        // Every request in this activity sends device "3".
        OkHttpUtils.post().url(url)
                .addParams("jsonSpecil", jsonSpecil)
                .addParams("goodsId", goodsId)
                .addParams("num", num)
                .addParams("device", "3")
                .addParams("addressId", addressId)
                .addParams("activityKey",activityKey)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideProgress();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Status 0 means the order was created. Any other status shows a toast and
                        // stays on this screen.
                        CreateOrderModle createOrderModle = JSON.parseObject(response.toString(), CreateOrderModle.class);
                        //判断是否下单成功
                        if (createOrderModle.getStatus() == 0) {
                            Bundle bundle = new Bundle();
                            bundle.putString("from","1");
                            // allPrice comes from the earlier ready response, not from this create
                            // response. The sequence is taken from the create response data.
                            bundle.putString("allPrice",allPrice);
                            bundle.putString("sequence",String.valueOf(createOrderModle.getData().getSequence()));
                            Utils.startActivity(ConfirmOrderActivity.this, PayWayActivity.class, bundle);
                        } else {
                            ToastUtil.show("请求失败");
                        }
                        hideProgress();
                    }
                });
    }

    /**
     * 通过购物车提交订单
     *
     * @param cartIds
     */
    public void createCartOrder(String cartIds) {
        // Follows the same create flow as createGoodsOrder, with cartIds as the order source.
        showProgress();
        String url = "https://mm.shop.example/order/create/from/cart";
        OkHttpUtils.post().url(url)
                .addParams("addressId", addressId)
                .addParams("cartIds", cartIds)
                .addParams("device", "3")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideProgress();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        CreateOrderModle createOrderModle = JSON.parseObject(response.toString(), CreateOrderModle.class);
                        //判断是否下单成功
                        if (createOrderModle.getStatus() == 0) {
                            // Only the cart path posts these two events before opening the payment
                            // screen; the goods path posts neither.
                            EventBus.getDefault().post(new UpdateShoppingCartNumEvent(""));
                            EventBus.getDefault().post(new NewOrderEvent(""));
                            Bundle bundle = new Bundle();
                            bundle.putString("from","1");
                            bundle.putString("allPrice",allPrice);
                            bundle.putString("sequence",String.valueOf(createOrderModle.getData().getSequence()));

                            Utils.startActivity(ConfirmOrderActivity.this, PayWayActivity.class, bundle);
                        } else {
                            ToastUtil.show("请求失败");
                        }
                        hideProgress();
                    }
                });
    }

    /**
     * 获取商品订单信息
     *
     * @param jsonSpecil
     * @param goodsId
     * @param num
     */
    public void goodsReady(String jsonSpecil, String goodsId, String num, String activityKey) {
        showProgress();
        // This ready request sends no addressId. The response may still carry a default address,
        // which showUI adopts.
        String url = "https://mm.shop.example/order/ready/from/goods/";
        OkHttpUtils.post().url(url)
                .addParams("jsonSpecil", jsonSpecil)
                .addParams("goodsId", goodsId)
                .addParams("num", num)
                .addParams("device", "3")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideProgress();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // showUI parses the response and hides the progress indicator itself.
                        showUI(response.toString());
                    }
                });
    }


    /**
     * 获取购物车订单信息
     *
     * @param cartIds 商品id多个用逗号分开
     */
    public void orderReady(String cartIds) {
        showProgress();
        String url = "https://mm.shop.example/order/ready/from/cart/";
        OkHttpUtils.post().url(url)
                .addParams("cartIds", cartIds)
                .addParams("device", "3")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideProgress();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        showUI(response.toString());
                    }
                });
    }

    /////////////////////////////////// 网络请求结束 /////////////////////////////////

    /**
     * 根据response显示UI
     */
    private void showUI(String responseJson) {
        // dataBean is read before the status check. Everything after that check runs only when the
        // status is 0.
        OrderReadyModle orderReadyModle = JSON.parseObject(responseJson, OrderReadyModle.class);
        OrderReadyModle.DataBean dataBean = orderReadyModle.getData();
        if (orderReadyModle.getStatus() == 0) {
            OrderReadyModle.DataBean.AddressBean addressBean = dataBean.getAddress();
            if (addressBean != null) {
                // Adopting the server's address lets the user submit without opening the picker.
                // When there is none, addressEmpty is shown and submit asks for an address.
                addressId = String.valueOf(addressBean.getId());
            }
            if (addressBean != null) {
                String name = addressBean.getPersonName();
                String tel = addressBean.getTel();
                namePhoneText.setText(name + "               " + tel);
                String province = addressBean.getProvince();
                String city = addressBean.getCity();
                String county = addressBean.getCounty();
                String address = addressBean.getAddress();
                addressText.setText(province + city + county + address);

                mPersonName = name;
                mTel = tel;
                mAddress = address;

            } else {
                addressEmpty.setVisibility(View.VISIBLE);
            }
            List<OrderReadyModle.DataBean.OrderReadyShopsBean> orderReadyShops = dataBean.getOrderReadyShops();
            // A new adapter replaces any earlier one on each successful response.
            ConfirmOrderAdapter confirmOrderAdapter = new ConfirmOrderAdapter(orderReadyShops, this);
            shopsRecyclerView.setAdapter(confirmOrderAdapter);

            OrderReadyModle.DataBean.OrderReadyAccountBean orderReadyAccount = dataBean.getOrderReadyAccount();
            //商品总价
            goodsPriceText.setText("￥" + orderReadyAccount.getSellPriceRMB());
            //代购费
            purchasingFeeText.setText("￥" + orderReadyAccount.getPurchasingFee());
            //运费
            freightText.setText("￥" + orderReadyAccount.getFreight());
            //商品数量
            allNumText.setText("合计：共" + orderReadyAccount.getTotalNum() + "件");
            //合计（总价）
            allPriceText.setText("￥" + orderReadyAccount.getTotalAmount());

            // This string and the text in allPriceText both come from String.valueOf of the same
            // value, so a total shown as "￥128.5" is stored as "128.5".
            allPrice = String.valueOf(orderReadyAccount.getTotalAmount());

        } else {
            ToastUtil.show("请求失败");
        }
        // Reached for both statuses, so the progress indicator closes after a success or after the
        // failure toast.
        hideProgress();
    }

}
