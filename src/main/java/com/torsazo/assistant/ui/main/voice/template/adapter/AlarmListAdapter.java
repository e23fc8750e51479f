/*
 * Lists alarm entries in a RecyclerView, capped at a row count given at construction. Each row
 * shows the alarm time as 24-hour HH:mm, plus the alarm name with its repeat days when there are
 * any. The switch is hidden and taps do nothing. getItemCount applies the cap, and
 * onCreateViewHolder hides the parent list when the capped count is zero.
 */
package com.torsazo.assistant.ui.main.voice.template.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.fet.speaker.R;
import com.torsazo.assistant.engine.answer.data.AlarmData;
import com.torsazo.assistant.ui.alarm.RepeatUtil;
import com.torsazo.assistant.ui.base.BaseViewHolder;
import com.torsazo.assistant.ui.main.voice.template.base.ListClientDataAdapter;
import com.torsazo.assistant.ui.main.voice.template.base.OnlineBaseTemplate;
import com.torsazo.assistant.ui.widget.switchbutton.SwitchButton;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AlarmListAdapter extends ListClientDataAdapter<AlarmData.Entry,
        AlarmListAdapter.ViewHolder> {

    public static class ViewHolder extends BaseViewHolder {

        @BindView(R.id.time)
        public TextView timeView;
        @BindView(R.id.label)
        public TextView labelView;
        @BindView(R.id.active)
        public SwitchButton activeView;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    private ViewGroup mParentView;
    /**
     * Row cap; for example, 10 alarms with a cap of 4 show 4 rows.
     */
    private int mMaxShowSize;

    public AlarmListAdapter(OnlineBaseTemplate template, Context context, AlarmData.Entry[] items,
            int maxShowSize) {
        super(template, context, items);
        mMaxShowSize = maxShowSize;
    }

    @Override
    public int getItemCount() {
        int size = super.getItemCount();
        if (size > mMaxShowSize) {
            size = mMaxShowSize;
        }
        return size;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mParentView = parent;
        // Uses the capped count, so a cap of 0 hides the parent even with alarms present.
        parent.setVisibility(getItemCount() > 0 ? View.VISIBLE : View.GONE);
        return new ViewHolder(mLayoutInflater.inflate(
                R.layout.layout_template_alarm_item, parent, false));
    }

    @Override
    public void onBindViewHolder(AlarmListAdapter.ViewHolder holder, final int position) {
        AlarmData.Entry entry = mItems[position];
        // The HH pattern gives 24-hour time, so an alarm at 7:05 pm shows "19:05". The alarm time
        // is read as epoch milliseconds and formatted in the default time zone, with a new
        // formatter made on each bind.
        SimpleDateFormat alarmTime = new SimpleDateFormat("HH:mm");
        holder.timeView.setText(alarmTime.format(new Date(entry.getAlarmTime())));
        // The switch is hidden, so these rows cannot turn an alarm on or off.
        holder.activeView.setVisibility(View.GONE);
        // The description is computed on every bind with alarm_once as the text passed for
        // RepeatUtil to use, but it is shown only when repeat days are present.
        String repeatDetail = RepeatUtil.getDescription(mContext, entry.getRepeatWeekDays(),
                mContext.getString(R.string.alarm_once));
        // With no repeat days the label is only the name. Otherwise the label is the name, one
        // space and the description, such as "Wake" followed by the repeat description.
        if (TextUtils.isEmpty(entry.getRepeatWeekDays())) {
            holder.labelView.setText(entry.getName());
        } else {
            holder.labelView.setText(entry.getName() + " " + repeatDetail);
        }
        // Clears any click listener on the row, including one left by earlier use of a recycled
        // view, so a tap has no effect.
        holder.itemView.setOnClickListener(null);
    }
}
