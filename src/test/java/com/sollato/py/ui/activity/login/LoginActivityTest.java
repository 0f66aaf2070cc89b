package com.sollato.py.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sollato.py.ShopTestCase;
import com.sollato.py.util.LoginKit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LoginActivityTest extends ShopTestCase {
    @Test
    public void logsInWithTheMd5PasswordAndKeepsTheSession() {
        String tel = login();
        assertEquals(tel, LoginKit.getUser(RuntimeEnvironment.getApplication()).getTel());
        synchronized (server) {
            assertTrue(server.sessions.containsValue(tel));
        }
    }
}
