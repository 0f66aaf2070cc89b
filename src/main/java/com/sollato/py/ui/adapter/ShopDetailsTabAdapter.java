/*
 * Labels each shop tab with two lines: the count from nums and the title from the inherited
 * titles. The view list and titles go to MyTabAdapter unchanged.
 */
package com.sollato.py.ui.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * Shop tabs: each tab view shows its goods count above its title.
 */
public class ShopDetailsTabAdapter extends MyTabAdapter {

    /**
     * Counts, read by tab position in step with titles. The list must hold at least as many
     * entries as there are tabs.
     */
    private List<String> nums;

    public ShopDetailsTabAdapter(Context context, List<View> views, List<String> titles, List<String> nums) {
        super(context, views, titles);
        this.nums = nums;
    }

    @Override
    public View getTabView(int position) {
        // For example, a count "12" and a title "New" make the label "12\nNew". A nums list
        // shorter than titles throws IndexOutOfBoundsException for the later tabs.
        return createTabView(nums.get(position) + "\n" + titles.get(position), false);
    }
}
