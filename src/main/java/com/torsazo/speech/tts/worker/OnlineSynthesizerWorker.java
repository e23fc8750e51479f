package com.torsazo.speech.tts.worker;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.torsazo.speech.network.HttpHelper;
import com.torsazo.speech.tts.SynthesizerParams;
import com.torsazo.speech.tts.TTSRequest;
import com.torsazo.speech.tts.codec.SpeexSource;
import com.torsazo.speech.util.ConfigUtils;
import com.torsazo.speech.util.Dbg;

import java.io.IOException;

import okio.BufferedSource;

/**
 * Asks the TTS server (SynthesizerParams.getUrl()) for the request's text and decodes the Speex
 * frames it answers with ("audio/x-speex-by-frame-wb;rate=16000;quality=q") into PCM.
 */
public class OnlineSynthesizerWorker implements SynthesizerWorker {
    private static final String TAG = "[SpeechSDK]OnlineSynthesizerWorker";

    /** Speex quality asked of the server. */
    private static final int SPEEX_QUALITY = 8;
    /** Error code of a failed or refused request. */
    private static final int ERROR_NETWORK = -6;

    private volatile Call mCall;
    private volatile boolean mStopped;

    @Override
    public void doSynthesis(TTSRequest request, WorkerCallback callback) {
        HttpUrl.Builder url = HttpUrl.parse(SynthesizerParams.getUrl()).newBuilder()
                .addQueryParameter("text", String.valueOf(request.getCharSequenceText()))
                .addQueryParameter("codec", SynthesizerParams.SPEEX_BAND.swigValue() == 1 ? "speex-wb" : "speex-nb")
                .addQueryParameter("quality", String.valueOf(SPEEX_QUALITY));
        addParam(url, "speaker", request.getSpeaker());
        addParam(url, "convert", request.getConvert());
        addParam(url, "language", request.getLanguage());
        addParam(url, "voice_name", request.getVoiceName());
        addParam(url, "appkey", ConfigUtils.getAppKey());
        Call call = HttpHelper.getInstance().createNewCall(new Request.Builder().url(url.build()).get().build());
        mCall = call;
        if (mStopped) {
            callback.onError(this, ERROR_CANCELED);
            return;
        }
        Response response;
        try {
            response = call.execute();
        } catch (IOException e) {
            Dbg.e(TAG, "request failed", e);
            callback.onError(this, mStopped ? ERROR_CANCELED : ERROR_NETWORK);
            return;
        }
        if (!response.isSuccessful()) {
            Dbg.e(TAG, "server answered " + response.code());
            try {
                response.body().close();
            } catch (IOException e) {
                Dbg.e(TAG, "close failed", e);
            }
            callback.onError(this, ERROR_NETWORK);
            return;
        }
        BufferedSource body;
        try {
            body = response.body().source();
        } catch (IOException e) {
            Dbg.e(TAG, "no answer body", e);
            callback.onError(this, ERROR_NETWORK);
            return;
        }
        callback.onStart(this);
        callback.onDataReady(this, new SpeexSource(body, SynthesizerParams.SPEEX_BAND,
                qualityOf(response.header("Content-Type"))));
    }

    @Override
    public void stop() {
        mStopped = true;
        Call call = mCall;
        if (call != null) {
            call.cancel();
        }
    }

    private static void addParam(HttpUrl.Builder url, String name, String value) {
        if (value != null) {
            url.addQueryParameter(name, value);
        }
    }

    /**
     * The "quality=" parameter of the answer's content type; the asked quality when it has none.
     */
    private static int qualityOf(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                String p = part.trim();
                if (p.startsWith("quality=")) {
                    try {
                        return Integer.parseInt(p.substring("quality=".length()).trim());
                    } catch (NumberFormatException e) {
                        Dbg.w(TAG, "bad content type " + contentType);
                    }
                }
            }
        }
        return SPEEX_QUALITY;
    }
}
