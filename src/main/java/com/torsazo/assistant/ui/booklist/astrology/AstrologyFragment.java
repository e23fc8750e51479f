/*
 * Lists the items of one astrology category. onViewCreated reads the category from the "catg"
 * argument, sets up the list and then calls presenter.getAstro, which calls back injectAstro to
 * add those items to the adapter. The presenter must be set through setPresenter before the view
 * is created.
 */
package com.torsazo.assistant.ui.booklist.astrology;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.fet.speaker.R;
import com.torsazo.assistant.ui.booklist.BookType;
import com.torsazo.assistant.ui.booklist.adapter.AstrologyAdapter;
import com.torsazo.assistant.ui.booklist.base.BaseFragment;
import com.torsazo.assistant.ui.booklist.model.CateGoryResponse;
import com.torsazo.assistant.ui.booklist.util.SimpleDividerItemDecoration;

import java.util.List;

public class AstrologyFragment extends BaseFragment implements AstrologyContract.View {
    public static final String TAG = AstrologyFragment.class.getCanonicalName();
    private AstrologyContract.Presenter presenter;
    private AstrologyAdapter adapter;
    /**
     * Filled from the "catg" argument in onViewCreated and read by injectAstro.
     */
    private List<CateGoryResponse.CateGory.Item> items; // all astro

    @BindView(R.id.rv_book_list)
    public RecyclerView rvBookList;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_category;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = this.getArguments();

        // Without bookType the method returns before the list is set up, so neither the adapter
        // nor the load is started.
        BookType bookType = (BookType) bundle.getSerializable("bookType");
        if (bookType == null) {
            Log.e(TAG, "Cannot find argument: bookType");
            return;
        }

        CateGoryResponse.CateGory catg;
        // The "catg" argument supplies the rows, so no network call is needed for this screen's
        // items.
        catg = (CateGoryResponse.CateGory) this.getArguments().getSerializable("catg");
        items = catg.getItems();

        String title = bundle.getString("title");
        // A null or empty title leaves the activity's current title unchanged.
        if (title != null && !TextUtils.isEmpty(title)) {
            setTitle(title);
        }

        // Set layout manager to position the items
        // Sets the adapter
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvBookList.setLayoutManager(layoutManager);
        adapter = new AstrologyAdapter(getContext());
        rvBookList.setAdapter(adapter);
        rvBookList.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        // Called last because the callback, injectAstro, needs both items and adapter to be set.
        presenter.getAstro();
    }

    @Override
    public void setPresenter(AstrologyContract.Presenter presenter) {
        if (presenter != null) {
            this.presenter = presenter;
        }
    }

    /**
     * This empty override replaces BaseFragment's version, so no activity loading indicator is
     * shown from this screen.
     */
    @Override
    public void showLoading(boolean b) {
    }

    @Override
    public void injectAstro() {
        adapter.addRange(items);
    }
}
