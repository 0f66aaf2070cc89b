/*
 * Opens a banner's link in WebActivity's web view, titled "活动". It reads the BannerData from the
 * launching extras instead of the plain "url" and "titleName" extras.
 */
package com.sollato.py.ui.activity;

import android.os.Bundle;

import com.sollato.py.modle.BannerModle;

/**
 * The page of a "url:" banner, from its BannerData in extra "bannerDatas".
 */
public class PromotionActivity extends WebActivity {

    @Override
    protected void loadPage(Bundle bundle) {
        BannerModle.BannerData bannerData = (BannerModle.BannerData) bundle.getSerializable("bannerDatas");
        // Everything after "url:" is the address, which has colons of its own.
        load(bannerData.getLinkUrl().substring("url:".length()), "活动");
    }
}
