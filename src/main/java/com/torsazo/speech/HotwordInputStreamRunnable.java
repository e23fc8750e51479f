/*
 * Runnable that copies the hotword detector's input stream into its Recognizer's field.
 */
package com.torsazo.speech;

class HotwordInputStreamRunnable implements Runnable {

	Recognizer recognizer;

	@Override
	public void run() {
		recognizer.hostwordInputStream = recognizer.hotwordDetector.getInputStream();
	}
}
