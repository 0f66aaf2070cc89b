/*
 * Robolectric tests for the order details screen. Each order is placed end to end through the
 * ConfirmOrderActivityTest helpers for a freshly logged-in user, and the page is then opened by
 * the order's id. The tests drive pay, cancel, delete and confirm receipt, and check the screen's
 * state text against the status of the server's newest order through waitState. They also check
 * that the payment countdown stops sending requests once the order is cancelled or the page is
 * destroyed, and that a reused goods row shows only its own spec.
 */
package com.sollato.py.ui.activity.order;

import static com.sollato.py.ui.activity.order.ConfirmOrderActivityTest.address;
import static com.sollato.py.ui.activity.order.ConfirmOrderActivityTest.buyNow;
import static com.sollato.py.ui.activity.order.ConfirmOrderActivityTest.row;
import static com.sollato.py.ui.activity.order.ConfirmOrderActivityTest.submit;
import static com.sollato.py.ui.activity.order.ConfirmOrderActivityTest.text;
import static com.sollato.py.ui.activity.order.ConfirmOrderActivityTest.totals;
import static com.sollato.py.ui.activity.order.PayWayActivityTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sollato.py.R;
import com.sollato.py.ShopTestCase;

import java.time.Duration;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import okhttp3.Dispatcher;
import shopserver.ShopServer;

public class OrderDetailsActivityTest extends ShopTestCase {

    /** Orders goods 1001 × 2 for a new user; returns the order as the server holds it. */
    private static JSONObject order() {
        // Logs in a new user for each order, so the address and order belong to that user.
        String tel = login();
        address(tel, "钱七", true);
        submit(buyNow(1001, 2));
        synchronized (server) {
            // Returns the server's own record, so later status changes show through it.
            return server.orders.get(0);
        }
    }

    private static OrderDetailsActivity details(JSONObject o) {
        OrderDetailsActivity d = Robolectric.buildActivity(OrderDetailsActivity.class, new Intent().putExtra("orderId", o.getString("id"))).setup().get();
        // A filled state text is taken as the sign that the details answer has been shown.
        waitFor(() -> !text(d, R.id.order_state).isEmpty());
        return d;
    }

    /**
     * The parameter named server hides the inherited field, which is why the shared server is
     * written out in full below.
     */
    private static void waitState(OrderDetailsActivity d, String state, int server) {
        waitFor(() -> text(d, R.id.order_state).equals(state));
        synchronized (ShopTestCase.server) {
            assertEquals(server, ShopTestCase.server.orders.get(0).getIntValue("status"));
        }
    }

    @Test
    public void showsAnUnpaidOrderCountingDownThenPaysCancelsAndDeletesIt() {
        TimeZone zone = TimeZone.getDefault();
        // The countdown must come out the same in any device time zone. The finally block restores
        // the previous zone so other tests are unaffected.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            JSONObject o = order();
            OrderDetailsActivity d = details(o);
            assertEquals("待付款", text(d, R.id.order_state));
            assertEquals("订单号：" + o.getString("number"), text(d, R.id.order_id_text));
            assertEquals("浙江省杭州市西湖区钱七路1号", text(d, R.id.address_text));
            assertEquals("共2件商品", text(d, R.id.goods_num_text));
            View goods = row((RecyclerView) d.findViewById(R.id.goods_recyclerView), 0);
            assertEquals("男士牛津纺衬衫", text(goods, R.id.name_text));
            assertEquals("尺码:M", text(goods, R.id.size_text));
            assertEquals("￥60", text(totals(d), R.id.freight_text));
            assertEquals("￥1070", text(d, R.id.all_price_text));
            // The pattern accepts only 00:30:00 or 00:29:xx, that is, within the first minute of a
            // thirty-minute payment window.
            waitFor(() -> text(d, R.id.countdown_text).matches("00:(29:\\d\\d|30:00)"));

            d.findViewById(R.id.pay_button).performClick();
            Intent pay = next(d, PayWayActivity.class);
            assertEquals("2", pay.getStringExtra("from"));
            assertEquals(o.getString("tradeNo"), pay.getStringExtra("sequence"));
            assertEquals("1070", pay.getStringExtra("allPrice"));

            d.findViewById(R.id.cancel_order_button).performClick();
            waitState(d, "已取消", 110);
            d.findViewById(R.id.delete_order_button).performClick();
            waitFor(d::isFinishing);
            assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
            synchronized (server) {
                assertTrue(!server.orders.contains(o));
            }
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** Runs the clock past the payment window; returns how many requests the app sent meanwhile. */
    private static int requestsWithinTheWindow() {
        // Lets requests already in flight finish before counting, so only requests sent during the
        // idle run below are counted.
        Dispatcher calls = calls();
        waitForAnswers();
        AtomicInteger requests = new AtomicInteger();
        // OkHttp calls the idle callback each time the dispatcher runs out of calls. A request
        // running alone therefore adds one, and zero means nothing was sent.
        calls.setIdleCallback(requests::incrementAndGet);
        try {
            // Advances the main looper's clock past the whole payment window plus a second, so any
            // countdown or expiry timer would fire.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ShopServer.payWindowMs + 1000));
            waitForAnswers();
            return requests.get();
        } finally {
            // Clears the callback so later waits and tests are not counted.
            calls.setIdleCallback(null);
        }
    }

    @Test
    public void theCountdownStopsWhenTheOrderIsCancelledOrThePageCloses() {
        long window = ShopServer.payWindowMs;
        // A 60-second window makes the countdown reach 00:00:xx quickly and keeps the idle run
        // short. The finally block restores the previous value.
        ShopServer.payWindowMs = 60 * 1000L;
        try {
            OrderDetailsActivity d = details(order());
            d.findViewById(R.id.cancel_order_button).performClick();
            waitState(d, "已取消", 110);
            // Once the order is cancelled, letting the window pass must send no request.
            assertEquals(0, requestsWithinTheWindow());

            ActivityController<OrderDetailsActivity> left = Robolectric.buildActivity(OrderDetailsActivity.class,
                    new Intent().putExtra("orderId", order().getString("id"))).setup();
            waitFor(() -> left.get().findViewById(R.id.countdown_text) != null && text(left.get(), R.id.countdown_text).startsWith("00:00:"));
            // The countdown was running, then the page is destroyed; no request may follow.
            left.pause().stop().destroy();
            assertEquals(0, requestsWithinTheWindow());
        } finally {
            ShopServer.payWindowMs = window;
        }
    }

    @Test
    public void aRecycledGoodsRowShowsOnlyItsOwnSpec() {
        JSONObject o = order();
        synchronized (server) {
            JSONArray goods = o.getJSONArray("orderDetailVO");
            // Appends a clone of the first goods with a null specification to the server's own
            // record, so the details answer carries two goods.
            goods.add(((JSONObject) goods.getJSONObject(0).clone()).fluentPut("specification", null));
        }
        RecyclerView list = (RecyclerView) details(o).findViewById(R.id.goods_recyclerView);
        RecyclerView.Adapter adapter = list.getAdapter();
        assertEquals(2, adapter.getItemCount());
        // one holder bound in turn to the sized goods, the goods without spec, and the sized again
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(row, 0);
        assertEquals("尺码:M", text(row.itemView, R.id.size_text));
        adapter.bindViewHolder(row, 1);
        // Binding the goods without a spec must clear the size text instead of keeping "尺码:M".
        assertEquals("", text(row.itemView, R.id.size_text));
        adapter.bindViewHolder(row, 0);
        assertEquals("颜色:白色", text(row.itemView, R.id.color_text));
        // Binding the sized goods again must make the colour view visible again.
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.color_text).getVisibility());
    }

    @Test
    public void confirmsReceiptOfAShippedOrder() {
        JSONObject o = order();
        synchronized (server) {
            server.pay(o.getString("tradeNo"));
            server.ship(o.getLongValue("id"));
        }
        OrderDetailsActivity d = details(o);
        // After pay and ship the page reads 待收货; confirming receipt turns it to 已完成 with server
        // status 390, and the delete button appears.
        assertEquals("待收货", text(d, R.id.order_state));
        d.findViewById(R.id.confirm_goods_button).performClick();
        waitState(d, "已完成", 390);
        assertTrue(d.findViewById(R.id.delete_order_button).isShown());
    }
}
