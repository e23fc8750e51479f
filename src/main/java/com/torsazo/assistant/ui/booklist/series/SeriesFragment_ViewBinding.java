/*
 * Finds the fragment's list view by id once the layout exists. unbind clears both the field and
 * the target, so a second call throws IllegalStateException.
 */
package com.torsazo.assistant.ui.booklist.series;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torsazo.assistant.R;

public class SeriesFragment_ViewBinding implements Unbinder {
    private SeriesFragment target;

    public SeriesFragment_ViewBinding(SeriesFragment target, View source) {
        this.target = target;

        // Throws if the layout has no RecyclerView with the id rv_book_list.
        target.rvBookList = Utils.findRequiredViewAsType(source, R.id.rv_book_list, "field 'rvBookList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        SeriesFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvBookList = null;
    }
}
