package com.torsazo.assistant.ui.main.voice.template.bean;

/**
 * A plain text row of the conversation (query, loading, push message).
 */
public class SimpleText {
    public String text;

    public SimpleText(String text) {
        this.text = text;
    }
}
