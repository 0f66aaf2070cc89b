package com.sollato.py.ui.activity;

import static com.sollato.py.ui.UiKit.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.sollato.py.R;
import com.sollato.py.ShopTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GuideActivityTest extends ShopTestCase {
    @Test
    public void showsTheGuideOnTheFirstRunOnlyThenGoesStraightToTheTabs() {
        GuideActivity guide = Robolectric.setupActivity(GuideActivity.class);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.activity_help_pager);
        View start = guide.findViewById(R.id.start_button);
        assertNotNull(guide.findViewById(R.id.activity_help_fragment_pager_item_image).getBackground());
        assertEquals(View.GONE, start.getVisibility());
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        assertTrue(guide.isFinishing());
        started(MainActivity.class);

        GuideActivity again = Robolectric.setupActivity(GuideActivity.class);
        assertTrue(again.isFinishing());
        started(MainActivity.class);
    }
}
