/*
 * Checks the logistics detail screen against orders the test places on the server. open seeds a
 * shipped order whose ship time lies a given number of hours in the past, launches the screen by
 * order number and waits for the list adapter. The test then compares two orders: one shipped long
 * ago shows both carriers and a five-row track, while one shipped just now shows a single row and
 * no domestic carrier.
 */
package com.sollato.py.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.sollato.py.R;
import com.sollato.py.ShopTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LogisticsDetailsActivityTest extends ShopTestCase {
    /**
     * As a worked case, open(9001, 100) adds order 9001 with number PY9001, status 310 and
     * shipTime 100 × 3600 × 1000 = 360,000,000 ms before now. The server list is changed only
     * under its lock.
     */
    private static LogisticsDetailsActivity open(long id, long hoursSinceShipped) {
        synchronized (server) {
            server.orders.add(new JSONObject().fluentPut("id", id).fluentPut("number", "PY" + id).fluentPut("shopName", "米兰买手店").fluentPut("userId", "").fluentPut("tradeNo", "")
                    .fluentPut("status", 310).fluentPut("shipTime", System.currentTimeMillis() - hoursSinceShipped * 3600 * 1000L));
        }
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LogisticsDetailsActivity.class).putExtra("number", "PY" + id);
        LogisticsDetailsActivity a = Robolectric.buildActivity(LogisticsDetailsActivity.class, i).setup().get();
        // The screen fills its list asynchronously, so callers may read the list only once its
        // adapter is set.
        waitFor(() -> ((ListView) a.findViewById(R.id.list_order_logistics)).getAdapter() != null);
        return a;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheTrackWithOneTimeLineDotPerRow() {
        LogisticsDetailsActivity a = open(9001, 100);
        ListView list = (ListView) a.findViewById(R.id.list_order_logistics);
        assertEquals("国内物流中", text(a.getWindow().getDecorView(), R.id.tv_logisticstitle));
        assertEquals("DHL(DHL9001)", text(a.getWindow().getDecorView(), R.id.tv_international));
        assertEquals("顺丰速运(SF9001)", text(a.getWindow().getDecorView(), R.id.tv_domestic));
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("米兰买手店 已发货", text(list.getAdapter().getView(0, null, list), R.id.acceptStation));
        assertEquals("派送中", text(list.getAdapter().getView(4, null, list), R.id.acceptStation));
        // Two rows must be laid out before their tops can be compared below.
        waitFor(() -> list.getChildCount() > 1);
        View line = a.findViewById(R.id.tv_timelines);
        line.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // The dot spacing is the line's unconstrained height less 2 × 18, split four ways. A 436
        // px line gives 100, which must match the row pitch within 1 px.
        int dots = (line.getMeasuredHeight() - 2 * 18) / 4, rows = list.getChildAt(1).getTop() - list.getChildAt(0).getTop();
        assertTrue(dots + " apart for rows " + rows + " apart", Math.abs(dots - rows) <= 1);

        LogisticsDetailsActivity justShipped = open(9002, 0);
        assertEquals("国际物流中", text(justShipped.getWindow().getDecorView(), R.id.tv_logisticstitle));
        assertEquals("暂无物流信息", text(justShipped.getWindow().getDecorView(), R.id.tv_domestic));
        assertEquals(1, ((ListView) justShipped.findViewById(R.id.list_order_logistics)).getAdapter().getCount());
    }
}
