/*
 * Only fixes the item type to BrandDetailsModle content, so these grids share HotGoodsReAdapter's
 * cells, tap handling and addItem.
 */
package com.sollato.py.ui.adapter;

import android.content.Context;

import com.sollato.py.modle.BrandDetailsModle;

import java.util.List;

/**
 * Goods grid of a listing's 综合 tab and of the search results; a tap opens the goods page.
 */
public class BrandComprehensivAdapter extends HotGoodsReAdapter {
    public BrandComprehensivAdapter(List<BrandDetailsModle.DataBean.ContentBean> dataItems, Context context) {
        super(dataItems, context);
    }
}
