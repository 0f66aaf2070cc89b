package com.sollato.py.ui.fragment;

import static com.sollato.py.ui.UiKit.find;
import static com.sollato.py.ui.UiKit.lastWindow;
import static com.sollato.py.ui.UiKit.page;
import static com.sollato.py.ui.UiKit.row;
import static com.sollato.py.ui.UiKit.rows;
import static com.sollato.py.ui.UiKit.started;
import static com.sollato.py.ui.UiKit.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabWidget;

import com.sollato.py.R;
import com.sollato.py.ShopTestCase;
import com.sollato.py.modle.BrandEntry;
import com.sollato.py.ui.activity.BrandDetailsActivity;
import com.sollato.py.ui.activity.CategoryDetailsActivity;
import com.sollato.py.ui.activity.GoodsDetailsActivity;
import com.sollato.py.ui.activity.MainActivity;
import com.sollato.py.ui.activity.ShopDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CategoryFragmentTest extends ShopTestCase {
    private MainActivity main;
    private ViewPager pager;

    private void openCategory() {
        main = Robolectric.setupActivity(MainActivity.class);
        ((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(2).performClick();
        waitFor(() -> main.findViewById(R.id.goods_pager) != null);
        pager = (ViewPager) main.findViewById(R.id.goods_pager);
        waitFor(() -> pager.getAdapter() != null);
    }

    /** Taps the column's tab i and returns its page. */
    private View show(int i) {
        ((LinearLayout) main.findViewById(R.id.tools)).getChildAt(i).performClick();
        waitFor(() -> true);
        assertEquals(i, pager.getCurrentItem());
        return page(pager, i);
    }

    @Test
    public void columnHoldsTheServerCategoriesWhoseTilesOpenTheirListing() {
        openCategory();
        LinearLayout tools = (LinearLayout) main.findViewById(R.id.tools);
        String[] names = {"品牌", "店铺", "定制", "男装", "女装", "鞋靴", "箱包", "配饰"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], text(tools.getChildAt(i), R.id.text_item));
        }
        RecyclerView women = (RecyclerView) show(4);
        waitFor(() -> rows(women) == 2);
        assertEquals("上装", text(row(women, 0), R.id.tv_catechild));
        RecyclerView tiles = (RecyclerView) row(women, 0).findViewById(R.id.recycler_category);
        assertEquals("针织衫", text(row(tiles, 1), R.id.child_tv));
        row(tiles, 0).performClick();
        Intent listing = started(CategoryDetailsActivity.class);
        assertEquals("211", listing.getStringExtra("cateId"));
        assertEquals("连衣裙", listing.getStringExtra("cateName"));
    }

    @Test
    public void brandPageOpensABrandFromTheGridOrTheAtoZList() {
        openCategory();
        View brands = show(0);
        GridView grid = (GridView) brands.findViewById(R.id.brand_grid);
        waitFor(() -> grid.getAdapter() != null);
        assertEquals(6, grid.getAdapter().getCount());
        grid.performItemClick(null, 1, 1);
        Intent brand = started(BrandDetailsActivity.class);
        assertEquals(3002, brand.getLongExtra("brandId", 0));
        assertEquals("Bellmont", brand.getStringExtra("brandName"));

        brands.findViewById(R.id.brand_all).performClick();
        ListView list = find(lastWindow(main), ListView.class);
        waitFor(() -> list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof BrandEntry && ((BrandEntry) item).getName().equals("Corvina")) {
                list.performItemClick(null, i, i);
            }
        }
        assertEquals(3003, started(BrandDetailsActivity.class).getLongExtra("brandId", 0));
    }

    @Test
    public void shopAndCustomPagesOpenTheirShopsAndGoods() {
        openCategory();
        RecyclerView groups = (RecyclerView) show(1).findViewById(R.id.recycler_category_content);
        waitFor(() -> rows(groups) == 4);
        assertEquals("法国", text(row(groups, 1), R.id.tv_catechild));
        RecyclerView shops = (RecyclerView) row(groups, 1).findViewById(R.id.recycler_category);
        assertEquals("巴黎时尚馆", text(row(shops, 0), R.id.shop_child_tv));
        row(shops, 0).performClick();
        assertEquals(2002, started(ShopDetailsActivity.class).getLongExtra("shopId", 0));

        RecyclerView custom = (RecyclerView) show(2).findViewById(R.id.brand_details_recyclerView);
        waitFor(() -> rows(custom) == 5);
        assertEquals("男士羊毛大衣", text(row(custom, 0), R.id.grid_goods_title));
        row(custom, 0).performClick();
        assertEquals("1002", started(GoodsDetailsActivity.class).getStringExtra("id"));
    }
}
