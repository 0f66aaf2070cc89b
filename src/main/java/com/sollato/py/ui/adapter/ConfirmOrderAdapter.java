/*
 * Groups the goods on an order confirmation screen by shop. Each row shows the shop name, a
 * "共N件商品" line with the shop's total item count, and a nested vertical list of that shop's goods
 * built by ConfirmOrderChildAdapter. Tapping the shop's top area opens ShopDetailsActivity with
 * the shop's id and name. The nested list's layout manager, animator and adapter are all rebuilt
 * on each bind.
 */
package com.sollato.py.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollato.py.R;
import com.sollato.py.modle.OrderReadyModle;
import com.sollato.py.ui.activity.ShopDetailsActivity;
import com.sollato.py.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class ConfirmOrderAdapter extends RecyclerView.Adapter {

    List<OrderReadyModle.DataBean.OrderReadyShopsBean> models = new ArrayList<>();
    Context mContext;

    public ConfirmOrderAdapter(List<OrderReadyModle.DataBean.OrderReadyShopsBean> models,Context context) {
        this.models = models;
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_confirm_order, null);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Read once into a local; the total count comes from the shop's account object, not from
        // the size of its goods list.
        OrderReadyModle.DataBean.OrderReadyShopsBean shopsBean = models.get(position);
        ((MyViewHolder) holder).shopNameTextView.setText(shopsBean.getShopName());
        ((MyViewHolder) holder).goodsNumText.setText("共" + shopsBean.getOrderReadyShopAccount().getTotalNum() + "件商品");
        ((MyViewHolder) holder).recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        ((MyViewHolder) holder).recyclerView.setItemAnimator(new DefaultItemAnimator());
        // A new child adapter is made on every bind, so a recycled row shows only the goods of the
        // shop it is now bound to.
        ConfirmOrderChildAdapter childAdapter = new ConfirmOrderChildAdapter(shopsBean.getOrderReadShopGoodses(), mContext);
        ((MyViewHolder) holder).recyclerView.setAdapter(childAdapter);
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout topLayout;
        public TextView shopNameTextView;
        public TextView goodsNumText;
        public RecyclerView recyclerView;

        public MyViewHolder(View itemView) {
            super(itemView);
            topLayout = itemView.findViewById(R.id.top_layout);
            shopNameTextView = itemView.findViewById(R.id.shop_name_text);
            goodsNumText = itemView.findViewById(R.id.goods_num_text);
            recyclerView = itemView.findViewById(R.id.shops_recyclerView);
            // Only the top area opens the shop; taps on individual goods are handled inside
            // ConfirmOrderChildAdapter, which opens the goods details instead.
            topLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    // The shop id is sent as a long under "shopId", while the shop name goes as a
                    // string; the position is read at click time so it matches the currently bound
                    // shop.
                    bundle.putLong("shopId", models.get(getAdapterPosition()).getShopId());
                    bundle.putString("shopName", models.get(getAdapterPosition()).getShopName());
                    Utils.startActivity(mContext, ShopDetailsActivity.class, bundle);
                }
            });
        }
    }
}
