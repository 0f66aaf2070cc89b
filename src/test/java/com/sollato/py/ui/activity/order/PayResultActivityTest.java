/*
 * Drives one paid checkout through Robolectric. The main shell is set up on its fifth tab, a user
 * logs in and gets an address, and a buyNow(1003, 1) order is submitted into the cashier. The
 * third channel is then tapped while PayTask.testAnswerPaid is set. The resulting intent is
 * replayed into two fresh result pages, one per button: the left one must return to the still-live
 * shell with clear-top and single-top flags and show HomeFragment, and the right one must open
 * MyOrdersActivity.
 */
package com.sollato.py.ui.activity.order;

import static com.sollato.py.ui.activity.order.ConfirmOrderActivityTest.address;
import static com.sollato.py.ui.activity.order.ConfirmOrderActivityTest.buyNow;
import static com.sollato.py.ui.activity.order.ConfirmOrderActivityTest.row;
import static com.sollato.py.ui.activity.order.ConfirmOrderActivityTest.submit;
import static com.sollato.py.ui.activity.order.ConfirmOrderActivityTest.text;
import static com.sollato.py.ui.activity.order.PayWayActivityTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TabWidget;

import com.alipay.sdk.app.PayTask;
import com.sollato.py.R;
import com.sollato.py.ShopTestCase;
import com.sollato.py.ui.activity.MainActivity;
import com.sollato.py.ui.activity.mine.MyOrdersActivity;
import com.sollato.py.ui.fragment.HomeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class PayResultActivityTest extends ShopTestCase {

    @Test
    public void aPaidAnswerShowsSuccessThenContinuesShoppingOnTheHomeTabOrOpensTheOrders() {
        ActivityController<MainActivity> shell = Robolectric.buildActivity(MainActivity.class).setup();
        ((TabWidget) shell.get().findViewById(android.R.id.tabs)).getChildTabViewAt(4).performClick();
        String tel = login();
        address(tel, "赵六", true);
        PayWayActivity pay = Robolectric.buildActivity(PayWayActivity.class, submit(buyNow(1003, 1))).setup().get();
        RecyclerView list = (RecyclerView) pay.findViewById(R.id.pay_way_recyclerView);
        // Rows exist only once an adapter is attached, so waitFor polls for it before any row is
        // read.
        waitFor(() -> list.getAdapter() != null);
        assertEquals("支付宝", text(row(list, 2), R.id.pay_name_text));
        Intent paid;
        // The static flag makes the pay task answer paid; the finally block clears it so later
        // tests get the unpaid answer PayWayActivityTest expects.
        PayTask.testAnswerPaid = true;
        try {
            row(list, 2).performClick();
            paid = next(pay, PayResultActivity.class);
        } finally {
            PayTask.testAnswerPaid = false;
        }
        // The same paid intent is reused below, so each button is checked on a page that nothing
        // has touched yet.
        PayResultActivity page = Robolectric.buildActivity(PayResultActivity.class, paid).setup().get();
        assertEquals("支付成功", text(page, R.id.pay_state_text));
        assertEquals("继续购物", text(page, R.id.pay_result_left_button));
        page.findViewById(R.id.pay_result_left_button).performClick();
        Intent main = next(page, MainActivity.class);
        // assertEquals demands exactly these two flags, so any extra flag on the intent fails the
        // test.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, main.getFlags());
        assertTrue(page.isFinishing());
        // waitFor(() -> true) only lets queued work run once; HomeFragment must be in the
        // container afterwards even though the shell was left on tab 4.
        shell.newIntent(main);
        waitFor(() -> true);
        assertEquals(HomeFragment.class, shell.get().getSupportFragmentManager().findFragmentById(R.id.container).getClass());

        page = Robolectric.buildActivity(PayResultActivity.class, paid).setup().get();
        page.findViewById(R.id.pay_result_right_button).performClick();
        next(page, MyOrdersActivity.class);
        assertTrue(page.isFinishing());
    }
}
