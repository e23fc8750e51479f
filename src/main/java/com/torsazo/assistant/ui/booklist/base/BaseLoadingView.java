/*
 * Adds a loading on/off call to BaseView.
 */
package com.torsazo.assistant.ui.booklist.base;

import com.torsazo.assistant.ui.base.BaseView;

public interface BaseLoadingView<T> extends BaseView<T> {
    void showLoading(boolean bool);
}
