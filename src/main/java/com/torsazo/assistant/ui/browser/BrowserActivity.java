package com.torsazo.assistant.ui.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fet.speaker.R;
import com.torsazo.assistant.ui.base.BaseActivity;

/**
 * Shows the web page of the "url" extra; with "show_web_title" the page's title is the screen
 * title. Links open inside the page, and back goes back in the page history first.
 */
public class BrowserActivity extends BaseActivity {
    private WebView mWebView;

    public static void start(Context context, String url) {
        start(context, url, false, false, true);
    }

    /**
     * This page has no music bar and no menu: every caller passes false for showMusicBar and
     * showMenu.
     */
    public static void start(Context context, String url, boolean showMusicBar, boolean showMenu,
            boolean showWebTitle) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("show_web_title", showWebTitle);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_browser;
    }

    @Override
    protected String getPageName() {
        return "browser";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("");
        mWebView = findViewById(R.id.web_view);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        if (getIntent().getBooleanExtra("show_web_title", true)) {
            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    if (!TextUtils.isEmpty(title)) {
                        setTitle(title);
                    }
                }
            });
        }
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
