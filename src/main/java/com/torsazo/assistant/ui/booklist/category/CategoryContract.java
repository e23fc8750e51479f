/*
 * Links the category screen and its presenter. The presenter loads the categories, and the series
 * of a chosen category.
 */
package com.torsazo.assistant.ui.booklist.category;

import com.torsazo.assistant.ui.base.BasePresenter;
import com.torsazo.assistant.ui.booklist.base.BaseLoadingView;
import com.torsazo.assistant.ui.booklist.model.CateGoryResponse;
import com.torsazo.assistant.ui.booklist.model.Paging;
import com.torsazo.assistant.ui.booklist.model.SeriesResponse;

import java.util.List;

public interface CategoryContract {
    interface Presenter extends BasePresenter {
        void getCategorys();

        void getSeries(CateGoryResponse.CateGory cateGory);
    }

    interface View extends BaseLoadingView<Presenter> {

        /**
         * Receives the loaded categories to add to the list.
         */
        void injectCategorys(List<CateGoryResponse.CateGory> list);

        /**
         * Receives a category together with one of its series.
         */
        void hasSeries(CateGoryResponse.CateGory cateGory, SeriesResponse.Series series);

        /**
         * Receives several series of a category, with the Paging that belongs to them.
         */
        void hasMoreSeries(CateGoryResponse.CateGory cateGory, List<SeriesResponse.Series> series, Paging paging);

        void onNetworkError();

        void onApiError();

        void setPresenter(Presenter presenter);
    }
}
