/*
 * Supplies the views for an indexable brand list: a title TextView for each index header, and a
 * row showing each IndexEntity's name. Both layouts are inflated against the parent without being
 * attached, so their layout params are resolved against that parent.
 */
package com.sollato.py.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollato.py.R;

import me.yokeyword.indexablelistview.IndexEntity;
import me.yokeyword.indexablelistview.IndexableAdapter;

public class PickBrandAdapter extends IndexableAdapter {
    private Context mContext;

    public PickBrandAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    protected TextView onCreateTitleViewHolder(ViewGroup parent) {
        // The title holder is the TextView itself, taken from inside the inflated header layout
        // rather than the layout root.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_tv_title_brand, parent, false);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title_brand);
        return tvTitle;
    }

    @Override
    protected ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_brand, parent, false);
        return new BrandViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, IndexEntity brandEntity) {
        // The cast holds because onCreateViewHolder builds only BrandViewHolder instances.
        BrandViewHolder brandViewHolder = (BrandViewHolder) holder;
        brandViewHolder.tvBrand.setText(brandEntity.getName());
    }

    class BrandViewHolder extends ViewHolder{
        TextView tvBrand;
        public BrandViewHolder(View view) {
            super(view);
            tvBrand = (TextView) view.findViewById(R.id.tv_name);
        }
    }
}
