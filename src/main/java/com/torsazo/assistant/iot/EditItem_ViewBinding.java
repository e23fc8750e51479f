/*
 * Binds three child views of an EditItem's root view into its fields by resource id, and clears
 * those fields again on unbind. Each lookup fails at once if the view is missing or has another
 * type. The target is nulled before the fields are cleared, so a second unbind throws
 * IllegalStateException.
 */
package com.torsazo.assistant.iot;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torsazo.assistant.R;

public class EditItem_ViewBinding implements Unbinder {
  private EditItem target;

  public EditItem_ViewBinding(EditItem target, View source) {
    this.target = target;

    target.mSelectIndicator = Utils.findRequiredViewAsType(source, R.id.select_indicator, "field 'mSelectIndicator'", ImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, com.fet.speaker.R.id.name, "field 'mName'", TextView.class);
    target.mCheckIndicator = Utils.findRequiredViewAsType(source, R.id.check_indicator, "field 'mCheckIndicator'", ImageView.class);
  }

  @Override
  public void unbind() {
    EditItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSelectIndicator = null;
    target.mName = null;
    target.mCheckIndicator = null;
  }
}
