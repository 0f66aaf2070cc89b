/*
 * Robolectric tests for the address list: showing rows, making one the default, editing, deleting,
 * and returning a picked address to the order screen. A fourth test checks that server answers
 * change the row that was tapped even after the list has scrolled and recycled its views.
 * Addresses are created through the api helper before the screen opens. Changes are then checked
 * against the server's live per-user list, read under a lock on server.
 */
package com.sollato.py.ui.activity.mine;

import static com.sollato.py.ui.activity.mine.MyOrdersActivityTest.api;
import static com.sollato.py.ui.activity.mine.MyOrdersActivityTest.started;
import static com.sollato.py.ui.activity.mine.MyOrdersActivityTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.sollato.py.R;
import com.sollato.py.ShopTestCase;
import com.sollato.py.modle.AddressModel;
import com.sollato.py.ui.activity.order.ConfirmOrderActivity;
import com.sollato.py.ui.activity.order.ConfirmOrderActivityTest;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class AddressManagerActivityTest extends ShopTestCase {

    /** The logged-in user adds an address. */
    public static void address(String name) {
        // Only the name varies; phone, ID card and region are fixed, so every row shows the same
        // address text.
        api(OkHttpUtils.post().url("https://x/address").addParams("personName", name).addParams("tel", "13800000000").addParams("idCard", "11010519491231002X")
                .addParams("province", "北京市").addParams("city", "北京市").addParams("county", "东城区").addParams("address", "1号"));
    }

    private static int image(RecyclerView list, int row) {
        // getCreatedFromResId gives the resource the check image was loaded from, so it can be
        // compared with the selected and unselected mipmap ids.
        return shadowOf(((android.widget.ImageView) list.getChildAt(row).findViewById(R.id.check_iv)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listsSetsDefaultEditsAndDeletes() {
        String tel = login();
        address("张三");
        address("王五");
        List<JSONObject> saved;
        synchronized (server) {
            // This is the server's own list, not a copy, so later reads under the lock see every
            // change the server makes.
            saved = server.addresses.get(server.users.get(tel).getString("id"));
        }
        AddressManagerActivity activity = Robolectric.setupActivity(AddressManagerActivity.class);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.listView);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("张三", text(list.getChildAt(0), R.id.address_name));
        assertEquals("北京市 北京市 东城区 1号", text(list.getChildAt(0), R.id.address_tv));
        // The first address added is the default, so its check image shows as selected.
        assertEquals(R.mipmap.address_select, image(list, 0));

        // Tapping the second row's check makes it the default; the server flips both isDef values
        // and the first row's image turns unselected.
        list.getChildAt(1).findViewById(R.id.check_tv).performClick();
        waitFor(() -> image(list, 1) == R.mipmap.address_select);
        assertEquals(R.mipmap.address_unselect, image(list, 0));
        synchronized (server) {
            assertEquals("true", saved.get(1).getString("isDef"));
            assertEquals("false", saved.get(0).getString("isDef"));
        }

        list.getChildAt(0).findViewById(R.id.edit_view).performClick();
        // The edit screen is built from the intent the list started, so its extras must fill the
        // edit title and the region field.
        AddAddressActivity edit = Robolectric.buildActivity(AddAddressActivity.class, started(activity, AddAddressActivity.class)).setup().get();
        assertEquals("修改地址", ((TextView) edit.findViewById(R.id.add_title)).getText().toString());
        assertEquals("北京市 北京市 东城区", ((EditText) edit.findViewById(R.id.add_et_pro)).getText().toString());
        ((EditText) edit.findViewById(R.id.add_address)).setText("2号");
        edit.findViewById(R.id.save_btn).performClick();
        // The edit activity finishes once the save succeeds, and the server list then holds the
        // new street.
        waitFor(edit::isFinishing);
        synchronized (server) {
            assertEquals("2号", saved.get(0).getString("address"));
        }

        // Delete asks for confirmation first; only the positive button removes the address from
        // the server.
        list.getChildAt(0).findViewById(R.id.delete_view).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (server) {
            assertEquals(1, saved.size());
            assertEquals("王五", saved.get(0).getString("personName"));
        }
        // The list reloads after the delete, so the test waits for a single row before going back.
        waitFor(() -> list.getChildCount() == 1);
        activity.findViewById(R.id.backBtn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void picksAnAddressForAnOrder() {
        String tel = login();
        // One default address and one other are created for the logged-in user.
        ConfirmOrderActivityTest.address(tel, "张三", true);
        ConfirmOrderActivityTest.address(tel, "王五", false);
        ConfirmOrderActivity order = ConfirmOrderActivityTest.buyNow(1001, 1);
        order.findViewById(R.id.address_layout).performClick();
        // The order screen opens the address list for a result, which sets the list in pick mode.
        Intent pick = started(order, AddressManagerActivity.class);
        AddressManagerActivity activity = Robolectric.buildActivity(AddressManagerActivity.class, pick).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.listView);
        waitFor(() -> list.getChildCount() == 2);
        // In pick mode, tapping a row sets RESULT_OK with the address and finishes the list.
        list.getChildAt(1).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result is delivered to the order screen by hand, as it would be when the list
        // closes.
        shadowOf(order).receiveResult(pick, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        assertEquals("王五               " + tel, ConfirmOrderActivityTest.text(order, R.id.name_phone_text));
        assertEquals("浙江省杭州市西湖区王五路1号", ConfirmOrderActivityTest.text(order, R.id.address_text));
    }

    /** The names the list holds, each with " *" when it is the default. */
    private static List<String> rows(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // The adapter keeps its models in a private field named list, read here by reflection, so
        // rows that are off screen are counted too.
        for (AddressModel model : ReflectionHelpers.<List<AddressModel>>getField(list.getAdapter(), "list")) {
            names.add(model.getPersonName() + ("true".equals(model.getIsDef()) ? " *" : ""));
        }
        return names;
    }

    @Test
    public void answersChangeTheRowTappedAfterTheListScrolled() {
        login();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            address("地址" + i);
            names.add("地址" + i);
        }
        AddressManagerActivity activity = Robolectric.setupActivity(AddressManagerActivity.class);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.listView);
        waitFor(() -> list.getChildCount() > 0);
        // Fewer than 6 of the 10 rows are laid out, so scrolling recycles row views while requests
        // are in flight.
        assertTrue(list.getChildCount() < 6);

        list.getChildAt(1).findViewById(R.id.check_tv).performClick();
        // The list scrolls to the end before the default change is answered, so the tapped row's
        // view may now show another address.
        list.scrollBy(0, 100000);
        // Only address 1 is expected to be marked default after the answer.
        names.set(1, "地址1 *");
        // The adapter's models must match this list, which proves the answer changed the tapped
        // address and not the row now at that position.
        waitFor(() -> rows(list).equals(names));

        list.scrollBy(0, -100000);
        list.getChildAt(0).findViewById(R.id.delete_view).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        synchronized (server) {
            // The server answers once the list has scrolled.
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The dialog must be gone before the scroll so that the click has been handled.
            waitFor(() -> !confirm.isShowing());
            list.scrollBy(0, 100000);
        }
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // Only the first address is removed, leaving "地址1 *" through "地址9", which is names from
        // index 1 to 10.
        assertEquals(names.subList(1, 10), rows(list));
    }
}
