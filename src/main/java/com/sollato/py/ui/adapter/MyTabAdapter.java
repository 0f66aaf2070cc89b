/*
 * Adds custom tab views to BrandTabAdapter's pages. getTabView inflates item_tab with the title,
 * and only position 2 gets the visible sort arrow. That arrow is kept in sortImage so
 * changeTabImage can rotate it later.
 */
package com.sollato.py.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollato.py.R;

import java.util.List;

/**
 * Listing tabs with custom tab views. Tab 2 is the price tab: its arrow points up for ascending
 * and down for descending order.
 */
public class MyTabAdapter extends BrandTabAdapter {

    protected Context mContext;
    /**
     * The last arrow created; it stays null until tab 2's view is made, and changeTabImage does
     * nothing until then.
     */
    private ImageView sortImage;

    public MyTabAdapter(Context context, List<View> views, List<String> titles) {
        super(views, titles);
        mContext = context;
    }

    public View getTabView(int position) {
        return createTabView(titles.get(position), position == 2);
    }

    protected View createTabView(String text, boolean withSort) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_tab, null);
        ((TextView) view.findViewById(R.id.tab_text)).setText(text);
        if (withSort) {
            sortImage = (ImageView) view.findViewById(R.id.tab_sort);
            sortImage.setVisibility(View.VISIBLE);
            // A newly made price tab starts in the ascending state.
            changeTabImage(false);
        }
        return view;
    }

    public void changeTabImage(boolean desc) {
        if (sortImage != null) {
            // Rotation 0 leaves the layout's arrow as drawn for descending; 180 flips it for
            // ascending.
            sortImage.setRotation(desc ? 0 : 180);
        }
    }
}
