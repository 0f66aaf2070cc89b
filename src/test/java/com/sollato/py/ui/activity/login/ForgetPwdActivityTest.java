/*
 * Checks that ForgetPwdActivity builds on the shared toolbar layout: a Toolbar sits at
 * R.id.toolbar, the screen's own views go into base_content, and the toolbar is set as the support
 * action bar.
 */
package com.sollato.py.ui.activity.login;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;

import com.sollato.py.R;
import com.sollato.py.ShopTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ForgetPwdActivityTest extends ShopTestCase {
    @Test
    public void showsItsLayoutUnderTheToolbar() {
        ForgetPwdActivity activity = Robolectric.setupActivity(ForgetPwdActivity.class);
        assertTrue(activity.findViewById(R.id.toolbar) instanceof Toolbar);
        ViewGroup content = (ViewGroup) activity.findViewById(R.id.base_content);
        assertTrue(content.getChildCount() > 0);
        assertNotNull(activity.getSupportActionBar());
    }
}
