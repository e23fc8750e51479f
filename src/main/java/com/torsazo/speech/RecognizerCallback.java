/*
 * Turns backend and end-pointer events for one recognition task into SpeechClientListener calls,
 * and drives the Recognizer's stop or cancel. Every event except onCancel is dropped once
 * cancelled is set, which Recognizer.cancelRecognitionTask does first when this is the current
 * callback. Final results, remote silence and end silence queue a stop, and errors queue a cancel.
 */
package com.torsazo.speech;

import com.torsazo.speech.audio.EndPointerListener;
import com.torsazo.speech.util.Dbg;

/**
 * Receiving callback messages from RecognizerInterface class and forwarding them to SpeechClientListener.
 *
 */
public class RecognizerCallback implements RecognizerCallbackInterface,
		EndPointerListener {

	private static final String TAG = "[SpeechSDK]"
			+ RecognizerCallback.class.getSimpleName();

	/**
	 * Written by setCancelled from Recognizer.cancelRecognitionTask on the caller's thread.
	 */
	private volatile boolean cancelled = false;

	private SpeechClientListener callback = null;

	private Recognizer recognizer = null;

	public RecognizerCallback(SpeechClientListener callback_, Recognizer recognizer_) {
		callback = callback_;
		recognizer = recognizer_;
		// Both must be non-null; a failure here is caught by Recognizer's start and reported as
		// error 0.
		if (recognizer == null || callback == null) {
			throw new RuntimeException(TAG
					+ " RecognizerCallback does not initiated correctly");
		}
	}

	public void setCancelled() {
		cancelled = true;
	}
	
	// /////////////////////////////////////
	// implementation of RecognizerCallbackInterface.
	// /////////////////////////////////////
	@Override
	public void onPartialTranscription(String partialResult) {
		if (cancelled) {
			return;
		}
		Dbg.i(TAG, "onPartialTranscription partialResult: " + partialResult);
		callback.onPartialTranscription(partialResult);
	}

	@Override
	public void onRemoteSilenceDetected() {
		if (cancelled) {
			return;
		}
		Dbg.i(TAG, "onRemoteSilenceDetected");
		callback.onRemoteSilenceDetected();
		// This only queues the stop, so it returns without waiting for the task to end.
		recognizer.stopRecognitionTask();
	}

	@Override
	public void onFinalTranscription(String finalResult) {
		if (cancelled) {
			return;
		}
		Dbg.i(TAG, "onFinalTranscription " + finalResult);
		if (null != finalResult && !finalResult.isEmpty()) {
			callback.onFinalTranscription(finalResult);
		} else {
			// empty final result is reported as error code 4
			onError(4);
		}
		// Trace for an empty result: onError(4) queues a cancel first, so this stop then finds
		// recognizing false and does nothing.
		recognizer.stopRecognitionTask();
	}
	
	@Override
	public void onResult(String result) {
		if (cancelled) {
			return;
		}
		Dbg.i(TAG, "onResult " + result);
		callback.onResult(result);
	}

	@Override
	public void onError(int errorCode) {
		if (cancelled) {
			return;
		}
		Dbg.i(TAG, "onError errorCode:" + errorCode);
		callback.onError(errorCode);
		// This sets this object's cancelled flag, silencing any later events from the same task.
		recognizer.cancelRecognitionTask();
	}

	@Override
	public void onCancel() {
		Dbg.d(TAG, "onCancel");
	}

	// /////////////////////////////////////
	// implementation of EndPointerListener
	// /////////////////////////////////////
	@Override
	public void onSpeechDetected() {
		if (cancelled) {
			return;
		}
		callback.onSpeechDetected();
		Dbg.i(TAG, "onSpeechDetected");
	}

	@Override
	public void onBeginSilenceDetected() {
		if (cancelled) {
			return;
		}
		Dbg.i(TAG, "onBeginSilenceDetected");
		// Silence before any speech is reported as no speech, and the task is not stopped here.
		callback.onNoSpeechDetected();
	}

	@Override
	public void onEndSilenceDetected() {
		if (cancelled) {
			return;
		}
		Dbg.i(TAG, "onEndSilenceDetected");
		// The stop is queued before the client hears of the silence.
		recognizer.stopRecognitionTask();
		callback.onLocalSilenceDetected();
	}
}
