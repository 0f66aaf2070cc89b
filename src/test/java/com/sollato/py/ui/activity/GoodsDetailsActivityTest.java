/*
 * Tests the goods details screen against the test server: the goods shown, the cart badge, the
 * shop link, the image viewer, and the two-page drag layout with description, parameters and brand
 * story. It also covers collecting, the spec dialog, buying, adding to cart, sharing, and taps on
 * goods that did not load. open builds the screen for a goods id and waits until the name shows
 * and the pending answers are in, because the taps read the loaded goods. build returns the bare
 * controller for tests that step through the lifecycle themselves. dialog and tap drive the spec
 * dialog found through ShadowDialog, and Shares, enabled by the class's Config, records what the
 * share button hands over.
 */
package com.sollato.py.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.daimajia.slider.library.SliderLayout;
import com.sollato.py.R;
import com.sollato.py.ShopTestCase;
import com.sollato.py.ui.UiKit.Shares;
import com.sollato.py.ui.activity.login.LoginActivity;
import com.sollato.py.ui.activity.order.ConfirmOrderActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import uk.co.senab.photoview.PhotoView;

@Config(shadows = Shares.class)
public class GoodsDetailsActivityTest extends ShopTestCase {
    /**
     * The goods id travels as a String extra named id.
     */
    static GoodsDetailsActivity open(String id) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailsActivity.class).putExtra("id", id);
        GoodsDetailsActivity a = Robolectric.buildActivity(GoodsDetailsActivity.class, i).setup().get();
        // The name field stays empty until the goods answer is shown, so a non-empty name marks
        // the first answer.
        waitFor(() -> text(a.getWindow().getDecorView(), R.id.details_tv_goodsname).length() > 0);
        // the page's own goods answer, which its taps read, may come after the fragment's
        waitForAnswers();
        return a;
    }

    /**
     * Unlike open, no lifecycle step runs yet, so the caller chooses when create and the rest run.
     */
    private static ActivityController<GoodsDetailsActivity> build(String id) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailsActivity.class).putExtra("id", id);
        return Robolectric.buildActivity(GoodsDetailsActivity.class, i);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Returns null when nothing was started, so a wait can compare it without throwing; each call
     * consumes one intent.
     */
    private static String started(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Taps buy or add to cart and returns the spec dialog it opens. */
    static View dialog(GoodsDetailsActivity a, int button) {
        a.findViewById(button).performClick();
        // Both checks are needed: the latest dialog is null before the first one opens, and an
        // older dialog may already be dismissed.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /**
     * grid names one of the dialog's RecyclerViews, the color or the size list; i is a child
     * index, so it counts laid-out rows.
     */
    static void tap(View dialog, int grid, int i) {
        ((RecyclerView) dialog.findViewById(grid)).getChildAt(i).findViewById(R.id.detail_color_btn).performClick();
    }

    private static int icon(GoodsDetailsActivity a) {
        // getCreatedFromResId gives the resource the drawable was made from, so the like icon can
        // be compared with mipmap ids.
        return shadowOf(((ImageView) a.findViewById(R.id.detail_iv_like)).getDrawable()).getCreatedFromResId();
    }

    /** A vertical finger drag over the view, then the frames that let it settle. */
    private static void drag(Activity a, View v, float from, float to) {
        // Every event shares the down time t; the moves are 10 ms apart in 10 equal steps, so 300
        // to 50 moves 25 px per step, and the up comes at t + 110.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, from + (to - from) * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 100, to, 0));
        // Each of the 60 frames advances the main looper by 16 ms, about one second in all, and
        // draws the tree, because scrolling views advance their scroller while being drawn.
        Canvas c = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            a.getWindow().getDecorView().draw(c);
        }
    }

    @Test
    public void showsGoodsWithCartCountAndEntersShop() {
        // login returns the user's phone number, the key into server.users used below.
        String tel = login();
        synchronized (server) {
            List<JSONObject> cart = new ArrayList<>();
            // One line of 3 units of another goods; the badge shows 3, the line's num, not 1, the
            // number of lines.
            cart.add(new JSONObject().fluentPut("id", 1L).fluentPut("goodsId", 1002L).fluentPut("num", 3).fluentPut("specification", "[]"));
            server.carts.put(server.users.get(tel).getString("id"), cart);
        }
        GoodsDetailsActivity a = open("1001");
        View root = a.getWindow().getDecorView();
        assertEquals("男士牛津纺衬衫", text(root, R.id.details_tv_goodsname));
        assertEquals("免烫修身", text(root, R.id.details_tv_goodsdec));
        assertEquals("￥459.0", text(root, R.id.details_tv_sellprice));
        assertEquals("￥899.0", text(root, R.id.details_tv_marketprice));
        assertEquals("米兰买手店", text(root, R.id.shopName));
        // The badge has its own cart request, whose answer can come after the goods.
        waitFor(() -> a.findViewById(R.id.ic_badger).getVisibility() == View.VISIBLE);
        assertEquals("3", text(root, R.id.ic_badger));

        a.findViewById(R.id.ll_enter_shop).performClick();
        Intent shop = shadowOf(a).getNextStartedActivity();
        assertEquals(ShopDetailsActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals(5736588328370176L, shop.getLongExtra("shopId", 0));
    }

    @Test
    public void tappedImageOpensZoomableImagesAtIt() {
        GoodsDetailsActivity a = open("1001");
        SliderLayout slider = (SliderLayout) a.findViewById(R.id.detail_img);
        // Moving the slider off position 0 checks that the viewer opens at the image shown, not at
        // the first one.
        slider.moveNextPosition(false);
        ViewGroup pager = (ViewGroup) slider.findViewById(com.daimajia.slider.library.R.id.daimajia_slider_viewpager);
        pager.getChildAt(0).performClick();
        // Read after the click, this is the position the viewer must open at.
        int shown = slider.getCurrentPosition();

        Intent next = shadowOf(a).getNextStartedActivity();
        // The started intent carries the images and the position into the viewer screen.
        GoodsScreenActivity screen = Robolectric.buildActivity(GoodsScreenActivity.class, next).setup().get();
        ViewPager images = (ViewPager) screen.findViewById(R.id.goods_viewger);
        assertEquals(3, images.getAdapter().getCount());
        assertEquals(shown, images.getCurrentItem());
        assertTrue(images.getChildAt(0) instanceof PhotoView);
    }

    @Test
    public void dragsUpToDescriptionThenParametersAndBrandStory() {
        GoodsDetailsActivity a = open("1002");
        View pages = a.findViewById(R.id.flipLayout), first = a.findViewById(R.id.first), second = a.findViewById(R.id.second);
        ((ViewGroup) first).getChildAt(0).scrollTo(0, 10000);
        drag(a, pages, 300, 50);
        // A top of 0 means the second page has slid fully into place.
        assertEquals(0, second.getTop());
        View web = a.findViewById(R.id.custweb);
        // The description HTML goes in through loadDataWithBaseURL, and the shadow keeps the data
        // of the last call.
        waitFor(() -> shadowOf((android.webkit.WebView) web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf((android.webkit.WebView) web).getLastLoadDataWithBaseURL().data.contains("男士羊毛大衣"));

        // The description, parameter and story buttons switch what the second page shows, hiding
        // the other views.
        a.findViewById(R.id.btn_goodstyle).performClick();
        ListView params = (ListView) a.findViewById(R.id.good_list);
        assertEquals(View.GONE, web.getVisibility());
        assertEquals(View.VISIBLE, params.getVisibility());
        assertEquals(2, params.getAdapter().getCount());
        View row = params.getAdapter().getView(1, null, params);
        assertEquals("产地", text(row, R.id.style_text));
        assertEquals("英国", text(row, R.id.style_content));

        a.findViewById(R.id.btn_goodstory).performClick();
        // The story arrives in its own answer, so its text is awaited before comparing.
        waitFor(() -> text(second, R.id.fragment_tv_brandstory).length() > 0);
        assertEquals("Delmare 出自伦敦，擅长羊毛与针织。", text(second, R.id.fragment_tv_brandstory));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_right).getVisibility());
        assertEquals(View.GONE, params.getVisibility());

        // Dragging down from 50 to 300 brings back the first page.
        drag(a, pages, 50, 300);
        assertEquals(0, first.getTop());
    }

    @Test
    public void collectsAfterLoginAndUncollects() {
        GoodsDetailsActivity a = open("1001");
        // Without a login the like tap starts the login screen instead of collecting.
        a.findViewById(R.id.detail_iv_like).performClick();
        waitFor(() -> LoginActivity.class.getName().equals(started(a)));

        String tel = login();
        a.findViewById(R.id.detail_iv_like).performClick();
        waitFor(() -> "收藏成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.mipmap.select_like, icon(a));
        String uid;
        synchronized (server) {
            uid = server.users.get(tel).getString("id");
            // The server keeps collections per user id, and this goods id is first in the list.
            assertEquals(1001L, (long) server.goodsCollections.get(uid).get(0));
        }

        // A new screen reads the collected state from the server, so the filled icon shows without
        // a tap.
        GoodsDetailsActivity again = open("1001");
        waitFor(() -> icon(again) == R.mipmap.select_like);
        again.findViewById(R.id.detail_iv_like).performClick();
        waitFor(() -> "已取消收藏！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.mipmap.unselect_like, icon(again));
        synchronized (server) {
            assertTrue(server.goodsCollections.get(uid).isEmpty());
        }
    }

    @Test
    public void specDialogShowsTheGoodsGridsAndBoundsQuantity() {
        login();
        synchronized (server) {
            // Goods 1099 copies 1002 with one label in styleDetail replaced, so the dialog's
            // second title must come from the goods data.
            JSONObject shoes = (JSONObject) server.goods.get(1002L).clone();
            shoes.put("id", 1099L);
            shoes.put("styleDetail", shoes.getString("styleDetail").replace("尺码", "鞋码"));
            server.goods.put(1099L, shoes);
        }
        GoodsDetailsActivity a = open("1099");
        View d = dialog(a, R.id.detail_btn_buy);
        assertEquals("颜色", text(d, R.id.top_text));
        assertEquals("鞋码", text(d, R.id.bottom_text));
        assertEquals(2, ((RecyclerView) d.findViewById(R.id.color_recycle)).getAdapter().getItemCount());
        assertEquals(3, ((RecyclerView) d.findViewById(R.id.style_recycle)).getAdapter().getItemCount());
        // Before any tap the dialog preselects the first color and size and shows the goods price.
        assertEquals("驼色", text(d, R.id.float_color));
        assertEquals("M", text(d, R.id.float_style));
        assertEquals("￥3299.0", text(d, R.id.float_price));

        // Color child 1 and size child 2 change the float labels at once, with no server call.
        tap(d, R.id.color_recycle, 1);
        tap(d, R.id.style_recycle, 2);
        assertEquals("黑色", text(d, R.id.float_color));
        assertEquals("XL", text(d, R.id.float_style));

        for (int i = 0; i < 3; i++) {
            d.findViewById(R.id.float_add_add).performClick();
        }
        // Three plus taps from 1 stop at 2, and the toast reports that the quantity ran short.
        waitFor(() -> "2".equals(text(d, R.id.float_text)));
        assertEquals("商品数量不足！", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 3; i++) {
            d.findViewById(R.id.float_minus_minus).performClick();
        }
        // Three minus taps from 2 stop at 1, never 0.
        waitFor(() -> "1".equals(text(d, R.id.float_text)));
        d.findViewById(R.id.float_btn).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The chosen specs go out as a JSON array of name and content pairs; the two sides are
        // parsed before comparing.
        assertEquals(JSON.parseArray("[{\"content\":\"黑色\",\"name\":\"颜色\"},{\"content\":\"XL\",\"name\":\"鞋码\"}]"),
                JSON.parseArray(shadowOf(a).getNextStartedActivity().getStringExtra("jsonSpecil")));

        // The exit button closes a freshly opened dialog without starting anything.
        dialog(a, R.id.detail_btn_buy).findViewById(R.id.float_exit).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void buyNowAfterLoginStartsConfirmOrderWithTheChosenSpecs() {
        GoodsDetailsActivity a = open("1001");
        a.findViewById(R.id.detail_btn_buy).performClick();
        // Buying without a login starts the login screen first.
        waitFor(() -> LoginActivity.class.getName().equals(started(a)));

        login();
        View d = dialog(a, R.id.detail_btn_buy);
        tap(d, R.id.color_recycle, 1);
        tap(d, R.id.style_recycle, 1);
        d.findViewById(R.id.float_add_add).performClick();
        d.findViewById(R.id.float_btn).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        Intent order = shadowOf(a).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("2", order.getStringExtra("type"));
        assertEquals("1001", order.getStringExtra("goodsId"));
        // num is 2 after one plus tap from the default of 1.
        assertEquals("2", order.getStringExtra("num"));
        assertEquals(JSON.parseArray("[{\"content\":\"浅蓝\",\"name\":\"颜色\"},{\"content\":\"L\",\"name\":\"尺码\"}]"),
                JSON.parseArray(order.getStringExtra("jsonSpecil")));
    }

    @Test
    public void addsToCartAndUpdatesTheCount() {
        String tel = login();
        GoodsDetailsActivity a = open("1011");
        View d = dialog(a, R.id.detail_btn_addcar);
        // Goods 1011 has a single spec group, so the second group's title is hidden.
        assertEquals(View.GONE, d.findViewById(R.id.bottom_text).getVisibility());
        tap(d, R.id.color_recycle, 1);
        d.findViewById(R.id.float_btn).performClick();
        waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        // The badge goes from an empty cart to 1 after the add.
        waitFor(() -> "1".equals(text(a.getWindow().getDecorView(), R.id.ic_badger)));
        synchronized (server) {
            // The server's cart line holds num 1 and a spec array with only the chosen color.
            JSONObject line = server.carts.get(server.users.get(tel).getString("id")).get(0);
            assertEquals(1011L, (long) line.getLong("goodsId"));
            assertEquals(1, line.getIntValue("num"));
            assertEquals(JSON.parseArray("[{\"content\":\"黑色\",\"name\":\"颜色\"}]"), JSON.parseArray(line.getString("specification")));
        }
    }

    @Test
    public void sharesTheGoodsTitlePriceAndLink() {
        // Shares.handed is static and keeps entries from earlier tests, so it is cleared first.
        Shares.handed.clear();
        GoodsDetailsActivity a = open("1001");
        a.findViewById(R.id.detail_iv_share).performClick();
        // The text, title and link come in that order, with the price 459.0 in the text and the
        // goods id at the end of the link.
        assertEquals(Arrays.asList("我在优购APP中发现了仅售459.0元的Aldora/男士牛津纺衬衫，赶紧来看看吧！", "男士牛津纺衬衫",
                "https://shop.example//sharegoodsdetail/m_details.html?id=1001"), Shares.handed);
        waitFor(() -> true);
        assertFalse(a.isFinishing());

        synchronized (server) {
            // A copy with an empty goodsImgs list checks that the link is still built when there
            // is no image.
            server.goods.put(1098L, ((JSONObject) server.goods.get(1001L).clone()).fluentPut("id", 1098L).fluentPut("goodsImgs", new ArrayList<>()));
        }
        Shares.handed.clear();
        GoodsDetailsActivity bare = open("1098");
        // All answers are awaited, not just the name, so the share reads the complete goods.
        waitForAnswers();
        bare.findViewById(R.id.detail_iv_share).performClick();
        assertEquals("https://shop.example//sharegoodsdetail/m_details.html?id=1098", Shares.handed.get(2));
    }

    @Test
    public void tapsOnGoodsThatDidNotLoadDoNothing() {
        Shares.handed.clear();
        // Goods 9999 is not on the server, so the screen never receives goods, and every tap below
        // must start nothing and fill no story.
        GoodsDetailsActivity unknown = build("9999").setup().get();
        waitForAnswers();
        for (int id : new int[]{R.id.ll_enter_shop, R.id.btn_goodstyle, R.id.btn_goodstory, R.id.detail_iv_like, R.id.detail_iv_share}) {
            unknown.findViewById(id).performClick();
        }
        waitForAnswers();
        assertNull(shadowOf(unknown).getNextStartedActivity());
        // The story field stays empty, since no brand was known to ask for.
        assertEquals("", text(unknown.findViewById(R.id.second), R.id.fragment_tv_brandstory));

        String tel = login();
        ActivityController<GoodsDetailsActivity> offline = build("1001");
        // Only create runs offline, so the screen's goods request fails; the rest of the lifecycle
        // runs with the server back.
        offline(offline::create);
        waitFor(() -> "请求失败!".equals(ShadowToast.getTextOfLatestToast()));
        GoodsDetailsActivity a = offline.start().postCreate(null).resume().visible().get();
        // The name appears once the screen runs online, yet the screen's own goods answer failed
        // during create, so the taps that read it must do nothing.
        waitFor(() -> text(a.getWindow().getDecorView(), R.id.details_tv_goodsname).length() > 0);
        for (int id : new int[]{R.id.detail_iv_like, R.id.detail_iv_share, R.id.detail_btn_buy, R.id.detail_btn_addcar}) {
            a.findViewById(id).performClick();
        }
        waitForAnswers();
        // No spec dialog opened, nothing was shared, and the user has no collection list at all.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(Shares.handed.isEmpty());
        synchronized (server) {
            assertNull(server.goodsCollections.get(server.users.get(tel).getString("id")));
        }
    }

    @Test
    public void brandStoryAnsweredAfterLeavingIsDropped() {
        // setup runs the lifecycle up to resume; pause, stop and destroy follow right after the
        // story tap, before its answer is awaited.
        ActivityController<GoodsDetailsActivity> c = build("1002").setup();
        View web = c.get().findViewById(R.id.custweb);
        TextView story = (TextView) c.get().findViewById(R.id.fragment_tv_brandstory);
        waitFor(() -> shadowOf((android.webkit.WebView) web).getLastLoadDataWithBaseURL() != null);
        c.get().findViewById(R.id.btn_goodstory).performClick();
        c.pause().stop().destroy();
        waitForAnswers();
        // The story view, held from before the destroy, stays empty because the late answer is
        // dropped.
        assertEquals("", story.getText().toString());
    }
}
