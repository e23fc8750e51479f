/*
 * Converts a binder's data into the value getFlattenType reports.
 */
package com.torsazo.assistant.ui.main.voice.adapter;

public interface FlattenTypeAdapter<T>{
    Object getData(T data);
}
