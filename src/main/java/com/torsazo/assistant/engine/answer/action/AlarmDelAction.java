/*
 * Binds the ALARM.DEL action string to a ClientAction subclass that adds no extras parsing of its
 * own.
 */
package com.torsazo.assistant.engine.answer.action;

import com.torsazo.assistant.engine.answer.OnlineAnswer;

public class AlarmDelAction extends OnlineAnswer.ClientAction {

    AlarmDelAction() {
        super("com.torsazo.semantic.action.ALARM.DEL");
    }

}
