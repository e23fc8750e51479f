/*
 * Backend that converts each incoming byte chunk to 16-bit samples and hands it to a blocking
 * queue owned by the caller.
 */
package com.torsazo.speech;

import android.util.Log;

import com.torsazo.speech.util.SpeechUtils;

import java.util.concurrent.BlockingQueue;

/**
 * Only passes recorded audio to a raw audio data queue, for debugging purpose.
 *
 */
public class RecordingRecognizer implements RecognizerInterface {

	private BlockingQueue<short[]> mRawAudioDataQueue = null;
	
	public RecordingRecognizer(BlockingQueue<short[]> outputRawAudioDataQueue) {
		mRawAudioDataQueue = outputRawAudioDataQueue;
		// Fails at construction, so a RECORD_ONLY start without a queue is reported to the client
		// as error 0.
		if (mRawAudioDataQueue==null) {
			throw new RuntimeException("RecordingRecognizer mRawAudioDataQueue is not set.");
		}
	}
	
	@Override
	public void start() {
		throw new RuntimeException("RecordingRecognizerstart() not implemented!");
	}

	@Override
	public void sendAudio(byte[] buffer) {
		try {
			short[] shortBuffer = SpeechUtils.bytesToShorts(buffer);
			// put blocks while the queue is full; if the wait is interrupted, the chunk is dropped
			// and only logged.
			mRawAudioDataQueue.put(shortBuffer);
		} catch (InterruptedException e) {
			Log.e("RecordingRecognizer", e.toString());
		}
	}

	@Override
	public void stopAndWaitForResult() {
		throw new RuntimeException("RecordingRecognizerstopAndWaitForResult() not implemented!");
	}
	
	@Override
	public void cancel() {
		throw new RuntimeException("RecordingRecognizercancel() not implemented!");
	}	
}
