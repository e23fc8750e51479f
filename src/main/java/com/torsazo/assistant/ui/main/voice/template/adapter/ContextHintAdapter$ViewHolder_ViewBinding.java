/*
 * Connects a ContextHintAdapter.ViewHolder to the optional hint text view of its item layout and
 * clears it on unbind.
 */
package com.torsazo.assistant.ui.main.voice.template.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torsazo.assistant.R;

public class ContextHintAdapter$ViewHolder_ViewBinding
implements Unbinder {
    private ContextHintAdapter.ViewHolder target;

    public ContextHintAdapter$ViewHolder_ViewBinding(ContextHintAdapter.ViewHolder viewHolder, View view) {
        this.target = viewHolder;
        // The lookup is optional, so a layout without this id leaves hint null instead of failing.
        // onBindViewHolder checks for that null.
        viewHolder.hint = Utils.findOptionalViewAsType(view, R.id.hint_text, "field 'hint'", TextView.class);
    }

    @Override
    public void unbind() {
        ContextHintAdapter.ViewHolder viewHolder = this.target;
        if (viewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        viewHolder.hint = null;
    }
}
