/*
 * Tests the listing screen reached from a home ad area or from a category row. It covers four tabs
 * of goods pages, a price order that flips on each tap, a brand popup on the last tab, the title
 * bar buttons, and failed or refused loads. openListing opens the activity the last tap started
 * and fills the three fields that grid, pullPage and reloaded read, so it runs first. grid looks
 * up the list inside a page the pager holds, so a tab is selected before its page is read.
 */
package com.sollato.py.ui.activity;

import static com.sollato.py.ui.UiKit.lastWindow;
import static com.sollato.py.ui.UiKit.find;
import static com.sollato.py.ui.UiKit.open;
import static com.sollato.py.ui.UiKit.page;
import static com.sollato.py.ui.UiKit.pull;
import static com.sollato.py.ui.UiKit.row;
import static com.sollato.py.ui.UiKit.rows;
import static com.sollato.py.ui.UiKit.started;
import static com.sollato.py.ui.UiKit.tab;
import static com.sollato.py.ui.UiKit.text;
import static com.sollato.py.ui.fragment.CategoryFragmentTest.openCategory;
import static com.sollato.py.ui.fragment.CategoryFragmentTest.REFUSED;
import static com.sollato.py.ui.fragment.CategoryFragmentTest.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.sollato.py.R;
import com.sollato.py.ShopTestCase;
import com.sollato.py.modle.BrandDetailsModle;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class CategoryDetailsActivityTest extends ShopTestCase {
    private CategoryDetailsActivity listing;
    private ViewPager pager;
    private TabLayout tabs;

    /** Opens the listing the last tap started. */
    private void openListing() {
        listing = open(CategoryDetailsActivity.class);
        pager = (ViewPager) listing.findViewById(R.id.search_category_viewpager);
        tabs = (TabLayout) listing.findViewById(R.id.search_category_tablayout);
        // Each list's first page holds 10 rows, so the listing counts as open once page 0 has
        // them.
        waitFor(() -> rows(grid(0)) == 10);
    }

    private RecyclerView grid(int page) {
        return (RecyclerView) page(pager, page).findViewById(R.id.brand_details_recyclerView);
    }

    private void pullPage(int page, SwipyRefreshLayoutDirection direction) {
        pull(page(pager, page).findViewById(R.id.brand_SwipyRefresh), direction);
    }

    /** Waits for the page's list to be replaced, then returns its first goods' price. */
    private String reloaded(int page, RecyclerView.Adapter before, int rows) {
        // Comparing adapters tells a reload apart from the old list, whose row count may already
        // equal the expected one.
        waitFor(() -> grid(page).getAdapter() != before && rows(grid(page)) == rows);
        return text(row(grid(page), 0), R.id.grid_goods_price);
    }

    @Test
    public void listsAnAdAreaByPageAndItsNewGoodsAndPricesBothWays() {
        // The hot area on the home screen starts the listing that openListing picks up.
        Robolectric.setupActivity(MainActivity.class).findViewById(R.id.iv_hot).performClick();
        openListing();
        assertEquals("热品推荐", text(listing.getWindow().getDecorView(), R.id.titile_name));
        pullPage(0, SwipyRefreshLayoutDirection.BOTTOM);
        // The bottom pull appends a second page of 7 rows to the first 10.
        waitFor(() -> rows(grid(0)) == 17);
        assertEquals("没有更多数据", text(page(pager, 0), R.id.more_data));

        tab(tabs, 1);
        waitFor(() -> rows(grid(1)) == 5);
        pullPage(1, SwipyRefreshLayoutDirection.BOTTOM);
        waitFor(() -> "没有更多数据".equals(text(page(pager, 1), R.id.more_data)));
        // A top pull reloads from the first page into a new adapter, so the count stays at 5.
        pullPage(1, SwipyRefreshLayoutDirection.TOP);
        assertEquals("￥299", reloaded(1, grid(1).getAdapter(), 5));

        tab(tabs, 2);
        // null as the old adapter means any adapter counts, since tab 2 has not loaded before this
        // tap.
        assertEquals("￥199", reloaded(2, null, 10));
        pullPage(2, SwipyRefreshLayoutDirection.BOTTOM);
        waitFor(() -> rows(grid(2)) == 17);
        // A second tap on the selected price tab flips the order: the reload starts at the highest
        // price, 4599, with 10 rows again.
        tab(tabs, 2);
        assertEquals("￥4599", reloaded(2, grid(2).getAdapter(), 10));
        // After the flip the tab's sort icon is at rotation 0; a third tap brings back the rising
        // order that starts at 199.
        assertEquals(0f, tabs.getTabAt(2).getCustomView().findViewById(R.id.tab_sort).getRotation(), 0);
        tab(tabs, 2);
        assertEquals("￥199", reloaded(2, grid(2).getAdapter(), 10));

        listing.findViewById(R.id.titile_searsh_button).performClick();
        started(SearchActivity.class);
        listing.findViewById(R.id.titile_back_button).performClick();
        // The back button finishes the screen rather than starting another.
        assertTrue(listing.isFinishing());
    }

    @Test
    public void listsACategoryAndABrandOfItPickedFromThePopup() {
        // Eleven copies of goods 1018, ids 9001 to 9011, exist only while this test runs; the
        // finally block removes them whatever the outcome.
        synchronized (server) {
            for (long id = 9001; id <= 9011; id++) {
                server.goods.put(id, ((JSONObject) server.goods.get(1018L).clone()).fluentPut("id", id));
            }
        }
        try {
            // Tab 3 of the category screen; its first row holds a nested list whose first entry
            // opens the listing.
            RecyclerView men = (RecyclerView) show(openCategory(), 3);
            waitFor(() -> rows(men) > 0);
            row((RecyclerView) row(men, 0).findViewById(R.id.recycler_category), 0).performClick();
            openListing();
            assertEquals("T恤", text(listing.getWindow().getDecorView(), R.id.titile_name));
            tab(tabs, 3);
            // Tapping tab 3 opens a popup window; the last window the screen added holds the brand
            // grid.
            GridView popup = find(lastWindow(listing), GridView.class);
            assertEquals(3, popup.getAdapter().getCount());
            // Entry 0 is the all-brands choice; the two brands at 1 and 2 are picked by name
            // rather than by index.
            assertEquals("全部品牌", text(popup.getAdapter().getView(0, null, popup), R.id.tv_name));
            for (int i = 1; i < 3; i++) {
                if (((BrandDetailsModle.DataBean.BrandsBean) popup.getAdapter().getItem(i)).getName().equals("Estrel")) {
                    popup.performItemClick(null, i, i);
                }
            }
            // Choosing a brand reloads tab 3 with that brand's goods: 10 rows, then 12 after the
            // bottom pull.
            waitFor(() -> rows(grid(3)) == 10);
            pullPage(3, SwipyRefreshLayoutDirection.BOTTOM);
            waitFor(() -> rows(grid(3)) == 12);
            assertEquals("没有更多数据", text(page(pager, 3), R.id.more_data));

            tab(tabs, 3);
            // Choosing the all-brands entry sends the pager back to page 0.
            find(lastWindow(listing), GridView.class).performItemClick(null, 0, 0);
            assertEquals(0, pager.getCurrentItem());
        } finally {
            synchronized (server) {
                for (long id = 9001; id <= 9011; id++) {
                    server.goods.remove(id);
                }
            }
        }
    }

    @Test
    public void aPullAfterAFailedLoadLoadsWhatFailedAndAFailedStatusShowsNoGoods() throws IOException {
        Robolectric.setupActivity(MainActivity.class).findViewById(R.id.iv_hot).performClick();
        offline(() -> {
            listing = open(CategoryDetailsActivity.class);
            pager = (ViewPager) listing.findViewById(R.id.search_category_viewpager);
            tabs = (TabLayout) listing.findViewById(R.id.search_category_tablayout);
        });
        // The load tried while offline leaves page 0 empty.
        assertEquals(0, rows(grid(0)));
        pullPage(0, SwipyRefreshLayoutDirection.BOTTOM);
        waitFor(() -> rows(grid(0)) == 10);
        // The second page fails offline; the next pull asks for it again and reaches 17, the same
        // as with no failure.
        offline(() -> pullPage(0, SwipyRefreshLayoutDirection.BOTTOM));
        pullPage(0, SwipyRefreshLayoutDirection.BOTTOM);
        waitFor(() -> rows(grid(0)) == 17);

        ShadowToast.reset();
        // The finally block sets the shop.server property back to the test server's base URL and
        // stops the refusing server, so later tests get normal answers again.
        HttpServer refusing = answering(REFUSED);
        try {
            tab(tabs, 1);
            // A refused status shows the network toast and leaves tab 1 with no rows.
            waitFor(() -> "请查看网络连接".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setProperty("shop.server", server.baseUrl());
            refusing.stop(0);
        }
        assertEquals(0, rows(grid(1)));
    }
}
