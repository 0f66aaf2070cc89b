package com.sollato.py.ui.fragment;

import static com.sollato.py.ui.UiKit.pull;
import static com.sollato.py.ui.UiKit.row;
import static com.sollato.py.ui.UiKit.rows;
import static com.sollato.py.ui.UiKit.started;
import static com.sollato.py.ui.UiKit.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TabWidget;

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
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(1).performClick();
        waitFor(() -> main.findViewById(R.id.global_title) != null);
        RecyclerView shops = (RecyclerView) main.findViewById(R.id.brand_details_recyclerView);
        waitFor(() -> rows(shops) == 4);
        assertEquals("全球购", text(main.getWindow().getDecorView(), R.id.global_title));
        assertEquals("米兰买手店", text(row(shops, 0), R.id.shop_name));
        assertEquals("没有更多数据", text(main.getWindow().getDecorView(), R.id.more_data));
        pull(main.findViewById(R.id.brand_SwipyRefresh), SwipyRefreshLayoutDirection.BOTTOM);
        waitFor(() -> true);
        assertEquals(4, rows(shops));
        row(shops, 1).performClick();
        Intent shop = started(ShopDetailsActivity.class);
        assertEquals(2002, shop.getLongExtra("shopId", 0));
        assertEquals("巴黎时尚馆", shop.getStringExtra("shopName"));
    }
}
