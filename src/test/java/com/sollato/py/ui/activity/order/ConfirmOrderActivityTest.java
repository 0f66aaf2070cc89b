/*
 * Robolectric tests for the order confirmation screen, plus helpers reused by the order details
 * tests. cartLine and address write straight into the shared server's per-user lists, keyed by the
 * user id found from the phone number. buyNow opens the screen as the goods page does and waits
 * for the preview totals. submit clicks submit and returns the cashier intent. row lays a list out
 * so a row's view exists. text reads a TextView from an activity or a view. The tests check the
 * previewed prices, address picking, the fee table and shop opening, and the order the server
 * records.
 */
package com.sollato.py.ui.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.sollato.py.R;
import com.sollato.py.ShopTestCase;
import com.sollato.py.ui.activity.ShopDetailsActivity;
import com.sollato.py.ui.activity.mine.AddressManagerActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ConfirmOrderActivityTest extends ShopTestCase {
    /**
     * Static counter shared by cart lines and addresses, so ids never repeat within one test run.
     */
    private static long ids = 900000;

    /** Puts goodsId × num (white) in the user's cart on the server; returns the cart line id. */
    public static long cartLine(String tel, long goodsId, int num) {
        synchronized (server) {
            // computeIfAbsent creates the user's cart list on its first line; the line id comes
            // from the shared counter.
            server.carts.computeIfAbsent(uid(tel), k -> new ArrayList<>()).add(new JSONObject().fluentPut("id", ++ids)
                    .fluentPut("goodsId", goodsId).fluentPut("num", num).fluentPut("specification", "[{\"name\":\"颜色\",\"content\":\"白色\"}]"));
        }
        return ids;
    }

    /** Gives the user an address on the server; returns its id. */
    public static String address(String tel, String name, boolean def) {
        // id and isDef are stored as strings, for example "901" and "true".
        JSONObject a = new JSONObject().fluentPut("id", String.valueOf(++ids)).fluentPut("isDef", String.valueOf(def)).fluentPut("personName", name)
                .fluentPut("tel", tel).fluentPut("province", "浙江省").fluentPut("city", "杭州市").fluentPut("county", "西湖区").fluentPut("address", name + "路1号");
        synchronized (server) {
            server.addresses.computeIfAbsent(uid(tel), k -> new ArrayList<>()).add(a);
        }
        return a.getString("id");
    }

    static String uid(String tel) {
        // tel must belong to a user the server knows, as after login(); otherwise the map lookup
        // yields null.
        return server.users.get(tel).getString("id");
    }

    /** Buy now, as the goods page starts it: type "2" with the goods, spec and count. */
    public static ConfirmOrderActivity buyNow(long goodsId, int num) {
        // Every extra is a string, including goodsId and num. The spec carries both colour and
        // size, and activityKey is empty.
        Intent i = new Intent().putExtra("type", "2").putExtra("goodsId", "" + goodsId).putExtra("activityKey", "")
                .putExtra("jsonSpecil", "[{\"content\":\"白色\",\"name\":\"颜色\"},{\"content\":\"M\",\"name\":\"尺码\"}]").putExtra("num", "" + num);
        ConfirmOrderActivity a = Robolectric.buildActivity(ConfirmOrderActivity.class, i).setup().get();
        // A non-empty total price is taken as the sign that the preview answer has arrived and
        // been shown.
        waitFor(() -> !text(a, R.id.all_price_text).isEmpty());
        return a;
    }

    /** Submits the confirmed order; returns the cashier's intent. */
    static Intent submit(Activity a) {
        a.findViewById(R.id.submit_button).performClick();
        // peek leaves the intent queued, so the following getNextStartedActivity can still take
        // it.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(PayWayActivity.class.getName(), pay.getComponent().getClassName());
        return pay;
    }

    /** The view of the list's row at pos, after laying the list out. */
    public static View row(RecyclerView list, int pos) {
        // An exact 1080 × 4000 measure followed by layout makes the list create its rows. Without
        // it, findViewHolderForAdapterPosition finds no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** The totals box (its ids recur in the goods rows above it). */
    static View totals(Activity a) {
        // The first goods_price_text found from the root is the totals one. Its grandparent is the
        // box holding the freight and fee views.
        return (View) a.findViewById(R.id.goods_price_text).getParent().getParent();
    }

    public static String text(Object in, int id) {
        // Both activities and views are accepted, so one helper serves both screens and rows.
        return ((TextView) (in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id))).getText().toString();
    }

    @Test
    public void buyNowPreviewsWithTheDefaultAddressAndSubmits() {
        String tel = login();
        address(tel, "张三", true);
        ConfirmOrderActivity a = buyNow(1001, 2);
        // The name and phone are joined by exactly fifteen spaces, and the check matches them
        // exactly.
        assertEquals("张三               " + tel, text(a, R.id.name_phone_text));
        assertEquals("浙江省杭州市西湖区张三路1号", text(a, R.id.address_text));
        // 2 × 459, the shop's 10% fee, 2 × 30 freight
        assertEquals("￥918", text(a, R.id.goods_price_text));
        // 10% of 918 is 91.8, shown rounded as ￥92.
        assertEquals("￥92", text(a, R.id.purchasing_fee_text));
        assertEquals("￥60", text(totals(a), R.id.freight_text));
        assertEquals("合计：共2件", text(a, R.id.all_num_text));
        // 918 + 92 + 60 = 1070.
        assertEquals("￥1070", text(a, R.id.all_price_text));
        View shop = row((RecyclerView) a.findViewById(R.id.shops_recyclerView), 0);
        assertEquals("米兰买手店", text(shop, R.id.shop_name_text));
        View goods = row((RecyclerView) shop.findViewById(R.id.shops_recyclerView), 0);
        assertEquals("尺码:M", text(goods, R.id.size_text));
        assertEquals("国际运费：￥30 × 2", text(goods, R.id.freight_text));

        Intent pay = submit(a);
        // The cashier gets the total as a bare number, without the currency sign.
        assertEquals("1070", pay.getStringExtra("allPrice"));
        synchronized (server) {
            JSONObject o = server.orders.get(0);
            assertEquals(pay.getStringExtra("sequence"), o.getString("tradeNo"));
            // A freshly submitted order has status 100 on the server.
            assertEquals(100, o.getIntValue("status"));
            JSONObject vo = o.getJSONArray("orderDetailVO").getJSONObject(0);
            assertEquals(1001, vo.getIntValue("goodsId"));
            assertEquals(2, vo.getIntValue("goodsNum"));
            // The size chosen in the buy-now spec must reach the order detail's specification.
            assertTrue(vo.getString("specification").contains("\"M\""));
            assertTrue(o.getString("address").contains("张三路1号"));
        }
    }

    @Test
    public void withoutAnAddressAsksForOneAndTakesThePickedOne() {
        String tel = login();
        ConfirmOrderActivity a = buyNow(1003, 1);
        assertEquals(View.VISIBLE, a.findViewById(R.id.address_empty).getVisibility());
        a.findViewById(R.id.submit_button).performClick();
        // Without an address, submit only shows a toast and starts nothing.
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());

        address(tel, "李四", false);
        a.findViewById(R.id.address_layout).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        AddressManagerActivity m = Robolectric.buildActivity(AddressManagerActivity.class, pick).setup().get();
        RecyclerView list = (RecyclerView) m.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        row(list, 0).performClick();
        assertTrue(m.isFinishing());
        // Feeds the address manager's result back to the confirmation screen, as the system would
        // on return.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, shadowOf(m).getResultIntent());
        assertEquals("李四               " + tel, text(a, R.id.name_phone_text));
        assertEquals(View.GONE, a.findViewById(R.id.address_empty).getVisibility());

        submit(a);
        synchronized (server) {
            assertTrue(server.orders.get(0).getString("address").contains("李四路1号"));
        }
    }

    @Test
    public void showsTheFeeTableAndOpensTheShop() {
        login();
        ConfirmOrderActivity a = buyNow(1002, 1);
        totals(a).findViewById(R.id.purchasing_fee_rule).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // The fee-rule dialog lists the fee bands, and one band line is matched literally.
        assertTrue(((TextView) d.findViewById(android.R.id.message)).getText().toString().contains("￥2000.0--￥5000.0     代购费8%"));
        View shop = row((RecyclerView) a.findViewById(R.id.shops_recyclerView), 0);
        shop.findViewById(R.id.top_layout).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(ShopDetailsActivity.class.getName(), open.getComponent().getClassName());
        // Goods 1002 belongs to shop 2003, whose id and name are passed to the shop page.
        assertEquals(2003L, open.getLongExtra("shopId", 0));
        assertEquals("伦敦精品屋", open.getStringExtra("shopName"));
        // this shop keeps no fee rule: no fee
        assertEquals("代购费：￥0", text(row((RecyclerView) shop.findViewById(R.id.shops_recyclerView), 0), R.id.purchasing_fee_rule));
        assertEquals("￥0", text(a, R.id.purchasing_fee_text));
    }
}
