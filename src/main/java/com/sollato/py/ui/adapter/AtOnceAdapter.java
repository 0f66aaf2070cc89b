/*
 * Binds the items of an immediate purchase into rows. Each row shows the item image, title, price
 * prefixed with ￥, count prefixed with x, up to two spec lines parsed from the item's JSON spec
 * string, and freight. Tapping a row opens GoodsDetailsActivity with the item's goods id, as a
 * string under "id". The list given to the constructor is stored as is, so row count, binding and
 * clicks all read that same list.
 */
package com.sollato.py.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sollato.py.R;
import com.sollato.py.modle.AtOnceModle;
import com.sollato.py.modle.ColorSizeModle;
import com.sollato.py.ui.activity.GoodsDetailsActivity;
import com.sollato.py.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the items of an immediate purchase, one row per item, using the item_confirm_order_child
 * row layout.
 */
public class AtOnceAdapter extends RecyclerView.Adapter {

    /**
     * Replaced by the constructor argument, which must not be null because getItemCount calls
     * size() on it.
     */
    List<AtOnceModle.AtOnceDataBean> models = new ArrayList<>();
    /**
     * Used both to load row images and to start the details screen from a row click.
     */
    Context mContext;

    public AtOnceAdapter(List<AtOnceModle.AtOnceDataBean> models, Context context) {
        this.models = models;
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the row layout's own layout_* attributes are not applied, so the
        // RecyclerView gives the row default layout params.
        View view = View.inflate(parent.getContext(), R.layout.item_confirm_order_child, null);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every field is written on each bind, so a recycled holder never shows text or images
        // from the row it held before.
        Utils.loadImageByGlide(mContext, models.get(position).getImg(), ((MyViewHolder) holder).goodsImg);
        ((MyViewHolder) holder).nameTextView.setText(models.get(position).getTitle());
        ((MyViewHolder) holder).priceTextView.setText("￥" + models.get(position).getSellPriceRMB());
        ((MyViewHolder) holder).countTextView.setText("x" + models.get(position).getNum());
        // The spec JSON is parsed on every bind. The first entry fills the colour line, and the
        // second fills the size line only when there are exactly two entries, so three or more
        // entries leave the size line blank. A null or empty spec string leaves both blank.
        List<ColorSizeModle> colorSizeModles = JSON.parseArray(models.get(position).getJsonSpecil(), ColorSizeModle.class);
        if (colorSizeModles != null && colorSizeModles.size() != 0)
            ((MyViewHolder) holder).colorTextView.setText(colorSizeModles.get(0).getName() + ":" + colorSizeModles.get(0).getContent());
        else
            ((MyViewHolder) holder).colorTextView.setText("");
        // Both spec lines are always set, to text or to "", so a recycled row never keeps a
        // previous row's spec; for example, a one-entry spec fills only the colour line and blanks
        // the size line.
        if (colorSizeModles != null && colorSizeModles.size() == 2)
            ((MyViewHolder) holder).sizeTextView.setText(colorSizeModles.get(1).getName() + ":" + colorSizeModles.get(1).getContent());
        else
            ((MyViewHolder) holder).sizeTextView.setText("");
        ((MyViewHolder) holder).freightText.setText("￥" + models.get(position).getFreight());
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    /**
     * Caches the row's views once per holder; the click listener is attached here rather than in
     * onBindViewHolder, so it is set only once per holder.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView goodsImg;
        public TextView nameTextView;
        public TextView priceTextView;
        public TextView countTextView;
        public TextView colorTextView;
        public TextView sizeTextView;
        public TextView freightText;

        public MyViewHolder(View itemView) {
            super(itemView);
            goodsImg = itemView.findViewById(R.id.goods_img);
            nameTextView = itemView.findViewById(R.id.name_text);
            priceTextView = itemView.findViewById(R.id.price_text);

            countTextView = itemView.findViewById(R.id.count_text);
            colorTextView = itemView.findViewById(R.id.color_text);
            sizeTextView = itemView.findViewById(R.id.size_text);

            freightText = itemView.findViewById(R.id.freight_text);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    // The position is read at click time through getAdapterPosition, so the click
                    // follows whichever item the holder is currently bound to; the numeric goods
                    // id is sent as a string.
                    bundle.putString("id",String.valueOf(models.get(getAdapterPosition()).getGoodsId()));
                    Utils.startActivity(mContext, GoodsDetailsActivity.class, bundle);
                }
            });
        }
    }
}
