/*
 * Shows shop-details content items in the same goods grid as HotGoodsReAdapter. It adds nothing to
 * it: the constructor only passes the list and context up.
 */
package com.sollato.py.ui.adapter;

import android.content.Context;

import com.sollato.py.modle.ShopDetailsModle;

import java.util.List;

/**
 * Goods grid of the 特惠 tab; a tap opens the goods page.
 */
public class ShopCheapAdapter extends HotGoodsReAdapter {
    public ShopCheapAdapter(List<ShopDetailsModle.DataBean.ContentBean> dataItems, Context context) {
        super(dataItems, context);
    }
}
