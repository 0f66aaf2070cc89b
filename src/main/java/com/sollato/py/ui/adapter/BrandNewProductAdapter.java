/*
 * Behaves exactly like HotGoodsReAdapter, typed to BrandDetailsModle content items; the
 * constructor only forwards the list and context.
 */
package com.sollato.py.ui.adapter;

import android.content.Context;

import com.sollato.py.modle.BrandDetailsModle;

import java.util.List;

/**
 * Goods grid of the 新品 tab; a tap opens the goods page.
 */
public class BrandNewProductAdapter extends HotGoodsReAdapter {
    public BrandNewProductAdapter(List<BrandDetailsModle.DataBean.ContentBean> dataItems, Context context) {
        super(dataItems, context);
    }
}
