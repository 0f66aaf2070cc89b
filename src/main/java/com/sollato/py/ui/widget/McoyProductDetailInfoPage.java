/*
 * Wraps a root view as the top snap page and reports its edges from the root's own vertical scroll
 * only. Scrollable children inside the root are not checked.
 */
package com.sollato.py.ui.widget;

import android.view.View;

/**
 * The top page of a McoySnapPageLayout: a scrollable view (the goods summary), left when it is
 * scrolled to its end.
 */
public class McoyProductDetailInfoPage implements McoySnapPageLayout.McoySnapPage {
    private final View rootView;

    public McoyProductDetailInfoPage(View rootView) {
        this.rootView = rootView;
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public boolean isAtTop() {
        // True when the root cannot scroll further up. A view that cannot scroll at all is at both
        // edges.
        return !rootView.canScrollVertically(-1);
    }

    @Override
    public boolean isAtBottom() {
        return !rootView.canScrollVertically(1);
    }
}
