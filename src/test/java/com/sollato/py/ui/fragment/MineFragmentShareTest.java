/*
 * Opens the fifth tab of the main screen, taps its share row, checks the text, title and download
 * link recorded in Shares.handed, and checks that sharing does not finish the activity.
 */
package com.sollato.py.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TabWidget;

import com.sollato.py.R;
import com.sollato.py.ShopTestCase;
import com.sollato.py.ui.UiKit.Shares;
import com.sollato.py.ui.activity.MainActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * Installs UiKit.Shares as a Robolectric shadow for this test class, so the share call is recorded
 * in Shares.handed, where the assertion below reads it.
 */
@Config(shadows = Shares.class)
public class MineFragmentShareTest extends ShopTestCase {
    @Test
    public void sharesTheAppsTextAndDownloadLink() {
        // handed is static and outlives each test, so it is emptied first; otherwise earlier
        // shares would come before the expected three values.
        Shares.handed.clear();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(4).performClick();
        // The share row does not exist until the tab's content has been created, so the click
        // waits for it.
        waitFor(() -> main.findViewById(R.id.share_layout) != null);
        main.findViewById(R.id.share_layout).performClick();
        assertEquals(Arrays.asList("衣橱（Wardrobe）全球奢侈品的集中营100%大牌正品。100%放心购物，新品同步，特价专场一站。", "衣橱",
                "https://mm.wardrobe.example//share/download.html"), Shares.handed);
        waitFor(() -> true);
        assertFalse(main.isFinishing());
    }
}
