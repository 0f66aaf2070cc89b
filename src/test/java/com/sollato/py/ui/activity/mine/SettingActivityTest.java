/*
 * Robolectric tests for the settings screen and the feedback screen it opens. They cover the
 * stored notification flag behind the switch, the help and feedback starts, feedback validation
 * and the server's feedback record, logout ending the server session, a failed feedback answer,
 * and the two alert dialogs. Results are read from shadows, toasts and the shared server's state
 * under its lock. The confirm and started helpers are reused from MyOrdersActivityTest.
 */
package com.sollato.py.ui.activity.mine;

import static com.sollato.py.ui.activity.mine.MyOrdersActivityTest.confirm;
import static com.sollato.py.ui.activity.mine.MyOrdersActivityTest.started;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.alibaba.fastjson.JSONObject;
import com.sollato.py.R;
import com.sollato.py.ShopTestCase;
import com.sollato.py.ui.activity.mine.utils.MyAlertDialog;
import com.sollato.py.ui.activity.mine.utils.MyUniqueAlertDialog;
import com.sollato.py.util.LoginKit;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SettingActivityTest extends ShopTestCase {

    private static int switchImage(SettingActivity activity) {
        // The shadow reports which drawable resource created the image. That is the only way the
        // test tells the on and off images apart.
        return shadowOf(((ImageButton) activity.findViewById(R.id.setting_switch)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void notifySwitchStartsOnAndTogglesTheStoredFlag() {
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        // With no stored choice the switch starts on.
        assertEquals(R.drawable.swich_on, switchImage(activity));
        assertTrue(LoginKit.isNotyfy(activity));
        activity.findViewById(R.id.setting_switch).performClick();
        assertEquals(R.drawable.swich_off, switchImage(activity));
        assertFalse(LoginKit.isNotyfy(activity));

        // A fresh activity reads the stored flag, so it starts off. Clicking the new-message row
        // toggles the same flag as the switch.
        SettingActivity again = Robolectric.setupActivity(SettingActivity.class);
        assertEquals(R.drawable.swich_off, switchImage(again));
        again.findViewById(R.id.setting_new_message).performClick();
        assertEquals(R.drawable.swich_on, switchImage(again));
        assertTrue(LoginKit.isNotyfy(again));
    }

    @Test
    public void helpAndFeedback() {
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        // No login happened in this test, so the logout entry is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.setting_logout).getVisibility());
        activity.findViewById(R.id.setting_help).performClick();
        Intent help = started(activity, HelpActivity.class);
        assertEquals("help/index.html", help.getStringExtra("WEB_URL"));
        assertEquals("帮助", help.getStringExtra("WEB_TITLE"));

        activity.findViewById(R.id.setting_feed_back).performClick();
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, started(activity, FeedBackActivity.class)).setup().get();
        ((EditText) feedback.findViewById(R.id.fb_title_ET)).setText("闪退");
        // A title alone is rejected with a toast, before any sending.
        feedback.findViewById(R.id.title_send).performClick();
        assertEquals("请输入反馈内容!", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.fb_content_ET)).setText("打开订单时闪退");
        feedback.findViewById(R.id.title_send).performClick();
        waitFor(feedback::isFinishing);
        FeedBackActivity closed = Robolectric.setupActivity(FeedBackActivity.class);
        closed.findViewById(R.id.back_btn).performClick();
        assertTrue(closed.isFinishing());
        assertEquals("感谢您的反馈!", ShadowToast.getTextOfLatestToast());
        synchronized (server) {
            // The newest feedback record is the one this test sent.
            JSONObject sent = server.feedback.get(server.feedback.size() - 1);
            assertEquals("闪退", sent.getString("title"));
            assertEquals("打开订单时闪退", sent.getString("detail"));
            // os is checked as the exact string the app sends.
            assertEquals("3", sent.getString("os"));
        }
    }

    @Test
    public void logoutEndsTheSession() {
        String tel = login();
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        activity.findViewById(R.id.setting_logout).performClick();
        confirm();
        // Waits until the app's stored login is gone. Then the page must be closing and no server
        // session may still map to the phone number.
        waitFor(() -> !LoginKit.isLogin(activity));
        assertTrue(activity.isFinishing());
        synchronized (server) {
            assertFalse(server.sessions.containsValue(tel));
        }
    }

    @Test
    public void feedbackAnsweredWithAnEmptyBodyAsksToResend() throws Exception {
        FeedBackActivity feedback = Robolectric.setupActivity(FeedBackActivity.class);
        ((EditText) feedback.findViewById(R.id.fb_title_ET)).setText("闪退");
        ((EditText) feedback.findViewById(R.id.fb_content_ET)).setText("打开订单时闪退");
        // The feedback goes to a server answering with an empty body.
        HttpServer empty = answering("");
        try {
            feedback.findViewById(R.id.title_send).performClick();
            waitFor(() -> "反馈失败,请重试!".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Points shop.server back at the shared server and stops the other one even if the
            // wait failed, so later tests talk to the shared server again.
            System.setProperty("shop.server", server.baseUrl());
            empty.stop(0);
        }
        // After the failure toast the page stays open so the user can resend.
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void dialogsBuiltWithoutAListenerCloseOnOk() {
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        // Both dialogs are built with only the activity; OK must still dismiss them.
        MyAlertDialog alert = new MyAlertDialog(activity);
        alert.show();
        alert.findViewById(R.id.mydialog_ok).performClick();
        assertFalse(alert.isShowing());
        MyUniqueAlertDialog unique = new MyUniqueAlertDialog(activity);
        unique.show();
        unique.findViewById(R.id.mydialog_ok).performClick();
        assertFalse(unique.isShowing());
    }
}
