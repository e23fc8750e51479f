/*
 * Assigns EditActionActivity's list, device container, name, icon, description and delete views by
 * id lookup in the root, after the base binding has run. It clears them on unbind before the base
 * binding is cleared.
 */
package com.torsazo.assistant.iot;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.torsazo.assistant.R;
import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;

public class EditActionActivity_ViewBinding extends BaseActivity_ViewBinding {
  private EditActionActivity target;

  public EditActionActivity_ViewBinding(EditActionActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecyclerView'", RecyclerView.class);
    target.mDevice = Utils.findRequiredView(source, R.id.device, "field 'mDevice'");
    target.mName = Utils.findRequiredViewAsType(source, com.fet.speaker.R.id.name, "field 'mName'", TextView.class);
    target.mIcon = Utils.findRequiredViewAsType(source, butterknife.R.id.icon, "field 'mIcon'", ImageView.class);
    target.mDesc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'mDesc'", TextView.class);
    target.mDelete = Utils.findRequiredView(source, R.id.delete, "field 'mDelete'");
  }

  @Override
  public void unbind() {
    EditActionActivity target = this.target;
    // A second unbind throws; the first one drops the activity reference before the fields are
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mDevice = null;
    target.mName = null;
    target.mIcon = null;
    target.mDesc = null;
    target.mDelete = null;

    super.unbind();
  }
}
