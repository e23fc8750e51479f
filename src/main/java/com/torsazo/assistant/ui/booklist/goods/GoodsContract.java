/*
 * Defines the contract between the goods list screen and its presenter. The presenter loads goods
 * by series with paging, by category id, or from a description string. The view receives the goods
 * plus their paging, error callbacks, and the loading state.
 */
package com.torsazo.assistant.ui.booklist.goods;

import com.torsazo.assistant.ui.base.BasePresenter;
import com.torsazo.assistant.ui.booklist.base.BaseLoadingView;
import com.torsazo.assistant.ui.booklist.model.GoodsResponse;
import com.torsazo.assistant.ui.booklist.model.Paging;
import com.torsazo.assistant.ui.booklist.model.SeriesResponse;

import java.util.List;

public interface GoodsContract {
    interface View extends BaseLoadingView<Presenter> {
        void injectGoods(List<GoodsResponse.Goods> goods, Paging paging);

        void onNetworkError();

        void onApiError();

        void setPresenter(Presenter presenter);

        @Override
        void showLoading(boolean show);
    }

    interface Presenter extends BasePresenter {
        void getGoods(SeriesResponse.Series series, Paging paging);

        void getGoods(String categoryId);

        void getDescripiton(String description);
    }
}
