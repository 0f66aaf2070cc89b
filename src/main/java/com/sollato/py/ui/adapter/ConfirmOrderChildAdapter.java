/*
 * Binds one goods row on the order confirmation screen: image, title, price, count, up to two spec
 * lines, the international freight line, and a purchasing-fee line. The spec string has its
 * backslashes removed before it is parsed as a JSON array. Tapping the row opens
 * GoodsDetailsActivity for the goods, while tapping the fee line shows a dialog with the fee tier
 * table. Rows are filled from the list passed by ConfirmOrderAdapter for a single shop.
 */
package com.sollato.py.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sollato.py.R;
import com.sollato.py.modle.ColorSizeModle;
import com.sollato.py.modle.OrderReadyModle;
import com.sollato.py.ui.activity.GoodsDetailsActivity;
import com.sollato.py.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class ConfirmOrderChildAdapter extends RecyclerView.Adapter {

    List<OrderReadyModle.DataBean.OrderReadyShopsBean.OrderReadShopGoodsesBean> models = new ArrayList<>();
    Context mContext;

    public ConfirmOrderChildAdapter(List<OrderReadyModle.DataBean.OrderReadyShopsBean.OrderReadShopGoodsesBean> models, Context context) {
        this.models = models;
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_confirm_order_child, null);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OrderReadyModle.DataBean.OrderReadyShopsBean.OrderReadShopGoodsesBean modle = models.get(position);
        Utils.loadImageByGlide(mContext, modle.getImg(), ((MyViewHolder) holder).goodsImg);
        ((MyViewHolder) holder).nameTextView.setText(modle.getTitle());
        ((MyViewHolder) holder).priceTextView.setText("￥" + models.get(position).getSellPriceRMB());
        ((MyViewHolder) holder).countTextView.setText("×" + models.get(position).getNum());
        String specificationStr = models.get(position).getSpecification();
        // When there is no spec, the colour line is made invisible, which keeps its space in the
        // layout, and the size line is cleared.
        if (specificationStr != null) {
            ((MyViewHolder) holder).colorTextView.setVisibility(View.VISIBLE);
            // Every backslash is removed, so an escaped string such as [{\"name\":\"Color\"}]
            // becomes [{"name":"Color"}] before fastjson parses it.
            String specificationTmp = specificationStr.replace("\\", "");
            List<ColorSizeModle> colorSizeModles = JSON.parseArray(specificationTmp, ColorSizeModle.class);
            // The first entry fills the colour line; the size line is filled only when there are
            // exactly two entries, so one entry or three or more leave it blank.
            if (colorSizeModles.size() != 0)
                ((MyViewHolder) holder).colorTextView.setText(colorSizeModles.get(0).getName() + ":" + colorSizeModles.get(0).getContent());
            else
                ((MyViewHolder) holder).colorTextView.setText("");
            if (colorSizeModles.size() == 2)
                ((MyViewHolder) holder).sizeTextView.setText(colorSizeModles.get(1).getName() + ":" + colorSizeModles.get(1).getContent());
            else
                ((MyViewHolder) holder).sizeTextView.setText("");
        } else {
            ((MyViewHolder) holder).colorTextView.setVisibility(View.INVISIBLE);
            ((MyViewHolder) holder).sizeTextView.setText("");
        }
        // The freight shown is per unit; the text only appends the count, so freight 15 with num 3
        // reads "国际运费：￥15 × 3", and num 1 or less shows just "国际运费：￥15".
        if (models.get(position).getNum() > 1) {
            ((MyViewHolder) holder).freightText.setText("国际运费：￥" + models.get(position).getFreight() + " × " + models.get(position).getNum());
        } else {
            ((MyViewHolder) holder).freightText.setText("国际运费：￥" + models.get(position).getFreight());
        }

        // When the shop's purchasing-fee rule applies, the line is shown in blue as a note;
        // otherwise it is shown in grey with a fee of ￥0. The colour is set in both branches so
        // recycled rows do not keep the wrong one.
        if (modle.isUseShoppingFareRule()) {
            ((MyViewHolder) holder).purchasingFeeRule.setTextColor(mContext.getResources().getColor(R.color.blue));
            ((MyViewHolder) holder).purchasingFeeRule.setText("注：使用店铺代购费规则");
        } else {
            ((MyViewHolder) holder).purchasingFeeRule.setTextColor(mContext.getResources().getColor(R.color.text_color_999));
            ((MyViewHolder) holder).purchasingFeeRule.setText("代购费：￥0");
        }
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView goodsImg;
        public TextView nameTextView;
        public TextView priceTextView;
        public TextView countTextView;
        public TextView colorTextView;
        public TextView sizeTextView;
        public TextView freightText;
        public TextView purchasingFeeRule;

        public MyViewHolder(View itemView) {
            super(itemView);
            goodsImg = itemView.findViewById(R.id.goods_img);
            nameTextView = itemView.findViewById(R.id.name_text);
            priceTextView = itemView.findViewById(R.id.price_text);
            countTextView = itemView.findViewById(R.id.count_text);
            colorTextView = itemView.findViewById(R.id.color_text);
            sizeTextView = itemView.findViewById(R.id.size_text);
            freightText = itemView.findViewById(R.id.freight_text);
            purchasingFeeRule = itemView.findViewById(R.id.purchasing_fee_rule);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", String.valueOf(models.get(getAdapterPosition()).getGoodsId()));
                    Utils.startActivity(mContext, GoodsDetailsActivity.class, bundle);
                }
            });
            // This listener sits on a child view, so tapping the fee text shows the tier table
            // instead of opening the goods details.
            purchasingFeeRule.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDialog();
                }
            });

        }
    }

    /**
     * Shows a fixed table of six price bands with fee rates falling from 10% to 3%; the dialog has
     * no buttons and is built on mContext, which must therefore be able to show dialogs.
     */
    private void showDialog() {
        new AlertDialog.Builder(mContext)
                .setMessage("￥0.0--￥2000.0           代购费10%\n" +

                        "￥2000.0--￥5000.0     代购费8%\n" +

                        "￥5000.0--￥8000.0     代购费6%\n" +

                        "￥8000.0--￥10000.0   代购费5%\n" +

                        "￥10000.0--￥20000.0  代购费4%\n" +

                        "￥20000.0 以上            代购费3%\n")
                .show();
    }
}
