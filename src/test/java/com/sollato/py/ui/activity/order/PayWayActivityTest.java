/*
 * Covers the cashier's three pay channels when every answer is unpaid. The test builds
 * PayWayActivity from a submitted buyNow(1003, 1) order and checks the price and the three channel
 * names. It taps each row in turn, and every tap must lead to a PayResultActivity intent whose
 * resultType is "failure". It then checks that the server still holds the order at status 100, and
 * that the failure page's left button finishes it. The static next helper is shared with
 * PayResultActivityTest.
 */
package com.sollato.py.ui.activity.order;

import static com.sollato.py.ui.activity.order.ConfirmOrderActivityTest.address;
import static com.sollato.py.ui.activity.order.ConfirmOrderActivityTest.buyNow;
import static com.sollato.py.ui.activity.order.ConfirmOrderActivityTest.row;
import static com.sollato.py.ui.activity.order.ConfirmOrderActivityTest.submit;
import static com.sollato.py.ui.activity.order.ConfirmOrderActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.sollato.py.R;
import com.sollato.py.ShopTestCase;
import com.sollato.py.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PayWayActivityTest extends ShopTestCase {

    /**
     * peekNextStartedActivity leaves the intent queued so waitFor can poll, while
     * getNextStartedActivity removes it, so each call consumes one start and the next call sees
     * the one after it.
     */
    static Intent next(Activity a, Class<?> expected) {
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void eachChannelAnswersUnpaidAndTheResultPageShowsIt() {
        String tel = login();
        address(tel, "赵六", true);
        Intent cashier = submit(buyNow(1003, 1));
        PayWayActivity pay = Robolectric.buildActivity(PayWayActivity.class, cashier).setup().get();
        assertEquals("￥459", text(pay, R.id.price_text));
        RecyclerView list = (RecyclerView) pay.findViewById(R.id.pay_way_recyclerView);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("快捷支付", text(row(list, 0), R.id.pay_name_text));
        assertEquals("微信支付", text(row(list, 1), R.id.pay_name_text));
        assertEquals("支付宝", text(row(list, 2), R.id.pay_name_text));

        // Channel 0 goes straight to the result page; this intent is kept for the page built at
        // the end.
        row(list, 0).performClick();
        Intent result = next(pay, PayResultActivity.class);
        assertEquals("failure", result.getStringExtra("resultType"));

        row(list, 1).performClick();
        // Channel 1 first starts the WeChat entry page, and the result intent is only read from
        // the cashier after that page has been built and has finished itself.
        Intent wechat = next(pay, WXPayEntryActivity.class);
        assertEquals("正常调起支付", ShadowToast.getTextOfLatestToast());
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, wechat).setup().get().isFinishing());
        assertEquals("failure", next(pay, PayResultActivity.class).getStringExtra("resultType"));

        row(list, 2).performClick();
        assertEquals("failure", next(pay, PayResultActivity.class).getStringExtra("resultType"));
        // server is shared with background requests, so its order list is read under its lock;
        // after three unpaid answers the first order must still have status 100.
        synchronized (server) {
            assertEquals(100, server.orders.get(0).getIntValue("status"));
        }

        PayResultActivity page = Robolectric.buildActivity(PayResultActivity.class, result).setup().get();
        assertEquals("支付失败", text(page, R.id.pay_state_text));
        assertEquals("重新支付", text(page, R.id.pay_result_left_button));
        page.findViewById(R.id.pay_result_left_button).performClick();
        // The left button on a failure page only finishes it; no started activity is checked.
        assertTrue(page.isFinishing());
    }
}
