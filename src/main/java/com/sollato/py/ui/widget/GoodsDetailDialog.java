/*
 * Shows a bottom sheet where the shopper picks a value from up to two specification parameters
 * (the first shown in the color label, the second in the style label), sets a quantity, and then
 * buys now or adds to cart. The constructor binds views and the parameter headings. onCreate sizes
 * the window, builds the option grids through parseStytle and shows each parameter's first value.
 * Taps record the choice in selectColor/selectStyle and raise isColorListener/isStyleListener. The
 * buy button first checks the login state with a GET, then getJsonSpecil turns the choices into a
 * JSON array of name/content pairs; with type 1 that array and the quantity open the order
 * confirmation screen, otherwise they are posted to the cart endpoint and EventBus subscribers are
 * notified on success.
 */
package com.sollato.py.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.sollato.py.R;
import com.sollato.py.event.NewOrderEvent;
import com.sollato.py.event.UpdateShoppingCartNumEvent;
import com.sollato.py.modle.BaseModel;
import com.sollato.py.modle.GoodsDetailsModle;
import com.sollato.py.modle.JsonSpecilModle;
import com.sollato.py.modle.StytleDetailsMoudle;
import com.sollato.py.ui.activity.order.ConfirmOrderActivity;
import com.sollato.py.ui.adapter.GoodsColorAdapter;
import com.sollato.py.util.SharedPreferencesUtil;
import com.sollato.py.util.ToastUtil;
import com.sollato.py.util.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 商品规格选择
 */

public class GoodsDetailDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private ImageView goodImg;
    private TextView price;
    private TextView color;
    private ImageView exit;
    private ImageView add;
    private ImageView minus;
    private TextView num;
    private Button buy;
    private TextView top;
    private TextView float_style;
    private TextView bottom;
    private RecyclerView colorRecycle;
    private RecyclerView styleRecycle;
    /**
     * Specification data. Parameter 0 of params feeds the color grid and parameter 1 the style
     * grid; each entry's K is shown as a heading and its V is the list of selectable values.
     */
    private StytleDetailsMoudle stytleData;
    /**
     * Product whose image, RMB price, maximum quantity and id are used; the id goes to both the
     * order and the cart paths.
     */
    private GoodsDetailsModle.DataBean goodData;
    /**
     * Key of parameter 0 (and bottomString of parameter 1), sent as the name field of the matching
     * JSON entry.
     */
    private String topString;
    private String bottomString;
    private TextView float_select;
    /**
     * Created in onCreate; each message only makes it redraw the quantity label from goodsNum, and
     * the message's what value is not read.
     */
    private Handler handler;
    private Message message;
    /**
     * Raised by a tap in the matching grid; isSelectColor/isSelectStyle read it to choose between
     * the tapped value and the list's first value.
     */
    private boolean isColorListener = false;
    private boolean isStyleListener = false;
    /**
     * JSON array string built by getJsonSpecil and handed to the order or cart path.
     */
    private String jsonSpecil;
    /**
     * Tapped values, or the not-selected marker (未选择) stored by parseStytle when a list is absent.
     */
    private String selectColor;
    private String selectStyle;
    /**
     * Values of parameter 1; stays null when there is no second parameter or its list is empty,
     * which isSelectStyle treats as settled.
     */
    private List<String> styles;
    /**
     * Quantity, kept between 1 and the product's maximum by plusGoods and minusGoods.
     */
    private int goodsNum = 1;
    /**
     * 1 sends the final selection to the order confirmation screen; any other value sends it to
     * the cart.
     */
    private int type;
    /**
     * isColorNoData is set by isSelectColor when parameter 0 has no values, isStyleNoData by
     * parseStytle when there is no second parameter; together they choose the JSON shape.
     */
    private boolean isColorNoData = false;
    private boolean isStyleNoData = false;
    /**
     * Starts at -2, which matches no adapter position. Both grids' tap handlers share it and pass
     * it to setPos to mark the tapped cell.
     */
    private int clickPosition = -2;

    /**
     * initView runs here, before onCreate, so the recycler and text views already exist when
     * onCreate calls parseStytle.
     */
    public GoodsDetailDialog(Context context, StytleDetailsMoudle stytleData, GoodsDetailsModle.DataBean data, int type) {
        super(context, R.style.Dialog_NoTitle);
        mContext = context;
        this.stytleData = stytleData;
        this.goodData = data;
        this.type = type;

        // Anchors the dialog to the bottom edge, centered horizontally; onCreate later sets its
        // width and height.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        getWindow().setAttributes(lp);
        super.setContentView(R.layout.goods_float_detail);
        initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler exists only after onCreate, which Dialog runs on the first show, so the
        // quantity buttons work only once the dialog is shown.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                num.setText(goodsNum + "");
            }
        };

        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager m = getWindow().getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        // Example: a 1080x1920 display gives a 1080-wide dialog that is 1536 high (1920 * 0.8).
        p.width = d.getWidth();    //宽度设置为屏幕
        p.height = (int) (d.getHeight() * 0.8);   //高度设置为屏幕的0.8
        getWindow().setAttributes(p);     //设置生效


        parseStytle(stytleData);

        // The labels show the first value of each parameter up front, the same value
        // isSelectColor/isSelectStyle fall back to when nothing is tapped. Parameter 0 is read
        // without a size check, so params must hold at least one entry here.
        if (stytleData.getParams().get(0).getV() != null && stytleData.getParams().get(0).getV().size() > 0) {
            color.setText(stytleData.getParams().get(0).getV().get(0));
        } else {
            color.setText("");
        }

        if (stytleData.getParams().size() > 1 && stytleData.getParams().get(1).getV() != null && stytleData.getParams().get(1).getV().size() > 0) {
            float_style.setText(stytleData.getParams().get(1).getV().get(0));
        } else {
            float_style.setText("");
        }


    }

    /**
     * Binds views and click targets, then shows each parameter's key as a heading, hiding a
     * heading when its parameter or key is absent.
     */
    private void initView() {

        goodImg = (ImageView) findViewById(R.id.goodImg);
        price = (TextView) findViewById(R.id.float_price);
        color = (TextView) findViewById(R.id.float_color);
        exit = (ImageView) findViewById(R.id.float_exit);
        num = (TextView) findViewById(R.id.float_text);
        add = (ImageView) findViewById(R.id.float_add_add);
        minus = (ImageView) findViewById(R.id.float_minus_minus);
        buy = (Button) findViewById(R.id.float_btn);
        top = (TextView) findViewById(R.id.top_text);
        float_style = (TextView) findViewById(R.id.float_style);
        float_select = (TextView) findViewById(R.id.float_select);
        bottom = (TextView) findViewById(R.id.bottom_text);

        buy.setOnClickListener(this);
        minus.setOnClickListener(this);
        add.setOnClickListener(this);
        exit.setOnClickListener(this);
        // Color and price are registered too, but onClick has no case for them, so taps on them do
        // nothing.
        color.setOnClickListener(this);
        price.setOnClickListener(this);


        colorRecycle = (RecyclerView) findViewById(R.id.color_recycle);
        styleRecycle = (RecyclerView) findViewById(R.id.style_recycle);

        if (stytleData.getParams() != null && stytleData.getParams().size() > 0 && stytleData.getParams().get(0) != null && stytleData.getParams().get(0).getK() != null) {
            top.setVisibility(View.VISIBLE);
            top.setText(stytleData.getParams().get(0).getK());
        } else {
            top.setVisibility(View.GONE);
        }
        if (stytleData.getParams() != null && stytleData.getParams().size() > 1 && stytleData.getParams().get(1) != null && stytleData.getParams().get(1).getK() != null) {
            bottom.setVisibility(View.VISIBLE);
            bottom.setText(stytleData.getParams().get(1).getK());
        } else {
            bottom.setVisibility(View.GONE);
        }

    }

    /**
     * Checks the login state before placing anything. Status 0 proceeds to getJsonSpecil; any
     * other status only shows a please-log-in toast, and a failed request does nothing.
     */
    private void requestIsOnline(){
        String url = "https://api.shop.example/isonline";
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        BaseModel baseModel = JSON.parseObject(response, BaseModel.class);
                        if (baseModel.getStatus() == 0) {
                            getJsonSpecil();
                        } else {
                            ToastUtil.show("请先登录！");
                        }
                    }
                });
    }
    /**
     * Only the exit, minus, plus and buy buttons have cases here.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.float_exit:
                dismiss();
                break;
            case R.id.float_minus_minus:
                minusGoods();
                break;
            case R.id.float_add_add:
                plusGoods();
                break;

            case R.id.float_btn:
                requestIsOnline();
                break;
        }
    }

    /**
     * Builds a 4-column grid for each parameter's values and wires their tap handlers. Nothing
     * happens unless the spec code is exactly main; in that case the quantity label is also reset
     * to 1 and the image and price are shown.
     */
    private void parseStytle(final StytleDetailsMoudle stytleData) {
        if (stytleData.getCode().equals("main")) {
            if (stytleData.getParams().get(0).getV() != null && stytleData.getParams().get(0).getV().size() > 0) {
                final List<String> colors = stytleData.getParams().get(0).getV();
                final GoodsColorAdapter goodsColorAdapter = new GoodsColorAdapter(colors, mContext);
                colorRecycle.setLayoutManager(new GridLayoutManager(mContext, 4, GridLayoutManager.VERTICAL, false));
                colorRecycle.setAdapter(goodsColorAdapter);
                //颜色点击事件
                goodsColorAdapter.setOnItemClickListener(new GoodsColorAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View itemView, String data, int position) {
                        if (position != clickPosition){
                            clickPosition = position;
                        }
                        goodsColorAdapter.setPos(clickPosition);
                        goodsColorAdapter.notifyDataSetChanged();
                        color.setText(data);
                        topString = stytleData.getParams().get(0).getK();
                        selectColor = data;

                        isColorListener = true;
                    }
                });

            } else {
                // No color values: only the marker is stored here, and isSelectColor later raises
                // isColorNoData.
                selectColor = "未选择";
            }
            // If a second parameter exists but its list is empty, no grid is built, styles stays
            // null and isStyleNoData stays false.
            if (stytleData.getParams().size() > 1) {
                if (stytleData.getParams().get(1).getV() != null && stytleData.getParams().get(1).getV().size() > 0) {
                    styles = stytleData.getParams().get(1).getV();
                    final GoodsColorAdapter goodsStylesAdapter = new GoodsColorAdapter(styles, mContext);
                    styleRecycle.setLayoutManager(new GridLayoutManager(mContext, 4, GridLayoutManager.VERTICAL, false));
                    styleRecycle.setAdapter(goodsStylesAdapter);
                    //尺码点击事件
                    goodsStylesAdapter.setOnItemClickListener(new GoodsColorAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View itemView, String data, int position) {
                            if (position != clickPosition){
                                clickPosition = position;
                            }
                            goodsStylesAdapter.setPos(clickPosition);
                            goodsStylesAdapter.notifyDataSetChanged();
                            float_style.setText(data);
                            selectStyle = data;
                            bottomString = stytleData.getParams().get(1).getK();
                            isStyleListener = true;
                        }
                    });
                }
            } else {
                // Only a missing second parameter raises isStyleNoData here.
                isStyleNoData = true;
                selectStyle = "未选择";
            }
            num.setText("1");
            Glide.with(mContext).load(goodData.getImg()).into(goodImg);
            // The price is prefixed with a yuan sign; for example, a price of 99 shows as ￥99.
            price.setText("￥" + goodData.getSellPriceRMB());

        }
    }

    /**
     * Fills the color entry and reports whether color counts as chosen. With no values it raises
     * isColorNoData and returns true without filling the entry. With no tap it uses and shows the
     * first value. With a tapped non-empty value it uses that value.
     */
    private boolean isSelectColor(JsonSpecilModle jsonSpecilColorModle) {
        boolean settled = false;

        if (stytleData.getParams().get(0).getV() == null || stytleData.getParams().get(0).getV().size() <= 0) {
            isColorNoData = true;
            settled = true;
        } else {
            if (!isColorListener) {
                selectColor = stytleData.getParams().get(0).getV().get(0);
                topString = stytleData.getParams().get(0).getK();
                color.setText(selectColor);
                jsonSpecilColorModle.setContent(selectColor);
                jsonSpecilColorModle.setName(topString);
                settled = true;
            } else {
                if (isColorListener && !selectColor.equals("")) {
                    jsonSpecilColorModle.setContent(selectColor);
                    jsonSpecilColorModle.setName(topString);
                    settled = true;
                    // Clearing the flag sends the next call down the default branch unless another
                    // tap raises it again.
                    isColorListener = false;
                } else {
                    // A tapped empty string fails; the flag stays raised, so the next call checks
                    // it again.
                    settled = false;
                    isColorListener = true;
                }
            }
        }
        return settled;
    }

    /**
     * Example: with a maximum of 3 and a quantity of 3, the count rises to 4 and is clamped back
     * to 3 with a low-stock toast.
     */
    private void plusGoods() {
        goodsNum += 1;
        if (goodsNum > goodData.getMaxNum()) {
            goodsNum = goodData.getMaxNum();
            ToastUtil.show("商品数量不足！");
        }
        // The handler redraws the label from goodsNum, so what only mirrors the value.
        message = new Message();
        message.what = goodsNum;
        handler.sendMessage(message);
    }

    /**
     * Example: a quantity of 1 drops to 0 and is raised back to 1, with no toast.
     */
    private void minusGoods() {
        goodsNum -= 1;
        if (goodsNum < 1) {
            goodsNum = 1;
        }
        message = new Message();
        message.what = goodsNum;
        handler.sendMessage(message);
    }

    /**
     * Same pattern as isSelectColor. A null or empty styles list counts as settled but leaves
     * isStyleNoData unchanged. Either way, the entry name is the second parameter's key.
     */
    private boolean isSelectStyle(JsonSpecilModle jsonSpecilStyleModle) {
        boolean settled = false;
        // The entry is left unfilled; the branch chosen in getJsonSpecil decides whether it is
        // sent.
        if (styles == null || styles.size() <= 0) {
            settled = true;
        } else {
            if (!isStyleListener) {
                selectStyle = styles.get(0);
                bottomString = stytleData.getParams().get(1).getK();
                float_style.setText(selectStyle);
                jsonSpecilStyleModle.setContent(selectStyle);
                jsonSpecilStyleModle.setName(bottomString);
                settled = true;
            } else {
                if (isStyleListener && !selectStyle.equals("")) {
                    jsonSpecilStyleModle.setContent(selectStyle);
                    jsonSpecilStyleModle.setName(bottomString);
                    settled = true;
                    isStyleListener = false;
                } else {
                    settled = false;
                    isStyleListener = true;
                    // getJsonSpecil also shows its combined toast after this failure, so two
                    // messages appear.
                    ToastUtil.show("请选择尺码");
                }
            }
        }
        return settled;
    }

    /**
     * Both checks always run, even when the first fails, so each applies its defaults and flag
     * changes. When both settle, the no-data flags choose one of four array shapes; for example,
     * color Red under key Color and size M under key Size give
     * [{"content":"Red","name":"Color"},{"content":"M","name":"Size"}].
     */
    private void getJsonSpecil() {
        JsonSpecilModle jsonSpecilColorModle = new JsonSpecilModle();
        JsonSpecilModle jsonSpecilStyleModle = new JsonSpecilModle();

        boolean isSelectColor = isSelectColor(jsonSpecilColorModle);
        boolean isSelectStyle = isSelectStyle(jsonSpecilStyleModle);

        if (isSelectColor && isSelectStyle) {
            // No second parameter: the array holds only the color entry.
            if (isStyleNoData && !isColorNoData) {
                JSONArray array = new JSONArray();
                JSONObject jsonObjectColor = new JSONObject();
                try {
                    jsonObjectColor.put("content", jsonSpecilColorModle.getContent());
                    jsonObjectColor.put("name", jsonSpecilColorModle.getName());
                    array.put(jsonObjectColor);
                    jsonSpecil = array.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (isColorNoData && !isStyleNoData) {
                JSONArray array = new JSONArray();
                JSONObject jsonObjectStyle = new JSONObject();
                try {
                    jsonObjectStyle.put("content", jsonSpecilStyleModle.getContent());
                    jsonObjectStyle.put("name", jsonSpecilStyleModle.getName());
                    array.put(jsonObjectStyle);
                    jsonSpecil = array.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (!isColorNoData && !isStyleNoData) {
                JSONArray array = new JSONArray();
                JSONObject jsonObjectColor = new JSONObject();
                JSONObject jsonObjectStyle = new JSONObject();
                try {
                    jsonObjectColor.put("content", jsonSpecilColorModle.getContent());
                    jsonObjectColor.put("name", jsonSpecilColorModle.getName());

                    jsonObjectStyle.put("content", jsonSpecilStyleModle.getContent());
                    jsonObjectStyle.put("name", jsonSpecilStyleModle.getName());

                    array.put(jsonObjectColor);
                    array.put(jsonObjectStyle);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsonSpecil = array.toString();
            } else if (isColorNoData && isStyleNoData) {
                JSONArray array = new JSONArray();
                JSONObject jsonObjectColor = new JSONObject();
                JSONObject jsonObjectStyle = new JSONObject();
                try {
                    jsonObjectColor.put("content", "默认颜色");
                    jsonObjectColor.put("name", "颜色");

                    jsonObjectStyle.put("content", "默认尺码");
                    jsonObjectStyle.put("name", "尺码");

                    array.put(jsonObjectColor);
                    array.put(jsonObjectStyle);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsonSpecil = array.toString();
            }

            // The dialog is dismissed on either route; the cart request is asynchronous, so its
            // result arrives after the dialog has closed.
            if (type == 1) {
                switchConfirmOrder(goodData.getId() + "", jsonSpecil);
            } else {
                AddGoodsToShoppingCart(goodData.getId() + "", jsonSpecil);
            }
            dismiss();
        } else {
            ToastUtil.show("请选择颜色或尺码");
        }
    }
   //购买
    private void switchConfirmOrder(String goodsId, String jsonSpecil) {
        Bundle bundle = new Bundle();
        bundle.putString("type", "2");
        bundle.putString("goodsId", goodsId);
        bundle.putString("activityKey", "");
        bundle.putString("jsonSpecil", jsonSpecil);
        bundle.putString("num", goodsNum + "");
        Utils.startActivity(mContext, ConfirmOrderActivity.class, bundle);
        SharedPreferencesUtil.saveData(mContext, "myorders_entrance_flag", "2");

    }

    //添加至购物车
    private void AddGoodsToShoppingCart(String goodsId, String jsonSpecil){
        String url = "https://api.shop.example/cart/";
        OkHttpUtils
                .post()
                .url(url)
                .addParams("goodsId", goodsId)
                .addParams("num", goodsNum + "")
                .addParams("jsonSpecil", jsonSpecil)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("onError", e.toString());
                        ToastUtil.show("添加失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The response must be a JSON object carrying an integer status.
                        int status = JSON.parseObject(response.toString()).getInteger("status");
                        if (status == 0) {
                            boolean isEdit = JSON.parseObject(response.toString()).getBoolean("data");
                            EventBus.getDefault().post(new UpdateShoppingCartNumEvent(""));
                            EventBus.getDefault().post(new NewOrderEvent(""));
                            ToastUtil.show("添加成功");
                        } else {
                            ToastUtil.show("操作失败");
                        }
                    }
                });
    }


}
