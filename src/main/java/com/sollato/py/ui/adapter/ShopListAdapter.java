/*
 * Shows a list of shop groups, each row holding the group name and a nested two-column grid of
 * that group's shops. The list is kept by reference from the constructor, so getItemCount and
 * binding read whatever it holds at that moment. Row clicks go to this adapter, which forwards
 * them to an optional OnItemClickListener.
 */
package com.sollato.py.ui.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollato.py.R;
import com.sollato.py.modle.ShopListMoudle;

import java.util.ArrayList;
import java.util.List;

public class ShopListAdapter extends  RecyclerView.Adapter  implements View.OnClickListener  {

    /**
     * The constructor replaces this list, so passing null would make getItemCount throw.
     */
    List<ShopListMoudle.DataBean> data  = new ArrayList<>();
    Context mContext;
    private OnItemClickListener mOnItemClickListener = null;

    public ShopListAdapter(List<ShopListMoudle.DataBean> data,Context context) {
        this.data = data;
        mContext=context;
    }

    @Override
    public void onClick(View v) {
        // With no listener registered, row clicks are ignored.
        if(mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v,(long)v.getTag());
        }
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        public final TextView tv_catechild;
        private final RecyclerView recycler_category;

        public MyViewHolder(View itemView) {
            super(itemView);

            tv_catechild = (TextView) itemView.findViewById(R.id.tv_catechild);
            recycler_category = (RecyclerView) itemView.findViewById(R.id.recycler_category);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //实例化的xml,其实getContext
        View view = View.inflate(parent.getContext(), R.layout.layout_catechild, null);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        // One adapter instance handles clicks for every inflated row, so onClick has only the
        // clicked view to work from.
        view.setOnClickListener(this);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MyViewHolder) holder).tv_catechild.setText(data.get(position).getGroupName());

        ((MyViewHolder) holder).recycler_category.setLayoutManager(new GridLayoutManager(mContext,2, LinearLayoutManager.VERTICAL, false));
        // A new grid layout manager and child adapter are built on every bind, so a recycled row
        // drops the previous group's shops and shows this position's shops, two per line.
        ShopListChildAdapter shopListChildAdapter =new ShopListChildAdapter(mContext,data.get(position).getShops());
        ((MyViewHolder) holder).recycler_category.setAdapter(shopListChildAdapter);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Receives the clicked row view and the long value read from its tag.
     */
    public interface OnItemClickListener{
        void onItemClick(View v, long shopGroupId);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.mOnItemClickListener = listener;
    }


}
