/*
 * Fills a group's grid with shop cells, each showing a name and an image loaded through Glide.
 * Tapping a cell looks up the shop at the holder's current position and opens ShopDetailsActivity
 * with that shop's id in a Bundle.
 */
package com.sollato.py.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sollato.py.R;
import com.sollato.py.modle.ShopListMoudle;
import com.sollato.py.ui.activity.ShopDetailsActivity;
import com.sollato.py.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class ShopListChildAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * The constructor replaces this list and may pass null, which getItemCount treats as empty.
     */
    private List<ShopListMoudle.DataBean.ShopsBean>  shops = new ArrayList<>();

    public ShopListChildAdapter(Context mContext,List<ShopListMoudle.DataBean.ShopsBean>  shops) {
        this.mContext=mContext;
        this.shops=shops;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        public final TextView child_tv;
        private final ImageView child_iv;


        public MyViewHolder(View itemView) {
            super(itemView);
            child_tv = (TextView) itemView.findViewById(R.id.shop_child_tv);
            child_iv = (ImageView)itemView.findViewById(R.id.shop_child_iv);
            // The listener is attached once per holder but reads getAdapterPosition at click time,
            // so a recycled holder opens the shop it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchShopDetail(shops.get(getAdapterPosition()).getId());
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.fragment_shop_child, null);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ((MyViewHolder) holder).child_tv.setText(shops.get(position).getName());
        Glide.with(mContext).load(shops.get(position).getImg()).into(((MyViewHolder) holder).child_iv);
    }

    @Override
    public int getItemCount() {
        // Returning zero for a null list means onBindViewHolder is never asked to index into it.
        return shops !=null ? shops.size() :0;
    }

    private void switchShopDetail(long ShopId) {
        Bundle bundle = new Bundle();
        // Whatever reads this Bundle has to use the same "shopId" key.
        bundle.putLong("shopId", ShopId);

        Utils.startActivity(mContext, ShopDetailsActivity.class, bundle);
    }
}
