/*
 * Binds the location edit screen's list, its modify and delete containers and their labels from
 * the inflated layout, after the base binding has run. Each lookup throws if the view is missing
 * or has the wrong type. unbind nulls the target first, so a second call throws, and then clears
 * these fields before handing off to the base class.
 */
package com.torsazo.assistant.iot;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.torsazo.assistant.R;
import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;

public class LocationEditActivity_ViewBinding extends BaseActivity_ViewBinding {
  private LocationEditActivity target;

  public LocationEditActivity_ViewBinding(LocationEditActivity target, View source) {
    super(target, source);
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecyclerView'", RecyclerView.class);
    target.mModifyContainer = Utils.findRequiredView(source, R.id.modify_container, "field 'mModifyContainer'");
    target.mDeleteContainer = Utils.findRequiredView(source, R.id.delete_container, "field 'mDeleteContainer'");
    target.mModify = Utils.findRequiredViewAsType(source, R.id.modify, "field 'mModify'", TextView.class);
    target.mDelete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'mDelete'", TextView.class);
  }

  @Override
  public void unbind() {
    LocationEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mModifyContainer = null;
    target.mDeleteContainer = null;
    target.mModify = null;
    target.mDelete = null;

    // This screen's fields are released before the base binding releases its own.
    super.unbind();
  }
}
