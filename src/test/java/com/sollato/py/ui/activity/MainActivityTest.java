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
import com.sollato.py.event.UpdateShoppingCartNumEvent;
import com.sollato.py.ui.widget.BadgeView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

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
        for (int i = 4; i >= 0; i--) {
            View item = tabs.getChildTabViewAt(i);
            assertEquals(texts[i], ((TextView) item.findViewById(R.id.textview)).getText().toString());
            item.performClick();
            waitFor(() -> true);
            assertEquals(MainActivity.FRAGMENT_CLASS_ARRAY[i], main.getSupportFragmentManager().findFragmentById(R.id.container).getClass());
        }
        back(main);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void badgesTheCartTabWithTheCountCappedAt99() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        BadgeView badge = find(((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(3), BadgeView.class);
        waitFor(() -> true);
        assertEquals(View.GONE, badge.getVisibility());
        String tel = login();
        List<JSONObject> cart = new ArrayList<>();
        synchronized (server) {
            server.carts.put(server.users.get(tel).getString("id"), cart);
            cart.add(new JSONObject().fluentPut("id", 1).fluentPut("goodsId", 1001L).fluentPut("num", 150));
        }
        EventBus.getDefault().post(new UpdateShoppingCartNumEvent(""));
        waitFor(() -> badge.isShown() && badge.getText().toString().equals("99+"));
        synchronized (server) {
            cart.get(0).put("num", 42);
        }
        EventBus.getDefault().post(new UpdateShoppingCartNumEvent(""));
        waitFor(() -> badge.getText().toString().equals("42"));
        synchronized (server) {
            cart.clear();
        }
        EventBus.getDefault().post(new UpdateShoppingCartNumEvent(""));
        waitFor(() -> badge.getVisibility() == View.GONE);
    }

    @Test
    public void opensTheGoodsOfALink() {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        assertNull(pm.resolveActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://other.example/goods?id=1001")), 0));
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example//sharegoodsdetail/m_details.html?id=1001"));
        assertEquals(MainActivity.class.getName(), pm.resolveActivity(link, 0).activityInfo.name);
        Robolectric.buildActivity(MainActivity.class, link).setup();
        assertEquals("1001", started(GoodsDetailsActivity.class).getStringExtra("id"));
    }
}
