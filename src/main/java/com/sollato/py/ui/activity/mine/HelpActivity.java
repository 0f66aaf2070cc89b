/*
 * Opens a page of the app's server by joining Constants.PEIYI_DOMAIN with the relative path from
 * the extras, reusing WebActivity's view.
 */
package com.sollato.py.ui.activity.mine;

import android.os.Bundle;

import com.sollato.py.constants.Constants;
import com.sollato.py.ui.activity.WebActivity;

/**
 * A page of the server's site: "WEB_URL" is its path there, "WEB_TITLE" its title.
 */
public class HelpActivity extends WebActivity {

    @Override
    protected void loadPage(Bundle bundle) {
        load(Constants.PEIYI_DOMAIN + bundle.getString("WEB_URL"), bundle.getString("WEB_TITLE"));
    }
}
