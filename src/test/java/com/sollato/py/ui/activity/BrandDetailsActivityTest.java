package com.sollato.py.ui.activity;

import static com.sollato.py.ui.UiKit.page;
import static com.sollato.py.ui.UiKit.pull;
import static com.sollato.py.ui.UiKit.row;
import static com.sollato.py.ui.UiKit.rows;
import static com.sollato.py.ui.UiKit.tab;
import static com.sollato.py.ui.UiKit.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.sollato.py.R;
import com.sollato.py.ShopTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class BrandDetailsActivityTest extends ShopTestCase {
    private ViewPager pager;

    private RecyclerView grid(int page) {
        return (RecyclerView) page(pager, page).findViewById(R.id.brand_details_recyclerView);
    }

    @Test
    public void listsTheBrandsGoodsNewGoodsAndPricesBothWays() {
        Intent bellmont = new Intent().putExtra("brandId", 3002L).putExtra("brandName", "Bellmont");
        BrandDetailsActivity brand = Robolectric.buildActivity(BrandDetailsActivity.class, bellmont).setup().get();
        pager = (ViewPager) brand.findViewById(R.id.brand_details_viewPager);
        TabLayout tabs = (TabLayout) brand.findViewById(R.id.brand_details_tablayout);
        assertEquals("Bellmont", text(brand.getWindow().getDecorView(), R.id.titile_name));
        waitFor(() -> rows(grid(0)) == 5);
        pull(page(pager, 0).findViewById(R.id.brand_SwipyRefresh), SwipyRefreshLayoutDirection.BOTTOM);
        waitFor(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, rows(grid(0)));

        tab(tabs, 1);
        waitFor(() -> rows(grid(1)) == 3);
        tab(tabs, 2);
        waitFor(() -> rows(grid(2)) == 5);
        assertEquals("￥599", text(row(grid(2), 0), R.id.grid_goods_price));
        ShadowToast.reset();
        pull(page(pager, 2).findViewById(R.id.brand_SwipyRefresh), SwipyRefreshLayoutDirection.BOTTOM);
        waitFor(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
        RecyclerView.Adapter asc = grid(2).getAdapter();
        tab(tabs, 2);
        waitFor(() -> grid(2).getAdapter() != asc && rows(grid(2)) == 5);
        assertEquals("￥1899", text(row(grid(2), 0), R.id.grid_goods_price));
    }
}
