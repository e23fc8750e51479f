/*
 * Casts an untyped presenter to the series presenter type and passes it to the view.
 */
package com.torsazo.assistant.ui.booklist.series;

public final class SeriesContract$View$_CC {
    public static void $default$setPresenter(SeriesContract.View view, Object presenter) {
        view.setPresenter((SeriesContract.Presenter) presenter);
    }
}
