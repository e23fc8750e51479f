/*
 * Coordinates hotword detection and speech recognition tasks for one client. Each public method
 * only queues work on a single-thread foreground executor, so starts, stops, cancels and listener
 * changes run one at a time in call order. The volatile cancelled flag is set at once on the
 * caller's thread, so a start that is already queued can be skipped. A start builds a
 * RecognizerCallback, picks a backend from the task type and whether the offline model is loaded,
 * picks an audio source, optionally wraps it in an end-pointer, and runs it as a RecognitionTask.
 * The callback then calls stop or cancel back on this class.
 */
package com.torsazo.speech;

import android.content.Intent;
import android.os.Process;
import android.util.Log;

import com.google.common.base.Preconditions;
import com.torsazo.speech.audio.AbstractInputStream;
import com.torsazo.speech.audio.BufferedMicphoneInputStream;
import com.torsazo.speech.audio.DummyInputStream;
import com.torsazo.speech.audio.EndPointerInputStreamFactory;
import com.torsazo.speech.audio.PriorityThreadFactory;
import com.torsazo.speech.audio.RecognitionTask;
import com.torsazo.speech.hotword.HotwordCallback;
import com.torsazo.speech.hotword.HotwordDetector;
import com.torsazo.speech.hotword.HotwordListener;
import com.torsazo.speech.hotword.HotwordProvider;
import com.torsazo.speech.mix.recognizer.TorsazoOnlineOfflineMixRecognizer;
import com.torsazo.speech.offline.RealOfflineModuleFactory;
import com.torsazo.speech.offline.recognizer.TorsazoOfflineAsrRecognizer;
import com.torsazo.speech.offline.recognizer.OfflineModelManager;
import com.torsazo.speech.online.recognizer.OnlineRecognizerFactory;
import com.torsazo.speech.util.Dbg;

import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * This class manages RecognizerInterface object and audio input object.
 */
public class Recognizer {
	private static final String TAG = "[SpeechSDK]Recognizer";

	/**
	 * Set and cleared only on the executor thread; read by SpeechHotwordCallback when a hotword
	 * fires.
	 */
	private HotwordListener hotwordListener;
	private volatile OneshotListener oneshotListener;

    private final Object oneshotLock = new Object();
	/**
	 * Single worker thread: each queued task waits for the one before it, so a blockingStop or
	 * join here delays everything queued after it.
	 */
	private ExecutorService recognizerThread = Executors
			.newSingleThreadExecutor(new PriorityThreadFactory("Recognizer",
					Process.THREAD_PRIORITY_FOREGROUND));

	private RecognizerCallback recognizerCallback = null;
	/**
	 * The current task; it is kept after it ends so that the next start can check done() before
	 * replacing it.
	 */
	private RecognitionTask recognizer = null;
	/**
	 * True from a successful start until a stop or cancel finishes its join.
	 */
	private volatile boolean recognizing = false;
	/**
	 * Set on the caller's thread before anything is queued, so a start already waiting in the
	 * queue returns early once a stop or cancel is called.
	 */
	private volatile boolean cancelled = false;

	AbstractInputStream hostwordInputStream;

	HotwordDetector hotwordDetector;
	private SpeechHotwordCallback speechHotwordCallback;

	public Recognizer() {
		recognizerCallback = null;
		recognizer = null;
		hotwordDetector = HotwordProvider.getHotwordDetector("HOTWORD_AP");
		speechHotwordCallback = new SpeechHotwordCallback();
	}

	public void addHotwordListener(final HotwordListener listener) {
		recognizerThread.submit(new Runnable() {
			@Override
			public void run() {
				// The null check runs when the queued task runs, not when this method is called.
				Preconditions.checkNotNull(listener, "HotwordListener must be not null.");
				hotwordListener = listener;
			}
		});
	}

	public void removeHotwordListener(final HotwordListener listener) {
		recognizerThread.submit(new Runnable() {
			@Override
			public void run() {
				if (hotwordListener == null) {
					Log.w(TAG,
							"Hotword is not running, why remove listener?");
					return;
				}
				// Only the same listener instance may unregister, since the comparison is by
				// reference.
				Preconditions.checkState(hotwordListener == listener,
						"The callback to remove is not the one registered before");
				hotwordListener = null;
			}
		});
	}

	public void startHotword(final RecognizerParams recognizerParams) {
		recognizerThread.submit(new Runnable() {
			@Override
			public void run() {
				Dbg.d(TAG, "startHotword()");
				// A caller-supplied stream is wrapped in DummyInputStream for the detector;
				// otherwise the detector is started with the callback alone.
				if (recognizerParams != null
						&& recognizerParams.mInputStream != null) {
					hotwordDetector.start(new DummyInputStream(
							recognizerParams.mInputStream),
							speechHotwordCallback);
				} else {
					hotwordDetector.start(speechHotwordCallback);
				}
			}
		});
	}

	public void stopHotword() {
		recognizerThread.submit(new Runnable() {
			@Override
			public void run() {
				Dbg.d(TAG, "stopHotword()");
				// blockingStop holds the executor until the detector stops, so tasks queued later
				// wait for it.
				hotwordDetector.blockingStop();
			}
		});
	}

	public void cancelRecognitionTask() {
		// Both flags are set before the join is queued, so events from the running task are
		// dropped at once.
		cancelled = true;
		if ( recognizerCallback!=null) {
			recognizerCallback.setCancelled();
		}
		recognizerThread.submit(new Runnable() {
			@Override
			public void run() {
				Dbg.i(TAG, "cancelRecognitionTask");
				awaitCancelRecognitionTask();
			}
		});
	}

	public void stopRecognitionTask() {
		// Also marks cancelled, so a start queued before this call is skipped; the callback itself
		// is not silenced, so the final result still reaches the client.
		cancelled = true;
		recognizerThread.submit(new Runnable() {
			@Override
			public void run() {
				Dbg.i(TAG, "stopRecognitionTask");
				awaitStopRecognitionTaskAndWaitForResult();
			}
		});
	}

	public void startRecognitionTask(final RecognizerParams recognizerParams) {
		// Cleared at call time, so this start runs unless a stop or cancel is called before the
		// executor picks it up.
		cancelled = false;
		recognizerThread.submit(new Runnable() {
			@Override
			public void run() {
				Dbg.i(TAG, "startRecognitionTask "
						+ recognizerParams.mRecognitionTaskType + " "
						+ recognizerParams.mOnlineRecognizerType);
				try {
					awaitStartRecognitionTask(recognizerParams);
				} catch (RuntimeException e) {
					// A task that can not start is reported to the client, which would else wait
					// for ever.
					Dbg.e(TAG, e.toString());
					// Error code 0 covers every start failure, for example MULTI_KEYWORDS without
					// its model or RECORD_ONLY without a queue.
					recognizerParams.mSpeechClientListener.onError(0);
				}
			}
		});
	}

	private void awaitCancelRecognitionTask() {
		if (recognizing) {
			long current = System.currentTimeMillis();
			// cancel, then join: the executor thread blocks until the task thread exits; an
			// interrupt ends the wait early, but recognizing is still cleared.
			recognizer.cancel();
			try {
				recognizer.join();
			} catch (InterruptedException e) {
				Dbg.d(TAG, e.toString());
			}
			recognizing = false;
			Dbg.d(TAG, "cancelRecognitionTask() costs "
					+ (System.currentTimeMillis() - current) + " ms");
		}
	}

	private void awaitStopRecognitionTaskAndWaitForResult() {
		if (recognizing) {
			long current = System.currentTimeMillis();
			// stopListening lets the task finish with a result instead of discarding it.
			recognizer.stopListening();
			try {
				recognizer.join();
			} catch (InterruptedException e) {
				Dbg.d(TAG, e.toString());
			}
			// If the join was interrupted while the task is still alive, this throws and
			// recognizing stays true.
			if (!recognizer.done()) {
				throw new RuntimeException(
						"[SpeechSDK]Recognizer recognition task is still running.");
			}
			recognizing = false;
			Dbg.d(TAG, "stopRecognitionTask() costs "
					+ (System.currentTimeMillis() - current) + " ms");
		}
	}

	private boolean awaitStartRecognitionTask(
			RecognizerParams recognizerParams) {
		// A stop or cancel called after this start was queued wins, and nothing is started.
		if (cancelled) {
			Log.d(TAG, "recognition task is already stoped by user");
			return true;
		}
		
		// A repeated start while a task is live is ignored.
		if (recognizing && !recognizer.done()) {
			Log.d(TAG, "recognition task is already started");
			return true;
		}

		// Reached when recognizing is false but the last task has not finished, for example after
		// a cancel whose join was interrupted.
		if (recognizer != null && !recognizer.done()) {
			throw new RuntimeException(
					"[SpeechSDK]Recognizer Previous recognition task is still running.");
		}

		// Start new recognition task
		recognizerCallback = new RecognizerCallback(
				recognizerParams.mSpeechClientListener, this);
		// The per-task callback replaces the listener in the shared params object, so the backend
		// reports to it.
		recognizerParams.mRecognizerListener = recognizerCallback;
		RecognizerInterface recognizerInstance = null;
		// endpoint decides whether the audio is wrapped by the end-pointer, which reports speech
		// and silence events to recognizerCallback.
		boolean endpoint = false;
		InputStream dataStream = null;
		switch (recognizerParams.mRecognitionTaskType) {
		case ONLINE:
			// VOICE_INPUT runs without the local end-pointer; every other online type gets one.
			if (recognizerParams.mOnlineRecognizerType == OnlineRecognizerFactory.RecognizerType.VOICE_INPUT) {
				endpoint = false;
			} else {
				endpoint = true;
			}
			recognizerInstance = OnlineRecognizerFactory.getRecognizer(
					recognizerParams.mOnlineRecognizerType, recognizerParams);
			break;
		case MIX:
			// Without the named offline model, this case and the OFFLINE and CONTACT cases below
			// fall back to the ONEBOX online recognizer, still end-pointed.
			if (OfflineModelManager.getInstance().containModel(
					recognizerParams.mOfflineModelName)) {
				endpoint = true;
				recognizerInstance = new TorsazoOnlineOfflineMixRecognizer(
						recognizerParams);
			} else {
				endpoint = true;
				recognizerInstance = OnlineRecognizerFactory.getRecognizer(
						OnlineRecognizerFactory.RecognizerType.ONEBOX, recognizerParams);
				Dbg.w(TAG, "Use onebox recognizer instead of mix recognizer");
			}
			break;
		case OFFLINE:
			if (OfflineModelManager.getInstance().containModel(
					recognizerParams.mOfflineModelName)) {
				endpoint = true;
				recognizerInstance = new TorsazoOfflineAsrRecognizer(
						new RealOfflineModuleFactory(), recognizerParams);
			} else {
				endpoint = true;
				recognizerInstance = OnlineRecognizerFactory.getRecognizer(
						OnlineRecognizerFactory.RecognizerType.ONEBOX, recognizerParams);
				Dbg.w(TAG,
						"Use onebox recognizer instead of offline recognizer");
			}
			break;
		case MULTI_KEYWORDS:
			// Keyword spotting runs without the end-pointer; with no model, recognizerInstance
			// stays null and the check below throws.
			if (OfflineModelManager.getInstance().containModel(
					recognizerParams.mOfflineModelName)) {
				endpoint = false;
				recognizerInstance = new TorsazoOfflineAsrRecognizer(
						new RealOfflineModuleFactory(), recognizerParams);
			} else {
				endpoint = true;
				Dbg.e(TAG, "Multi-Keywords model is not yet initialized");
			}
			break;
		case CONTACT:
			if (OfflineModelManager.getInstance().containModel(
					recognizerParams.mOfflineModelName)) {
				endpoint = true;
				recognizerInstance = new TorsazoOfflineAsrRecognizer(
						new RealOfflineModuleFactory(), recognizerParams);
			} else {
				endpoint = true;
				recognizerInstance = OnlineRecognizerFactory.getRecognizer(
						OnlineRecognizerFactory.RecognizerType.ONEBOX, recognizerParams);
				Dbg.w(TAG, "Use onebox recognizer instead of contact recognizer");
			}
			break;
		case RECORD_ONLY:
			// The RecordingRecognizer constructor throws when mOutputRawAudioDataQueue is null.
			recognizerInstance = new RecordingRecognizer(
					recognizerParams.mOutputRawAudioDataQueue);
			endpoint = false;
			break;
		// Reached by a task type that has no case here; a null type instead throws
		// NullPointerException at the switch.
		default:
			throw new RuntimeException(
					"[SpeechSDK]Recognizer Unsupported recognition task type "
							+ recognizerParams.mRecognitionTaskType);
		}

		if (recognizerInstance == null) {
			throw new RuntimeException(
					"[SpeechSDK]RecognizerFailed to create recognizer.");
		}

		// Reset input;
		AbstractInputStream inputTmp = null;
		// Data input: raw audio is wrapped, while encoded audio goes straight through as
		// dataStream, which also skips the end-pointer below.
		if (recognizerParams.mInputType == RecognizerParams.InputType.Data) {
			if (!recognizerParams.mEncoded) {
				// raw audio data, wrap it for processing.
				inputTmp = new DummyInputStream(recognizerParams.mInputStream);
			} else {
				// encoded data, passed through as is.
				inputTmp = null;
				dataStream = recognizerParams.mInputStream;
			}

		} else if (recognizerParams.mInputType == RecognizerParams.InputType.Hotword) {
			// Hotword input reads from the detector's stream; any other type, null included,
			// records from the microphone.
			inputTmp = hotwordDetector.getInputStream();
		} else {
			inputTmp = BufferedMicphoneInputStream.create();
		}

		// dataStream is non-null here only for encoded Data input.
		if (dataStream == null) {
			if (endpoint) {
				dataStream = EndPointerInputStreamFactory.createInputStream(
						inputTmp, recognizerCallback, recognizerParams);
			} else {
				dataStream = inputTmp;
			}
		}

		recognizer = new RecognitionTask(recognizerInstance, dataStream,
				recognizerParams);
		recognizer.start();
		// recognizing is set only after start, so a later stop or cancel finds a task to join.
		recognizing = true;
		// A stop or cancel called while this start ran suppresses onStartRecord, though the task
		// has already started.
		if (!cancelled) {
			recognizerParams.mSpeechClientListener.onStartRecord();
		}

		// Every path that does not throw returns true.
		return true;
	}

	/**
	 * Routes each detection: the registered listener is told first, the broadcast goes out only
	 * when neither listener is set, and a one-shot listener is called and cleared under the lock
	 * so two detections do not both fire it.
	 */
	private class SpeechHotwordCallback implements HotwordCallback {
		@Override
		public void onHotwordDetected(int confidence) {
			Dbg.d(TAG, "Hotword Detected!");
			if (hotwordListener != null) {
				hotwordListener.onHotwordDetected();
				Dbg.d(TAG, "Hotword Use Listener");
			} 
			
			synchronized (oneshotLock) {
				if (hotwordListener == null && oneshotListener == null) {
					Intent intent = new Intent("com.torsazo.broadcast.hotword");
					SpeechService.getContext().sendBroadcast(intent);
					Dbg.d(TAG, "Hotword Use Broadcast");
				}

				if ( oneshotListener!=null) {
					oneshotListener.onHotwordDetected();
					oneshotListener = null;
				}
			}
		}
	}
}
