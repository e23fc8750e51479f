/*
 * Shows a book's goods in a RecyclerView and drives loading from the fragment arguments.
 * onViewCreated reads the book type, builds the adapter, and asks the presenter for goods in one
 * of three ways: by series for KIZPAD, by category id for BOOKAST, or by the category's goods URL
 * for IBO. The goods come back through injectGoods, which also stores the paging that the scroll
 * listener uses to fetch the next page.
 */
package com.torsazo.assistant.ui.booklist.goods;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.fet.speaker.R;
import com.torsazo.assistant.ui.booklist.BookType;
import com.torsazo.assistant.ui.booklist.adapter.GoodsAdapter;
import com.torsazo.assistant.ui.booklist.base.BaseFragment;
import com.torsazo.assistant.ui.booklist.model.CateGoryResponse;
import com.torsazo.assistant.ui.booklist.model.GoodsResponse;
import com.torsazo.assistant.ui.booklist.model.Paging;
import com.torsazo.assistant.ui.booklist.model.SeriesResponse;

import java.util.List;

public class GoodsFragment extends BaseFragment implements GoodsContract.View {
    public static final String TAG = "GoodsFragment";

    @BindView(R.id.rv_book_list)
    RecyclerView rvBookList;
    private GoodsContract.Presenter presenter;
    //RecyclerView scroll Load More
    private Paging paging;

    private GoodsAdapter adapter;




    @Override
    public void setPresenter(GoodsContract.Presenter presenter) {
        // A null presenter is ignored. onViewCreated calls the presenter directly, so one must be
        // set before the view is created.
        if (presenter != null) {
            this.presenter = presenter;
        }
    }

    /**
     * Appends rather than replaces, so each page adds to the list. The new paging replaces the old
     * one and decides whether scrolling can load more.
     */
    @Override
    public void injectGoods(List<GoodsResponse.Goods> goods, Paging paging) {
        this.paging = paging;
        adapter.addRange(goods);
    }

    /**
     * Both error callbacks finish the activity, so a failed load leaves the screen instead of
     * showing an empty list.
     */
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

    private SeriesResponse.Series series;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_category;
    }

    @Override
    public void onViewCreated(android.view.View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d(TAG, "onViewCreated");
        Bundle bundle = getArguments();
        final BookType bookType = (BookType)bundle.getSerializable("bookType");
        // With no bookType argument, the method returns before the adapter and the scroll listener
        // are set up.
        if(bookType == null){
            Log.e(TAG,"Cannot find argument: bookType");
            return;
        }
        adapter = new GoodsAdapter(getActivity(), bookType);
        rvBookList.setAdapter(adapter);
        switch (bookType){
            case KIZPAD: {
                series = (SeriesResponse.Series) bundle.getSerializable("series");
                // A non-empty title argument wins; otherwise the screen is titled with the series
                // name.
                String title = bundle.getString("title");
                if(title != null && !TextUtils.isEmpty(title)){
                    setTitle(title);
                }else {
                    setTitle(series.getSerName());
                }
                // paging is still null here, so the presenter asks for page 1.
                presenter.getGoods(series, paging);
                break;
            }
            case BOOKAST:{
                CateGoryResponse.CateGory category = (CateGoryResponse.CateGory)bundle.getSerializable("catg");
                if(category.getCatgName() != null && !TextUtils.isEmpty(category.getCatgName())){
                    setTitle(category.getCatgName());
                }
                presenter.getGoods(category.getCatgId());
                break;
            }
            case IBO:{
                CateGoryResponse.CateGory category = (CateGoryResponse.CateGory)bundle.getSerializable("catg");
                if(category.getCatgName() != null && !TextUtils.isEmpty(category.getCatgName())){
                    setTitle(category.getCatgName());
                }
                // IBO passes the category's goods URL, not its id.
                presenter.getDescripiton(category.getGoodsUrl());
                break;
            }
            default:
                Log.e(TAG,"Unknown bookType");
        }
        rvBookList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) turns false at the bottom of the list. If the last
                // response gave a next page, for example 2, the same series is requested again and
                // page 2 is loaded.
                if (!recyclerView.canScrollVertically(1)) {
                    if (paging != null && paging.getNext() != null) {
                        presenter.getGoods(series, paging);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }
}
