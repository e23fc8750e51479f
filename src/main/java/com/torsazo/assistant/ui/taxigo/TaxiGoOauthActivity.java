/*
 * Runs the taxi service's OAuth sign-in inside a WebView and reports the outcome. initWebView
 * clears all cookies, enables JavaScript and posts the current account id to the authorize
 * endpoint. The WebViewClient sends intent and market links to other apps and checks every page
 * start for the result URL. When that URL appears, its query parameters go to onOauthResult, which
 * shows either a failure dialog that closes the screen or a success dialog that moves on to the
 * location screen.
 */
package com.torsazo.assistant.ui.taxigo;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.fet.speaker.R;
import com.torsazo.assistant.account.data.prefs.AccountPreferenceHelper;
import com.torsazo.assistant.ui.base.BaseActivity;
import com.torsazo.assistant.ui.widget.TorsazoAlertDialog;

import java.net.URISyntaxException;

import timber.log.Timber;

public class TaxiGoOauthActivity extends BaseActivity {
    public static void start(Context context) {
        Intent starter = new Intent(context, TaxiGoOauthActivity.class);
        context.startActivity(starter);
    }

    @BindView(R.id.web_view)
    WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.taxigo_title);
        Timber.tag("TaxiGoOauth").d("onCreate");
        initWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        final String url = "https://taxi-auth.example/api/tgs/v1/oauth/authorize";
        // The account id travels as a form-style POST body rather than in the query string.
        String params = "userId=" + AccountPreferenceHelper.getWwid();
        WebSettings webSettings = mWebView.getSettings();
        // JavaScript is on for the sign-in pages. On Lollipop and later, HTTP content inside HTTPS
        // pages is blocked.
        webSettings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        mWebView.setWebViewClient(new WebViewClient() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Timber.tag("TaxiGoOauth").d("shouldOverrideUrlLoading: url=" + request.getUrl().toString());
                // Hand intent:// and market:// links over to other apps
                Uri request_uri = request.getUrl();
                // Intent and market links are parsed into an Intent, limited by
                // restrictToBrowsable and started outside the WebView, and returning true keeps
                // the WebView from loading them. If parsing fails, the raw URI is tried as a plain
                // view intent, and a missing handler is only logged.
                if (request_uri.getScheme() != null &&
                        (request_uri.getScheme().equals("intent") || request_uri.getScheme().equals("market"))) {
                    try {
                        Intent intent = Intent.parseUri(request.getUrl().toString(), 0);
                        restrictToBrowsable(intent);
                        startActivity(intent);
                    } catch (URISyntaxException e) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, request_uri));
                        } catch (ActivityNotFoundException notFound) {
                            Timber.tag("TaxiGoOauth").e(notFound, "No activity to handle url");
                        }
                    } catch (ActivityNotFoundException e) {
                        Timber.tag("TaxiGoOauth").e(e, "No activity to handle url");
                    }
                    return true;
                }
                // An HTTPS link to this one fixed host is opened in an external viewer, and
                // returning false lets the WebView load it as well.
                if (request_uri.getScheme() != null &&
                        request_uri.getScheme().equals("https") &&
                        request_uri.getHost().equals("line.me")) {
                    startActivity(new Intent(Intent.ACTION_VIEW, request_uri));
                    return false;
                }
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Timber.tag("TaxiGoOauth").d("shouldOverrideUrlLoading: url=" + url);
                // Hand intent:// and market:// links over to other apps
                Uri request_uri = Uri.parse(url);
                if (request_uri.getScheme() != null &&
                        (request_uri.getScheme().equals("intent") || request_uri.getScheme().equals("market"))) {
                    try {
                        Intent intent = Intent.parseUri(url, 0);
                        restrictToBrowsable(intent);
                        startActivity(intent);
                    } catch (URISyntaxException e) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, request_uri));
                        } catch (ActivityNotFoundException notFound) {
                            Timber.tag("TaxiGoOauth").e(notFound, "No activity to handle url");
                        }
                    } catch (ActivityNotFoundException e) {
                        Timber.tag("TaxiGoOauth").e(e, "No activity to handle url");
                    }
                    return true;
                }
                if (request_uri.getScheme() != null &&
                        request_uri.getScheme().equals("https") &&
                        request_uri.getHost().equals("line.me")) {
                    startActivity(new Intent(Intent.ACTION_VIEW, request_uri));
                    return false;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Timber.tag("TaxiGoOauth").d("onPageStarted: url=" + url);

                // Only page starts whose URL begins with the result prefix are handled, and all
                // others return here. For example, errCode=0 calls onOauthResult(0, ...) and shows
                // the success dialog, while errCode=2 shows the failure dialog. A missing or
                // non-numeric errCode makes parseInt throw, which is only logged, so no dialog
                // appears.
                final String preFix = "https://taxi-auth.example/api/tgs/v1/oauth/authorize/result?";
                if (!url.startsWith(preFix)) return;

                Uri uri = Uri.parse(url);
                try {
                    int errorCode = Integer.parseInt(uri.getQueryParameter("errCode"));
                    String errorMsg = uri.getQueryParameter("errMsg");
                    String errorDetail = uri.getQueryParameter("errDetail");
                    onOauthResult(errorCode, errorMsg, errorDetail);
                } catch (Exception e) {
                    Timber.tag("TaxiGoOauth").e(e, "Cannot parse query string: " + uri.getQuery());
                }
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient());
        // All cookies are removed before the first load, so the authorize page starts with no
        // session from an earlier sign-in. Older versions need CookieSyncManager to create and
        // sync the cookie store.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            CookieSyncManager.createInstance(this);
            CookieManager.getInstance().removeAllCookie();
            CookieSyncManager.getInstance().sync();
        }
        // getBytes encodes the body with the platform default charset.
        mWebView.postUrl(url, params.getBytes());
    }

    /**
     * Adds the browsable category and clears the explicit component, the selector and the URI read
     * and write grant flags. A parsed intent link can then resolve only to activities that accept
     * browsable intents, and it cannot pass URI permissions.
     */
    private static void restrictToBrowsable(Intent intent) {
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        intent.setFlags(intent.getFlags()
                & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
    }

    private void onOauthResult(int errorCode, String errorMsg, String errorDetail) {
        Timber.tag("TaxiGoOauth").d("Received Oauth Result. errorCode: "
                + errorCode + ", errorMsg: "
                + errorMsg + ", errorDetail: "
                + errorDetail);
        // Any nonzero code counts as failure, and errorMsg and errorDetail are only logged.
        if (errorCode != 0) {
            showErrorDialog(R.string.taxigo_dialog_oauth_fail_msg);
        } else {
            TorsazoAlertDialog dialog = new TorsazoAlertDialog(this);
            dialog.setMessage(R.string.taxigo_dialog_oauth_success_title,
                    R.string.taxigo_dialog_oauth_success_msg);
            dialog.setButtonText(getString(R.string.confirm));
            dialog.setCallback(new TorsazoAlertDialog.Callback() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onSubmit() {
                    // Passes true to the location screen, where the index screen passes false, and
                    // then closes this screen.
                    TaxiGoSetLocationActivity.start(TaxiGoOauthActivity.this, true);
                    finish();
                }
            });
            dialog.show();
        }
    }

    private void showErrorDialog(int msgResId) {
        showErrorDialog(getString(msgResId));
    }

    /**
     * Pressing the button closes the dialog and this activity, and onCancel does nothing.
     */
    private void showErrorDialog(String msg) {
        final TorsazoAlertDialog dialog = new TorsazoAlertDialog(this);
        dialog.setMessage(msg);
        dialog.setButtonText(getString(R.string.confirm));
        dialog.setCallback(new TorsazoAlertDialog.Callback() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onSubmit() {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_taxi_go_oauth;
    }

    @Override
    protected String getPageName() {
        return "auth";
    }
}
