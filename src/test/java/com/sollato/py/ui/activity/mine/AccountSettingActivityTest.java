/*
 * Robolectric tests for the account settings screen: editing the nickname, birthday and sex
 * through dialogs, the links to change the password and manage addresses, and replacing the avatar
 * with a camera photo. Every edit goes to the test server, so each test polls LoginKit's stored
 * user until the change arrives. It then compares that user with a copy of the server's record,
 * taken under a lock, and with the label on screen. dialogContent and tapWheel are shared with the
 * address tests, which drive the same kind of dialogs and wheels.
 */
package com.sollato.py.ui.activity.mine;

import static com.sollato.py.ui.activity.mine.MyOrdersActivityTest.started;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.sollato.py.R;
import com.sollato.py.ShopTestCase;
import com.sollato.py.pickerview.view.WheelView;
import com.sollato.py.ui.activity.login.RegisterActivity;
import com.sollato.py.util.LoginKit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class AccountSettingActivityTest extends ShopTestCase {

    /** The root of the content the latest dialog set. */
    static ViewGroup dialogContent() {
        // android.R.id.content is the dialog window's content frame; its first child is the view
        // that the dialog set, and the tests index into it.
        return (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
    }

    /** A tap on the wheel the given number of rows below its middle row. */
    static void tapWheel(WheelView wheel, int rows) {
        // The row height this helper assumes is 17sp in pixels times 2.2; at density 1 and font
        // scale 1 that is 37.4px, so rows = 1 taps 37.4px below the wheel's vertical middle.
        float row = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, wheel.getResources().getDisplayMetrics()) * 2.2f;
        float y = wheel.getHeight() / 2f + rows * row;
        // Down and up land on the same point, 10 ms apart, so the wheel sees a tap with no
        // movement between the two events.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, y, 0));
    }

    private static JSONObject user(String tel) {
        synchronized (server) {
            // The record is cloned under the lock, so assertions read a snapshot that the server
            // thread cannot change underneath them.
            return (JSONObject) server.users.get(tel).clone();
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void editsNicknameBirthdayAndSex() {
        String tel = login();
        AccountSettingActivity activity = Robolectric.setupActivity(AccountSettingActivity.class);
        // With no nickname set, the label shows the placeholder text.
        assertEquals("请设置", text(activity, R.id.tv_nick));

        // The nickname dialog has its text field at child 1 and its button row at child 2, where
        // the second button saves; these fixed indexes break if the dialog layout is reordered.
        activity.findViewById(R.id.v_nick).performClick();
        ((EditText) dialogContent().getChildAt(1)).setText("小红");
        ((ViewGroup) dialogContent().getChildAt(2)).getChildAt(1).performClick();
        // The save is confirmed in three places: the stored user, the server record and the label.
        waitFor(() -> "小红".equals(LoginKit.getUser(activity).getNickName()));
        assertEquals("小红", user(tel).getString("nickName"));
        assertEquals("小红", text(activity, R.id.tv_nick));

        activity.findViewById(R.id.v_birthday).performClick();
        // Cancel must close the date picker without saving anything.
        ShadowDialog.getLatestDialog().findViewById(R.id.dp_cancelBtn).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        activity.findViewById(R.id.v_birthday).performClick();
        // Pending main-thread work runs first, so the picker is laid out and the wheel has a real
        // height when tapWheel reads it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // One row below the middle of the picker's first wheel moves the date, and the commit
        // button then saves it.
        tapWheel((WheelView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.dataPicker)).getChildAt(0), 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.dp_commitBtn).performClick();
        waitFor(() -> "1981-01-01".equals(LoginKit.getUser(activity).getBirthday()));
        assertEquals("1981-01-01", user(tel).getString("birthday"));
        assertEquals("1981-01-01", text(activity, R.id.tv_birthday));

        activity.findViewById(R.id.v_sex).performClick();
        ((ViewGroup) dialogContent().getChildAt(0)).getChildAt(1).performClick();
        waitFor(() -> "1".equals(LoginKit.getUser(activity).getSex()));
        assertEquals("1", user(tel).getString("sex"));
        assertEquals("女", text(activity, R.id.tv_sex));

        activity.findViewById(R.id.v_safe).performClick();
        // The password screen is built from the intent the settings screen started, so its extras
        // must give the change-password title and the logged-in phone number.
        RegisterActivity change = Robolectric.buildActivity(RegisterActivity.class, started(activity, RegisterActivity.class)).setup().get();
        assertEquals("修改密码", ((TextView) change.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(tel, ((TextView) change.findViewById(R.id.et_phone)).getText().toString());
        activity.findViewById(R.id.v_address).performClick();
        started(activity, AddressManagerActivity.class);
        activity.findViewById(R.id.backBtn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void uploadsAPhotoAsTheAvatar() {
        String tel = login();
        AccountSettingActivity activity = Robolectric.setupActivity(AccountSettingActivity.class);
        activity.findViewById(R.id.v_head).performClick();
        ((ViewGroup) dialogContent().getChildAt(0)).getChildAt(0).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
        Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        // The photo comes back as a bitmap in the "data" extra, which is where a camera thumbnail
        // is delivered.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        waitFor(() -> !LoginKit.getUser(activity).getHeadImg().isEmpty());
        String path = user(tel).getString("headImg");
        assertEquals(path, LoginKit.getUser(activity).getHeadImg());
        synchronized (server) {
            assertNotNull(server.uploads.get(path.substring(server.baseUrl().length() + 1)));
        }
    }
}
