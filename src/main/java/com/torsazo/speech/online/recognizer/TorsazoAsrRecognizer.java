/*
 * Recognizer for plain speech-to-text, sent to the server's "/websocket/asr" endpoint with the
 * watch-global flag as the is_oversea query value. The constructor rejects a null app key and
 * installs a listener that also ends the exchange as soon as the final transcription arrives,
 * instead of waiting for result_end.
 */
package com.torsazo.speech.online.recognizer;

import com.torsazo.speech.RecognizerParams;
import com.torsazo.speech.util.ConfigUtils;
import com.torsazo.speech.util.Dbg;
import com.torsazo.speech.voicesession.VoiceSessionLogger;

import java.net.URI;
import java.net.URISyntaxException;

public class TorsazoAsrRecognizer extends AbstractRecognizer {

    public TorsazoAsrRecognizer(RecognizerParams params) {
        super(params);
        // Runs after the super constructor, so the encoder is already built when a missing key
        // throws; an empty key is accepted here.
        if(params.mAppkey == null) {
            throw new RuntimeException("[SpeechSDK]TorsazoSemanticRecognizer" +
                    "You cannot call this recognizer without authentic key");
        }
        mWebSocketEventListener = new AsrWebSocketEventListener();
    }

    @Override
    protected URI getURI() {
        // Stays null when the built URL cannot be parsed; the error is only logged.
        URI uri = null;
        try {
            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder.append(getServer()).append("/websocket/asr?is_oversea=").append(ConfigUtils.isWatchGlobalVersion());

            String url = urlBuilder.toString();
            Dbg.d("[SpeechSDK]TorsazoSemanticRecognizer", "CALL " + url);
            uri = new URI(url);
        } catch (URISyntaxException e) {
            Dbg.e("[SpeechSDK]TorsazoSemanticRecognizer", e.getMessage(), e);
        }
        return uri;
    }

    private class AsrWebSocketEventListener extends WebSocketEventListenerImpl {
        @Override
        public void onFinalTranscription(String content) {
            super.onFinalTranscription(content);
            if (VoiceSessionLogger.getInstance().getCurrentSessionBuilder() != null) {
                VoiceSessionLogger
                        .getInstance()
                        .getCurrentSessionBuilder()
                        .addEvent(11);
            }
            Dbg.i("[SpeechSDK]TorsazoSemanticRecognizer","AsrWebSocketEventListener onFinalTranscription send close");
            closeWebSocket(false);
            VoiceSessionLogger.getInstance().endCurrentVoiceSession();
        }
    }
}
