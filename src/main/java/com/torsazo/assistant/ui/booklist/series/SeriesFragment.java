/*
 * Shows the series of one category in a scrolling list, seeded from a first page passed in the
 * fragment arguments, and asks the presenter for later pages once the user scrolls to the end. The
 * paging field holds the latest Paging, and each injected page replaces it, so the next fetch asks
 * for the page after the last one loaded. Tapping a row opens the goods screen for that series,
 * and either error callback shows a toast and closes the whole activity.
 */
package com.torsazo.assistant.ui.booklist.series;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.fet.speaker.R;
import com.torsazo.assistant.ui.booklist.BookListActivity;
import com.torsazo.assistant.ui.booklist.BookType;
import com.torsazo.assistant.ui.booklist.adapter.SeriesAdapter;
import com.torsazo.assistant.ui.booklist.base.BaseFragment;
import com.torsazo.assistant.ui.booklist.goods.GoodsFragment;
import com.torsazo.assistant.ui.booklist.model.CateGoryResponse;
import com.torsazo.assistant.ui.booklist.model.Paging;
import com.torsazo.assistant.ui.booklist.model.SeriesResponse;
import com.torsazo.assistant.ui.booklist.util.SimpleDividerItemDecoration;

import java.util.List;

public class SeriesFragment extends BaseFragment implements SeriesContract.View {
    public static final String TAG = "SeriesFragment";
    private CateGoryResponse.CateGory cateGory;
    private SeriesAdapter adapter;
    private SeriesContract.Presenter presenter;
    private Paging paging;
    private BookType bookType;
    @BindView(R.id.rv_book_list)
    RecyclerView rvBookList;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_category;
    }

    /**
     * Ignores null, so a presenter that is already set is not cleared.
     */
    @Override
    public void setPresenter(SeriesContract.Presenter presenter) {
        if (presenter != null) {
            this.presenter = presenter;
        }
    }

    @Override
    public void injectSeries(List<SeriesResponse.Series> series, Paging paging) {
        Log.d(TAG, "series.size=" + series.size());
        adapter.addRange(series);
        this.paging = paging;
    }

    @Override
    public void onNetworkError() {
        Toast.makeText(getActivity(), getString(R.string.server_error), Toast.LENGTH_SHORT).show();
        getActivity().finish();
    }

    @Override
    public void onApiError() {
        Toast.makeText(getActivity(), getString(R.string.restaurant_detail_error), Toast.LENGTH_SHORT).show();
        getActivity().finish();
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d(TAG, "onViewCreated");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rvBookList.setLayoutManager(linearLayoutManager);
        adapter = new SeriesAdapter(getActivity());
        adapter.setOnItemClickListener(new SeriesAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view) {
                Bundle bundle = new Bundle();
                // The Series is read back from the tapped view's tag, so the adapter has to set it
                // on each row; the series and the book type then go to the goods screen in the
                // Bundle.
                SeriesResponse.Series series = (SeriesResponse.Series) view.getTag();
                bundle.putSerializable("series", series);
                bundle.putSerializable("bookType", bookType);
                ((BookListActivity) getActivity()).pushFragment(new GoodsFragment(), bundle, bookType);
            }
        });
        rvBookList.setAdapter(adapter);
        rvBookList.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));

        // The arguments carry the first page under "series" and "paging", plus "category" and
        // "bookType". The category must be present because its name sets the title, and the scroll
        // listener below reads the paging stored here.
        if (getArguments() != null) {
            List<SeriesResponse.Series> series = (List<SeriesResponse.Series>) getArguments().getSerializable("series");
            paging = (Paging) getArguments().getSerializable("paging");
            cateGory = (CateGoryResponse.CateGory) getArguments().getSerializable("category");
            bookType = (BookType) getArguments().getSerializable("bookType");
            injectSeries(series, paging);
            setTitle(cateGory.getCatgName());
        }

        rvBookList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load the next page once the list reaches its bottom
                if (!recyclerView.canScrollVertically(1)) {
                    // canScrollVertically(1) turns false once the list cannot move further down,
                    // and a null next marks the last page, so no request is sent. The presenter
                    // also drops calls while a fetch is running, so repeated state changes at the
                    // bottom send one request.
                    if (paging.getNext() != null) {
                        presenter.getSeries(cateGory, paging);
                    }
                }
            }
        });
    }


}
