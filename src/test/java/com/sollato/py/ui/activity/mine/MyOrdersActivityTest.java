/*
 * Robolectric tests for the orders list: they create orders on the shared test server through the
 * app's own HTTP client, open MyOrdersActivity on a chosen tab, click row buttons and confirm
 * dialogs, then check the row texts and the server's order records. Order records returned by
 * order() are the server's own objects, so status changes made later by the app can be read
 * straight from them. Every read or change of server state holds the server's lock. Other test
 * classes reuse the static helpers, for example confirm and started.
 */
package com.sollato.py.ui.activity.mine;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sollato.py.R;
import com.sollato.py.ShopTestCase;
import com.sollato.py.ui.UiKit;
import com.sollato.py.ui.activity.GoodsDetailsActivity;
import com.sollato.py.ui.activity.LogisticsDetailsActivity;
import com.sollato.py.ui.activity.MainActivity;
import com.sollato.py.ui.activity.ShopDetailsActivity;
import com.sollato.py.ui.activity.order.OrderDetailsActivity;
import com.sollato.py.ui.activity.order.PayWayActivity;
import com.sollato.py.util.SharedPreferencesUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.RequestBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import okhttp3.Call;

public class MyOrdersActivityTest extends ShopTestCase {

    /** Sends a request with the app's client (and so its session); returns the answer. */
    public static JSONObject api(RequestBuilder request) {
        // A one-element array lets the anonymous callback hand back the body. It stays null until
        // either callback runs, and that is the condition the wait below polls.
        String[] out = {null};
        request.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // An error is turned into an empty JSON object so the wait still ends. The caller
                // then gets an object with no fields rather than null.
                out[0] = "{}";
            }

            @Override
            public void onResponse(String response, int id) {
                out[0] = response;
            }
        });
        waitFor(() -> out[0] != null);
        return JSON.parseObject(out[0]);
    }

    /** The logged-in user orders one piece of the first goods; returns the new order (server state). */
    public static JSONObject order() {
        AddressManagerActivityTest.address("张三");
        // Takes the first entry of data.content in the address listing. With several addresses,
        // whichever the server lists first is used.
        String address = api(OkHttpUtils.get().url("https://x/address")).getJSONObject("data").getJSONArray("content").getJSONObject(0).getString("id");
        long goods;
        synchronized (server) {
            // Which goods is ordered depends on the iteration order of the server's goods map.
            goods = server.goods.keySet().iterator().next();
        }
        // The answer is ignored; the created order is read back from server state below.
        api(OkHttpUtils.post().url("https://x/order/create/from/goods").addParams("goodsId", "" + goods).addParams("num", "1").addParams("addressId", address));
        synchronized (server) {
            // Index 0 is taken as the order just created. The loop at the newest-first test relies
            // on new orders going to the front of the list.
            return server.orders.get(0);
        }
    }

    static RecyclerView page(MyOrdersActivity activity, int index) {
        // Reads the activity's private views list by reflection. Each tab page holds its own
        // RecyclerView with the same id, so index picks the page.
        List<View> views = ReflectionHelpers.getField(activity, "views");
        return (RecyclerView) views.get(index).findViewById(R.id.orders_recyclerView);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps OK on the confirmation dialog that is showing. */
    public static void confirm() {
        // Only the most recently shown dialog is tapped. The confirmation must therefore be the
        // last dialog opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.mydialog_ok).performClick();
    }

    public static Intent started(Activity activity, Class<?> screen) {
        // Takes the oldest start not yet checked off the shadow's queue, so successive calls check
        // successive starts in order.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void statusTabsListTheirOrders() {
        login();
        JSONObject unpaid = order(), paid = order();
        synchronized (server) {
            server.pay(paid.getString("tradeNo"));
        }
        // INDEX is passed as the string "1". Two orders exist, but only the unpaid one may appear
        // on this tab, hence the count of 1.
        MyOrdersActivity activity = Robolectric.buildActivity(MyOrdersActivity.class, new Intent().putExtra("INDEX", "1")).setup().get();
        RecyclerView unpaidList = page(activity, 1);
        waitFor(() -> unpaidList.getChildCount() > 0);
        assertEquals(1, unpaidList.getAdapter().getItemCount());
        View row = unpaidList.getChildAt(0);
        assertEquals("订单号: " + unpaid.getString("number"), text(row, R.id.orders_id));
        assertEquals("待付款", text(row, R.id.orders_status));
        assertEquals("付款", text(row, R.id.orders_btn1));
        assertEquals("取消订单", text(row, R.id.orders_btn2));

        TabLayout tabs = (TabLayout) activity.findViewById(R.id.orders_tablayout);
        // Selecting tab 2 loads that page; the paid order shows 采购中 there and hides its second
        // button.
        tabs.getTabAt(2).select();
        RecyclerView sending = page(activity, 2);
        waitFor(() -> sending.getChildCount() > 0);
        assertEquals("采购中", text(sending.getChildAt(0), R.id.orders_status));
        assertEquals(View.GONE, sending.getChildAt(0).findViewById(R.id.orders_btn2).getVisibility());

        tabs.getTabAt(3).select();
        // The empty-data view is a sibling of the list inside the page, so it is looked up from
        // the list's parent. Tab 3 has no orders and must show it.
        View none = ((View) page(activity, 3).getParent()).findViewById(R.id.orders_noData);
        waitFor(() -> none.getVisibility() == View.VISIBLE);
    }

    @Test
    public void cancelThenDeleteFromTheRowsKeepsTheOtherRowsButtons() {
        login();
        order();
        JSONObject newer = order();
        MyOrdersActivity activity = Robolectric.buildActivity(MyOrdersActivity.class).setup().get();
        RecyclerView list = page(activity, 0);
        // The newer order is row 0, because the list puts the newest order first.
        waitFor(() -> list.getChildCount() == 2);

        list.getChildAt(0).findViewById(R.id.orders_btn2).performClick();
        confirm();
        waitFor(() -> text(list.getChildAt(0), R.id.orders_status).equals("已取消"));
        synchronized (server) {
            // newer is the server's own record, so the status written by the cancel shows here;
            // 110 is the status the row displays as 已取消.
            assertEquals(110, newer.getIntValue("status"));
        }
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.orders_btn_view).getVisibility());

        list.getChildAt(0).findViewById(R.id.orders_delete).performClick();
        assertEquals("确定要删除订单吗?", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.myalert_content));
        confirm();
        // Waits on both the adapter count and the laid-out children, so the row checked below is
        // the one that remains and not a view left from the deleted row.
        waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        synchronized (server) {
            assertFalse(server.orders.contains(newer));
        }
        View left = list.getChildAt(0);
        assertEquals("待付款", text(left, R.id.orders_status));
        // The remaining unpaid row must still show its button strip after the cancelled row above
        // it was removed.
        assertEquals(View.VISIBLE, left.findViewById(R.id.orders_btn_view).getVisibility());
    }

    @Test
    public void rowsPayShowLogisticsConfirmReceiptAndOpenOrderGoodsShop() {
        login();
        JSONObject unpaid = order(), shipped = order();
        synchronized (server) {
            server.pay(shipped.getString("tradeNo"));
            server.ship(shipped.getLongValue("id"));
        }
        MyOrdersActivity activity = Robolectric.buildActivity(MyOrdersActivity.class).setup().get();
        RecyclerView list = page(activity, 0);
        waitFor(() -> list.getChildCount() == 2);
        // The shipped order was created second, so it is row 0; the unpaid one is row 1.
        View sent = list.getChildAt(0), open = list.getChildAt(1);

        open.findViewById(R.id.orders_btn1).performClick();
        Intent pay = started(activity, PayWayActivity.class);
        assertEquals("2", pay.getStringExtra("from"));
        assertEquals(unpaid.getString("tradeNo"), pay.getStringExtra("sequence"));
        assertEquals(unpaid.getString("totalAmount"), pay.getStringExtra("allPrice"));

        open.performClick();
        Intent details = started(activity, OrderDetailsActivity.class);
        assertEquals(unpaid.getString("id"), details.getStringExtra("orderId"));
        ((RecyclerView) open.findViewById(R.id.orders_item_recyclerView)).getChildAt(0).performClick();
        assertEquals(unpaid.getJSONArray("orderDetailVO").getJSONObject(0).getString("goodsId"),
                started(activity, GoodsDetailsActivity.class).getStringExtra("id"));
        open.findViewById(R.id.orders_shop).performClick();
        assertEquals(unpaid.getLongValue("shopId"), started(activity, ShopDetailsActivity.class).getLongExtra("shopId", 0));

        assertEquals("查看物流", text(sent, R.id.orders_btn2));
        sent.findViewById(R.id.orders_btn2).performClick();
        assertEquals(shipped.getString("number"), started(activity, LogisticsDetailsActivity.class).getStringExtra("number"));
        sent.findViewById(R.id.orders_btn1).performClick();
        confirm();
        // After receipt is confirmed the row reads 待评价, and the server holds status 390.
        waitFor(() -> text(list.getChildAt(0), R.id.orders_status).equals("待评价"));
        synchronized (server) {
            assertEquals(390, shipped.getIntValue("status"));
        }

        // Opens the details page with the intent the unpaid row produced. Cancelling there must
        // also update row 1 of the list that is still open.
        OrderDetailsActivity opened = Robolectric.buildActivity(OrderDetailsActivity.class, details).setup().get();
        waitFor(() -> opened.findViewById(R.id.cancel_order_button) != null);
        opened.findViewById(R.id.cancel_order_button).performClick();
        waitFor(() -> text(list.getChildAt(1), R.id.orders_status).equals("已取消"));
    }

    @Test
    public void openedOnTheFirstTabListsAllOrders() {
        login();
        JSONObject only = order();
        MyOrdersActivity activity = Robolectric.buildActivity(MyOrdersActivity.class, new Intent().putExtra("INDEX", "0")).setup().get();
        RecyclerView all = page(activity, 0);
        waitFor(() -> all.getChildCount() > 0);
        assertEquals("订单号: " + only.getString("number"), text(all.getChildAt(0), R.id.orders_id));
    }

    /** Taps a button of the first row, confirms, and scrolls the list to its end before the answer comes. */
    private static void tapThenScroll(RecyclerView list, int button) {
        // Scrolls to the top so position 0 has a view holder to click.
        list.scrollBy(0, -100000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(button).performClick();
        confirm();
        // Scrolls far down before the answer arrives, so the tapped row's view can be recycled.
        // The answer must still change the right order.
        list.scrollBy(0, 100000);
        waitForAnswers();
    }

    @Test
    public void rowAnswersChangeTheirOwnOrderAfterTheListScrolled() {
        login();
        JSONObject[] o = new JSONObject[8];
        // Counting down makes o[0] the last order created, which the list shows first.
        for (int i = 7; i >= 0; i--) {
            o[i] = order(); // o[0] is the newest, the first row
        }
        synchronized (server) {
            server.pay(o[1].getString("tradeNo"));
            server.ship(o[1].getLongValue("id"));
        }
        MyOrdersActivity activity = Robolectric.buildActivity(MyOrdersActivity.class).setup().get();
        RecyclerView list = page(activity, 0);
        waitFor(() -> list.getChildCount() > 0);
        // Fewer than 8 children proves not every row is laid out, so scrolling does recycle views.
        assertTrue(list.getChildCount() < 8);

        tapThenScroll(list, R.id.orders_btn2); // cancel o[0]
        synchronized (server) {
            assertEquals(110, o[0].getIntValue("status"));
        }
        tapThenScroll(list, R.id.orders_delete); // delete o[0]
        tapThenScroll(list, R.id.orders_btn1); // confirm receipt of o[1]
        synchronized (server) {
            assertFalse(server.orders.contains(o[0]));
            assertEquals(390, o[1].getIntValue("status"));
        }
        // Deleting o[0] leaves 7 rows shifted up by one, so row i shows o[i + 1]. Row 0 (o[1])
        // reads 待评价 after its receipt; the rest are unpaid.
        assertEquals(7, list.getAdapter().getItemCount());
        for (int i = 0; i < 7; i++) {
            View row = UiKit.row(list, i);
            assertEquals("订单号: " + o[i + 1].getString("number"), text(row, R.id.orders_id));
            assertEquals(i == 0 ? "待评价" : "待付款", text(row, R.id.orders_status));
        }
    }

    private static MyOrdersActivity enteredFrom(String flag) {
        // The flag stored under myorders_entrance_flag decides where leaving goes. "1" starts
        // MainActivity with from=continue_myorders and finishes; "2" starts GoodsDetailsActivity
        // with FLAG_ACTIVITY_CLEAR_TOP; "3" only finishes.
        SharedPreferencesUtil.saveData(RuntimeEnvironment.getApplication(), "myorders_entrance_flag", flag);
        return Robolectric.buildActivity(MyOrdersActivity.class).setup().get();
    }

    @Test
    public void leavesByTheEntranceItCameFrom() {
        MyOrdersActivity fromCart = enteredFrom("1");
        fromCart.findViewById(R.id.backBtn).performClick();
        assertEquals("continue_myorders", started(fromCart, MainActivity.class).getStringExtra("from"));
        assertTrue(fromCart.isFinishing());
        MyOrdersActivity fromGoods = enteredFrom("2");
        fromGoods.onBackPressed();
        // Only the CLEAR_TOP bit is checked; other flags on the intent may be set.
        assertTrue((started(fromGoods, GoodsDetailsActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        MyOrdersActivity fromMine = enteredFrom("3");
        fromMine.findViewById(R.id.backBtn).performClick();
        assertTrue(fromMine.isFinishing());
        // The "3" entrance must start nothing at all.
        assertNull(shadowOf(fromMine).getNextStartedActivity());
    }
}
