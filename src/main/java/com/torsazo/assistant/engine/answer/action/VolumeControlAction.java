package com.torsazo.assistant.engine.answer.action;

/**
 * ControlAction to adjust the volume.
 */
public class VolumeControlAction extends ControlAction {
    /**
     * Registers only the action name. It adds no extras of its own beyond what ControlAction
     * parses.
     */
    public VolumeControlAction() {
        super("com.torsazo.semantic.action.CONTROL.VOLUME");
    }
}
