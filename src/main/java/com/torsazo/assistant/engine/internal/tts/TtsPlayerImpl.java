/*
 * Plays a TTSRequest through the shared SpeechClient on the music stream. The client's start, done
 * and error callbacks are forwarded to the listener given to the latest playTts call.
 */
package com.torsazo.assistant.engine.internal.tts;

import android.media.AudioManager;

import com.torsazo.assistant.engine.AssistantError;
import com.torsazo.speech.SpeechClient;
import com.torsazo.speech.TTSListener;
import com.torsazo.speech.tts.TTSRequest;

public class TtsPlayerImpl implements TtsPlayer, TTSListener {

	private TtsPlayerListener mListener;

	@Override
	public void init() {
	}

	@Override
	public void destroy() {
	}

	@Override
	public void playTts(TTSRequest request, TtsPlayerListener listener) {
		// Each call replaces the listener, so callbacks still pending from an earlier request
		// reach the newer listener.
		mListener = listener;
		request.setStreamType(AudioManager.STREAM_MUSIC);
		SpeechClient.getInstance().startTTS(request, this);
	}

	@Override
	public void stopTts() {
		SpeechClient.getInstance().stopTTS();
	}

	@Override
	public void onStart() {
		if (mListener != null) {
			mListener.onTtsStart();
		}
	}

	@Override
	public void onError(int errorCode) {
		if (mListener != null) {
			// The speech error code is dropped. Every TTS failure reaches the listener as code 1
			// with a null message.
			mListener.onTtsError(new AssistantError(1, null));
		}
	}

	@Override
	public void onDone() {
		if (mListener != null) {
			mListener.onTtsEnd();
		}
	}

}
