/*
 * Fills a ValidityViewHolder's title, collapse indicator and nested list fields with views found
 * by id under the item view, each looked up as a required view of the given class. unbind sets all
 * three fields back to null.
 */
package com.torsazo.assistant.ui.auth;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torsazo.assistant.R;

public class AuthListAdapter$ValidityViewHolder_ViewBinding implements Unbinder {
    private AuthListAdapter.ValidityViewHolder target;

    public AuthListAdapter$ValidityViewHolder_ViewBinding(AuthListAdapter.ValidityViewHolder target, View source) {
        this.target = target;

        target.subListTitle = Utils.findRequiredViewAsType(source, R.id.sub_list_title, "field 'subListTitle'", TextView.class);
        target.subListIndicator = Utils.findRequiredViewAsType(source, R.id.sub_list_indicator, "field 'subListIndicator'", ImageView.class);
        target.authSubList = Utils.findRequiredViewAsType(source, R.id.auth_sub_list, "field 'authSubList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        AuthListAdapter.ValidityViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first means any later unbind call hits the check above and throws,
        // instead of clearing the fields again.
        this.target = null;

        target.subListTitle = null;
        target.subListIndicator = null;
        target.authSubList = null;
    }
}
