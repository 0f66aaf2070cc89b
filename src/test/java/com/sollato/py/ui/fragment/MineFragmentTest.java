/*
 * Drives the fifth tab of the main screen against the test server that ShopTestCase provides. One
 * test logs a user in through the real login screen and places an order. It then checks the
 * header's name, masked phone and unpaid badge, and checks where the unpaid-orders entry leads.
 * The other test runs logged out: it checks that the orders entry sends to login and that
 * confirming the clear-cache dialog deletes a file put in the cache directory. openMineTab is
 * shared by both tests and returns the attached fragment, so the tests can read its badge fields
 * directly.
 */
package com.sollato.py.ui.fragment;

import static com.sollato.py.ui.activity.mine.MyOrdersActivityTest.started;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sollato.py.R;
import com.sollato.py.ShopTestCase;
import com.sollato.py.ui.activity.MainActivity;
import com.sollato.py.ui.activity.login.LoginActivity;
import com.sollato.py.ui.activity.mine.MyOrdersActivity;
import com.sollato.py.ui.activity.mine.MyOrdersActivityTest;
import com.sollato.py.util.LoginKit;
import com.sollato.py.util.SharedPreferencesUtil;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class MineFragmentTest extends ShopTestCase {

    /**
     * Selects tab 4 through the TabHost and waits until the header's name view is inflated. It
     * then returns the MineFragment found among the support fragments, or fails the test with an
     * AssertionError when none is attached.
     */
    private static MineFragment openMineTab(MainActivity main) {
        main.getTabHost().setCurrentTab(4);
        waitFor(() -> main.findViewById(R.id.tv_user_name) != null);
        for (Object f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                return (MineFragment) f;
            }
        }
        throw new AssertionError("no Mine tab");
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void headerShowsTheUserAndBadgesCountOrdersByStatus() {
        String tel = "13813813813";
        // The test takes the server's lock whenever it touches the server's data, as every test
        // here does.
        synchronized (server) {
            server.addUser(tel, "123456").put("nickName", "小明");
        }
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_phone)).setText(tel);
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        // Login completes after the click returns, so the test waits for LoginKit to report it
        // before placing the order under this user.
        waitFor(() -> LoginKit.isLogin(RuntimeEnvironment.getApplication()));
        // The badge check below expects this call to leave exactly one unpaid order for the user.
        MyOrdersActivityTest.order();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MineFragment mine = openMineTab(main);
        assertEquals("小明", text(main, R.id.tv_user_name));
        // The phone is masked to its first three and last four digits, so 13813813813 shows as
        // 138****3813.
        assertEquals("帐号:138****3813", text(main, R.id.tv_phone));
        // The badges are filled only after the order counts arrive, so the test waits for the
        // unpaid badge to become visible before reading its count.
        waitFor(() -> main.findViewById(R.id.badge_w_pay).getVisibility() == View.VISIBLE);
        assertEquals("1", mine.badge_pay.getText().toString());

        main.findViewById(R.id.view_wait_pay).performClick();
        // The unpaid entry passes INDEX "1" and stores entrance flag "3"; checkout from the cart
        // stores "1" under the same key, as ShoppingCartFragmentTest checks.
        assertEquals("1", started(main, MyOrdersActivity.class).getStringExtra("INDEX"));
        assertEquals("3", SharedPreferencesUtil.getData(main, "myorders_entrance_flag", ""));
    }

    @Test
    public void loggedOutHeaderGatesToLoginAndClearCacheEmptiesTheCache() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openMineTab(main);
        assertEquals("未登录", text(main, R.id.tv_user_name));
        // isShown is false, so the phone line is hidden rather than just left empty.
        assertFalse(main.findViewById(R.id.tv_phone).isShown());
        main.findViewById(R.id.my_order).performClick();
        // With nobody logged in, the orders entry opens LoginActivity.
        started(main, LoginActivity.class);

        // A 2048-byte file gives the cache a non-zero size before the dialog reports that size.
        File cached = new File(main.getCacheDir(), "page.tmp");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        main.findViewById(R.id.clear_cache).performClick();
        TextView content = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.myalert_content);
        // Only the prefix is checked, because the size shown depends on everything else in the
        // cache directory.
        assertTrue(content.getText().toString().startsWith("缓存大小为:"));
        ShadowDialog.getLatestDialog().findViewById(R.id.mydialog_ok).performClick();
        // The check runs right after the OK click, so deleting the cache happens before
        // performClick returns.
        assertFalse(cached.exists());
    }
}
