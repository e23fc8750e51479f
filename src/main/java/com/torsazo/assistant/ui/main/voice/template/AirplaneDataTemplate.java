/*
 * Shows airplane entries from an online answer through the shared transport template. It gives the
 * list an AirplaneListAdapter for its rows. It replaces the more-button text with the airplane
 * description string and keeps every other meta value that the parent set.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.content.Context;

import com.fet.speaker.R;
import com.torsazo.assistant.engine.answer.OnlineAnswer;
import com.torsazo.assistant.engine.answer.data.AirplaneData;
import com.torsazo.assistant.ui.main.voice.template.adapter.AirplaneListAdapter;
import com.torsazo.assistant.ui.main.voice.template.base.ClientDataTemplate;
import com.torsazo.assistant.ui.main.voice.template.base.ListClientDataAdapter;

public class AirplaneDataTemplate extends TransportDataTemplate<AirplaneData.Entry, AirplaneData> {
    public AirplaneDataTemplate(Context ctx, OnlineAnswer answer) {
        super(ctx, answer);
    }

    @Override
    protected ListClientDataAdapter createAdapter(AirplaneData.Entry[] entries) {
        // No row cap is passed to this adapter, unlike the agenda and alarm templates.
        return new AirplaneListAdapter(mContext, entries);
    }

    @Override
    protected ClientDataTemplate.ClientDataMeta createDataMeta() {
        ClientDataTemplate.ClientDataMeta dataMeta = super.createDataMeta();
        dataMeta.moreResId = R.string.transport_airplane_desc;
        return dataMeta;
    }
}
