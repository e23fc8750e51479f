/*
 * Base for the book list screens. onCreateView inflates the layout given by getLayoutId and binds
 * the annotated views, and onDestroyView unbinds them. Loading and title changes are forwarded to
 * the host activity only when it is a BookListActivity; with any other host they do nothing.
 */
package com.torsazo.assistant.ui.booklist.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.torsazo.assistant.ui.booklist.BookListActivity;

/**
 * A simple {@link Fragment} subclass.
 */
public abstract class BaseFragment extends Fragment {
    protected Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Converting xml layout to a view object
        final View view = inflater.inflate(getLayoutId(), container, false);

        // Bind the annotated views of this fragment to the inflated layout
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * true calls showLoading on the activity and false calls hideLoading.
     */
    public void showLoading(boolean bool) {
        if (getActivity() != null && getActivity() instanceof BookListActivity) {
            if (bool) {
                ((BookListActivity)getActivity()).showLoading();
            } else {
                ((BookListActivity)getActivity()).hideLoading();
            }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields. onCreateView must have run first, or unbinder is null.
        unbinder.unbind();
    }

    protected void setTitle(String title) {
        if (getActivity() instanceof BookListActivity) {
            ((BookListActivity)getActivity()).setTitle(title);
        }
    }

    /**
     * Takes a string resource id and resolves it before passing it to the activity.
     */
    protected void setTitle(int title) {
        if (getActivity() instanceof BookListActivity) {
            ((BookListActivity)getActivity()).setTitle(getString(title));
        }
    }

    protected abstract int getLayoutId();

}
