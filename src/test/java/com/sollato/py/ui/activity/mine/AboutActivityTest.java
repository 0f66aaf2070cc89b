package com.sollato.py.ui.activity.mine;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.sollato.py.R;
import com.sollato.py.ShopTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AboutActivityTest extends ShopTestCase {
    @Test
    public void showsTheVersionAndChecksForANewerOneOnDemand() {
        AboutActivity activity = Robolectric.setupActivity(AboutActivity.class);
        assertEquals("Android V1.0.5", ((TextView) activity.findViewById(R.id.about_version)).getText().toString());
        activity.findViewById(R.id.scoreBtn).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.about_content).getVisibility());
        activity.findViewById(R.id.scoreBtn).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.about_content).getVisibility());

        activity.findViewById(R.id.checkBtn).performClick();
        waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        JSONObject current;
        synchronized (server) {
            current = server.catalog.getJSONObject("version");
            server.catalog.put("version", ((JSONObject) current.clone()).fluentPut("versionCode", 3).fluentPut("versionName", "1.0.6"));
        }
        try {
            activity.findViewById(R.id.checkBtn).performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            Dialog offer = ShadowDialog.getLatestDialog();
            assertTrue(((TextView) offer.findViewById(android.R.id.message)).getText().toString().contains("V1.0.6"));
            activity.findViewById(R.id.backBtn).performClick();
            assertTrue(activity.isFinishing());
        } finally {
            synchronized (server) {
                server.catalog.put("version", current);
            }
        }
    }
}
