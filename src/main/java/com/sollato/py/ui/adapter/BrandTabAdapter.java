/*
 * Feeds a ViewPager from ready-made views. instantiateItem attaches the view at a position and
 * returns that view as the page key, which isViewFromObject matches by identity. The titles supply
 * both the page count and the tab labels.
 */
package com.sollato.py.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages given as views, one per title; the count follows the titles, so the pages may be added
 * after the adapter is built (before the first layout).
 */
public class BrandTabAdapter extends PagerAdapter {

    private List<View> views;
    protected List<String> titles;

    public BrandTabAdapter(List<View> views, List<String> titles) {
        this.views = views;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // views must hold at least as many entries as titles, or instantiateItem fails at the
        // extra positions.
        return titles.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; it stays in the list and is re-added when the page comes back.
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
