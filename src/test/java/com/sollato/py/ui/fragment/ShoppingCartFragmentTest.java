/*
 * Exercises the shopping cart screen against the in-process test server. The screen is a
 * RecyclerView of shop rows, and each shop row holds a nested RecyclerView of goods. Each test
 * seeds cart lines through ConfirmOrderActivityTest's cartLine helper, opens the screen, and
 * reaches views by shop index and by goods index within a shop. The tests cover the login gate,
 * empty and unreadable answers, pull-to-refresh, quantities in edit mode, selection totals,
 * deletion, and checkout through ConfirmOrderActivity into PayWayActivity. The server's copy of
 * the cart is read back under its lock to confirm each change reached it.
 */
package com.sollato.py.ui.fragment;

import static com.sollato.py.ui.UiKit.pull;
import static com.sollato.py.ui.activity.order.ConfirmOrderActivityTest.address;
import static com.sollato.py.ui.activity.order.ConfirmOrderActivityTest.cartLine;
import static com.sollato.py.ui.activity.order.ConfirmOrderActivityTest.row;
import static com.sollato.py.ui.activity.order.ConfirmOrderActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.sollato.py.R;
import com.sollato.py.ShopTestCase;
import com.sollato.py.ui.activity.ShoppingCartActivity;
import com.sollato.py.ui.activity.login.LoginActivity;
import com.sollato.py.ui.activity.order.ConfirmOrderActivity;
import com.sollato.py.ui.activity.order.PayWayActivity;
import com.sollato.py.util.SharedPreferencesUtil;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ShoppingCartFragmentTest extends ShopTestCase {
    /**
     * Both fields are set by open(); tests seed their cart lines before calling it, so the first
     * load already holds them.
     */
    private ShoppingCartActivity cart;
    private RecyclerView list;

    /**
     * Waits until the list has an adapter. The screen installs a new adapter on each load, as the
     * pull test relies on, so the rows do not exist before that.
     */
    private void open() {
        cart = Robolectric.setupActivity(ShoppingCartActivity.class);
        list = (RecyclerView) cart.findViewById(R.id.shoppingcart_recyclerview);
        waitFor(() -> list.getAdapter() != null);
    }

    private View shop(int i) {
        return row(list, i);
    }

    /**
     * Goods rows sit in a child RecyclerView inside each shop row, so goods(1, 0) is the first
     * line of the second shop.
     */
    private View goods(int shop, int i) {
        return row((RecyclerView) shop(shop).findViewById(R.id.shoppingcart_recyclerview_child), i);
    }

    private void click(View v, int id) {
        v.findViewById(id).performClick();
    }

    private void tap(int id) {
        cart.findViewById(id).performClick();
    }

    /**
     * Waits rather than asserts, because totals are asked of the server after each selection
     * change; both the sum and the button's piece count must match.
     */
    private void footerShows(String total, String button) {
        waitFor(() -> text(cart, R.id.all_price).equals(total) && text(cart, R.id.foot_button).equals(button));
    }

    /**
     * Copies the user's lines under the server lock, looked up by the user's id, so the assertions
     * read a snapshot while the screen may still be sending requests.
     */
    private List<JSONObject> serverCart(String tel) {
        synchronized (server) {
            return new ArrayList<>(server.carts.get(server.users.get(tel).getString("id")));
        }
    }

    @Test
    public void asksForLoginThenShowsTheEmptyCart() {
        ShoppingCartActivity cart = Robolectric.setupActivity(ShoppingCartActivity.class);
        // With nobody logged in, the screen starts LoginActivity; waitFor allows for that start
        // coming after setup returns.
        waitFor(() -> shadowOf(cart).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
        // After login, the same screen instance goes on to show the empty-cart tip without being
        // reopened.
        login();
        waitFor(() -> cart.findViewById(R.id.empty_data_tip_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void anEmptyOrUnreadableAnswerOnlyHidesTheWheel() throws Exception {
        // An empty body and an HTML page that is not the expected data must each end with the
        // progress wheel gone.
        for (String answer : new String[]{"", "<html><body>请登录网络</body></html>"}) {
            // The finally block stops the server returned by answering and sets shop.server back
            // to the shared server's base URL, so the next turn of the loop and later tests reach
            // it again.
            HttpServer portal = answering(answer);
            try {
                ShoppingCartActivity cart = Robolectric.setupActivity(ShoppingCartActivity.class);
                View wheel = cart.findViewById(R.id.progress_wheel);
                waitFor(() -> wheel.getVisibility() == View.GONE);
            } finally {
                System.setProperty("shop.server", server.baseUrl());
                portal.stop(0);
            }
        }
    }

    @Test
    public void listsTheCartAndReloadsOnPull() {
        String tel = login();
        // Goods 1001 belongs to 米兰买手店 at ￥459 each; this line holds 2 pieces.
        cartLine(tel, 1001, 2);
        open();
        assertEquals("米兰买手店", text(shop(0), R.id.head_name));
        assertEquals("×2", text(goods(0, 0), R.id.count_text));
        assertEquals("颜色:白色", text(goods(0, 0), R.id.color_text));
        // The row shows the unit price, not the line total: 2 × 459 is 918, which is what the
        // footer sums when this line is selected.
        assertEquals("￥459", text(goods(0, 0), R.id.price_text));

        // This line is added after the screen has loaded, so only a reload can show the second
        // shop.
        cartLine(tel, 1002, 1);
        // A changed adapter marks the reload as done.
        RecyclerView.Adapter before = list.getAdapter();
        pull(cart.findViewById(R.id.swipe_refresh_layout), SwipyRefreshLayoutDirection.TOP);
        waitFor(() -> list.getAdapter() != before);
        assertEquals("伦敦精品屋", text(shop(1), R.id.head_name));
    }

    @Test
    public void editsQuantitiesWithinMaxNum() {
        String tel = login();
        cartLine(tel, 1002, 1); // maxNum 2
        open();
        // The title's right text toggles edit mode. In edit mode each goods row shows its count
        // editor and the footer button becomes the delete button.
        tap(R.id.titile_right_text);
        assertEquals("完成", text(cart, R.id.titile_right_text));
        assertEquals(View.VISIBLE, goods(0, 0).findViewById(R.id.goods_count_layout).getVisibility());
        assertEquals("删除", text(cart, R.id.foot_button));
        click(goods(0, 0), R.id.plus_button);
        waitFor(() -> text(goods(0, 0), R.id.editor_count_Text).equals("2"));
        // Waiting on the shown count is enough to read num afterwards, so the new count reaches
        // the server before the text changes.
        assertEquals(2, serverCart(tel).get(0).getIntValue("num"));
        click(goods(0, 0), R.id.plus_button);
        // A third piece would exceed maxNum 2, so the screen shows a toast and the count stays at
        // 2.
        assertEquals("暂无更多商品", ShadowToast.getTextOfLatestToast());
        click(goods(0, 0), R.id.minus_button);
        waitFor(() -> text(goods(0, 0), R.id.editor_count_Text).equals("1"));
        assertEquals(1, serverCart(tel).get(0).getIntValue("num"));

        tap(R.id.titile_right_text);
        assertEquals("编辑", text(cart, R.id.titile_right_text));
        // Leaving edit mode brings back the ×n form, with the edited count.
        assertEquals("×1", text(goods(0, 0), R.id.count_text));
    }

    @Test
    public void totalsTheSelectedGoodsShopsOrAll() {
        String tel = login();
        cartLine(tel, 1001, 2);
        cartLine(tel, 1016, 1);
        // Shop 0 holds 1001 (2 pieces at ￥459) and 1016 (1 piece at ￥399), and shop 1 holds 1002
        // (1 piece at ￥3299), as the indices below assume.
        cartLine(tel, 1002, 1);
        open();
        click(goods(0, 0), R.id.select_button);
        // 2 × 459 = 918, and the button counts pieces, not lines, so it shows 2.
        footerShows("商品合计：￥918", "去结算(2)");
        click(goods(0, 1), R.id.select_button);
        // 918 + 399 = 1317, over 3 pieces.
        footerShows("商品合计：￥1317", "去结算(3)");
        // the shop is now wholly selected, though the other is not: its header deselects it
        click(shop(0), R.id.all_shop_selected_layout);
        footerShows("商品合计：￥0", "去结算(0)");
        click(shop(1), R.id.all_shop_selected_layout);
        // Shop 1's header selects its only line: ￥3299 for 1 piece.
        footerShows("商品合计：￥3299", "去结算(1)");
        tap(R.id.all_select_button);
        // All lines: 918 + 399 + 3299 = 4616, over 4 pieces.
        footerShows("商品合计：￥4616", "去结算(4)");
        // each shop row bound while all are selected asks for the totals again: let those answer
        waitForAnswers();
        tap(R.id.all_select_button);
        // A second tap on select-all clears every selection.
        footerShows("商品合计：￥0", "去结算(0)");
    }

    @Test
    public void deletesTheSelectedGoods() {
        String tel = login();
        cartLine(tel, 1001, 1);
        cartLine(tel, 1016, 1);
        cartLine(tel, 1002, 1);
        // cartLine returns the new line's id; this line stays unselected and must be the only one
        // left on the server.
        long kept = cartLine(tel, 1003, 1);
        open();
        tap(R.id.titile_right_text);
        tap(R.id.foot_button);
        // In edit mode the footer deletes; with nothing selected, the screen shows this toast
        // instead.
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
        click(goods(0, 0), R.id.select_button);
        click(goods(0, 1), R.id.select_button);
        // These taps select 1001, 1016 and 1002 across both shops, leaving 1003, which sits in a
        // third shop.
        click(goods(1, 0), R.id.select_button);
        tap(R.id.foot_button);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The server's copy shrinks first; the list then reloads down to one shop row.
        waitFor(() -> serverCart(tel).size() == 1);
        assertEquals(kept, serverCart(tel).get(0).getLongValue("id"));
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("柏林设计店", text(shop(0), R.id.head_name));
    }

    @Test
    public void checksOutTheSelectionAndOrdersIt() {
        String tel = login();
        address(tel, "王五", true);
        long a = cartLine(tel, 1001, 2), b = cartLine(tel, 1002, 1);
        open();
        // goods(1, 0) is line b, goods 1002, in the second shop.
        click(goods(1, 0), R.id.select_button);
        footerShows("商品合计：￥3299", "去结算(1)");
        tap(R.id.foot_button);
        Intent next = shadowOf(cart).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("type"));
        // Checkout from the cart passes type "1" and the ids of the selected lines in cartIds;
        // with one line selected, that is b's id alone.
        assertEquals("" + b, next.getStringExtra("cartIds"));
        assertEquals("1", SharedPreferencesUtil.getData(cart, "myorders_entrance_flag", ""));

        // The recorded intent is replayed into a real ConfirmOrderActivity, so the order uses
        // exactly what the cart sent.
        ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, next).setup().get();
        // The total is filled only after the confirmation screen's own request answers.
        waitFor(() -> !text(confirm, R.id.all_price_text).isEmpty());
        assertEquals("合计：共1件", text(confirm, R.id.all_num_text));
        confirm.findViewById(R.id.submit_button).performClick();
        waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        Intent pay = shadowOf(confirm).getNextStartedActivity();
        assertEquals(PayWayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("1", pay.getStringExtra("from"));
        // The pay screen receives the same amount without the ￥ sign.
        assertEquals(text(confirm, R.id.all_price_text), "￥" + pay.getStringExtra("allPrice"));
        synchronized (server) {
            // sequence carries the trade number of the server's first order, the one just
            // submitted.
            assertEquals(pay.getStringExtra("sequence"), server.orders.get(0).getString("tradeNo"));
            assertEquals(1002, server.orders.get(0).getJSONArray("orderDetailVO").getJSONObject(0).getIntValue("goodsId"));
        }
        // Ordering removes b from the server cart and keeps a.
        assertEquals(1, serverCart(tel).size());
        assertEquals(a, serverCart(tel).get(0).getLongValue("id"));
        // the new order reloads the cart behind, with nothing selected
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        footerShows("商品合计：￥0", "去结算(0)");
    }
}
