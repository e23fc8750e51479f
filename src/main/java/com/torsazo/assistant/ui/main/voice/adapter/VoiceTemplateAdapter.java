/*
 * RecyclerView adapter whose rows are TemplateViewBinder objects. getItemViewType asks
 * TypeMapPolicy for a type per binder class. onCreateViewHolder uses the binder stored for that
 * type to inflate the holder. onBindViewHolder then hands the binder at that position its own
 * data. List changes go through setItems, addItem and removeItem, which check for the main thread.
 */
package com.torsazo.assistant.ui.main.voice.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.torsazo.android.common.utils.Preconditions;

import java.util.ArrayList;
import java.util.List;

public class VoiceTemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<TemplateViewBinder> mItems = new ArrayList<>();
    private TypeMapPolicy mTypeMapPolicy = new TypeMapPolicy();

    public VoiceTemplateAdapter() {}

    public void setItems(List<TemplateViewBinder> data) {
        Preconditions.checkNotNull(data);
        Preconditions.checkMainThread();
        // Keeps the caller's list object rather than a copy, so later changes the caller makes to
        // it show up here.
        mItems = data;
        notifyDataSetChanged();
    }

    public void addItem(int index, TemplateViewBinder itemViewBinder) {
        Preconditions.checkMainThread();
        Preconditions.checkNotNull(itemViewBinder);
        // Only setItems calls notifyDataSetChanged, so after addItem or removeItem the caller must
        // notify the adapter itself.
        mItems.add(index, itemViewBinder);
    }

    public void removeItem(int index) {
        Preconditions.checkMainThread();
        Preconditions.checkArgument(index >= 0 && index < mItems.size());
        mItems.remove(index);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder comes from the first binder registered for this class, not from the binder at
        // the bound position, so holder creation must not depend on any one item's data.
        return mTypeMapPolicy.toItemView(viewType)
                .onCreateViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TemplateViewBinder itemViewBinder = mItems.get(position);
        itemViewBinder.mAdapter = this;
        if ((itemViewBinder != null) && (itemViewBinder.mData != null)) {
            itemViewBinder.onBindViewHolder(holder, itemViewBinder.mData);
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Scans from the end for the last binder that is an instance of clazz or a subclass, and
     * returns -1 when there is none.
     */
    public int getLastPosition(Class<?> clazz) {
        for (int i = mItems.size() - 1; i >= 0; i --) {
            if (clazz.isInstance(mItems.get(i))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final int getItemViewType(int position) {
        TemplateViewBinder itemViewBinder = mItems.get(position);
        return mTypeMapPolicy.toType(itemViewBinder);
    }
}
