/*
 * Checks paging on the main screen's second tab. Seven shops cloned from shop 2004 are added to
 * the server, and the list must first show 10 rows with the load-more label. A bottom pull must
 * bring it to 11 with the last added shop at the end and the no-more-data label. Tapping row 1
 * must then open shop 2002 by id and name. The finally block removes the added ids so other tests
 * see the shops as before.
 */
package com.sollato.py.ui.fragment;

import static com.sollato.py.ui.UiKit.pull;
import static com.sollato.py.ui.UiKit.row;
import static com.sollato.py.ui.UiKit.rows;
import static com.sollato.py.ui.UiKit.started;
import static com.sollato.py.ui.UiKit.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TabWidget;

import com.alibaba.fastjson.JSONObject;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.sollato.py.R;
import com.sollato.py.ShopTestCase;
import com.sollato.py.ui.activity.MainActivity;
import com.sollato.py.ui.activity.ShopDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GlobalFragmentTest extends ShopTestCase {
    @Test
    public void listsTheShopsPageByPageAndOpensOne() {
        synchronized (server) {
            // Ids 2101 to 2107 add 7 shops; with the 4 already there this makes 11, a page of 10
            // and a second page of 1.
            for (long id = 2101; id <= 2107; id++) {
                // The stored 2004 entry is cloned so it keeps its own id and name; fluentPut
                // returns the same object, so the calls chain.
                server.shops.put(id, ((JSONObject) server.shops.get(2004L).clone()).fluentPut("id", id).fluentPut("name", "店" + id));
            }
        }
        try {
            MainActivity main = Robolectric.setupActivity(MainActivity.class);
            ((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(1).performClick();
            waitFor(() -> main.findViewById(R.id.global_title) != null);
            View screen = main.getWindow().getDecorView();
            RecyclerView shops = (RecyclerView) main.findViewById(R.id.brand_details_recyclerView);
            waitFor(() -> rows(shops) == 10);
            assertEquals("全球购", text(screen, R.id.global_title));
            assertEquals("米兰买手店", text(row(shops, 0), R.id.shop_name));
            assertEquals("上拉加载更多", text(screen, R.id.more_data));
            pull(main.findViewById(R.id.brand_SwipyRefresh), SwipyRefreshLayoutDirection.BOTTOM);
            waitFor(() -> rows(shops) == 11);
            // The last row shows the highest added id, so the second page is appended after the
            // first.
            assertEquals("店2107", text(row(shops, 10), R.id.shop_name));
            assertEquals("没有更多数据", text(screen, R.id.more_data));
            row(shops, 1).performClick();
            Intent shop = started(ShopDetailsActivity.class);
            assertEquals(2002, shop.getLongExtra("shopId", 0));
            assertEquals("巴黎时尚馆", shop.getStringExtra("shopName"));
        } finally {
            synchronized (server) {
                // The range 2101 to 2199 covers exactly the added ids and none of the shops that
                // were already there.
                server.shops.keySet().removeIf(id -> id > 2100 && id < 2200);
            }
        }
    }
}
