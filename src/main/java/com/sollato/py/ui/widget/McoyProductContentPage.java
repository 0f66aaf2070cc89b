/*
 * Wraps a product detail page as a page for the snap layout. It keeps the root view it returns,
 * plus a ScrollView and a WebView found by id inside the given view. A touch listener on the
 * ScrollView logs when a drag reaches the top or bottom, while isAtTop and isAtBottom return true
 * whatever the scroll position.
 */
package com.sollato.py.ui.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ScrollView;

import com.sollato.py.R;

/*
* 内容详细页面
* */
public class McoyProductContentPage implements McoySnapPageLayout.McoySnapPage {
    private boolean isSvToBottom;
    private View rootView = null;
    private ScrollView mcoyScrollView = null;
    private final WebView webView;
    private View view = null;
    private boolean type = false;

    public McoyProductContentPage(Context context, View rootView, View view) {
        this.context = context;
        this.rootView = rootView;
        this.view = view;

        mcoyScrollView = (ScrollView) view.findViewById(R.id.web_scroview);
        mcoyScrollView.setOnTouchListener(new TouchListenerImpl());
        webView = (WebView) view.findViewById(R.id.goodsdetail_webview);

    }

    @Override
    public View getRootView() {
        return this.rootView;
    }

    /**
     * This listener receives the ScrollView's touches, so view here is that ScrollView. The bottom
     * test needs exact equality: for example, a child 3000 high, a visible height of 1000 and
     * scrollY 2000 match. Returning false lets the ScrollView keep handling the event and scroll.
     */
    private class TouchListenerImpl implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {

            switch (motionEvent.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:
                    int scrollY = view.getScrollY();
                    int height = view.getHeight();
                    int scrollViewMeasuredHeight = mcoyScrollView.getChildAt(0).getMeasuredHeight();

                    if (scrollY == 0) {
                        System.out.println("滑动到了顶端 view.getScrollY()=" + scrollY);
                    }

                    if ((scrollY + height) == scrollViewMeasuredHeight) {
                        System.out.println("滑动到了底部 scrollY=" + scrollY);
                        System.out.println("滑动到了底部 height=" + height);
                        System.out.println("滑动到了底部 scrollViewMeasuredHeight=" + scrollViewMeasuredHeight);
                    }

                    break;
                case MotionEvent.ACTION_UP:
                    break;
                default:
                    break;
            }
            return false;
        }
    }

    private Context context;

    @Override
    public boolean isAtTop() {
        return true;
    }

    @Override
    public boolean isAtBottom() {
        return true;

    }
}
