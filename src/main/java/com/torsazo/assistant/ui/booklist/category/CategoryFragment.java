/*
 * Shows the categories of one book type and routes a tapped category to the next screen.
 * onViewCreated reads bookType from the arguments, builds the list and asks the presenter for
 * categories, which arrive in injectCategorys. For KIZPAD a tap goes through the presenter and
 * comes back as hasSeries or hasMoreSeries; other types push their next fragment directly. Each
 * next fragment is pushed on the BookListActivity host, with a Bundle holding bookType and the
 * keys it reads.
 */
package com.torsazo.assistant.ui.booklist.category;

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
import com.torsazo.assistant.ui.booklist.adapter.CategoryAdapter;
import com.torsazo.assistant.ui.booklist.astrology.AstrologyFragment;
import com.torsazo.assistant.ui.booklist.base.BaseFragment;
import com.torsazo.assistant.ui.booklist.goods.GoodsFragment;
import com.torsazo.assistant.ui.booklist.model.CateGoryResponse;
import com.torsazo.assistant.ui.booklist.model.Paging;
import com.torsazo.assistant.ui.booklist.model.SeriesResponse;
import com.torsazo.assistant.ui.booklist.series.SeriesFragment;
import com.torsazo.assistant.ui.booklist.util.SimpleDividerItemDecoration;
import com.torsazo.assistant.ui.widget.TorsazoAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class CategoryFragment extends BaseFragment implements CategoryContract.View {
    public static final String TAG = CategoryFragment.class.getSimpleName();

    @BindView(R.id.rv_book_list)
    RecyclerView rvBookList;

    /**
     * bookType is set from the arguments in onViewCreated. It picks the hint dialog and the click
     * route, and is passed on in every Bundle.
     */
    private CategoryAdapter adapter;
    private CategoryContract.Presenter presenter;
    private BookType bookType;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_category;
    }

    @Override
    public void setPresenter(CategoryContract.Presenter presenter) {
        if (presenter != null) {
            this.presenter = presenter;
        }
    }

    @Override
    public void injectCategorys(List<CateGoryResponse.CateGory> cateGories) {
        // The hint dialog is shown on the first category load only. The shown flag is kept on the
        // activity, so other instances of this fragment in the same activity do not show it again.
        adapter.addRange(cateGories);

        boolean mark = ((BookListActivity)getActivity()).isHintShowed();
        if (mark == false) {
            showHintDialog();
            ((BookListActivity)getActivity()).setHintShowed(true);
        }
    }

    /**
     * 0 means no resource. For example, KIZPAD sets both ids and shows the dialog, while ASTRO
     * falls to default, keeps both at 0 and shows nothing.
     */
    public void showHintDialog() {
        int title = 0;
        int msg = 0;

        switch (bookType) {
            case KIZPAD:
                title = R.string.category_dialog_kizpad_title;
                msg = R.string.category_dialog_kizpad_msg;
                break;
            case BOOKAST:
                title = R.string.category_dialog_bookast_title;
                msg = R.string.category_dialog_bookast_msg;
                break;
            case IBO:
                title = R.string.category_dialog_ibo_title;
                msg = R.string.category_dialog_ibo_msg;
                break;
            default:
                break;
        }

        if (title != 0 && msg != 0) {
            TorsazoAlertDialog dialog = new TorsazoAlertDialog(getActivity());
            dialog.setMessage(getString(title), getString(msg));
            dialog.setButtonText(getActivity().getString(R.string.confirm), "");
            // Confirming closes the dialog, and cancelling does nothing.
            dialog.setCallback(new TorsazoAlertDialog.Callback() {
                @Override
                public void onSubmit() {
                    dialog.dismiss();
                }
                @Override
                public void onCancel() {
                }
            });
            dialog.show();
        }
    }

    @Override
    public void hasSeries(CateGoryResponse.CateGory category, SeriesResponse.Series series) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("series", series);
        bundle.putString("title", category.getCatgName());
        bundle.putSerializable("bookType", bookType);
        ((BookListActivity)getActivity()).pushFragment(new GoodsFragment(), bundle, bookType);
    }

    @Override
    public void hasMoreSeries(CateGoryResponse.CateGory category, List<SeriesResponse.Series> series, Paging paging) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("category", category);
        // The list is copied into an ArrayList because putSerializable needs a Serializable value,
        // and the List interface is not one.
        bundle.putSerializable("series", new ArrayList<>(series));
        bundle.putSerializable("paging", paging);
        bundle.putSerializable("bookType", bookType);
        ((BookListActivity)getActivity()).pushFragment(new SeriesFragment(), bundle, bookType);
    }

    @Override
    public void onNetworkError() {
        // A network error shows a toast and then finishes the whole activity, not just this
        // fragment.
        Toast.makeText(getActivity(), getString(R.string.server_error), Toast.LENGTH_SHORT).show();
        getActivity().finish();
    }

    @Override
    public void onApiError() {
        // An API error also shows a toast and finishes the activity, with its own message.
        Toast.makeText(getActivity(), getString(R.string.restaurant_detail_error), Toast.LENGTH_SHORT).show();
        getActivity().finish();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Log.d(TAG, "onViewCreated");
        // The resource title set first is replaced with a fixed literal when the type is IBO.
        setTitle(R.string.book_list_title);
        Bundle bundle = this.getArguments();

        bookType = (BookType) bundle.getSerializable("bookType");
        if (bookType == BookType.IBO) {
            setTitle("作品分類");
        }

        // Set layout manager to position the items
        // Sets the adapter

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvBookList.setLayoutManager(layoutManager);
        adapter = new CategoryAdapter(getActivity(), bookType);
        // The row's tag must hold the tapped CateGory. KIZPAD asks the presenter for that
        // category's series. BOOKAST and IBO open GoodsFragment with the category under "catg".
        // ASTRO opens AstrologyFragment with "catg", bookType and "title", the keys it reads. Any
        // other type does nothing.
        adapter.setOnItemClickListener(new CategoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view) {
                switch (bookType) {
                    case KIZPAD:
                        presenter.getSeries((CateGoryResponse.CateGory) view.getTag());
                        break;
                    case BOOKAST:
                    case IBO:
                        Bundle bundle  = new Bundle();
                        bundle.putSerializable("catg", (CateGoryResponse.CateGory)view.getTag());
                        bundle.putSerializable("bookType", bookType);
                        ((BookListActivity)getActivity()).pushFragment(new GoodsFragment(), bundle, bookType);
                        break;
                    case ASTRO:
                        Bundle bundle1  = new Bundle();
                        bundle1.putSerializable("catg", (CateGoryResponse.CateGory)view.getTag());
                        bundle1.putSerializable("bookType", bookType);
                        bundle1.putString("title",((CateGoryResponse.CateGory)view.getTag()).getCatgName());
                        ((BookListActivity)getActivity()).pushFragment(new AstrologyFragment(), bundle1, bookType);
                        break;
                }
            }
        });

        rvBookList.setAdapter(adapter);
        rvBookList.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        // Called after the adapter is attached, because the callback injectCategorys adds to
        // adapter. The presenter must already have been set.
        presenter.getCategorys();
    }
}
