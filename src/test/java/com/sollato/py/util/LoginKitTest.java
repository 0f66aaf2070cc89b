package com.sollato.py.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.sollato.py.ShopTestCase;

import org.junit.Test;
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
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
