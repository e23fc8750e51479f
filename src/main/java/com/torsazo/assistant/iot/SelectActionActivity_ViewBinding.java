/*
 * Injects the action screen's icon, model label, action list and name label into its fields and
 * clears them on unbind. The ids are taken from the R classes named on each line, and the base
 * binding handles the inherited views first.
 */
package com.torsazo.assistant.iot;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.R;
import butterknife.internal.Utils;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;

public class SelectActionActivity_ViewBinding extends BaseActivity_ViewBinding {
    private SelectActionActivity target;

    public SelectActionActivity_ViewBinding(SelectActionActivity target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup throws if the view is absent or not of the given type.
        target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
        target.mModel = Utils.findRequiredViewAsType(source, com.torsazo.assistant.R.id.model, "field 'mModel'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, com.torsazo.assistant.R.id.list, "field 'mRecyclerView'", RecyclerView.class);
        target.mName = Utils.findRequiredViewAsType(source, com.fet.speaker.R.id.name, "field 'mName'", TextView.class);
    }

    @Override
    public void unbind() {
        SelectActionActivity target = this.target;
        // A second unbind throws, because the target reference is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIcon = null;
        target.mModel = null;
        target.mRecyclerView = null;
        target.mName = null;

        // This class's own fields are nulled before the base class clears its own fields.
        super.unbind();
    }
}
