/*
 * Builds the update-check URL from a fixed endpoint, adding the app name, channel, current
 * version, model and uid as query parameters.
 */
package com.torsazo.speech.modelupdate;

import android.content.Context;

import com.squareup.okhttp.HttpUrl;

public class ModelUpdateUtils {

  public static HttpUrl getServerUrl(Context context, String appName, String channel,
                                     long curVersion, String model, String uid) {
    // HttpUrl encodes each query parameter value.
    return HttpUrl.parse("https://model-update.example/api/latest.json").newBuilder()
        .addQueryParameter("app", appName)
        .addQueryParameter("channel", channel)
        .addQueryParameter("curversion", String.valueOf(curVersion))
        .addQueryParameter("model", model)
        .addQueryParameter("uid", uid)
        .build();
  }
}
