/*
 * Lifecycle contract for presenters: subscribe starts their work and unsubscribe stops it.
 */
package com.torsazo.assistant.ui.base;

public interface BasePresenter {

    void subscribe();

    void unsubscribe();
}
