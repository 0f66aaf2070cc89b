/*
 * Shows one shop's cart goods as RecyclerView rows, with image, price, quantity, the colour and
 * size parsed from the specification JSON, a check mark and a sold-out overlay. The constructor's
 * references are shared with the enclosing screen and changed in place: the shop bean, the full
 * list of shops, the top-level data bean, the shop and global select-all images, the total-price
 * text and the footer button. Tapping a row's select button flips that item's check and recomputes
 * the shop and global select-all flags over every shop. It then collects the checked cart ids and,
 * outside edit mode, fetches totals for the footer. The plus and minus buttons send the new
 * quantity by PUT, and only a successful reply changes the item's num, posts an update event and
 * redraws.
 */
package com.sollato.py.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sollato.py.R;
import com.sollato.py.event.UpdateShoppingCartNumEvent;
import com.sollato.py.modle.ColorSizeModle;
import com.sollato.py.modle.ShopingCartModle;
import com.sollato.py.modle.ShopingCartUpdateModle;
import com.sollato.py.ui.activity.GoodsDetailsActivity;
import com.sollato.py.util.ToastUtil;
import com.sollato.py.util.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.RequestBody;

public class ShoppingCartChildAdapter extends RecyclerView.Adapter {

    /**
     * Items bound by position; the click handlers read and change these same objects, so the
     * caller's list sees every check and quantity change.
     */
    List<ShopingCartModle.DataBean.CartShopsBean.CartShopGoodsesBean> goodsBeens = new ArrayList<>();
    Context mContext;
    /**
     * Static, so every instance of this adapter writes to the same map, and getIsSelected and
     * setIsSelected expose it; each toggle stores the tapped position's new check state.
     */
    private static HashMap<Integer, Boolean> isSelected = new HashMap<>();

    // 店铺全选img
    ImageView shopAllSelectedImg;
    // 店铺对应的数据
    ShopingCartModle.DataBean.CartShopsBean cartShopsBean;

    TextView allPriceTextView;
    Button footButton;

    List<ShopingCartModle.DataBean.CartShopsBean> cartShopsBeens;
    ImageView allSelectedImg;
    // 多个店铺数据
    ShopingCartModle.DataBean dataBean;

    /**
     * Only references are stored; later code writes through them into the shop bean, the data bean
     * and the shared views instead of returning results.
     */
    public ShoppingCartChildAdapter(List<ShopingCartModle.DataBean.CartShopsBean.CartShopGoodsesBean> goodsBeens, Context context, ImageView shopAllSelectedImg, ShopingCartModle.DataBean.CartShopsBean cartShopsBean, TextView allPriceTextView, Button footButton, List<ShopingCartModle.DataBean.CartShopsBean> cartShopsBeens, ImageView allSelectedImg, ShopingCartModle.DataBean dataBean) {
        this.goodsBeens = goodsBeens;
        mContext = context;
        this.shopAllSelectedImg = shopAllSelectedImg;
        this.cartShopsBean = cartShopsBean;
        this.allPriceTextView = allPriceTextView;
        this.footButton = footButton;
        this.cartShopsBeens = cartShopsBeens;
        this.allSelectedImg = allSelectedImg;
        this.dataBean = dataBean;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_shopping_cart_child, null);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Runs for each visible row and after every notifyDataSetChanged, so the icons and
        // visibility below always show the bean's current state.
        ShopingCartModle.DataBean.CartShopsBean.CartShopGoodsesBean goodsesBean = goodsBeens.get(position);
        Utils.loadImageByGlide(mContext, goodsesBean.getImg(), ((MyViewHolder) holder).goodsImg);
        ((MyViewHolder) holder).priceText.setText("￥" + goodsesBean.getSellPriceRMB());
        ((MyViewHolder) holder).countText.setText("×" + goodsesBean.getNum());
        ((MyViewHolder) holder).editorCountText.setText(goodsesBean.getNum() + "");
        ((MyViewHolder) holder).nameText.setText(goodsesBean.getTitle());
        // 解析商品尺寸，颜色
        try {
            // The specification is a JSON array. Entry 0 fills colorText, and entry 1 fills
            // sizeText only when there are exactly two entries. If parsing throws, the trace is
            // printed, both lines are cleared and binding goes on with the check and sold-out
            // state.
            List<ColorSizeModle> colorSizeModles = JSON.parseArray(goodsesBean.getSpecification(), ColorSizeModle.class);
            if (colorSizeModles.size() != 0) {
                ((MyViewHolder) holder).colorText.setText(colorSizeModles.get(0).getName() + ":" + colorSizeModles.get(0).getContent());
            } else {
                ((MyViewHolder) holder).colorText.setText("");
            }
            if (colorSizeModles.size() == 2) {
                ((MyViewHolder) holder).sizeText.setText(colorSizeModles.get(1).getName() + ":" + colorSizeModles.get(1).getContent());
            } else {
                ((MyViewHolder) holder).sizeText.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ((MyViewHolder) holder).colorText.setText("");
            ((MyViewHolder) holder).sizeText.setText("");
        }


        // The icon follows isCheck, while the counting in the select handler uses checkCount; the
        // toggle sets both together so they stay in step.
        boolean check = goodsesBean.isCheck();
        if (check) {
            ((MyViewHolder) holder).selectImg.setImageResource(R.mipmap.selected);
        } else {
            ((MyViewHolder) holder).selectImg.setImageResource(R.mipmap.unselected);
        }
        // The per-shop edit flag swaps the plain "×n" count for the plus/minus stepper that shows
        // the same number.
        if (cartShopsBean.isEditor()) {
            ((MyViewHolder) holder).countText.setVisibility(View.GONE);
            ((MyViewHolder) holder).goodsCountLayout.setVisibility(View.VISIBLE);
        } else {
            ((MyViewHolder) holder).countText.setVisibility(View.VISIBLE);
            ((MyViewHolder) holder).goodsCountLayout.setVisibility(View.GONE);
        }
        // An item counts as available only when maxNum is above zero, status is 1 and it is
        // useable. Otherwise the overlay is shown and the select button works only while the whole
        // cart is in edit mode.
        if (goodsesBean.getMaxNum() > 0&&goodsesBean.getStatus()==1&&goodsesBean.isUseable()) {
            ((MyViewHolder) holder).soldOutLayout.setVisibility(View.GONE);
            ((MyViewHolder) holder).selectButton.setEnabled(true);
        } else {
            ((MyViewHolder) holder).soldOutLayout.setVisibility(View.VISIBLE);
            if (dataBean.isEditor()) {
                ((MyViewHolder) holder).selectButton.setEnabled(true);
            }else {
                ((MyViewHolder) holder).selectButton.setEnabled(false);
            }
        }
    }

    @Override
    public int getItemCount() {
        return goodsBeens.size();
    }


    /**
     * Listeners are set once per holder and look up their item with getAdapterPosition() at click
     * time, so a reused holder always acts on the row it shows now.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView selectImg;
        public ImageView goodsImg;
        public TextView priceText;
        public TextView countText;
        public TextView nameText;
        public TextView colorText;
        public TextView sizeText;
        public RelativeLayout midLayout;
        public LinearLayout goodsCountLayout;
        public TextView editorCountText;
        public ImageButton minusButton;
        public ImageButton plusButton;
        public RelativeLayout soldOutLayout;
        public Button selectButton;

        public MyViewHolder(View itemView) {
            super(itemView);
            selectImg = (ImageView) itemView.findViewById(R.id.select_img);
            goodsImg = (ImageView) itemView.findViewById(R.id.goods_img);
            priceText = (TextView) itemView.findViewById(R.id.price_text);
            countText = (TextView) itemView.findViewById(R.id.count_text);
            nameText = (TextView) itemView.findViewById(R.id.name_text);
            colorText = (TextView) itemView.findViewById(R.id.color_text);
            sizeText = (TextView) itemView.findViewById(R.id.size_text);
            midLayout = (RelativeLayout) itemView.findViewById(R.id.mid_layout);
            goodsCountLayout = (LinearLayout) itemView.findViewById(R.id.goods_count_layout);
            editorCountText = (TextView) itemView.findViewById(R.id.editor_count_Text);
            minusButton = (ImageButton) itemView.findViewById(R.id.minus_button);
            plusButton = (ImageButton) itemView.findViewById(R.id.plus_button);
            soldOutLayout = (RelativeLayout) itemView.findViewById(R.id.sold_out_layout);
            selectButton = (Button) itemView.findViewById(R.id.select_button);
            // An OnClickListener makes the overlay clickable, so taps on it are consumed and do
            // not reach the row's views underneath.
            soldOutLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // 选择商品(子)
            selectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Filled with the ids of checked goods across all shops, comma-separated, for
                    // the totals request.
                    StringBuilder cartIds = new StringBuilder();
                    int checkCount=0;
                    // 选中
                    if (goodsBeens.get(getAdapterPosition()).isCheck()) {
                        checkCount = 0;
                        goodsBeens.get(getAdapterPosition()).setCheckCount(checkCount);
                        goodsBeens.get(getAdapterPosition()).setCheck(false);
                    } else {
                        // 反选
                        checkCount = 1;
                        goodsBeens.get(getAdapterPosition()).setCheckCount(checkCount);
                        goodsBeens.get(getAdapterPosition()).setCheck(true);
                    }
                    isSelected.put(getAdapterPosition(), goodsBeens.get(getAdapterPosition()).isCheck());
                    int checkGoodsesAllCount = 0;

                    // Unavailable goods count as sold out only outside edit mode. The shop reads
                    // as all-selected when checked equals size minus sold out; for example, 5
                    // goods with 1 sold out and 4 checked gives 4 == 5 - 1.
                    int soldOutCount = 0;
                    //遍历 货物
                    for (int j = 0; j < goodsBeens.size(); j++) {
                        ShopingCartModle.DataBean.CartShopsBean.CartShopGoodsesBean goodsesBean = goodsBeens.get(j);
                        if ((goodsesBean.getMaxNum() <= 0 || goodsesBean.getStatus() != 1 || !goodsesBean.isUseable())) {
                            if (!dataBean.isEditor()) {
                                soldOutCount++;
                            }
                        }
                        // 统计选中商品个数,用人判断是否全选
                        if (goodsBeens.get(j).getCheckCount() == 1) {
                            checkGoodsesAllCount++;
                        }
                    }
                    //如果 按一个店铺的所有数据 全部选择，则店铺全选标记为1
                    if (checkGoodsesAllCount == (goodsBeens.size() - soldOutCount)) {
                        shopAllSelectedImg.setImageResource(R.mipmap.selected);
                        cartShopsBean.setCheckShopAll(true);
                    } else {
                        shopAllSelectedImg.setImageResource(R.mipmap.unselected);
                        cartShopsBean.setCheckShopAll(false);
                    }
                    Log.e("checkCount", checkCount + "");
                    Log.e("checkGoodsesAllCount", checkGoodsesAllCount + "");
                    Log.e("goodsBeen.size", goodsBeens.size() + "");
                    // 遍历 选中商品
                    int checkAllCount = 0;
                    int allShopCount = 0;
                    Log.e(" cartShopsBeens.size()", cartShopsBeens.size() + "");
                    for (int j = 0; j < cartShopsBeens.size(); j++) {
                        if (cartShopsBeens.get(j).isCheckShopAll()) {
                            allShopCount++;
                        }
                        for (int k = 0; k < cartShopsBeens.get(j).getCartShopGoodses().size(); k++) {
                            // 统计选中商品总个数
                            if (cartShopsBeens.get(j).getCartShopGoodses().get(k).getCheckCount() == 1) {
                                checkAllCount++;
                                cartIds.append(cartShopsBeens.get(j).getCartShopGoodses().get(k).getId());
                                cartIds.append(",");
                            }
                        }
                    }
                    //如果店铺全选的个数=店铺的数量，则左下角全选标记为1
                    if (allShopCount == cartShopsBeens.size()) {
                        allSelectedImg.setImageResource(R.mipmap.selected);
                        dataBean.setCheckAll(true);
                    } else {
                        allSelectedImg.setImageResource(R.mipmap.unselected);
                        dataBean.setCheckAll(false);
                    }
                    if (checkAllCount > 0) {
                        dataBean.setCheckZero(false);
                    }

                    //底部数据
                    Log.e("checkAllCount", checkAllCount + "");
                    Log.e("allShopCount", allShopCount + "");
                    // With nothing checked the id string stays empty and checkZero is set.
                    // Otherwise the trailing comma is dropped, so "12,15," becomes "12,15".
                    if (checkAllCount == 0) {
                        dataBean.setCheckZero(true);
                        cartIds.append("");
                    } else {
                        dataBean.setCheckZero(false);
                        cartIds.deleteCharAt(cartIds.length() - 1);
                    }
                    // Totals are refetched only outside edit mode. The redraw then updates this
                    // shop's row icons; the shop and global images were already set directly
                    // above.
                    if (!dataBean.isEditor()) {
                        getShopingCartData(cartIds.toString());
                    }
                    notifyDataSetChanged();
                }
            });
            // 单独商品跳转详情
            midLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", String.valueOf(goodsBeens.get(getAdapterPosition()).getGoodsId()));
                    Utils.startActivity(mContext, GoodsDetailsActivity.class, bundle);
                }
            });
            // 编辑模式下 加
            plusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int num = goodsBeens.get(getAdapterPosition()).getNum();
                    num = num + 1;
                    if (goodsBeens.get(getAdapterPosition()).getMaxNum() >= num) {
                        String cartId = String.valueOf(goodsBeens.get(getAdapterPosition()).getId());
                        updateData(cartId, num, getAdapterPosition());

                    } else {
                        num = num - 1;
                        ToastUtil.show("暂无更多商品");
                    }

                }
            });
            // 编辑模式下 减
            minusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int num = goodsBeens.get(getAdapterPosition()).getNum();
                    num = num - 1;
                    String cartId = String.valueOf(goodsBeens.get(getAdapterPosition()).getId());
                    updateData(cartId, num, getAdapterPosition());
                }
            });
        }
    }

    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        ShoppingCartChildAdapter.isSelected = isSelected;
    }

    // 修改购物车商品数量
    public void updateData(String cartId, int num, final int position) {
        if (num < 1) {
            num = 1;
        }
        String url = "https://api.example/cart/";
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("cartId", cartId);
        builder.add("num", String.valueOf(num));
        RequestBody body = builder.build();
        // num is reassigned above, so the anonymous callback needs this effectively final copy to
        // capture it.
        final int finalNum = num;
        OkHttpUtils.put().url(url).requestBody(body).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.show("修改失败");
                Log.e("onError", e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                // position was captured when the button was clicked and is used again when the
                // reply arrives to find the item to update.
                ShopingCartUpdateModle modle = JSON.parseObject(response.toString(), ShopingCartUpdateModle.class);
                if (modle.getStatus() == 0 && modle.isData()) {
                    goodsBeens.get(position).setNum(finalNum);
                    // Posted with an empty string after each successful quantity change.
                    EventBus.getDefault().post(new UpdateShoppingCartNumEvent(""));
                    notifyDataSetChanged();
                } else {
                    ToastUtil.show("修改失败");
                }
            }
        });
    }

    // 获取购物车列表
    public void getShopingCartData(String cartIds) {
        String url = "https://api.example/cart/";
        OkHttpUtils.get().url(url).addParams("cartIds", cartIds).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("onError", e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                ShopingCartModle modle = JSON.parseObject(response.toString(), ShopingCartModle.class);
                if (modle.getStatus() == 0) {
                    if (modle.getData() != null) {
                        List<ShopingCartModle.DataBean.CartShopsBean> cartShops = modle.getData().getCartShops();
                        if (cartShops.size() != 0) {
                            // In edit mode the footer becomes the delete label and the total is
                            // left unchanged. Otherwise it shows the server's total price and
                            // total count.
                            if (dataBean.isEditor()) {
                                footButton.setText("删除");
                            } else {
                                allPriceTextView.setText("商品合计：￥" + modle.getData().getCartAccount().getSellPriceRMB());
                                footButton.setText("去结算(" + modle.getData().getCartAccount().getTotalNum() + ")");
                            }
                        }
                    }
                }
            }
        });
    }
}
