/*
 * Fills a repeat row holder's text and icon fields from the row view and clears them again on
 * unbind, which may run only once.
 */
package com.torsazo.assistant.ui.alarm;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torsazo.assistant.R;

public class AgendaRepeatActivity$RepeatHolder_ViewBinding implements Unbinder {
    private AgendaRepeatActivity.RepeatHolder target;

    public AgendaRepeatActivity$RepeatHolder_ViewBinding(AgendaRepeatActivity.RepeatHolder repeatHolder, View view) {
        this.target = repeatHolder;
        // Both lookups throw IllegalStateException if the row layout lacks the id or the view has
        // another type.
        repeatHolder.text = Utils.findRequiredViewAsType(view, R.id.text, "field 'text'", TextView.class);
        repeatHolder.icon = Utils.findRequiredViewAsType(view, butterknife.R.id.icon, "field 'icon'", ImageView.class);
    }

    @Override
    public void unbind() {
        AgendaRepeatActivity.RepeatHolder repeatHolder = this.target;
        if (repeatHolder != null) {
            this.target = null;
            repeatHolder.text = null;
            repeatHolder.icon = null;
            return;
        }
        // Reached on a second unbind, since the first sets target to null.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
