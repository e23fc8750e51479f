/*
 * Shows a timestamp row in the voice conversation for a Long time value. onCreateViewHolder
 * inflates the timestamp layout without attaching it to the parent. onBindViewHolder formats the
 * value with TimeToolUtils.formatToVoiceTimestamp on every bind and sets the result on the time
 * view.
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
import com.torsazo.assistant.util.TimeToolUtils;

public class TimestampTemplate extends TemplateViewBinder<Long, TimestampTemplate.ViewHolder> {

    public TimestampTemplate(Context context, Long time) {
        super(context, time);
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return new ViewHolder(layoutInflater.inflate(R.layout.layout_template_timestamp, viewGroup, false));
    }

    @Override
    protected void onBindViewHolder(ViewHolder viewHolder, Long time) {
        viewHolder.time.setText(TimeToolUtils.formatToVoiceTimestamp(time));
    }

    /**
     * The time field is package-private so that the view binding in this package can assign it.
     */
    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.time)
        TextView time;

        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
