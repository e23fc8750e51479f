package com.torsazo.assistant.ui.alarm;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torsazo.assistant.R;

/**
 * Binds the row views of one agenda; unbind throws if called twice.
 */
public class AgendaListActivity$AgendaHolder_ViewBinding implements Unbinder {
    private AgendaListActivity.AgendaHolder target;

    public AgendaListActivity$AgendaHolder_ViewBinding(AgendaListActivity.AgendaHolder agendaHolder, View view) {
        this.target = agendaHolder;
        agendaHolder.icon = Utils.findRequiredViewAsType(view, R.id.icon, "field 'icon'", ImageView.class);
        agendaHolder.done = Utils.findRequiredViewAsType(view, R.id.done, "field 'done'", CheckBox.class);
        agendaHolder.title = Utils.findRequiredViewAsType(view, R.id.title, "field 'title'", TextView.class);
        agendaHolder.subtitle = Utils.findRequiredViewAsType(view, R.id.subtitle, "field 'subtitle'", TextView.class);
        agendaHolder.next = Utils.findRequiredViewAsType(view, R.id.next, "field 'next'", ImageView.class);
    }

    @Override
    public void unbind() {
        AgendaListActivity.AgendaHolder agendaHolder = this.target;
        if (agendaHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        agendaHolder.icon = null;
        agendaHolder.done = null;
        agendaHolder.title = null;
        agendaHolder.subtitle = null;
        agendaHolder.next = null;
    }
}
