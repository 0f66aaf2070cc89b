/*
 * Shows shops in a RecyclerView, each with an image loaded through Utils.loadImageByGlide and the
 * shop's name. Tapping a row opens ShopDetailsActivity with the shop's id and name in a bundle.
 * Both values are looked up in the list at tap time.
 */
package com.sollato.py.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollato.py.R;
import com.sollato.py.modle.ShopsModle;
import com.sollato.py.ui.activity.ShopDetailsActivity;
import com.sollato.py.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class ShopAdapter extends RecyclerView.Adapter {

    Context mContext;
    /**
     * The empty list is replaced by the caller's list in the constructor, and that list is read
     * for the count, for binding and for taps.
     */
    List<ShopsModle.DataBean.ContentBean> contentBeen = new ArrayList<>();

    public ShopAdapter(List<ShopsModle.DataBean.ContentBean> contentBeen, Context context) {
        this.contentBeen = contentBeen;
        mContext = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with no parent, so the item layout's root layout params are not
        // applied from the RecyclerView.
        View view = View.inflate(parent.getContext(), R.layout.item_global_shop, null);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The image and the name come from the same list entry at the bound position.
        Utils.loadImageByGlide(mContext, contentBeen.get(position).getImg(), ((MyViewHolder) holder).imageView);
        ((MyViewHolder) holder).nameTextView.setText(contentBeen.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return contentBeen.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView nameTextView;

        public MyViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.shop_img);
            nameTextView = (TextView) itemView.findViewById(R.id.shop_name);

            // The position is read at tap time, so it follows the current list rather than the
            // index used at bind. A tap while the row has no position (NO_POSITION) is ignored.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    // The bundle carries shopId as a long and shopName as a string, both read from
                    // the same row at the position found when the tap is handled.
                    bundle.putLong("shopId", contentBeen.get(getAdapterPosition()).getId());
                    bundle.putString("shopName", contentBeen.get(getAdapterPosition()).getName());
                    Utils.startActivity(mContext, ShopDetailsActivity.class, bundle);
                }
            });
        }
    }
}
