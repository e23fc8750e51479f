/*
 * Brightness control action that relies entirely on ControlAction's reading of the object, action
 * and value keys.
 */
package com.torsazo.assistant.engine.answer.action;

public class BrightnessControlAction extends ControlAction {

    public BrightnessControlAction() {
        super("com.torsazo.semantic.action.CONTROL.BRIGHTNESS");
    }
}
