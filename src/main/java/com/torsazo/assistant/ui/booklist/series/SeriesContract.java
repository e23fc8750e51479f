/*
 * Pairs the series screen with its presenter. The presenter fetches a page of series for a
 * category and reports back through injectSeries, through onNetworkError when the request fails,
 * or through onApiError when the reply carries a code other than "00".
 */
package com.torsazo.assistant.ui.booklist.series;

import com.torsazo.assistant.ui.base.BasePresenter;
import com.torsazo.assistant.ui.booklist.base.BaseLoadingView;
import com.torsazo.assistant.ui.booklist.model.CateGoryResponse;
import com.torsazo.assistant.ui.booklist.model.Paging;
import com.torsazo.assistant.ui.booklist.model.SeriesResponse;

import java.util.List;

public interface SeriesContract {

    interface View extends BaseLoadingView<Presenter> {
        void setPresenter(Presenter presenter);

        void injectSeries(List<SeriesResponse.Series> series, Paging paging);

        void onNetworkError();

        void onApiError();
    }

    interface Presenter extends BasePresenter {
        void getSeries(CateGoryResponse.CateGory cateGory, Paging paging);
    }
}
