/*
 * Fills a group row holder's title and nested list fields with views found by id under the item
 * view. unbind sets both to null and throws IllegalStateException if called a second time.
 */
package com.torsazo.assistant.ui.auth;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torsazo.assistant.R;

public class AuthListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private AuthListAdapter.ViewHolder target;

    public AuthListAdapter$ViewHolder_ViewBinding(AuthListAdapter.ViewHolder target, View source) {
        this.target = target;

        target.subListTitle = Utils.findRequiredViewAsType(source, R.id.sub_list_title, "field 'subListTitle'", TextView.class);
        target.authSubList = Utils.findRequiredViewAsType(source, R.id.auth_sub_list, "field 'authSubList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        AuthListAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.subListTitle = null;
        target.authSubList = null;
    }
}
