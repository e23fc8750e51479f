/*
 * Shows a plain text bubble from a SimpleText value. The template binder asks onCreateViewHolder
 * to inflate the received-text layout and wrap it in a holder whose textTv points at display_text.
 * It then calls onBindViewHolder, which copies the value's text into that view.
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

public class SimpleTextAnswerTemplate extends TemplateViewBinder<SimpleText, SimpleTextAnswerTemplate.ViewHolder> {
    public SimpleTextAnswerTemplate(Context context, SimpleText simpleText) {
        super(context, simpleText);
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // Passing the parent with attachToRoot false sizes the layout against the parent, but
        // leaves adding the row to whatever list owns it.
        return new ViewHolder(layoutInflater.inflate(R.layout.layout_template_received_text,
                viewGroup, false));
    }

    @Override
    protected void onBindViewHolder(ViewHolder viewHolder, SimpleText simpleText) {
        viewHolder.textTv.setText(simpleText.text);
    }

    /**
     * The textTv field is package-private so that the matching view-binding class in this package
     * can assign it and clear it.
     */
    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.display_text)
        TextView textTv;

        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
