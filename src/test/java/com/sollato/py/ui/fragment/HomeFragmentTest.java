/*
 * Exercises the home tab of MainActivity against the shared test server. openHome keeps the
 * ActivityController in a field so tests can pause, resume or destroy the screen. It also waits
 * until the hot-goods list has 12 rows and both goods strips have rows. list and click then look
 * up views inside that home view. The tests cover banner slides, goods strips and their headers,
 * hot-goods paging, the category shortcuts, fixed tiles, the unread-message dot and the version
 * check. They also check that a bottom pull after a failed first load loads page one, and that
 * answers arriving after destruction change nothing. Any server data a test changes is put back in
 * its finally block.
 */
package com.sollato.py.ui.fragment;

import static com.sollato.py.ui.UiKit.find;
import static com.sollato.py.ui.UiKit.loadedUrl;
import static com.sollato.py.ui.UiKit.open;
import static com.sollato.py.ui.UiKit.pull;
import static com.sollato.py.ui.UiKit.row;
import static com.sollato.py.ui.UiKit.rows;
import static com.sollato.py.ui.UiKit.started;
import static com.sollato.py.ui.UiKit.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.sollato.py.R;
import com.sollato.py.ShopTestCase;
import com.sollato.py.ui.activity.CategoryDetailsActivity;
import com.sollato.py.ui.activity.GoodsDetailsActivity;
import com.sollato.py.ui.activity.MainActivity;
import com.sollato.py.ui.activity.MessageActivity;
import com.sollato.py.ui.activity.PromotionActivity;
import com.sollato.py.ui.activity.ShopDetailsActivity;
import com.sollato.py.ui.activity.WebActivity;
import com.sollato.py.ui.activity.login.LoginActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeFragmentTest extends ShopTestCase {
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private View home;

    private void openHome() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // home is the view of whatever fragment is in the container at setup, the home fragment on
        // a fresh start; later lookups go through this saved view.
        home = main.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        // 12 rows is the first page of hot goods; the strips only need to be non-empty here.
        waitFor(() -> rows(list(R.id.recycler_hot)) == 12 && rows(list(R.id.rView_main_show)) > 0 && rows(list(R.id.rView_good_show)) > 0);
    }

    private RecyclerView list(int id) {
        return (RecyclerView) home.findViewById(id);
    }

    private void click(int id) {
        home.findViewById(id).performClick();
    }

    /**
     * Polls the application's start queue with peek, so the intent stays queued for the started
     * call that follows.
     */
    private static void waitForScreen() {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    }

    @Test
    public void bannerSlidesOpenTheirPageShopAndGoods() {
        openHome();
        ViewGroup pager = (ViewGroup) home.findViewById(com.daimajia.slider.library.R.id.daimajia_slider_viewpager);
        // Waits for at least three slides; the results go into a set, so repeated slides collapse
        // to one key.
        waitFor(() -> pager.getChildCount() >= 3);
        List<View> slides = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            slides.add(pager.getChildAt(i));
        }
        Set<String> opened = new HashSet<>();
        for (View slide : slides) {
            slide.performClick();
            // Peeking classifies the slide without consuming its intent; started, or open for a
            // PromotionActivity, then consumes it.
            String cls = shadowOf(main).peekNextStartedActivity().getComponent().getClassName();
            if (cls.equals(ShopDetailsActivity.class.getName())) {
                opened.add("shop:" + started(ShopDetailsActivity.class).getLongExtra("shopId", 0));
            } else if (cls.equals(GoodsDetailsActivity.class.getName())) {
                opened.add("goods:" + started(GoodsDetailsActivity.class).getStringExtra("id"));
            } else {
                opened.add("url:" + loadedUrl(open(PromotionActivity.class)));
            }
        }
        assertEquals(new HashSet<>(Arrays.asList("url:" + server.baseUrl() + "/europediscounts/index.html",
                "shop:5736588328370176", "goods:5860648403763200")), opened);
    }

    @Test
    public void goodsRowsOpenTheirGoodsAndTheirHeadersOpenTheListing() {
        openHome();
        RecyclerView price = list(R.id.rView_main_show), fresh = list(R.id.rView_good_show);
        // The price strip must hold exactly 7 goods.
        assertEquals(7, rows(price));
        assertEquals("男士纯棉T恤", text(row(price, 0), R.id.tv_specil_tite));
        assertEquals("￥299", text(row(price, 0), R.id.tv_specil_sellpricermb));
        assertEquals("女士真丝连衣裙", text(row(fresh, 0), R.id.tv_specil_tite));
        row(fresh, 1).performClick();
        assertEquals("1002", started(GoodsDetailsActivity.class).getStringExtra("id"));

        int[] headers = {R.id.iv_price, R.id.iv_newgoods, R.id.iv_hot};
        String[] names = {"特价专区", "最新新品", "热品推荐"};
        String[] keys = {"ios_app_specil_goods", "ios_app_new_goods", "ios_app_hot_goods"};
        // Each header must open CategoryDetailsActivity with type 1, its own name, and addKey
        // naming the server list it shows.
        for (int i = 0; i < 3; i++) {
            click(headers[i]);
            Intent listing = started(CategoryDetailsActivity.class);
            assertEquals(names[i], listing.getStringExtra("cateName"));
            assertEquals(keys[i], listing.getStringExtra("addKey"));
            assertEquals(1, listing.getIntExtra("type", 0));
        }
    }

    @Test
    public void hotGoodsLoadTheNextPageOnABottomPull() {
        openHome();
        assertEquals("男士纯棉T恤", text(row(list(R.id.recycler_hot), 0), R.id.grid_goods_title));
        pull(home.findViewById(R.id.home_SwipyRefresh), SwipyRefreshLayoutDirection.TOP);
        pull(home.findViewById(R.id.home_SwipyRefresh), SwipyRefreshLayoutDirection.BOTTOM);
        // A refresh followed by a bottom pull takes the list from 12 to 17 rows with nothing more
        // to load, and the last row is goods 1019.
        waitFor(() -> rows(list(R.id.recycler_hot)) == 17);
        assertEquals("没有更多数据", text(home, R.id.more_data));
        assertEquals("女士链条斜挎包", text(row(list(R.id.recycler_hot), 16), R.id.grid_goods_title));
        row(list(R.id.recycler_hot), 16).performClick();
        assertEquals("1019", started(GoodsDetailsActivity.class).getStringExtra("id"));
    }

    @Test
    public void categoryShortcutsOpenTheCategoryTabAtTheirPage() {
        openHome();
        click(R.id.ll_girl);
        // categoryPage stays -1 until the category fragment's pager has an adapter, so this waits
        // for the tab switch as well as the page.
        waitFor(() -> categoryPage() == 4);
        assertSelected(4, "女装");
        ((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(0).performClick();
        waitFor(() -> true);
        click(R.id.ll_foot);
        waitFor(() -> categoryPage() == 5);
        assertSelected(5, "鞋靴");
    }

    private int categoryPage() {
        View category = main.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        ViewPager pager = category == null ? null : (ViewPager) category.findViewById(R.id.goods_pager);
        // -1 covers three cases: the container has no view, the view has no pager, or the pager
        // has no adapter.
        return pager == null || pager.getAdapter() == null ? -1 : pager.getCurrentItem();
    }

    private void assertSelected(int page, String name) {
        LinearLayout tools = (LinearLayout) main.findViewById(R.id.tools);
        assertEquals(8, tools.getChildCount());
        TextView item = (TextView) tools.getChildAt(page).findViewById(R.id.text_item);
        assertEquals(name, item.getText().toString());
        // The selected column's text must be opaque black, while column 0 stays grey (0xff999999)
        // as unselected.
        assertEquals(0xff000000, item.getCurrentTextColor());
        assertEquals(0xff999999, ((TextView) tools.getChildAt(0).findViewById(R.id.text_item)).getCurrentTextColor());
    }

    @Test
    public void fixedTilesOpenTheirShopGoodsAndPromotionPage() {
        openHome();
        click(R.id.all_story);
        ShopDetailsActivity shop = open(ShopDetailsActivity.class);
        // The shop title loads asynchronously, so the test polls for it instead of reading it at
        // once.
        waitFor(() -> text(shop.getWindow().getDecorView(), R.id.tv_title_name).equals("米兰买手店"));
        int[] tiles = {R.id.home_three1, R.id.home_three2, R.id.home_three3};
        String[] titles = {"男士纯棉T恤", "女士真丝连衣裙", "小牛皮手提包"};
        for (int i = 0; i < 3; i++) {
            click(tiles[i]);
            String id = started(GoodsDetailsActivity.class).getStringExtra("id");
            synchronized (server) {
                // Each tile's goods id is checked by looking up its title on the server, so the
                // test does not depend on which ids the tiles use.
                assertEquals(titles[i], server.goods.get(Long.parseLong(id)).getString("title"));
            }
        }
        click(R.id.iv_allstore);
        WebActivity web = open(WebActivity.class);
        assertEquals("活动专场", web.getTitle().toString());
        // Unlike the banner's promotion URL, this one is absolute and does not use
        // server.baseUrl().
        assertEquals("https://api.shop.example/europediscounts/index.html", loadedUrl(web));
    }

    @Test
    public void messageButtonAsksForLoginAndTheDotShowsUnreadMessages() {
        JSONArray all;
        synchronized (server) {
            all = server.catalog.getJSONArray("messages");
            // Ten messages with ids 3 to 12 join the two already stored, 12 in all; the finally
            // block trims the list back to two.
            for (int i = 3; i <= 12; i++) {
                all.add(new JSONObject().fluentPut("id", i).fluentPut("title", "消息" + i).fluentPut("content", "内容").fluentPut("createTime", "2016-06-01 10:00:00"));
            }
        }
        try {
            openHome();
            View dot = home.findViewById(R.id.badger_view);
            click(R.id.title_left_button);
            waitForScreen();
            started(LoginActivity.class);
            // Before login the button starts LoginActivity and the dot stays hidden.
            assertEquals(View.GONE, dot.getVisibility());
            login();
            // The pause and resume after login make the screen run its unread check again, which
            // must turn the dot on.
            controller.pause().resume();
            waitFor(() -> dot.getVisibility() == View.VISIBLE);
            click(R.id.title_left_button);
            waitForScreen();
            Activity messages = open(MessageActivity.class);
            ListView list = find(messages.getWindow().getDecorView(), ListView.class);
            waitFor(() -> list.getAdapter() != null);
            // Only 10 of the 12 messages are listed on the message screen.
            assertEquals(10, list.getAdapter().getCount());
            // two messages are still unread: the answer to the next check turns the dot on again
            dot.setVisibility(View.GONE);
            controller.pause().resume();
            waitFor(() -> dot.getVisibility() == View.VISIBLE);
        } finally {
            synchronized (server) {
                // Removing everything from index 2 keeps the two messages that were stored before
                // the test.
                all.subList(2, all.size()).clear();
            }
        }
    }

    @Test
    public void versionCheckStaysSilentUntilTheServerHasANewerVersion() {
        JSONObject version;
        synchronized (server) {
            // A reference to the live version object is kept so it can be changed and later
            // restored under the lock.
            version = server.catalog.getJSONObject("version");
        }
        openHome();
        waitForAnswers();
        // At versionCode 2, the value the finally block restores, the check shows neither a dialog
        // nor the up-to-date toast.
        assertNull(ShadowDialog.getLatestDialog());
        assertNotEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        synchronized (server) {
            // Setting versionCode to 3 makes the server's version newer, so a freshly built screen
            // must show an update dialog.
            version.put("versionCode", 3);
        }
        try {
            openHome();
            waitFor(() -> ShadowDialog.getLatestDialog() != null);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            synchronized (server) {
                version.put("versionCode", 2);
            }
        }
    }

    @Test
    public void aBottomPullAfterAFailedFirstLoadLoadsTheFirstPage() {
        // The screen is built while offline, so its first hot-goods load fails and the list stays
        // empty.
        offline(() -> controller = Robolectric.buildActivity(MainActivity.class).setup());
        home = controller.get().getSupportFragmentManager().findFragmentById(R.id.container).getView();
        assertEquals(0, rows(list(R.id.recycler_hot)));
        // After a failed first load, a bottom pull must bring in the first page of 12 rather than
        // a second page.
        pull(home.findViewById(R.id.home_SwipyRefresh), SwipyRefreshLayoutDirection.BOTTOM);
        waitFor(() -> rows(list(R.id.recycler_hot)) == 12);
        assertEquals("男士纯棉T恤", text(row(list(R.id.recycler_hot), 0), R.id.grid_goods_title));
    }

    @Test
    public void answersArrivingAfterTheScreenIsLeftShowNothing() {
        // Setup and destruction happen under the server's lock, so no answer is handled before the
        // activity is destroyed.
        synchronized (server) {
            controller = Robolectric.buildActivity(MainActivity.class).setup();
            home = controller.get().getSupportFragmentManager().findFragmentById(R.id.container).getView();
            controller.pause().stop().destroy();
        }
        waitForAnswers();
        // The hot-goods list keeps 0 rows, showing the late answers were not applied to the
        // destroyed screen.
        assertEquals(0, rows(list(R.id.recycler_hot)));
    }
}
