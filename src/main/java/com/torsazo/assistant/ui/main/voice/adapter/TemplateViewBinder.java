/*
 * Base class for one row of the voice RecyclerView. It holds the row's data and context, creates
 * its view holder and binds the data to it. VoiceTemplateAdapter drives these calls and sets
 * mAdapter before each bind. An optional FlattenTypeAdapter turns the data into a flattened value.
 * The auto-action and FDT hooks do nothing by default or return null, false or an empty string.
 */
package com.torsazo.assistant.ui.main.voice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class TemplateViewBinder<T, VH extends RecyclerView.ViewHolder> {
    protected T mData;
    /**
     * Set by VoiceTemplateAdapter.onBindViewHolder on every bind, so it is null until the row is
     * first bound.
     */
    protected RecyclerView.Adapter mAdapter;

    private FlattenTypeAdapter<T> mTypeConvertAdapter;

    protected Context mContext;

    public TemplateViewBinder(Context context, T data) {
        mContext = context;
        mData = data;
    }

    public T getData() {
        return mData;
    }

    protected abstract VH onCreateViewHolder(LayoutInflater inflater, ViewGroup parent);

    protected abstract void onBindViewHolder(VH holder, T data);

    public void setTypeConvertAdapter(FlattenTypeAdapter<T> adapter) {
        mTypeConvertAdapter = adapter;
    }

    public FlattenTypeAdapter<T> getTypeConvertAdapter() {
        return mTypeConvertAdapter;
    }

    /**
     * Returns the conversion adapter's result when one is set, otherwise mData unchanged.
     */
    protected Object getFlattenType() {
        if (mTypeConvertAdapter != null) {
            return mTypeConvertAdapter.getData(mData);
        }
        return mData;
    }

    // Answer 自動執行
    public void executeAutoAction() {

    }

    public String getFDTSelectionTts() {
        return null;
    }

    // 是否有 FDT selection 相關資訊
    public boolean hasFDTSelection() {
        return false;
    }

    // 設定 FDT 選項
    public void setFDTSelection(int FDTSelection) {

    }
    // FDT 結果TTS
    public String getFDTResultTts(int voiceTextIndex) {
        return "";
    }
}
