/*
 * Backs a grid of brand-name cells with BaseAdapter, reusing a recycled cell when one is given.
 * getName is the single hook for the label. A subclass can switch the data source by overriding it
 * along with getCount and getItem, while getView stays shared.
 */
package com.sollato.py.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollato.py.R;
import com.sollato.py.modle.BrandListModle;

import java.util.List;

/**
 * Grid of brand names.
 */
public class GridViewAdapter extends BaseAdapter {

    protected Context mContext;
    private List<BrandListModle.DataBean.ContentBean> brands;

    public GridViewAdapter(Context context, List<BrandListModle.DataBean.ContentBean> brands) {
        this.mContext = context;
        this.brands = brands;
    }

    @Override
    public int getCount() {
        return brands.size();
    }

    @Override
    public Object getItem(int i) {
        return brands.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id names a place in the list rather than a brand.
        return i;
    }

    protected String getName(int i) {
        return brands.get(i).getName();
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        // Inflates item_brand only when there is no view to recycle; the name is set on every
        // call, since recycled cells hold old text.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_brand, parent, false);
        }
        ((TextView) view.findViewById(R.id.tv_name)).setText(getName(i));
        return view;
    }
}
