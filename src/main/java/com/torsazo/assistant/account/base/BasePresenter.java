package com.torsazo.assistant.account.base;

/**
 * An account page presenter; unsubscribe cancels its pending requests.
 */
public interface BasePresenter {

    void unsubscribe();
}
