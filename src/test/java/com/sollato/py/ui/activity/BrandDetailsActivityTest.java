/*
 * Tests the brand screen: its three goods tabs loaded and paged from the test server, recovery
 * after a failed load, and a brand story fragment removed before its answer arrives. The Before
 * method adds seven goods, 9101 to 9107, copied from goods 1009, and the After method removes
 * every id from 9101 to 9199. Both hold the server's monitor, as every test here does while
 * touching the server's maps. pager is set by whichever test opens a screen, and grid reads the
 * page that pager currently holds.
 */
package com.sollato.py.ui.activity;

import static com.sollato.py.ui.UiKit.open;
import static com.sollato.py.ui.UiKit.page;
import static com.sollato.py.ui.UiKit.pull;
import static com.sollato.py.ui.UiKit.row;
import static com.sollato.py.ui.UiKit.rows;
import static com.sollato.py.ui.UiKit.tab;
import static com.sollato.py.ui.UiKit.text;
import static com.sollato.py.ui.fragment.CategoryFragmentTest.openCategory;
import static com.sollato.py.ui.fragment.CategoryFragmentTest.show;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.sollato.py.R;
import com.sollato.py.ShopTestCase;
import com.sollato.py.ui.fragment.BrandStoryFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class BrandDetailsActivityTest extends ShopTestCase {
    private ViewPager pager;

    /** Seven copies of a Bellmont goods entry, so the goods lists run to a second page. */
    @Before
    public void addBellmontGoods() {
        synchronized (server) {
            for (long id = 9101; id <= 9107; id++) {
                // clone gives each copy its own object, so setting the id leaves goods 1009
                // unchanged.
                server.goods.put(id, ((JSONObject) server.goods.get(1009L).clone()).fluentPut("id", id));
            }
        }
    }

    @After
    public void removeBellmontGoods() {
        synchronized (server) {
            // The range takes in every id the Before method adds, so a test that fails midway
            // leaves no extra goods for the next test.
            server.goods.keySet().removeIf(id -> id > 9100 && id < 9200);
        }
    }

    private RecyclerView grid(int page) {
        return (RecyclerView) page(pager, page).findViewById(R.id.brand_details_recyclerView);
    }

    @Test
    public void listsTheBrandsGoodsNewGoodsAndPricesBothWays() {
        // The tile at position 1 in tab 0 of the category screen opens the brand whose title is
        // checked below.
        GridView tiles = (GridView) show(openCategory(), 0).findViewById(R.id.brand_grid);
        waitFor(() -> tiles.getAdapter() != null);
        tiles.performItemClick(null, 1, 1);
        BrandDetailsActivity brand = open(BrandDetailsActivity.class);
        pager = (ViewPager) brand.findViewById(R.id.brand_details_viewPager);
        TabLayout tabs = (TabLayout) brand.findViewById(R.id.brand_details_tablayout);
        assertEquals("Bellmont", text(brand.getWindow().getDecorView(), R.id.titile_name));
        // The first page holds 10 rows; the bottom pull appends the remaining 2, and the
        // end-of-data toast follows, giving 12.
        waitFor(() -> rows(grid(0)) == 10);
        pull(page(pager, 0).findViewById(R.id.brand_SwipyRefresh), SwipyRefreshLayoutDirection.BOTTOM);
        waitFor(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, rows(grid(0)));

        tab(tabs, 1);
        waitFor(() -> rows(grid(1)) == 3);
        tab(tabs, 2);
        waitFor(() -> rows(grid(2)) == 10);
        // The first tap on tab 2 lists prices rising, 599 first; after paging, row 11, the last of
        // 12, holds the highest price, 1899.
        assertEquals("￥599", text(row(grid(2), 0), R.id.grid_goods_price));
        // Reset so the wait below sees this pull's toast and not the one left over from page 0.
        ShadowToast.reset();
        pull(page(pager, 2).findViewById(R.id.brand_SwipyRefresh), SwipyRefreshLayoutDirection.BOTTOM);
        waitFor(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, rows(grid(2)));
        assertEquals("￥1899", text(row(grid(2), 11), R.id.grid_goods_price));
        // Kept so the wait can tell when the reload from the second tap has replaced this adapter.
        RecyclerView.Adapter asc = grid(2).getAdapter();
        tab(tabs, 2);
        // A second tap on the selected tab reverses the order, and the reload starts over at the
        // first 10 rows, now led by 1899.
        waitFor(() -> grid(2).getAdapter() != asc && rows(grid(2)) == 10);
        assertEquals("￥1899", text(row(grid(2), 0), R.id.grid_goods_price));
    }

    /** Bellmont's screen, as its tile opens it. */
    private BrandDetailsActivity openBellmont() {
        // Brand 3002 with the extras its tile passes, opened directly without going through the
        // category screen.
        BrandDetailsActivity brand = Robolectric.buildActivity(BrandDetailsActivity.class,
                new Intent().putExtra("brandId", 3002L).putExtra("brandName", "Bellmont")).setup().get();
        pager = (ViewPager) brand.findViewById(R.id.brand_details_viewPager);
        return brand;
    }

    /** Takes the step while the server is out of reach, until the failure's toast. */
    private static void offlineUntilToast(Runnable step) {
        // Clearing the last toast first keeps an older failure toast from satisfying the wait.
        ShadowToast.reset();
        offline(step);
        waitFor(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aPullAfterAFailedLoadLoadsThePageThatFailed() {
        // The first load fails while offline, so page 0 starts with no rows.
        offlineUntilToast(this::openBellmont);
        View swipy = page(pager, 0).findViewById(R.id.brand_SwipyRefresh);
        // After the failed first load, the pull asks for page one again and gets 10 rows, not the
        // rows of a later page.
        pull(swipy, SwipyRefreshLayoutDirection.BOTTOM);
        waitFor(() -> rows(grid(0)) == 10);
        // The second page fails offline; the next pull must ask for that same page again, ending
        // at 12 rows with none lost or doubled.
        offlineUntilToast(() -> pull(swipy, SwipyRefreshLayoutDirection.BOTTOM));
        pull(swipy, SwipyRefreshLayoutDirection.BOTTOM);
        waitFor(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, rows(grid(0)));
    }

    @Test
    public void brandStoryShowsTheStoryAndNothingOnceLeft() {
        BrandDetailsActivity brand = openBellmont();
        // Two fragments on the same screen ask for the same story, and one of them is removed
        // before the answers are waited for.
        BrandStoryFragment story = new BrandStoryFragment(), left = new BrandStoryFragment();
        brand.getSupportFragmentManager().beginTransaction().add(android.R.id.content, story).add(android.R.id.content, left).commitNow();
        TextView shown = (TextView) story.getView().findViewById(R.id.fragment_tv_brandstory);
        TextView gone = (TextView) left.getView().findViewById(R.id.fragment_tv_brandstory);
        synchronized (server) {
            story.getNet("3002");
            left.getNet("3002");
            // commitNow runs the removal at once instead of posting it, so the fragment has left
            // before any later answer is handled.
            brand.getSupportFragmentManager().beginTransaction().remove(left).commitNow();
        }
        waitFor(() -> shown.getText().length() > 0);
        // Waiting for every answer, not just the shown one, lets the removed fragment's answer
        // arrive before its text is checked to be still empty.
        waitForAnswers();
        assertEquals("Bellmont 是巴黎的成衣品牌，专注女装与丝绸。", shown.getText().toString());
        assertEquals("", gone.getText().toString());
    }
}
