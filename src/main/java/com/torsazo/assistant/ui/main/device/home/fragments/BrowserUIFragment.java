package com.torsazo.assistant.ui.main.device.home.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fet.speaker.R;
import com.torsazo.assistant.jsbridge.JSBridgeUriProcessor;
import com.torsazo.assistant.ui.base.BaseFragment;
import com.torsazo.assistant.ui.main.device.home.BrowserUIActivity;
import com.torsazo.assistant.ui.main.device.home.interfaces.IMessageSend;

import java.util.HashMap;
import java.util.Map;

/**
 * The web page of {@link BrowserUIActivity}: loads the url with the given headers, routes the
 * page's jsbridge:// links through {@link JSBridgeUriProcessor} (pages, and voice queries sent
 * through the message sender), shows the page's title when asked, and goes back in the page
 * history on back.
 */
public class BrowserUIFragment extends BaseFragment {

    private WebView mWebView;
    private JSBridgeUriProcessor mUriProcessor;
    private IMessageSend mSender;

    public static BrowserUIFragment newInstance(String url, boolean showWebTitle, boolean showMenu,
            Bundle headers) {
        BrowserUIFragment fragment = new BrowserUIFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putBoolean("show_web_title", showWebTitle);
        args.putBoolean("show_menu", showMenu);
        args.putBundle("params", headers);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_browser_ui;
    }

    /**
     * Query links of the page are sent through this sender (the music bar's device).
     */
    public void setMessageSender(IMessageSend sender) {
        mSender = sender;
        if (mUriProcessor != null) {
            mUriProcessor.setMessageSender(sender);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(getArguments().getBoolean("show_menu", false));
        mUriProcessor = new JSBridgeUriProcessor(getActivity());
        mUriProcessor.setMessageSender(mSender);
        if (getActivity() instanceof BrowserUIActivity) {
            ((BrowserUIActivity) getActivity()).setOnWebBackListener(
                    new BrowserUIActivity.OnWebBackPressedListener() {
                        @Override
                        public void onPressed() {
                            if (mWebView != null && mWebView.canGoBack()) {
                                mWebView.goBack();
                            } else if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }
                    });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mWebView = view.findViewById(com.torsazo.assistant.R.id.web_view);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // jsbridge links are handled by the app; every other link loads in the page.
                return mUriProcessor.process(url);
            }
        });
        if (getArguments().getBoolean("show_web_title", true)) {
            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    if (!TextUtils.isEmpty(title) && getActivity() != null) {
                        getActivity().setTitle(title);
                    }
                }
            });
        }
        mWebView.loadUrl(getArguments().getString("url"), getHeaders());
        return view;
    }

    private Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        Bundle params = getArguments().getBundle("params");
        if (params != null) {
            for (String key : params.keySet()) {
                headers.put(key, params.getString(key));
            }
        }
        return headers;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.browser_ui, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == com.torsazo.assistant.R.id.refresh) {
            mWebView.reload();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroyView() {
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroyView();
    }
}
