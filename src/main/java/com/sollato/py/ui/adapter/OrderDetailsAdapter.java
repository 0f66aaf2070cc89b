/*
 * Shows the goods lines of one order in a RecyclerView. Each bind uses fastjson to parse the
 * line's goodsDetail JSON into an OrderGoodsDetailModle, which supplies the image, title and
 * fare-rule flag. It also parses the specification JSON into up to two name:content labels.
 * Tapping a row opens GoodsDetailsActivity with that line's goods id, and tapping the fee-rule
 * text opens a dialog listing the purchasing fee brackets.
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
import com.sollato.py.modle.OrderDetailsModle;
import com.sollato.py.modle.OrderGoodsDetailModle;
import com.sollato.py.ui.activity.GoodsDetailsActivity;
import com.sollato.py.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailsAdapter extends RecyclerView.Adapter {

    Context mContext;
    /**
     * The empty list is replaced by the caller's list in the constructor. That list is then read
     * by getItemCount, every bind and every tap.
     */
    List<OrderDetailsModle.DetailsDataBean.OrderDetailVOBean> models = new ArrayList<>();
    public OrderDetailsAdapter(List<OrderDetailsModle.DetailsDataBean.OrderDetailVOBean> models, Context context) {
        this.models = models;
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with no parent, so the root layout params of the item layout are
        // not applied from the RecyclerView.
        View view = View.inflate(parent.getContext(), R.layout.item_confirm_order_child, null);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // goodsDetail is a JSON string that is parsed again on each bind. Nothing is cached
        // between binds.
        OrderGoodsDetailModle modle = JSON.parseObject(models.get(position).getGoodsDetail(), OrderGoodsDetailModle.class);

        Utils.loadImageByGlide(mContext, modle.getImg(), ((MyViewHolder) holder).goodsImg);
        ((MyViewHolder) holder).nameTextView.setText(modle.getTitle());
        ((MyViewHolder) holder).priceTextView.setText("￥"+models.get(position).getGoodsPrice());
        ((MyViewHolder) holder).countTextView.setText("×"+models.get(position).getGoodsNum());
        String specificationStr = models.get(position).getSpecification();
        // A null specification hides the color line and clears the size line. An empty list keeps
        // the line visible but blank.
        if (specificationStr != null) {
            ((MyViewHolder) holder).colorTextView.setVisibility(View.VISIBLE);

            // Every backslash is removed before parsing. An escaped form such as
            // [{\"name\":\"x\"}] becomes [{"name":"x"}], which then parses as an array.
            String specificationTmp = specificationStr.replace("\\", "");
            List<ColorSizeModle> colorSizeModles = JSON.parseArray(specificationTmp, ColorSizeModle.class);
            // The first entry fills the color line as name:content. For example, name Color and
            // content Red give Color:Red.
            if (colorSizeModles.size() != 0) {
                ((MyViewHolder) holder).colorTextView.setText(colorSizeModles.get(0).getName() + ":" + colorSizeModles.get(0).getContent());
            } else {
                ((MyViewHolder) holder).colorTextView.setText("");
            }
            // The size line is filled only when the list has exactly two entries, using the second
            // entry. One entry, or three or more, leave the size line blank.
            if (colorSizeModles.size() == 2) {
                ((MyViewHolder) holder).sizeTextView.setText(colorSizeModles.get(1).getName() + ":" + colorSizeModles.get(1).getContent());
            } else {
                ((MyViewHolder) holder).sizeTextView.setText("");
            }
        } else {
            ((MyViewHolder) holder).colorTextView.setVisibility(View.INVISIBLE);
            ((MyViewHolder) holder).sizeTextView.setText("");
        }

        // When there is more than one unit, the text shows the per-unit freight times the count,
        // and the product is never computed. For example, freight 30 and count 2 give 国际运费：￥30 ×
        // 2.
        if (models.get(position).getGoodsNum() > 1) {
            ((MyViewHolder) holder).freightText.setText("国际运费：￥" + models.get(position).getFreight()+" × "+models.get(position).getGoodsNum());
        } else {
            ((MyViewHolder) holder).freightText.setText("国际运费：￥" + models.get(position).getFreight());
        }

        // The flag from goodsDetail chooses between the blue shop fare-rule note and a grey
        // zero-fee text. Both branches set the color and the text, so a recycled holder carries
        // none of the previous row's styling.
        if (modle.isUseShoppingFareRule()) {
            ((MyViewHolder) holder).purchasing_fee_rule.setTextColor(mContext.getResources().getColor(R.color.blue));
            ((MyViewHolder) holder).purchasing_fee_rule.setText("注：使用店铺代购费规则");
        } else {
            ((MyViewHolder) holder).purchasing_fee_rule.setTextColor(mContext.getResources().getColor(R.color.text_color_999));
            ((MyViewHolder) holder).purchasing_fee_rule.setText("代购费：￥0");
        }
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    /**
     * Holds one row's views. The click listeners are attached once here, not on each bind.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView goodsImg;
        public TextView nameTextView;
        public TextView priceTextView;
        public TextView countTextView;
        public TextView colorTextView;
        public TextView sizeTextView;
        public TextView freightText;
        public TextView purchasing_fee_rule;

        public MyViewHolder(View itemView) {
            super(itemView);
            goodsImg = (ImageView) itemView.findViewById(R.id.goods_img);
            nameTextView = (TextView) itemView.findViewById(R.id.name_text);
            priceTextView = (TextView) itemView.findViewById(R.id.price_text);
            countTextView = (TextView) itemView.findViewById(R.id.count_text);
            colorTextView = (TextView) itemView.findViewById(R.id.color_text);
            sizeTextView = (TextView) itemView.findViewById(R.id.size_text);
            freightText = (TextView) itemView.findViewById(R.id.freight_text);
            purchasing_fee_rule = (TextView) itemView.findViewById(R.id.purchasing_fee_rule);

            // getAdapterPosition is read at tap time, so the goods id comes from the row's current
            // place in the list.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", String.valueOf(models.get(getAdapterPosition()).getGoodsId()));
                    Utils.startActivity(mContext, GoodsDetailsActivity.class, bundle);
                }
            });

            // A tap on the fee-rule text of any row shows the same bracket dialog.
            purchasing_fee_rule.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDialog();
                }
            });
        }
    }
    /**
     * Builds a dialog that holds only a message: fixed fee brackets from ￥0 upward. Nothing in it
     * is computed from the order.
     */
    private void showDialog(){
        new AlertDialog.Builder(mContext).setMessage("￥0.0--￥2000.0           代购费10%\n" +
                "￥2000.0--￥5000.0     代购费8%\n" +
                "￥5000.0--￥8000.0     代购费6%\n" +
                "￥8000.0--￥10000.0   代购费5%\n" +
                "￥10000.0--￥20000.0  代购费4%\n" +
                "￥20000.0 以上            代购费3%\n").show();
    }
}
