package com.brirora.cursoforextrading;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A screen with the toolbar and Back that shows one web page.
 */
public abstract class WebPageActivity extends CourseFragmentActivity {

    /** The address of the page this screen shows. */
    protected abstract String getPageUrl();

    protected abstract int getTitleResId();

    @Override
    public int getLayoutResId() {
        return R.layout.activity_web;
    }

    @Override
    public void onSetupContent() {
        setupToolbarWithHomeUp(-1, true);
        setActionBarTitleRes(getTitleResId());
        WebView webView = findViewById(R.id.web_view);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getPageUrl());
    }

    @Override
    public boolean handleBackKey() {
        finish();
        return true;
    }
}
