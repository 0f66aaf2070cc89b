/*
 * Puts an "all brands" cell in front of the listing's brand list by shifting every position by
 * one. The parent's list stays null, and all reads go through the overrides here.
 */
package com.sollato.py.ui.adapter;

import android.content.Context;

import com.sollato.py.modle.BrandDetailsModle;

import java.util.List;

/**
 * The listing's brand picker: position 0 is "all brands", position i is brands[i-1]. A null list
 * shows only "all brands".
 */
public class HomeGridViewAdapter extends GridViewAdapter {

    private List<BrandDetailsModle.DataBean.BrandsBean> brands;

    public HomeGridViewAdapter(Context context, List<BrandDetailsModle.DataBean.BrandsBean> brands) {
        super(context, null);
        this.brands = brands;
    }

    @Override
    public int getCount() {
        // For example, 3 brands give 4 cells: getItem(0) is null and getItem(2) is brands[1].
        return brands == null ? 1 : brands.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        return i == 0 ? null : brands.get(i - 1);
    }

    @Override
    protected String getName(int i) {
        return i == 0 ? "全部品牌" : brands.get(i - 1).getName();
    }
}
