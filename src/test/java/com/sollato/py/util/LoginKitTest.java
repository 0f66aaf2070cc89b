/*
 * Checks LoginKit against the application's shared preferences and the test server. goLogin
 * returns false and starts LoginActivity when nobody is logged in; once the login flag is set, it
 * returns true and starts nothing. A saved password must not appear in plain text in the
 * sollato_py_user preferences. The login screen must still log in with the saved phone and
 * password without anything being typed.
 */
package com.sollato.py.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.sollato.py.R;
import com.sollato.py.ShopTestCase;
import com.sollato.py.ui.activity.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LoginKitTest extends ShopTestCase {
    @Test
    public void goLoginOpensLoginOnlyWhenNobodyIsLoggedIn() {
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(LoginKit.goLogin(app));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.sollato.py.ui.activity.login.LoginActivity", started.getComponent().getClassName());

        LoginKit.setLogin(app, true);
        assertTrue(LoginKit.goLogin(app));
        // Once the user is logged in, no activity has been started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aSavedPasswordIsKeptAsItsMd5AndStillLogsIn() {
        Application app = RuntimeEnvironment.getApplication();
        synchronized (server) {
            server.addUser("13500000001", "secret88");
        }
        LoginKit.setPhone(app, "13500000001");
        LoginKit.setOrignalPwd(app, "secret88");
        // Reads every value stored in sollato_py_user as text; the plain password must appear in
        // none of them.
        assertFalse(app.getSharedPreferences("sollato_py_user", Context.MODE_PRIVATE).getAll().toString().contains("secret88"));

        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        // Nothing is typed here: the screen uses the saved phone and password, so a successful
        // login shows that what was stored is still accepted by the server.
        activity.findViewById(R.id.login_btn).performClick();
        waitFor(() -> LoginKit.isLogin(app));
        assertEquals("13500000001", LoginKit.getUser(app).getTel());
    }
}
