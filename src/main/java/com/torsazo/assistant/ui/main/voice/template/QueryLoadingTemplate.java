/*
 * Supplies a row that only inflates the query-loading layout; the SimpleText it receives is never
 * read, and binding changes nothing.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fet.speaker.R;
import com.torsazo.assistant.ui.base.BaseViewHolder;
import com.torsazo.assistant.ui.main.voice.adapter.TemplateViewBinder;
import com.torsazo.assistant.ui.main.voice.template.bean.SimpleText;

public class QueryLoadingTemplate extends TemplateViewBinder<SimpleText, QueryLoadingTemplate.ViewHolder> {

    public QueryLoadingTemplate(Context context, SimpleText data) {
        super(context, data);
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // Passing false leaves attaching the view to the parent to the caller.
        return new ViewHolder(inflater.inflate(R.layout.layout_template_query_loading, parent, false));
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, SimpleText data) {
    }

    /**
     * Holder with no bound fields; it only wraps the inflated view.
     */
    static class ViewHolder extends BaseViewHolder {

        ViewHolder(View view) {
            super(view);
        }
    }
}
