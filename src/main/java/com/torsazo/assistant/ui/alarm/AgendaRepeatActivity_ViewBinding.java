/*
 * Stores the repeat screen's list view in the activity after the base binding runs. On unbind it
 * clears that field before handing over to the base binding; a second unbind throws
 * IllegalStateException.
 */
package com.torsazo.assistant.ui.alarm;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.torsazo.assistant.R;
import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;

public class AgendaRepeatActivity_ViewBinding extends BaseActivity_ViewBinding {
    private AgendaRepeatActivity target;

    public AgendaRepeatActivity_ViewBinding(AgendaRepeatActivity agendaRepeatActivity, View view) {
        super(agendaRepeatActivity, view);
        this.target = agendaRepeatActivity;
        // Throws IllegalStateException if the layout has no view with this id or it is not a
        // RecyclerView.
        agendaRepeatActivity.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.list, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        AgendaRepeatActivity agendaRepeatActivity = this.target;
        if (agendaRepeatActivity != null) {
            this.target = null;
            agendaRepeatActivity.mRecyclerView = null;
            super.unbind();
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
