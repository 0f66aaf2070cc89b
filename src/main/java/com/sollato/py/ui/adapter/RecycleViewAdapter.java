/*
 * Shows special-offer goods in a RecyclerView, each with an image, title, sale price and
 * struck-through market price. The adapter itself is the click listener for every row.
 * onBindViewHolder stores the goods id as a string in the row's tag, and onClick passes that
 * string to the listener set through setOnItemClickListener.
 */
package com.sollato.py.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sollato.py.R;
import com.sollato.py.modle.SpecilGoodsBean;

import java.util.ArrayList;
import java.util.List;

public class RecycleViewAdapter extends RecyclerView.Adapter implements View.OnClickListener{

    Context mContext;
    List<SpecilGoodsBean.SpecilGoodItem> mdataItems=new ArrayList<>();

    public RecycleViewAdapter(List<SpecilGoodsBean.SpecilGoodItem> dataItems, Context context) {
        mdataItems = dataItems;
        mContext = context;
    }


    /**
     * Null until setOnItemClickListener is called, and clicks are ignored until then. The listener
     * is read at click time, so it can be set after rows exist.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.layout_specilgoods, null);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        // Registered once per created row. The same adapter handles every click and tells rows
        // apart only by their tags.
        view.setOnClickListener(this);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The image is loaded with Glide into the holder's image view on every bind, using the
        // item's img value.
        Glide.with(mContext).load(mdataItems.get(position).getImg()).into(((MyViewHolder)holder).iv_specil);
        ((MyViewHolder)holder).goodsTitle.setText(mdataItems.get(position).getTitle());
        ((MyViewHolder)holder).sellPriceRMB.setText("￥"+mdataItems.get(position).getSellPriceRMB());
        ((MyViewHolder)holder).markePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        ((MyViewHolder)holder).markePrice.setText("￥"+mdataItems.get(position).getMarketPrice());
        // The id is turned into a string, so id 42 gives "42". This tag is what onClick casts to
        // String and hands to the listener.
        holder.itemView.setTag(mdataItems.get(position).getId()+"");

    }

    @Override
    public int getItemCount() {
        return mdataItems.size();
    }

    @Override
    public void onClick(View view) {
        if(mOnItemClickListener != null){
            // Passes the clicked row view and its tag, the goods id string set at bind.
            mOnItemClickListener.onItemClick(view,(String) view.getTag());
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        public final ImageView iv_specil;
        public final TextView goodsTitle;
        public final TextView sellPriceRMB;
        public final TextView markePrice;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_specil = (ImageView) itemView.findViewById(R.id.iv_specil);
            goodsTitle = (TextView)itemView.findViewById(R.id.tv_specil_tite);
            sellPriceRMB = (TextView) itemView.findViewById(R.id.tv_specil_sellpricermb);
            markePrice = (TextView) itemView.findViewById(R.id.tv_specil_marketprice);
        }
    }
    //define interface
    public static interface OnRecyclerViewItemClickListener {
        /**
         * Receives the tapped row view and the goods id string taken from its tag.
         */
        void onItemClick(View view , String data);
    }

    /**
     * Replaces any earlier listener. Passing null turns click handling off again.
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
