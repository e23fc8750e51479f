/*
 * Fallback control action that the factory returns when the object and action pair matches no
 * known control; it parses extras like any ControlAction.
 */
package com.torsazo.assistant.engine.answer.action;

public class UnknownControlAction extends ControlAction {
    public UnknownControlAction() {
        super("com.torsazo.semantic.action.CONTROL.UNKNOWN");
    }
}
