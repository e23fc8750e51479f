/*
 * Binds the ALARM.LOOK action string to a ClientAction subclass that adds no extras parsing of its
 * own.
 */
package com.torsazo.assistant.engine.answer.action;

import com.torsazo.assistant.engine.answer.OnlineAnswer;

public class AlarmLookAction extends OnlineAnswer.ClientAction {

    AlarmLookAction() {
        super("com.torsazo.semantic.action.ALARM.LOOK");
    }

}
