/*
 * Robolectric tests for adding an address. In the first, Contacts is registered under the contacts
 * authority so the pick-from-contacts flow reads a fixed contact. The test then checks that the
 * form rejects a bad ID card number and refuses to save without a region, picks a region on the
 * wheels, saves and reads the record back from the server. The second test shows that a failed
 * city-list load leaves the picker closed and is sent again on the next tap.
 */
package com.sollato.py.ui.activity.mine;

import static com.sollato.py.ui.activity.mine.AccountSettingActivityTest.tapWheel;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.sollato.py.R;
import com.sollato.py.ShopTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AddAddressActivityTest extends ShopTestCase {

    /** The phone's contacts: one contact, 李四 (id 7), with one number. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Phone lookups come in under the /data/phones path; every other URI, such as the
            // picked contact's own URI, gets the contact row.
            if (uri.getPath().startsWith("/data/phones")) {
                MatrixCursor phones = new MatrixCursor(new String[]{"data1"});
                // The selection argument is the contact id, and only id 7 has a number; any other
                // id gets an empty cursor.
                if ("7".equals(args[0])) {
                    phones.addRow(new Object[]{"139 1234 5678"});
                }
                return phones;
            }
            MatrixCursor contact = new MatrixCursor(new String[]{"display_name", "_id"});
            contact.addRow(new Object[]{"李四", "7"});
            return contact;
        }

        /**
         * The remaining provider methods are never reached by these tests, so they return null or
         * 0.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void addsAnAddressFilledFromContactsAndTheRegionPicker() {
        String tel = login();
        // Registering the provider under this authority sends the activity's resolver queries for
        // contacts to Contacts.
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        AddressManagerActivity list = Robolectric.setupActivity(AddressManagerActivity.class);
        // Waiting for the empty-list image ensures the list load has finished before the add
        // button is tapped.
        waitFor(() -> list.findViewById(R.id.iv_noData).getVisibility() == View.VISIBLE);
        list.findViewById(R.id.btn_add).performClick();
        Intent add = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue((add.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        AddAddressActivity activity = Robolectric.buildActivity(AddAddressActivity.class, add).setup().get();
        assertEquals("新增地址", ((TextView) activity.findViewById(R.id.add_title)).getText().toString());

        activity.findViewById(R.id.add_read).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The picked result is contact 7's URI, which drives both the name lookup and the phone
        // lookup.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/contacts/7")));
        assertEquals("李四", ((EditText) activity.findViewById(R.id.add_name)).getText().toString());
        // The spaces in "139 1234 5678" are removed, so the field holds 13912345678.
        assertEquals("13912345678", ((EditText) activity.findViewById(R.id.add_phone)).getText().toString());

        // The two ID card numbers differ only in the last character, which is the check character:
        // the first is rejected with the invalid-number toast and the second passes.
        type(activity, R.id.add_idCard, "110105194912310021");
        activity.findViewById(R.id.save_btn).performClick();
        assertEquals("身份证号码不合法", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.add_idCard, "11010519491231002X");
        activity.findViewById(R.id.save_btn).performClick();
        // With a valid ID card, the next missing field is the region, so the save is refused
        // again.
        assertEquals("请选择省市区", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.add_btn_pro).performClick();
        // The picker shows only after its region lists have loaded, so the test waits for it.
        waitFor(() -> activity.pvOptions.isShowing());
        // Moving the first wheel down one row reloads the lower wheels, so the test waits until
        // the third wheel's item 1 is the expected district before tapping it.
        tapWheel(activity.pvOptions.wheelOptions.wv_option1, 1);
        waitFor(() -> "浦东新区".equals(((ProvinceCityBean.ContriesBean) activity.pvOptions.wheelOptions.wv_option3.getAdapter().getItem(1)).getName()));
        tapWheel(activity.pvOptions.wheelOptions.wv_option3, 1);
        // Two levels above the first wheel is the picker's root; its first child is the title bar,
        // and that bar's third child confirms.
        ViewGroup picker = (ViewGroup) activity.pvOptions.wheelOptions.wv_option1.getParent().getParent();
        ((ViewGroup) picker.getChildAt(0)).getChildAt(2).performClick();
        // The chosen province, city and district are joined with single spaces.
        assertEquals("上海市 上海市 浦东新区", ((EditText) activity.findViewById(R.id.add_et_pro)).getText().toString());

        type(activity, R.id.add_address, "世纪大道1号");
        activity.findViewById(R.id.save_btn).performClick();
        waitFor(activity::isFinishing);
        synchronized (server) {
            // Addresses are stored per user id, and the first entry is the one just saved, with
            // the county id of the picked district.
            JSONObject saved = server.addresses.get(server.users.get(tel).getString("id")).get(0);
            assertEquals("李四", saved.getString("personName"));
            assertEquals("13912345678", saved.getString("tel"));
            assertEquals("310115", saved.getString("countyId"));
            assertEquals("世纪大道1号", saved.getString("address"));
        }
        // A fresh activity started without extras is used only to check that back finishes it.
        AddAddressActivity left = Robolectric.setupActivity(AddAddressActivity.class);
        left.findViewById(R.id.backBtn).performClick();
        assertTrue(left.isFinishing());
    }

    @Test
    public void aFailedCityLoadIsSentAgainOnTheNextTap() throws Exception {
        AddAddressActivity activity = Robolectric.setupActivity(AddAddressActivity.class);
        // The first tap's city request fails, so the picker must stay hidden.
        activity.findViewById(R.id.add_btn_pro).performClick();
        answered();
        offline(() -> { });
        assertFalse(activity.pvOptions.isShowing());

        // The second tap sends the request again, and this time the picker opens with three
        // districts on the third wheel and the first city on the second.
        activity.findViewById(R.id.add_btn_pro).performClick();
        waitFor(() -> activity.pvOptions.isShowing() && activity.pvOptions.wheelOptions.wv_option3.getItemsCount() == 3);
        assertEquals("北京市", ((ProvinceCityBean.CityBean) activity.pvOptions.wheelOptions.wv_option2.getAdapter().getItem(0)).getName());
    }
}
