/*
 * SMS send action that reads a recipient name or number and the message content, then at
 * validation requires a recipient and non-empty content.
 */
package com.torsazo.assistant.engine.answer.action;

import com.google.common.base.Strings;
import com.google.gson.JsonObject;
import com.torsazo.assistant.engine.AssistantException;
import com.torsazo.assistant.engine.answer.OnlineAnswer;

public class SmsSendAction extends OnlineAnswer.ClientAction {
	private String[] mNames;
	private String mPhoneNumber;
	/**
	 * Unlike the recipient fields, content is public and so can be read or overwritten directly.
	 */
	public String content;

	SmsSendAction() {
		super("com.torsazo.semantic.action.SMS.SEND");
	}

	@Override
	public void parseExtrasJson(JsonObject objExtras) {
		if (objExtras.has("name")) {
			mNames = new String[] { parseNormalizedValue(objExtras, "name") };
		}
		if (objExtras.has("phone_number")) {
			mPhoneNumber = parseNormalizedValue(objExtras, "phone_number");
		}
		// Unlike name and number, content is read without a has() check.
		content = parseNormalizedValue(objExtras, "content");
	}

	@Override
	public void validateExtras() {
		// The recipient check runs first, so with neither a recipient nor content the recipient
		// error is the one thrown.
		if ((mNames == null || mNames.length == 0) && Strings.isNullOrEmpty(mPhoneNumber)) {
			throw new AssistantException("no [names] or [number]");
		}
		if (Strings.isNullOrEmpty(content)) {
			throw new AssistantException("no [content] for sms send");
		}
	}
}
