/*
 * Shows agenda entries in a RecyclerView, capped at a row count given at construction.
 * getItemCount trims the base class count to that cap. onCreateViewHolder inflates a row and sets
 * the parent list's visibility from the capped count. onBindViewHolder fills each row from mItems
 * at that position, showing the note and a formatted remind time and hiding the check box.
 */
package com.torsazo.assistant.ui.main.voice.template.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;

import com.fet.speaker.R;
import com.torsazo.assistant.engine.answer.data.AgendaData;
import com.torsazo.assistant.ui.base.BaseViewHolder;
import com.torsazo.assistant.ui.main.voice.template.base.ListClientDataAdapter;
import com.torsazo.assistant.ui.main.voice.template.base.OnlineBaseTemplate;
import com.torsazo.assistant.util.TimeToolUtils;

public class AgendaListAdapter extends ListClientDataAdapter<AgendaData.Entry, AgendaListAdapter
        .ViewHolder> {

    public static class ViewHolder extends BaseViewHolder {

        @BindView(R.id.note)
        public TextView noteView;
        @BindView(R.id.label)
        public TextView labelView;
        @BindView(R.id.done)
        public CheckBox doneView;


        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    private ViewGroup mParentView;
    /**
     * Upper bound on shown rows; for example, 7 entries with a cap of 3 give 3 rows, and only
     * positions 0 to 2 are bound.
     */
    private int mMaxShowSize;

    public AgendaListAdapter(OnlineBaseTemplate template, Context context, AgendaData.Entry[]
            items, int maxShowSize) {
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
        // Visibility follows the capped count, not the raw item count, so a cap of 0 hides the
        // parent even when entries exist.
        parent.setVisibility(getItemCount() > 0 ? View.VISIBLE : View.GONE);
        return new ViewHolder(mLayoutInflater.inflate(
                R.layout.layout_template_agenda_item, parent, false));
    }

    @Override
    public void onBindViewHolder(AgendaListAdapter.ViewHolder holder, final int position) {
        AgendaData.Entry entry = mItems[position];
        holder.noteView.setText(entry.getNote());
        // The check box is hidden on every bind, so these rows only display entries and cannot be
        // ticked.
        holder.doneView.setVisibility(View.GONE);
        // The label is built by TimeToolUtils.formatAgendaTime from the adapter's context, the
        // entry's remind time and its repeat unit.
        holder.labelView.setText(TimeToolUtils.formatAgendaTime
                (mContext, entry.getRemindTime(), entry.getRepeatUnit()));
    }
}
