/*
 * Dictation variant of the ASR recognizer. It uses the same "/websocket/asr" endpoint as
 * TorsazoAsrRecognizer but adds "enable_dictation" to the start header. It rejects a null or empty
 * app key, and closes the socket and ends the voice session once the final transcription has been
 * handled.
 */
package com.torsazo.speech.online.recognizer;

import android.text.TextUtils;

import com.torsazo.speech.RecognizerParams;
import com.torsazo.speech.util.ConfigUtils;
import com.torsazo.speech.util.Dbg;
import com.torsazo.speech.voicesession.VoiceSessionLogger;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Map;

public class TorsazoDictationAsrRecognizer extends AbstractRecognizer {
    private static final String TAG = "[SpeechSDK]" + TorsazoDictationAsrRecognizer.class.getSimpleName();

    public TorsazoDictationAsrRecognizer(RecognizerParams params) {
        super(params);
        // TextUtils.isEmpty rejects an empty key as well as a null one.
        if (TextUtils.isEmpty(mOnlineRecognizerParams.mAppkey)) {
            throw new RuntimeException(TAG
                    + "You cannot call this recognizer without authentic key");
        }
        new DictationWebSocketEventListener();
        // Replaces the base listener so a final transcription also releases the socket and ends
        // the session.
        mWebSocketEventListener = new DictationWebSocketEventListener();
    }

    @Override
    protected Map<String, Object> getHeader() {
        Map<String, Object> ret = super.getHeader();
        // Written after the base header has applied mExtraHeader, so this value wins over any
        // extra header with the same key.
        ret.put("enable_dictation", "enable");
        return ret;
    }

    @Override
    protected URI getURI() {
        // Stays null when the built URL cannot be parsed; the error is only logged.
        URI uri = null;
        try {
            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder.append(getServer()).append("/websocket/asr?is_oversea=").append(ConfigUtils.isWatchGlobalVersion());

            String url = urlBuilder.toString();
            Dbg.d(TAG, "CALL " + url);
            uri = new URI(url);
        } catch (URISyntaxException e) {
            Dbg.e(TAG, e.getMessage(), e);
        }
        return uri;
    }

    private class DictationWebSocketEventListener extends WebSocketEventListenerImpl {
        @Override
        public void onFinalTranscription(String content) {
            // The base handling runs first, and the socket is closed even when an empty
            // transcription was reported as error 4.
            super.onFinalTranscription(content);
            if (VoiceSessionLogger.getInstance().getCurrentSessionBuilder() != null) {
                VoiceSessionLogger
                        .getInstance()
                        .getCurrentSessionBuilder()
                        .addEvent(11);
            }
            Dbg.i(TAG,"DictationWebSocketEventListener onFinalTranscription send close");
            closeWebSocket(false);
            VoiceSessionLogger.getInstance().endCurrentVoiceSession();
        }
    }
}
