/*
 * Lets two McoySnapPage objects supply the children and the edge checks of DragLayout.
 * setSnapPages must be called to install the pages. Until then the inherited recursive checks
 * apply.
 */
package com.sollato.py.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A DragLayout whose two pages are given as McoySnapPages: each page says itself when it may be
 * left (the top one at its bottom, the bottom one at its top).
 */
public class McoySnapPageLayout extends DragLayout {

    public interface McoySnapPage {
        View getRootView();

        boolean isAtTop();

        boolean isAtBottom();
    }

    /**
     * Stay null until setSnapPages, which the overrides below test for.
     */
    private McoySnapPage topPage, bottomPage;

    public McoySnapPageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSnapPages(McoySnapPage top, McoySnapPage bottom) {
        topPage = top;
        bottomPage = bottom;
        // Any earlier children are removed so the top page is always child 0 and the bottom page
        // child 1, the order DragLayout drags by.
        removeAllViews();
        addView(top.getRootView());
        addView(bottom.getRootView());
    }

    @Override
    protected boolean firstAtBottom() {
        // Without pages the recursive scroll check of DragLayout is used. With pages, the top page
        // alone decides.
        return topPage == null ? super.firstAtBottom() : topPage.isAtBottom();
    }

    @Override
    protected boolean secondAtTop() {
        return bottomPage == null ? super.secondAtTop() : bottomPage.isAtTop();
    }
}
