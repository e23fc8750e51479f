/*
 * Routes jsbridge URIs whose authority is webview.torsazo.com, choosing by the first path segment.
 * A "page" URI passes its last segment and its params query to PageStartHelper, which opens a
 * screen. A "query" URI URL-decodes params and sends it to the IMessageSend sender along with a
 * device id. A "download" URI is also accepted. process returns true for any of these three and
 * false otherwise, and the device id from the last query is remembered for later queries.
 */
package com.torsazo.assistant.jsbridge;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.torsazo.android.common.utils.LogUtil;
import com.torsazo.assistant.ui.main.device.home.interfaces.IMessageSend;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class JSBridgeUriProcessor implements IUriProcesser {

    private static final String TAG = "UriProcesser";

    /**
     * Last non-empty device_id seen in a query URI, kept across calls so later query URIs without
     * device_id still reach that device.
     */
    private String mDeviceId;
    private Context mContext;
    private IMessageSend mSender;
    private PageStartHelper mPageStartHelper;

    public JSBridgeUriProcessor(Context context) {
        mContext = context;
        mPageStartHelper = new PageStartHelper(context);
    }

    @Override
    public boolean process(String source) {
        // Uri.parse does no validation, so a string without the jsbridge scheme simply falls
        // through to false.
        return process(Uri.parse(source));
    }

    public boolean process(Uri uri) {
        if (uri == null) {
            return false;
        }
        String scheme = uri.getScheme();
        String authority = uri.getAuthority();
        String path = uri.getPath();
        if ("jsbridge".equals(scheme)
                && "webview.torsazo.com".equals(authority)
                && !TextUtils.isEmpty(path)) {
            if ("page".equals(uri.getPathSegments().get(0))) {
                // 开启新页面的uri
                String pageName = uri.getLastPathSegment();
                // getQueryParameter already decodes the value once; the page branch passes it on
                // as is, while the query branch runs URLDecoder over it a second time.
                String params = uri.getQueryParameter("params");
                startPage(pageName, params);
                return true;
            } else if ("query"
                    .equals(uri.getPathSegments().get(0))) {
                // 查询服务器的uri
                String deviceId = uri.getQueryParameter("device_id");
                String params = uri.getQueryParameter("params");
                if (params != null) {
                    try {
                        // A decoding failure sets params to null, which sendQuery then treats as
                        // nothing to send.
                        params = URLDecoder.decode(params, "utf-8");
                    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                        e.printStackTrace();
                        params = null;
                    }
                }
                LogUtil.d(TAG, "deviceid is " + deviceId + " mdeviceid is " + mDeviceId);
                // A fresh id replaces the stored one. With neither a fresh nor a stored id nothing
                // is sent, yet the URI still counts as handled and true is returned.
                if (!TextUtils.isEmpty(deviceId)) {
                    mDeviceId = deviceId;
                    sendQuery(mDeviceId, params);
                } else if (!TextUtils.isEmpty(mDeviceId)) {
                    sendQuery(mDeviceId, params);
                }
                return true;
            } else if ("download"
                    .equals(uri.getPathSegments().get(0))) {
                String deviceId = uri.getQueryParameter("device_id");
                String version = uri.getQueryParameter("version");
                String model = uri.getQueryParameter("model");
                String applicationId = uri.getQueryParameter("params");
                if (applicationId != null) {
                    try {
                        applicationId = URLDecoder.decode(applicationId, "utf-8");
                    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Must be set before query URIs arrive; until then sendQuery only logs an error and the query
     * is lost.
     */
    public void setMessageSender(IMessageSend sender) {
        mSender = sender;
    }

    private void startPage(String pageName, String params) {
        LogUtil.d(TAG, "start page " + pageName + " params " + params);
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        if (mPageStartHelper != null) {
            Bundle bundle = new Bundle();
            bundle.putString("page_name", pageName);
            bundle.putString("params", params);
            mPageStartHelper.startPage(bundle);
        }
    }

    private void sendQuery(String deviceId, String query) {
        LogUtil.d(TAG, "send query device id " + deviceId + " query: " + query);
        // Both a device id and a non-empty query string are required before anything goes to the
        // sender.
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(query)) {
            return;
        }
        if (mSender != null) {
            mSender.sendMessage(deviceId, query);
        } else {
            LogUtil.e(TAG, "webview could not send message without a message sender");
        }
    }

}
