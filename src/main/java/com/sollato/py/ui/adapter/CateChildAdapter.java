/*
 * Shows child categories as rows, each with a category name above a nested three-column grid of
 * that category's own children built by CateChildReAdapter. The nested adapter reports a tapped
 * child as an "id:name" string, which is split and passed on to CategoryDetailsActivity as cateId
 * and cateName. Each bind builds a fresh layout manager, nested adapter and click listener for
 * that row.
 */
package com.sollato.py.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollato.py.R;
import com.sollato.py.modle.CateChildMoudle;
import com.sollato.py.ui.activity.CategoryDetailsActivity;
import com.sollato.py.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class CateChildAdapter extends RecyclerView.Adapter {

    List<CateChildMoudle.DataBean.ChildBean> mdataItems = new ArrayList<>();
    Context mContext;
    /**
     * Overwritten on every bind, so it only ever holds the children of the most recently bound
     * row; it serves as a temporary for building the nested adapter.
     */
    private List<CateChildMoudle.DataBean.ChildBean.ChilldBean> childItem;

    public CateChildAdapter(List<CateChildMoudle.DataBean.ChildBean> dataItems, Context context) {
        this.mdataItems = dataItems;
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.layout_catechild, null);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MyViewHolder) holder).tv_catechild.setText(mdataItems.get(position).getName());
        // The grid's items come from the current row's getChild() list, one level below the name
        // shown on this row.
        childItem = mdataItems.get(position).getChild();

        ((MyViewHolder) holder).recycler_category.setLayoutManager(
                new GridLayoutManager(mContext, 3, OrientationHelper.VERTICAL, false));
        // A new adapter and layout manager are created on each bind, so a recycled row's grid is
        // fully replaced instead of reusing the previous row's data.
        CateChildReAdapter cateChildReAdapter = new CateChildReAdapter(childItem,mContext);
        ((MyViewHolder) holder).recycler_category.setAdapter(cateChildReAdapter);
        // Each nested adapter gets its own listener; without this call, taps in the grid would be
        // ignored because CateChildReAdapter only forwards clicks when a listener is set.
        specilePriceClickc(cateChildReAdapter);
    }

    @Override
    public int getItemCount() {
        return mdataItems.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        public final TextView tv_catechild;
        private final RecyclerView recycler_category;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_catechild = itemView.findViewById(R.id.tv_catechild);
            recycler_category = itemView.findViewById(R.id.recycler_category);
        }
    }

    private void specilePriceClickc(CateChildReAdapter cateChildReAdapter) {
        cateChildReAdapter.setOnItemClickListener(new CateChildReAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, String item) {
                // item 的格式为 "id:name"
                String[] strings = item.split(":");
                // Only the first two parts are used; for "12:Shoes" this opens category "12"
                // titled "Shoes", and for "12:A:B" the title would be just "A".
                switchCategoryDetail(strings[0], strings[1]);
            }
        });
    }


    /**
     * description: 跳转到分类详情页
     */

    private void switchCategoryDetail(String cateId, String cateName) {
        // Both values travel as strings under the keys cateId and cateName, which the details
        // screen reads from its extras.
        Bundle bundle = new Bundle();
        bundle.putString("cateId", cateId);
        bundle.putString("cateName", cateName);
        Utils.startActivity(mContext, CategoryDetailsActivity.class, bundle);
    }

}
