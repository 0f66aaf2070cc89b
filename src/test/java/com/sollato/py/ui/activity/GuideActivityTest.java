/*
 * Drives the first-run guide from start to finish. It pages through the three guide images, checks
 * that the start button shows only on the last page, and taps it to go on to MainActivity. A
 * second launch in the same test then finishes at once and starts MainActivity directly, so the
 * first launch must leave behind state that later launches read.
 */
package com.sollato.py.ui.activity;

import static com.sollato.py.ui.UiKit.page;
import static com.sollato.py.ui.UiKit.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
        int[] guides = {R.mipmap.guide_1, R.mipmap.guide_2, R.mipmap.guide_3};
        for (int i = 0; i < 3; i++) {
            pager.setCurrentItem(i);
            View image = page(pager, i).findViewById(R.id.activity_help_fragment_pager_item_image);
            // Each page's image is matched by the resource its background was created from, so
            // reordering guides or swapping a drawable fails here.
            assertEquals(guides[i], shadowOf(image.getBackground()).getCreatedFromResId());
            assertEquals(i == 2 ? View.VISIBLE : View.GONE, start.getVisibility());
        }
        start.performClick();
        assertTrue(guide.isFinishing());
        started(MainActivity.class);

        GuideActivity again = Robolectric.setupActivity(GuideActivity.class);
        assertTrue(again.isFinishing());
        started(MainActivity.class);
    }
}
