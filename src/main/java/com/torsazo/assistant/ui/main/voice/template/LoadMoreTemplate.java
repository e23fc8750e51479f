/*
 * Supplies a list row that only inflates the load-more layout; it carries no data (Void), so
 * binding leaves the inflated view unchanged.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.fet.speaker.R;
import com.torsazo.assistant.ui.base.BaseViewHolder;
import com.torsazo.assistant.ui.main.voice.adapter.TemplateViewBinder;

public class LoadMoreTemplate extends TemplateViewBinder<Void, BaseViewHolder> {
    public LoadMoreTemplate(Context context, Void data) {
        super(context, data);
    }

    @Override
    protected BaseViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // Passing false leaves attaching the inflated view to the parent to the caller.
        return new BaseViewHolder(inflater.inflate(R.layout.layout_load_more, parent, false));
    }

    @Override
    protected void onBindViewHolder(BaseViewHolder holder, Void data) {
    }
}
