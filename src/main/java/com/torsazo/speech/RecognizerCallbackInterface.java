package com.torsazo.speech;

/**
 * RecognizerCallback implements this interface so that
 * Recognizer classes could communicate with RecognizerCallback.
 *
 */
public interface RecognizerCallbackInterface {
	/**
	 * Called by recognizers; the callback forwards results to the client and ends the task on
	 * final result, remote silence or error.
	 */
	public void onError(int errorCode);

	public void onCancel();
	
	public void onPartialTranscription(String partialResult);

	public void onRemoteSilenceDetected();

	public void onFinalTranscription(String finalResult);

	public void onResult(String result);
}
