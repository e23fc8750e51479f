package com.torsazo.assistant.ui.main.voice.template.bean;

/**
 * Data of an answer this client cannot show.
 */
public class NonSupportData {
}
