/*
 * Shows train results through the transport data template. It supplies a train row adapter and
 * points the metadata's more-text resource at the train description string, leaving the rest of
 * the inherited metadata as it is.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.content.Context;

import com.fet.speaker.R;
import com.torsazo.assistant.engine.answer.OnlineAnswer;
import com.torsazo.assistant.engine.answer.data.TrainData;
import com.torsazo.assistant.ui.main.voice.template.adapter.TrainListAdapter;
import com.torsazo.assistant.ui.main.voice.template.base.ListClientDataAdapter;

public class TrainDataTemplate extends TransportDataTemplate<TrainData.Entry, TrainData> {

    public TrainDataTemplate(Context context, OnlineAnswer onlineAnswer) {
        super(context, onlineAnswer);
    }

    @Override
    protected ListClientDataAdapter createAdapter(TrainData.Entry[] entries) {
        return new TrainListAdapter(mContext, entries);
    }

    /**
     * Calls super first, so only moreResId changes and every default set further up is kept.
     */
    @Override
    protected ClientDataMeta createDataMeta() {
        ClientDataMeta meta = super.createDataMeta();
        meta.moreResId = R.string.transport_train_desc;
        return meta;
    }
}
