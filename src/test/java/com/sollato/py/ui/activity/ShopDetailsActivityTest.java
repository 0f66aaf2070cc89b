/*
 * Tests the shop page: its header and fan count, three tabbed goods grids with paging, following
 * and unfollowing, and how failed or late answers are handled. openShop reaches the page the way a
 * user does, through the first row of the global tab, and stores the activity and its decor view
 * in shop and screen, which fans and followIcon read. Those helpers therefore work only after
 * openShop. Tests that add goods to the shared server remove their id range in a finally block, so
 * later tests see the original catalogue.
 */
package com.sollato.py.ui.activity;

import static com.sollato.py.ui.UiKit.open;
import static com.sollato.py.ui.UiKit.page;
import static com.sollato.py.ui.UiKit.pull;
import static com.sollato.py.ui.UiKit.row;
import static com.sollato.py.ui.UiKit.rows;
import static com.sollato.py.ui.UiKit.started;
import static com.sollato.py.ui.UiKit.tab;
import static com.sollato.py.ui.UiKit.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabWidget;

import com.alibaba.fastjson.JSONObject;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.sollato.py.R;
import com.sollato.py.ShopTestCase;
import com.sollato.py.ui.activity.login.LoginActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class ShopDetailsActivityTest extends ShopTestCase {
    /**
     * The shop every test opens; its fans and follows are checked in server.shops and
     * server.shopCollections under this key.
     */
    private static final long SHOP = 5736588328370176L;
    private ShopDetailsActivity shop;
    private View screen;

    /** Opens the shop from its row on the global tab. */
    private void openShop() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(1).performClick();
        // The global tab's views exist only once its fragment is attached, so the shop list is
        // looked up only after the title appears.
        waitFor(() -> main.findViewById(R.id.global_title) != null);
        RecyclerView shops = (RecyclerView) main.findViewById(R.id.brand_details_recyclerView);
        waitFor(() -> rows(shops) > 0);
        row(shops, 0).performClick();
        shop = open(ShopDetailsActivity.class);
        screen = shop.getWindow().getDecorView();
        // An empty fans_count means the header answer has not arrived, and the name check below
        // would race it.
        waitFor(() -> !text(screen, R.id.fans_count).isEmpty());
        assertEquals("米兰买手店", text(screen, R.id.tv_title_name));
    }

    private static ActivityController<ShopDetailsActivity> build(long id) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ShopDetailsActivity.class).putExtra("shopId", id);
        return Robolectric.buildActivity(ShopDetailsActivity.class, i);
    }

    private int fans() {
        // Throws NumberFormatException while the count is still empty, so callers wait for the
        // header first.
        return Integer.parseInt(text(screen, R.id.fans_count));
    }

    private int followIcon() {
        // The followed and unfollowed states are told apart by the resource the icon was created
        // from.
        return shadowOf(((ImageView) shop.findViewById(R.id.follow_img)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsTheShopAndItsGoodsNewGoodsAndDealsByTab() {
        synchronized (server) {
            for (long id = 9201; id <= 9208; id++) {
                // Cloning the template keeps the original entry unchanged when the id is replaced.
                // The tab labels below are checked with these eight extra goods in place.
                server.goods.put(id, ((JSONObject) server.goods.get(5860620952436736L).clone()).fluentPut("id", id));
            }
        }
        try {
            openShop();
            synchronized (server) {
                assertEquals(server.shops.get(SHOP).getIntValue("fans"), fans());
            }
            ViewPager pager = (ViewPager) shop.findViewById(R.id.id_stickynavlayout_viewpager);
            TabLayout tabs = (TabLayout) shop.findViewById(R.id.id_stickynavlayout_indicator);
            // Each label holds a total above a name. counts gives the rows on each tab's first
            // page, capped at 10, so the totals 14, 1 and 11 show as 10, 1 and 10.
            String[] labels = {"14\n全部", "1\n新品", "11\n特惠"};
            int[] counts = {10, 1, 10};
            for (int i = 0; i < 3; i++) {
                assertEquals(labels[i], text(tabs.getTabAt(i).getCustomView(), R.id.tab_text));
                tab(tabs, i);
                RecyclerView grid = (RecyclerView) page(pager, i).findViewById(R.id.shop_details_recyclerView);
                int count = counts[i];
                waitFor(() -> rows(grid) == count);
            }
            RecyclerView deals = (RecyclerView) page(pager, 2).findViewById(R.id.shop_details_recyclerView);
            assertEquals("小牛皮手提包", text(row(deals, 1), R.id.grid_goods_title));
            // The deals tab has 11 goods, so the pull adds the one missing row and then reports
            // there is no more; row 10, the last, is clone 9208.
            pull(page(pager, 2).findViewById(R.id.swipyrefreshlayout), SwipyRefreshLayoutDirection.BOTTOM);
            waitFor(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(11, rows(deals));
            row(deals, 10).performClick();
            assertEquals("9208", started(GoodsDetailsActivity.class).getStringExtra("id"));
        } finally {
            synchronized (server) {
                server.goods.keySet().removeIf(id -> id > 9200 && id < 9300);
            }
        }
        // These checks run after the finally block, on the shop opened in the try, so the title
        // bar must still work once the extra goods are gone.
        shop.findViewById(R.id.title_right_button).performClick();
        started(SearchActivity.class);
        shop.findViewById(R.id.title_left_button).performClick();
        assertTrue(shop.isFinishing());
    }

    @Test
    public void followsAndUnfollowsTheShopOnceLoggedIn() {
        openShop();
        // With no one logged in, the page reports that on load, and tapping follow must open
        // LoginActivity.
        waitFor(() -> "未登录".equals(ShadowToast.getTextOfLatestToast()));
        shop.findViewById(R.id.follow_img).performClick();
        waitFor(() -> shadowOf(shop).peekNextStartedActivity() != null);
        started(LoginActivity.class);

        String tel = login();
        openShop();
        int before = fans();
        assertEquals(R.mipmap.shop_follow, followIcon());
        shop.findViewById(R.id.follow_img).performClick();
        waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 1, fans());
        assertEquals(R.mipmap.shop_unfollow, followIcon());
        // The server's own list object is kept, so the unfollow below is checked against that same
        // list once it is emptied.
        List<Long> followed;
        synchronized (server) {
            followed = server.shopCollections.get(server.users.get(tel).getString("id"));
            assertTrue(followed.contains(SHOP));
        }
        // Reopening proves the follow came from the server: the count stays one higher and the
        // icon settles on the followed state.
        openShop();
        assertEquals(before + 1, fans());
        waitFor(() -> followIcon() == R.mipmap.shop_unfollow);
        shop.findViewById(R.id.follow_img).performClick();
        waitFor(() -> "取消关注".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, fans());
        synchronized (server) {
            assertTrue(followed.isEmpty());
        }
    }

    @Test
    public void headerOfAnUnknownOrClosedShopIsNotShown() {
        // Id 1 is not a shop on the server, so the request fails with a toast and the header count
        // stays empty.
        shop = build(1).setup().get();
        waitFor(() -> ShadowToast.showedToast("请求失败"));
        assertEquals("", text(shop.getWindow().getDecorView(), R.id.fans_count));

        // The page is opened, left and destroyed while server is locked, so its header answer can
        // arrive only after destroy. The empty count after waitForAnswers shows that such a late
        // answer is not applied.
        ActivityController<ShopDetailsActivity> c = build(SHOP);
        synchronized (server) {
            c.setup().get().findViewById(R.id.title_left_button).performClick();
            c.pause().stop().destroy();
        }
        waitForAnswers();
        assertEquals("", text(c.get().getWindow().getDecorView(), R.id.fans_count));
    }

    @Test
    public void pullsBeforeAFirstPageIsShownLoadNothing() {
        synchronized (server) {
            for (long id = 9301; id <= 9310; id++) {
                // Ten goods marked isNew give every tab, the new one included, goods that a pull
                // could fetch.
                server.goods.put(id, ((JSONObject) server.goods.get(5860620952436736L).clone()).fluentPut("id", id).fluentPut("isNew", true));
            }
        }
        ActivityController<ShopDetailsActivity> c = build(SHOP);
        synchronized (server) {
            // The shop's header is answered only after the screen is up.
            c.setup();
        }
        View[] pages = new View[3];
        // The header is awaited and all three tab pages are created inside offline, so each page
        // exists before any goods are shown in it.
        offline(() -> {
            screen = c.get().getWindow().getDecorView();
            waitFor(() -> !text(screen, R.id.fans_count).isEmpty());
            ViewPager pager = (ViewPager) c.get().findViewById(R.id.id_stickynavlayout_viewpager);
            for (int p = 0; p < 3; p++) {
                tab((TabLayout) c.get().findViewById(R.id.id_stickynavlayout_indicator), p);
                pages[p] = page(pager, p);
            }
        });
        try {
            // Every grid is pulled before a first page is shown. Once all answers are in, each
            // must still have no rows.
            for (View p : pages) {
                pull(p.findViewById(R.id.swipyrefreshlayout), SwipyRefreshLayoutDirection.BOTTOM);
            }
            waitForAnswers();
            for (View p : pages) {
                assertEquals(0, rows((RecyclerView) p.findViewById(R.id.shop_details_recyclerView)));
            }
        } finally {
            synchronized (server) {
                server.goods.keySet().removeIf(id -> id > 9300 && id < 9400);
            }
        }
    }
}
