/*
 * Shows alarm entries from an online answer as a list card capped at ten rows. A button opens
 * AlarmListActivity with every alarm. createDataMeta fixes the cap, the label and the click
 * handler. createAdapter turns the button on only when entries go past the cap, writing into
 * mDataMeta, which the base class must already have built. executeAutoAction runs the base action
 * and then has AlarmController sync alarm data.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fet.speaker.R;
import com.torsazo.assistant.alarm.AlarmController;
import com.torsazo.assistant.engine.answer.OnlineAnswer;
import com.torsazo.assistant.engine.answer.data.AlarmData;
import com.torsazo.assistant.ui.alarm.AlarmListActivity;
import com.torsazo.assistant.ui.main.voice.template.adapter.AlarmListAdapter;
import com.torsazo.assistant.ui.main.voice.template.base.ClientDataTemplate;
import com.torsazo.assistant.ui.main.voice.template.base.ListClientDataAdapter;
import com.torsazo.assistant.ui.main.voice.template.base.ListClientDataTemplate;

public class AlarmDataTemplate extends ListClientDataTemplate<AlarmData.Entry, AlarmData> {
    public AlarmDataTemplate(Context ctx, OnlineAnswer answer) {
        super(ctx, answer);
    }

    @Override
    public void executeAutoAction() {
        super.executeAutoAction();
        // The sync runs after the base auto action has completed.
        AlarmController.getInstance().syncAlarmData();
    }

    @Override
    protected ListClientDataAdapter createAdapter(AlarmData.Entry[] entries) {
        // For example, 12 alarms show the button and 10 alarms hide it.
        mDataMeta.showMoreButton = entries.length > 10;
        // This 10 must stay equal to maxShowItemSize below, or the list and the button will
        // disagree.
        return new AlarmListAdapter(this, mContext, entries, 10);
    }

    @Override
    protected ClientDataTemplate.ClientDataMeta createDataMeta() {
        ClientDataTemplate.ClientDataMeta dataMeta = super.createDataMeta();
        dataMeta.moreResId = R.string.view_all_alarms;
        dataMeta.maxShowItemSize = 10;
        dataMeta.moreBtnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, AlarmListActivity.class);
                // This flag allows the start when mContext is not an Activity, which Android would
                // otherwise refuse.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        };
        return dataMeta;
    }
}
