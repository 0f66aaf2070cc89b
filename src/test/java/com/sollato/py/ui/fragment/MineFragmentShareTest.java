package com.sollato.py.ui.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sollato.py.R;
import com.sollato.py.ShopTestCase;
import com.sollato.py.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MineFragmentShareTest extends ShopTestCase {
    @Test
    public void shareAppGoesOnWhenNoShareAppAnswers() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getTabHost().setCurrentTab(4);
        waitFor(() -> main.findViewById(R.id.share_layout) != null);
        main.findViewById(R.id.share_layout).performClick();
        waitFor(() -> true);
        assertFalse(main.isFinishing());
        assertTrue(main.findViewById(R.id.share_layout).isShown());
    }
}
