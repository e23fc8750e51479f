/*
 * Stores the answer most recently passed to setContext as this engine's dialog context.
 */
package com.torsazo.assistant.engine.internal.dialog;

import com.torsazo.assistant.engine.answer.Answer;

public class OfflineDialogEngine {

	private Answer mContextAnswer;

	public void setContext(Answer answer) {
		mContextAnswer = answer;
	}

}
