/*
 * Onebox recognizer that refuses construction without an app key, adds device and request fields
 * to the inherited request header, and builds the websocket URI under the server root. getHeader
 * starts from the superclass map and adds entries only when ConfigUtils.getVersion reports at most
 * 40000. getURI returns null when the built string is not a valid URI.
 */
package com.torsazo.speech.online.recognizer;

import android.text.TextUtils;

import com.torsazo.speech.RecognizerParams;
import com.torsazo.speech.util.ConfigUtils;
import com.torsazo.speech.util.Dbg;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.Map;

/**
 * The Torsazo "onebox" recognizer. The URI to be called is "/websocket/onebox".
 */
public class TorsazoOneboxRecognizer extends AbstractRecognizer {
  public TorsazoOneboxRecognizer(RecognizerParams params) {
    super(params);
    // Fails fast after super has run, so an instance never exists with a null or empty app key.
    if (TextUtils.isEmpty(params.mAppkey)) {
      throw new RuntimeException("[SpeechSDK]" + this.getClass().getSimpleName() +
        "You cannot call this recognizer without authentic key");
    }
  }

  @Override protected Map<String, Object> getHeader() {
    Map<String, Object> header = super.getHeader();
    // Above 40000 the superclass header is returned unchanged; otherwise the time, version, sign
    // and need_recommend entries are always added, and the entries below only when their value is
    // non-empty.
    if (ConfigUtils.getVersion() <= 40000) {
      header.put("device-time", String.valueOf(new Date().getTime()));
      header.put("device-version", ConfigUtils.getVersion());
      header.put("sign", ConfigUtils.getDeviceID());
      header.put("need_recommend", mOnlineRecognizerParams.mNeedRecommend);
      if (!TextUtils.isEmpty(mOnlineRecognizerParams.mChannel)) {
        header.put("channel", mOnlineRecognizerParams.mChannel);
      }
      if (!TextUtils.isEmpty(mOnlineRecognizerParams.mTask)) {
        header.put("task", mOnlineRecognizerParams.mTask);
      }
      if (!TextUtils.isEmpty(mOnlineRecognizerParams.mWatchDeviceId)) {
        header.put("watch_device_id", mOnlineRecognizerParams.mWatchDeviceId);
      }
      if (!TextUtils.isEmpty(mOnlineRecognizerParams.mWatchBuild)) {
        header.put("watch_build", mOnlineRecognizerParams.mWatchBuild);
      }
      if (!TextUtils.isEmpty(mOnlineRecognizerParams.mVoiceTrigger)) {
        header.put("voice_trigger", mOnlineRecognizerParams.mVoiceTrigger);
      }

      // If UTF-8 encoding fails, the error is logged and only device-address is dropped; the rest
      // of the header is still returned.
      try {
        if (mOnlineRecognizerParams.mLocation != null) {
          header.put("device-address",
            URLEncoder.encode(mOnlineRecognizerParams.mLocation.getFormAddress(), "UTF-8"));
        }
      } catch (UnsupportedEncodingException e) {
        Dbg.e("[SpeechSDK]" + this.getClass().getSimpleName(), "Failed to encode device address", e);
      }
    }
    return header;
  }

  @Override protected URI getURI() {
    try {
      // is_oversea carries whatever ConfigUtils.isWatchGlobalVersion returns, turned into text by
      // string concatenation.
      String uriString = getServer() + "/websocket/onebox?is_oversea=" + ConfigUtils.isWatchGlobalVersion();
      Dbg.d("[SpeechSDK]" + this.getClass().getSimpleName(), "CALL " + uriString);
      return new URI(uriString);
    } catch (URISyntaxException e) {
      Dbg.e("[SpeechSDK]" + this.getClass().getSimpleName(), e.getMessage(), e);
      return null;
    }
  }
}
