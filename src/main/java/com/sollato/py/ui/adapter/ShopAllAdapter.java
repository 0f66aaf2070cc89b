/*
 * Behaves exactly like HotGoodsReAdapter, typed to ShopDetailsModle content items; it only
 * forwards its arguments.
 */
package com.sollato.py.ui.adapter;

import android.content.Context;

import com.sollato.py.modle.ShopDetailsModle;

import java.util.List;

/**
 * Goods grid of the 全部 tab; a tap opens the goods page.
 */
public class ShopAllAdapter extends HotGoodsReAdapter {
    public ShopAllAdapter(List<ShopDetailsModle.DataBean.ContentBean> dataItems, Context context) {
        super(dataItems, context);
    }
}
