/*
 * Covers the login screen: a full login through the login() helper, the form checks made before
 * any request, a password the server refuses, the show-password toggle, and the three third-party
 * buttons, which must all fail and leave no one logged in.
 */
package com.sollato.py.ui.activity.login;

import static org.junit.Assert.*;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.sollato.py.R;
import com.sollato.py.ShopTestCase;
import com.sollato.py.util.LoginKit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends ShopTestCase {
    @Test
    public void logsInWithTheMd5PasswordAndKeepsTheSession() {
        String tel = login();
        // The user stored by LoginKit and a session on the server must both carry the same phone
        // number.
        assertEquals(tel, LoginKit.getUser(RuntimeEnvironment.getApplication()).getTel());
        synchronized (server) {
            assertTrue(server.sessions.containsValue(tel));
        }
    }

    @Test
    public void checksTheFormAndShowsOrHidesThePassword() {
        synchronized (server) {
            server.addUser("13700000001", "123456");
        }
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        EditText phone = (EditText) activity.findViewById(R.id.et_phone), pwd = (EditText) activity.findViewById(R.id.et_password);
        // The button stays disabled while either field is empty and is enabled once both hold
        // text.
        assertFalse(activity.findViewById(R.id.login_btn).isEnabled());
        phone.setText("12345678901");
        pwd.setText("123456");
        assertTrue(activity.findViewById(R.id.login_btn).isEnabled());
        activity.findViewById(R.id.login_btn).performClick();
        // 12345678901 has 11 digits but fails the format check, which runs at once, so the toast
        // is read without waiting.
        assertEquals("手机号格式错误", ShadowToast.getTextOfLatestToast());
        phone.setText("13700000001");
        pwd.setText("12345");
        activity.findViewById(R.id.login_btn).performClick();
        // A 5-character password is outside the 6 to 12 range and is refused the same immediate
        // way.
        assertEquals("请输入6-12位密码", ShadowToast.getTextOfLatestToast());
        pwd.setText("654321");
        activity.findViewById(R.id.login_btn).performClick();
        // A well-formed but wrong password is judged by the server, so its answer must be waited
        // for.
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(LoginKit.isLogin(activity));

        // Each tap flips between the visible and the hidden password transformation.
        activity.findViewById(R.id.login_show).performClick();
        assertTrue(pwd.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        activity.findViewById(R.id.login_show).performClick();
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void thirdPartySignInIsRefused() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        for (int id : new int[]{R.id.ib_wx, R.id.ib_qq, R.id.ib_sina}) {
            // Clearing the last toast stops the wait from passing on the toast left by the
            // previous button.
            ShadowToast.reset();
            activity.findViewById(id).performClick();
            waitFor(() -> "授权失败".equals(ShadowToast.getTextOfLatestToast()));
        }
        assertFalse(LoginKit.isLogin(activity));
        activity.findViewById(R.id.backBtn).performClick();
        assertTrue(activity.isFinishing());
    }
}
