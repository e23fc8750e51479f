/*
 * Contract for a recognizer backend: start it, feed audio byte chunks, then stop for a result or
 * cancel.
 */
package com.torsazo.speech;

/**
 * Interface for recognizer
 *
 */
public interface RecognizerInterface {
	public void start();

	public void sendAudio(byte[] buffer);

	public void stopAndWaitForResult();

	public void cancel();
}
