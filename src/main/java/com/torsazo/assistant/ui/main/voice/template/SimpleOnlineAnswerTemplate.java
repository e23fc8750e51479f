/*
 * Plugs an online answer with a String-typed payload into the online base template. It supplies a
 * holder that adds no views of its own and a bind step that leaves the holder unchanged.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.content.Context;
import android.view.View;

import com.torsazo.assistant.engine.answer.OnlineAnswer;
import com.torsazo.assistant.ui.main.voice.template.base.OnlineBaseTemplate;

public class SimpleOnlineAnswerTemplate extends OnlineBaseTemplate<String, SimpleOnlineAnswerTemplate.ViewHolder> {

    public SimpleOnlineAnswerTemplate(Context context, OnlineAnswer onlineAnswer) {
        super(context, onlineAnswer);
    }

    @Override
    protected ViewHolder onCreateViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void onBindData(ViewHolder holder, String s) {

    }

    @Override
    protected int getTemplateLayout() {
        return -1;
    }

    /**
     * Adds no fields, so the only views this holder exposes are the ones inherited from the online
     * base holder.
     */
    static class ViewHolder extends OnlineBaseViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
