/*
 * Covers MainActivity as the app's shell: its five tabs and the fragment each shows, the double
 * back press that exits, the cart-tab badge fed by an add to cart on the goods screen, and the
 * link filter that sends a shared goods link to the goods screen. back sends a key down and a key
 * up, so the activity sees one whole press.
 */
package com.sollato.py.ui.activity;

import static com.sollato.py.ui.UiKit.find;
import static com.sollato.py.ui.UiKit.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.sollato.py.R;
import com.sollato.py.ShopTestCase;
import com.sollato.py.ui.widget.BadgeView;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends ShopTestCase {
    private static void back(MainActivity main) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void switchesTabsAndExitsOnASecondBack() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        TabWidget tabs = (TabWidget) main.findViewById(android.R.id.tabs);
        String[] texts = {"首页", "全球购", "分类", "购物车", "我的"};
        // Tabs are clicked from last to first, so every click is a real switch and the home tab is
        // checked on the way back rather than as the default.
        for (int i = 4; i >= 0; i--) {
            View item = tabs.getChildTabViewAt(i);
            assertEquals(texts[i], ((TextView) item.findViewById(R.id.textview)).getText().toString());
            item.performClick();
            // The condition holds from the start, so this returns after waitFor's first pass; the
            // fragment check below relies on that pass.
            waitFor(() -> true);
            // Tab i must show the class at index i of MainActivity.FRAGMENT_CLASS_ARRAY, so the
            // tab order and that array must change together.
            assertEquals(MainActivity.FRAGMENT_CLASS_ARRAY[i], main.getSupportFragmentManager().findFragmentById(R.id.container).getClass());
        }
        back(main);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // Waiting 2.1 s past the first press makes it stop counting. The next press must then show
        // the prompt again instead of exiting, and only the third press, made right after,
        // finishes the activity.
        long late = System.currentTimeMillis() + 2100;
        waitFor(() -> System.currentTimeMillis() > late);
        ShadowToast.reset();
        back(main);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void badgesTheCartTabOnAnAddToCartWithTheCountCappedAt99() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        BadgeView badge = find(((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(3), BadgeView.class);
        waitForAnswers();
        assertEquals(View.GONE, badge.getVisibility());
        String tel = login();
        // The seeded cart line already has num 99, so adding one more unit from the dialog takes
        // the count past 99, and the badge must cap it as 99+.
        synchronized (server) {
            server.carts.put(server.users.get(tel).getString("id"), new ArrayList<>(Collections.singletonList(
                    new JSONObject().fluentPut("id", 1).fluentPut("goodsId", 1001L).fluentPut("num", 99).fluentPut("specification", "[]"))));
        }
        // GoodsDetailsActivityTest's helpers open goods 1011, show its add-to-cart dialog and pick
        // entry 1 of color_recycle before the confirm tap.
        View d = GoodsDetailsActivityTest.dialog(GoodsDetailsActivityTest.open("1011"), R.id.detail_btn_addcar);
        GoodsDetailsActivityTest.tap(d, R.id.color_recycle, 1);
        d.findViewById(R.id.float_btn).performClick();
        waitFor(() -> badge.isShown() && badge.getText().toString().equals("99+"));
    }

    @Test
    public void opensTheGoodsOfALink() {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // A view link to another host must resolve to no activity. The shared goods link, double
        // slash included, must resolve to MainActivity, and launching with it must start
        // GoodsDetailsActivity with the id from the link's query.
        assertNull(pm.resolveActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://other.example/goods?id=1001")), 0));
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example//sharegoodsdetail/m_details.html?id=1001"));
        assertEquals(MainActivity.class.getName(), pm.resolveActivity(link, 0).activityInfo.name);
        Robolectric.buildActivity(MainActivity.class, link).setup();
        assertEquals("1001", started(GoodsDetailsActivity.class).getStringExtra("id"));
    }
}
