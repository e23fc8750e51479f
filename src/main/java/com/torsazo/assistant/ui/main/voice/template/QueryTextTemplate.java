/*
 * Shows the text of a SimpleText in a card with the query-text layout. The holder's text view is
 * filled through its annotation, and each bind copies the current text into it, so a recycled
 * holder shows the new data.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.fet.speaker.R;
import com.torsazo.assistant.ui.base.BaseViewHolder;
import com.torsazo.assistant.ui.main.voice.adapter.TemplateViewBinder;
import com.torsazo.assistant.ui.main.voice.template.bean.SimpleText;

public class QueryTextTemplate extends TemplateViewBinder<SimpleText, QueryTextTemplate.ViewHolder> {


    public QueryTextTemplate(Context context, SimpleText data) {
        super(context, data);
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.layout_template_query_text, parent, false));
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, SimpleText data) {
        holder.textTv.setText(data.text);
    }

    /**
     * The annotated field is filled by QueryTextTemplate$ViewHolder_ViewBinding and nulled again
     * on unbind.
     */
    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.text)
        TextView textTv;

        ViewHolder(View view) {
            super(view);
        }
    }
}
