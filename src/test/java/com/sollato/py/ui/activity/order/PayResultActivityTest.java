package com.sollato.py.ui.activity.order;

import static com.sollato.py.ui.activity.order.ConfirmOrderActivityTest.text;
import static com.sollato.py.ui.activity.order.PayWayActivityTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.sollato.py.R;
import com.sollato.py.ShopTestCase;
import com.sollato.py.ui.activity.MainActivity;
import com.sollato.py.ui.activity.mine.MyOrdersActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PayResultActivityTest extends ShopTestCase {

    @Test
    public void leftContinuesShoppingAfterSuccessRightOpensTheOrders() {
        Intent paid = new Intent().putExtra("resultType", "successful");
        PayResultActivity page = Robolectric.buildActivity(PayResultActivity.class, paid).setup().get();
        assertEquals("支付成功", text(page, R.id.pay_state_text));
        page.findViewById(R.id.pay_result_left_button).performClick();
        Intent main = next(page, MainActivity.class);
        assertEquals(PayResultActivity.CONTINUE_SHOPPING, main.getStringExtra("from"));
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, main.getFlags());
        assertTrue(page.isFinishing());

        page = Robolectric.buildActivity(PayResultActivity.class, paid).setup().get();
        page.findViewById(R.id.pay_result_right_button).performClick();
        next(page, MyOrdersActivity.class);
        assertTrue(page.isFinishing());
    }
}
