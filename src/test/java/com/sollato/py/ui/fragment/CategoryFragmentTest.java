/*
 * Exercises the category tab of the main screen against the shared test server. openCategory and
 * show are static so other tests can reuse them. openCategory sets up MainActivity, taps the third
 * tab and waits until the goods pager has an adapter; show then taps a column header and returns
 * that pager page. The tests cover the column names and category tiles, the brand grid and the
 * A-to-Z brand list, the shop page, and the custom goods page with bottom-pull paging. They also
 * check that the brand picker lists each brand once when shown again and none on a refused answer,
 * and that a category answer arriving after the screen is destroyed leaves the pager without an
 * adapter. Any test that changes shared server data or the shop.server property restores it in a
 * finally block.
 */
package com.sollato.py.ui.fragment;

import static com.sollato.py.ui.UiKit.find;
import static com.sollato.py.ui.UiKit.lastWindow;
import static com.sollato.py.ui.UiKit.page;
import static com.sollato.py.ui.UiKit.pull;
import static com.sollato.py.ui.UiKit.row;
import static com.sollato.py.ui.UiKit.rows;
import static com.sollato.py.ui.UiKit.started;
import static com.sollato.py.ui.UiKit.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabWidget;

import com.alibaba.fastjson.JSONArray;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.sollato.py.R;
import com.sollato.py.ShopTestCase;
import com.sollato.py.modle.BrandEntry;
import com.sollato.py.ui.activity.BrandDetailsActivity;
import com.sollato.py.ui.activity.CategoryDetailsActivity;
import com.sollato.py.ui.activity.GoodsDetailsActivity;
import com.sollato.py.ui.activity.MainActivity;
import com.sollato.py.ui.activity.ShopDetailsActivity;
import com.sollato.py.ui.widget.PickBrandDialog;
import com.sun.net.httpserver.HttpServer;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class CategoryFragmentTest extends ShopTestCase {
    /** A failed status with no data section. */
    public static final String REFUSED = "{\"status\":1,\"msg\":\"失败\"}";

    /**
     * Set by each test, either from openCategory or from its own controller, and read by
     * show(int).
     */
    private MainActivity main;

    /** The main screen on its category tab, once the column's pages are built. */
    public static MainActivity openCategory() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(2).performClick();
        // The pager is looked up again on every poll because it appears only after the tab switch;
        // waiting for its adapter ensures the column pages exist before a test taps them.
        waitFor(() -> main.findViewById(R.id.goods_pager) != null && ((ViewPager) main.findViewById(R.id.goods_pager)).getAdapter() != null);
        return main;
    }

    /** Taps the column's tab i and returns its page. */
    public static View show(MainActivity main, int i) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.goods_pager);
        ((LinearLayout) main.findViewById(R.id.tools)).getChildAt(i).performClick();
        waitFor(() -> true);
        assertEquals(i, pager.getCurrentItem());
        return page(pager, i);
    }

    private View show(int i) {
        return show(main, i);
    }

    /**
     * Counts only BrandEntry items and ignores every other item type in the adapter; an empty
     * adapter gives 0.
     */
    private static int brands(ListView list) {
        int n = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            n += list.getAdapter().getItem(i) instanceof BrandEntry ? 1 : 0;
        }
        return n;
    }

    @Test
    public void columnHoldsTheServerCategoriesWhoseTilesOpenTheirListing() {
        main = openCategory();
        LinearLayout tools = (LinearLayout) main.findViewById(R.id.tools);
        String[] names = {"品牌", "店铺", "定制", "男装", "女装", "鞋靴", "箱包", "配饰"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], text(tools.getChildAt(i), R.id.text_item));
        }
        // Page 4 is itself a RecyclerView of groups, each row holding a nested RecyclerView of
        // tiles.
        RecyclerView women = (RecyclerView) show(4);
        waitFor(() -> rows(women) == 2);
        assertEquals("上装", text(row(women, 0), R.id.tv_catechild));
        RecyclerView tiles = (RecyclerView) row(women, 0).findViewById(R.id.recycler_category);
        assertEquals("针织衫", text(row(tiles, 1), R.id.child_tv));
        row(tiles, 0).performClick();
        Intent listing = started(CategoryDetailsActivity.class);
        // cateId arrives as the string "211", not as a number extra.
        assertEquals("211", listing.getStringExtra("cateId"));
        assertEquals("连衣裙", listing.getStringExtra("cateName"));
    }

    @Test
    public void brandPageOpensABrandFromTheGridOrTheAtoZList() {
        main = openCategory();
        View brands = show(0);
        GridView grid = (GridView) brands.findViewById(R.id.brand_grid);
        waitFor(() -> grid.getAdapter() != null);
        assertEquals(6, grid.getAdapter().getCount());
        // Position 1 is the second grid cell, which maps to brand 3002.
        grid.performItemClick(null, 1, 1);
        Intent brand = started(BrandDetailsActivity.class);
        assertEquals(3002, brand.getLongExtra("brandId", 0));
        assertEquals("Bellmont", brand.getStringExtra("brandName"));

        brands.findViewById(R.id.brand_all).performClick();
        // The tap on brand_all opens a separate window, so its ListView is searched in the latest
        // window rather than in the activity.
        ListView list = find(lastWindow(main), ListView.class);
        waitFor(() -> list.getAdapter().getCount() > 0);
        // Every item is scanned and the BrandEntry named Corvina is clicked; if none matches,
        // nothing starts and the started check below fails.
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
        synchronized (server) {
            // Six ids are appended to the five already in the list, giving 11 entries: a first
            // page of 10 and one more after the bottom pull.
            server.catalog.getJSONObject("ads").getJSONArray("ios_app_custom_goods").addAll(Arrays.asList(1001, 1003, 1004, 1006, 1007, 1019));
        }
        try {
            main = openCategory();
            RecyclerView groups = (RecyclerView) show(1).findViewById(R.id.recycler_category_content);
            // The shop page must show four groups; group 1 holds the shop that is tapped.
            waitFor(() -> rows(groups) == 4);
            assertEquals("法国", text(row(groups, 1), R.id.tv_catechild));
            RecyclerView shops = (RecyclerView) row(groups, 1).findViewById(R.id.recycler_category);
            assertEquals("巴黎时尚馆", text(row(shops, 0), R.id.shop_child_tv));
            row(shops, 0).performClick();
            assertEquals(2002, started(ShopDetailsActivity.class).getLongExtra("shopId", 0));
            View page = show(2);
            RecyclerView custom = (RecyclerView) page.findViewById(R.id.brand_details_recyclerView);
            waitFor(() -> rows(custom) == 10);
            assertEquals("男士羊毛大衣", text(row(custom, 0), R.id.grid_goods_title));
            pull(page.findViewById(R.id.brand_SwipyRefresh), SwipyRefreshLayoutDirection.BOTTOM);
            waitFor(() -> rows(custom) == 11);
            assertEquals("女士链条斜挎包", text(row(custom, 10), R.id.grid_goods_title));
            row(custom, 0).performClick();
            // Row 0 opens goods 1002, which was already in the list, so the appended ids come
            // after the existing five.
            assertEquals("1002", started(GoodsDetailsActivity.class).getStringExtra("id"));
        } finally {
            synchronized (server) {
                JSONArray ads = server.catalog.getJSONObject("ads").getJSONArray("ios_app_custom_goods");
                // Clearing from index 5 to the end leaves only the five entries that were there
                // before the test.
                ads.subList(5, ads.size()).clear();
            }
        }
    }

    @Test
    public void brandPickerShownAgainListsEachBrandOnceAndNoneOnAFailedAnswer() throws Exception {
        main = openCategory();
        PickBrandDialog picker = new PickBrandDialog(main);
        // Showing the same dialog twice must still give 6 brands the second time, so a reload may
        // not add to the first load.
        for (int i = 0; i < 2; i++) {
            picker.show();
            View window = lastWindow(main);
            ListView list = find(window, ListView.class);
            waitFor(() -> brands(list) > 0);
            assertEquals(6, brands(list));
            window.findViewById(R.id.float_close).performClick();
        }
        // answering starts a second server that replies REFUSED; the finally block points
        // shop.server back at the shared server and stops the refusing one.
        HttpServer refusing = answering(REFUSED);
        try {
            picker.show();
            ListView list = find(lastWindow(main), ListView.class);
            // The list starts empty, so waiting for a count would not show when the answer came;
            // waitForAnswers waits for the request instead.
            waitForAnswers();
            assertEquals(0, brands(list));
        } finally {
            System.setProperty("shop.server", server.baseUrl());
            refusing.stop(0);
        }
    }

    @Test
    public void categoriesArrivingAfterTheScreenIsLeftShowNothing() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // Startup requests are drained first, so only the category request is still pending while
        // the lock is held.
        waitForAnswers();
        ViewPager pager;
        // The tab switch and the destruction both happen while the server's lock is held, so the
        // category answer can only be handled after the activity is destroyed.
        synchronized (server) {
            ((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(2).performClick();
            waitFor(() -> main.findViewById(R.id.goods_pager) != null);
            pager = (ViewPager) main.findViewById(R.id.goods_pager);
            controller.pause().stop().destroy();
        }
        waitForAnswers();
        // A null adapter shows the late answer was not applied to the pager.
        assertNull(pager.getAdapter());
    }
}
