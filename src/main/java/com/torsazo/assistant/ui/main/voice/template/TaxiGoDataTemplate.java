/*
 * Shows a taxi answer as a received-text bubble. The online base template gets its layout id,
 * holder factory and bind step from this class. The bind step receives the whole OnlineAnswer,
 * because the payload type argument is OnlineAnswer itself.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.fet.speaker.R;
import com.torsazo.assistant.engine.answer.OnlineAnswer;
import com.torsazo.assistant.ui.main.voice.template.base.OnlineBaseTemplate;

public class TaxiGoDataTemplate extends
        OnlineBaseTemplate<OnlineAnswer, TaxiGoDataTemplate.ViewHolder> {

    public TaxiGoDataTemplate(Context context, OnlineAnswer onlineAnswer) {
        super(context, onlineAnswer);
    }

    @Override
    protected ViewHolder onCreateViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void onBindData(ViewHolder holder, OnlineAnswer data) {
        // The answer's query string is displayed, not any parsed data payload.
        holder.textTv.setText(data.getQuery());
    }

    @Override
    protected int getTemplateLayout() {
        return R.layout.layout_template_received_text;
    }

    static class ViewHolder extends OnlineBaseViewHolder {
        @BindView(R.id.display_text)
        TextView textTv;

        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
