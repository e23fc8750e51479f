/*
 * Shows agenda entries from an online answer as a list card that holds at most ten rows. A button
 * under the list opens the full agenda list. createDataMeta sets the row cap, the button label and
 * the button's click handler. createAdapter decides whether that button is shown and writes the
 * result into mDataMeta, so the meta must already exist before an adapter is requested.
 * executeAutoAction runs the base action and then asks AlarmController to sync agenda data.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fet.speaker.R;
import com.torsazo.assistant.alarm.AlarmController;
import com.torsazo.assistant.engine.answer.OnlineAnswer;
import com.torsazo.assistant.engine.answer.data.AgendaData;
import com.torsazo.assistant.ui.alarm.AgendaListActivity;
import com.torsazo.assistant.ui.main.voice.template.adapter.AgendaListAdapter;
import com.torsazo.assistant.ui.main.voice.template.base.ClientDataTemplate;
import com.torsazo.assistant.ui.main.voice.template.base.ListClientDataAdapter;
import com.torsazo.assistant.ui.main.voice.template.base.ListClientDataTemplate;

public class AgendaDataTemplate
        extends ListClientDataTemplate<AgendaData.Entry, AgendaData> {
    public AgendaDataTemplate(Context ctx, OnlineAnswer answer) {
        super(ctx, answer);
    }

    @Override
    public void executeAutoAction() {
        super.executeAutoAction();
        // The sync runs only after the base auto action has finished.
        AlarmController.getInstance().syncAgendaData();
    }

    @Override
    protected ListClientDataAdapter createAdapter(AgendaData.Entry[] entries) {
        // The button is shown only when entries go past the cap. For example, 11 entries show it
        // and 10 entries do not.
        mDataMeta.showMoreButton = entries.length > 10;
        // The 10 passed here matches maxShowItemSize, so the adapter and the meta agree on the
        // cap.
        return new AgendaListAdapter(this, mContext, entries, 10);
    }

    @Override
    protected ClientDataTemplate.ClientDataMeta createDataMeta() {
        ClientDataTemplate.ClientDataMeta dataMeta = super.createDataMeta();
        dataMeta.maxShowItemSize = 10;
        dataMeta.moreResId = R.string.view_all_agendas;
        dataMeta.moreBtnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, AgendaListActivity.class);
                // Android rejects starting an activity from a context that is not an Activity
                // unless this flag is set.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        };
        return dataMeta;
    }
}
