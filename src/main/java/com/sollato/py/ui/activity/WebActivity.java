/*
 * Shows a web page in a WebView created in code. onCreate passes the launching extras to loadPage,
 * which subclasses override to work out the address and title. Every path ends in load.
 */
package com.sollato.py.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sollato.py.ui.BaseActivity;

/**
 * A web page: extras "url" and "titleName". Links open in the same view.
 */
public class WebActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        loadPage(getIntent().getExtras());
    }

    /**
     * Expects a non-null extras bundle holding "url" and "titleName"; subclasses replace this to
     * read other extras.
     */
    protected void loadPage(Bundle bundle) {
        load(bundle.getString("url"), bundle.getString("titleName"));
    }

    /**
     * webView must already exist, so this works only from onCreate onwards; the title is set
     * before the page starts loading.
     */
    protected void load(String url, String title) {
        setTitle(title);
        webView.loadUrl(url);
    }
}
