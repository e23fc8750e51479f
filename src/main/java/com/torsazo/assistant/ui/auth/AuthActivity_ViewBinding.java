/*
 * Finds the auth_list RecyclerView under the given root view and stores it in the activity's
 * mAuthList, after the base binding has bound its own views. unbind clears that field and may run
 * only once, since a second call throws IllegalStateException.
 */
package com.torsazo.assistant.ui.auth;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.fet.speaker.R;
import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;

public class AuthActivity_ViewBinding extends BaseActivity_ViewBinding {
    private AuthActivity target;

    public AuthActivity_ViewBinding(AuthActivity target, View source) {
        super(target, source);

        this.target = target;

        target.mAuthList = Utils.findRequiredViewAsType(source, R.id.auth_list, "field 'mAuthList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        AuthActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAuthList = null;

        super.unbind();
    }
}
