/*
 * Binds goods items to item_goods_grid cells in a RecyclerView. Each bound cell's tag holds the
 * goods id as a string, and the adapter itself listens to every cell's clicks. onClick reads the
 * id back from the tag and either reports it to the listener or opens GoodsDetailsActivity with it
 * under "id". The list is held as given, and addItem appends to it in place.
 */
package com.sollato.py.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollato.py.R;
import com.sollato.py.modle.SpecilGoodsBean;
import com.sollato.py.ui.activity.GoodsDetailsActivity;
import com.sollato.py.util.Utils;

import java.util.List;

/**
 * Goods cells of a two-column grid. A tap goes to the listener if one is set, else opens the goods
 * page. The brand, shop and search listings use it through their subclasses.
 */
public class HotGoodsReAdapter extends RecyclerView.Adapter<HotGoodsReAdapter.MyViewHolder> implements View.OnClickListener {

    Context mContext;
    /**
     * The caller's own list object, so appending here changes the caller's list too.
     */
    private List<SpecilGoodsBean.SpecilGoodItem> mdataItems;
    private OnRecyclerViewItemClickListener mOnItemClickListener;

    @SuppressWarnings("unchecked")
    public HotGoodsReAdapter(List<? extends SpecilGoodsBean.SpecilGoodItem> dataItems, Context context) {
        // Only items of the caller's own type are ever added to the list.
        mdataItems = (List<SpecilGoodsBean.SpecilGoodItem>) dataItems;
        mContext = context;
    }

    /**
     * Notifies only the new last position, so existing cells aren't rebound; with 10 items, the
     * new one is inserted at 10.
     */
    public void addItem(SpecilGoodsBean.SpecilGoodItem item) {
        mdataItems.add(item);
        notifyItemInserted(mdataItems.size() - 1);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_grid, parent, false);
        // One listener serves all cells; the tapped item is known only through the tag set in
        // onBindViewHolder.
        view.setOnClickListener(this);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        SpecilGoodsBean.SpecilGoodItem item = mdataItems.get(position);
        Utils.loadImageByGlide(mContext, item.getImg(), holder.goodsImg);
        holder.goodsTitle.setText(item.getTitle());
        holder.sellPriceRMB.setText("￥" + item.getSellPriceRMB());
        // Set on every bind because cells are recycled; setFlags replaces the paint's other flags
        // with this one.
        holder.marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.marketPrice.setText("￥" + item.getMarketPrice());
        // The id is stored as text, for example 123 as "123", which onClick casts back to String.
        holder.itemView.setTag(item.getId() + "");
    }

    @Override
    public int getItemCount() {
        return mdataItems.size();
    }

    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            // A set listener replaces the default navigation entirely.
            mOnItemClickListener.onItemClick(view, (String) view.getTag());
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("id", (String) view.getTag());
            Utils.startActivity(mContext, GoodsDetailsActivity.class, bundle);
        }
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        final ImageView goodsImg;
        final TextView goodsTitle;
        final TextView sellPriceRMB;
        final TextView marketPrice;

        MyViewHolder(View itemView) {
            super(itemView);
            goodsImg = (ImageView) itemView.findViewById(R.id.grid_goods_img);
            goodsTitle = (TextView) itemView.findViewById(R.id.grid_goods_title);
            sellPriceRMB = (TextView) itemView.findViewById(R.id.grid_goods_price);
            marketPrice = (TextView) itemView.findViewById(R.id.grid_goods_market);
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, String goodsId);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
