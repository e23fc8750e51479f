/*
 * Forwards an untyped presenter to the view's setPresenter, casting it to GoodsContract.Presenter.
 */
package com.torsazo.assistant.ui.booklist.goods;

public final class GoodsContract$View$_CC {
    public static void $default$setPresenter(GoodsContract.View view, Object obj) {
        view.setPresenter((GoodsContract.Presenter)obj);
    }
}
