/*
 * Renders a card from the non-support layout with an upgrade button; binding reads none of the
 * NonSupportData and only attaches a click listener to the button.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.fet.speaker.R;
import com.torsazo.assistant.ui.main.voice.template.base.OnlineBaseTemplate;
import com.torsazo.assistant.ui.main.voice.template.bean.NonSupportData;

public class NonSupportTemplate extends
        OnlineBaseTemplate<NonSupportData, NonSupportTemplate.ViewHolder> {

    static class ViewHolder extends OnlineBaseViewHolder {
        @BindView(R.id.upgrade)
        Button upgrade;

        ViewHolder(View view) {
            super(view);
        }
    }

    @Override
    protected ViewHolder onCreateViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void onBindData(ViewHolder holder, NonSupportData data) {
        holder.upgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    protected int getTemplateLayout() {
        return R.layout.layout_template_non_support;
    }

    /**
     * The protected no-argument constructor passes a null context and null data to the base, so
     * only subclasses or same-package code can create this template.
     */
    protected NonSupportTemplate() {
        super(null, null);
    }
}
