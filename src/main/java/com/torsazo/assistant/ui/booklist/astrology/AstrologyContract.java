/*
 * Links the astrology list screen and its presenter: getAstro on the presenter leads to
 * injectAstro on the view.
 */
package com.torsazo.assistant.ui.booklist.astrology;

import com.torsazo.assistant.ui.base.BasePresenter;
import com.torsazo.assistant.ui.booklist.base.BaseLoadingView;

public interface AstrologyContract {
    interface Presenter extends BasePresenter {
        void getAstro();
    }

    interface View extends BaseLoadingView<Presenter> {
        void injectAstro();

        void setPresenter(Presenter presenter);
    }
}
