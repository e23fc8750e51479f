/*
 * Generic view contract through which a presenter of type T is handed to its view.
 */
package com.torsazo.assistant.ui.base;

public interface BaseView<T> {

    void setPresenter(T presenter);
}
