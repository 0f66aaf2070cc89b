/*
 * Walks a search begun from the home title bar. An empty keyword is refused with a toast. A narrow
 * keyword returns two goods, and tapping one opens the goods screen by id. A broad keyword fills a
 * first page of 10 that a bottom pull extends to the end. One activity and one list serve every
 * search, so each new search must replace the earlier rows.
 */
package com.sollato.py.ui.activity;

import static com.sollato.py.ui.UiKit.open;
import static com.sollato.py.ui.UiKit.pull;
import static com.sollato.py.ui.UiKit.row;
import static com.sollato.py.ui.UiKit.rows;
import static com.sollato.py.ui.UiKit.started;
import static com.sollato.py.ui.UiKit.text;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.sollato.py.R;
import com.sollato.py.ShopTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SearchActivityTest extends ShopTestCase {
    @Test
    public void searchesFromHomeByKeywordPageByPage() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.title_right_button).performClick();
        SearchActivity search = open(SearchActivity.class);
        EditText keyword = (EditText) search.findViewById(R.id.search_edit);
        search.findViewById(R.id.search_button).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        keyword.setText("连衣裙");
        search.findViewById(R.id.search_button).performClick();
        RecyclerView goods = (RecyclerView) search.findViewById(R.id.brand_details_recyclerView);
        waitFor(() -> rows(goods) == 2);
        assertEquals("女士真丝连衣裙", text(row(goods, 0), R.id.grid_goods_title));
        row(goods, 1).performClick();
        assertEquals("1006", started(GoodsDetailsActivity.class).getStringExtra("id"));

        keyword.setText("士");
        search.findViewById(R.id.search_button).performClick();
        waitFor(() -> rows(goods) == 10);
        // The bottom pull adds 8 rows for 18 in all, fewer than another full page of 10, and the
        // footer then shows its no-more-data text.
        pull(search.findViewById(R.id.brand_SwipyRefresh), SwipyRefreshLayoutDirection.BOTTOM);
        waitFor(() -> rows(goods) == 18);
        assertEquals("没有更多数据", text(search.getWindow().getDecorView(), R.id.more_data));
    }
}
