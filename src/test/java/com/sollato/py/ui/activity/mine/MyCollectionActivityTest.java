/*
 * Robolectric tests for the collection screen, which has a goods tab and a shop tab. Collections
 * are made through the api helper before the screen opens, so the first load already returns them.
 * The tests open a goods entry and a shop entry, add collected goods to the cart, uncollect items
 * and check the server's per-user lists under a lock on server. The last test uncollects on one
 * tab while the other tab is loading, and checks that only the tapped item is removed.
 */
package com.sollato.py.ui.activity.mine;

import static com.sollato.py.ui.activity.mine.MyOrdersActivityTest.api;
import static com.sollato.py.ui.activity.mine.MyOrdersActivityTest.started;
import static com.sollato.py.ui.activity.mine.MyOrdersActivityTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.sollato.py.R;
import com.sollato.py.ShopTestCase;
import com.sollato.py.ui.activity.GoodsDetailsActivity;
import com.sollato.py.ui.activity.ShopDetailsActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Iterator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MyCollectionActivityTest extends ShopTestCase {

    @Test
    public void collectedGoodsOpenGoToTheCartAndAreUncollected() {
        String tel = login();
        JSONObject goods;
        synchronized (server) {
            // The first goods entry in the server's map is the one collected.
            goods = server.goods.values().iterator().next();
        }
        api(OkHttpUtils.post().url("https://x/collection/goods").addParams("goodsId", goods.getString("id")));
        MyCollectionActivity activity = Robolectric.setupActivity(MyCollectionActivity.class);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.collection_list);
        waitFor(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals(goods.getString("title"), text(row, R.id.co_goods_title));
        // The price shows as ¥ followed by a double, so a sellPriceRMB of 12 appears as ¥12.0.
        assertEquals("¥" + (double) goods.getIntValue("sellPriceRMB"), text(row, R.id.co_goods_price));

        row.performClick();
        // Tapping the row opens the goods details with the goods id as a string extra.
        assertEquals(goods.getString("id"), started(activity, GoodsDetailsActivity.class).getStringExtra("id"));

        row.findViewById(R.id.co_goods_shopping).performClick();
        // The cart button opens a dialog whose float button confirms the add.
        ShadowDialog.getLatestDialog().findViewById(R.id.float_btn).performClick();
        waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        String uid;
        synchronized (server) {
            uid = server.users.get(tel).getString("id");
            // The user's cart on the server must now start with this goods id.
            assertEquals(goods.getLong("id"), server.carts.get(uid).get(0).getLong("goodsId"));
        }

        row.findViewById(R.id.co_goods_collect).performClick();
        // Uncollecting the only goods empties the list, so the no-data image shows, and the
        // server's list for the user is empty.
        waitFor(() -> activity.findViewById(R.id.iv_noData).getVisibility() == View.VISIBLE);
        synchronized (server) {
            assertTrue(server.goodsCollections.get(uid).isEmpty());
        }
    }

    @Test
    public void collectedShopsOpenAndAreUncollected() {
        login();
        JSONObject shop;
        synchronized (server) {
            shop = server.shops.values().iterator().next();
        }
        api(OkHttpUtils.post().url("https://x/collection/shop").addParams("shopId", shop.getString("id")));
        MyCollectionActivity activity = Robolectric.setupActivity(MyCollectionActivity.class);
        // Only a shop was collected, so the goods tab opens empty.
        waitFor(() -> activity.findViewById(R.id.iv_noData).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.btn_shop).performClick();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.collection_list);
        waitFor(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals(shop.getString("name"), text(row, R.id.co_shop_title));

        row.performClick();
        // The shop screen is started through the application with the new-task flag, so the intent
        // is read from the application's shadow.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShopDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The shop id travels as a long extra; the default of 0 would make a missing extra fail
        // the check.
        assertEquals(shop.getLongValue("id"), open.getLongExtra("shopId", 0));
        assertEquals(shop.getString("name"), open.getStringExtra("shopName"));

        row.findViewById(R.id.co_shop_collect).performClick();
        waitFor(() -> activity.findViewById(R.id.iv_noData).getVisibility() == View.VISIBLE);
        // A GET against the server confirms that no shop collections remain for the user.
        assertEquals(0, api(OkHttpUtils.get().url("https://x/collection/shop/")).getJSONObject("data").getIntValue("totalElements"));
        activity.findViewById(R.id.btn_goods).performClick();
        // Switching back to goods shows the left-tab marker.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.v_left).getVisibility());
        activity.findViewById(R.id.backBtn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void uncollectingWhileTheOtherTabLoadsRemovesThatRowOnly() throws Exception {
        String tel = login();
        Iterator<JSONObject> goods, shops;
        synchronized (server) {
            goods = server.goods.values().iterator();
            shops = server.shops.values().iterator();
        }
        // Two goods and two shops are collected, so each tab has two rows.
        for (int i = 0; i < 2; i++) {
            api(OkHttpUtils.post().url("https://x/collection/goods").addParams("goodsId", goods.next().getString("id")));
            api(OkHttpUtils.post().url("https://x/collection/shop").addParams("shopId", shops.next().getString("id")));
        }
        MyCollectionActivity activity = Robolectric.setupActivity(MyCollectionActivity.class);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.collection_list);
        waitFor(() -> list.getChildCount() == 2);
        activity.findViewById(R.id.btn_shop).performClick();
        answered();
        // The goods row is tapped after the shop tab was chosen; the uncollect toast and a shop
        // row at position 0 show that the shop list came through intact.
        list.getChildAt(0).findViewById(R.id.co_goods_collect).performClick();
        waitFor(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(list.getChildAt(0).findViewById(R.id.co_shop_title));

        activity.findViewById(R.id.btn_goods).performClick();
        answered();
        // The same is done in the other direction: a shop row is uncollected after switching to
        // goods, and a goods row is then shown.
        list.getChildAt(1).findViewById(R.id.co_shop_collect).performClick();
        waitFor(() -> "已取消关注".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(list.getChildAt(0).findViewById(R.id.co_goods_title));
        synchronized (server) {
            String uid = server.users.get(tel).getString("id");
            // Each collection type lost exactly one entry on the server.
            assertEquals(1, server.goodsCollections.get(uid).size());
            assertEquals(1, server.shopCollections.get(uid).size());
        }
    }
}
