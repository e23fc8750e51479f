/*
 * Assigns AlarmTagActivity's tag EditText from the layout and fails if it is missing or of the
 * wrong type. unbind clears the field, throws on a second call, and then runs the superclass
 * unbind.
 */
package com.torsazo.assistant.ui.alarm;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.torsazo.assistant.R;
import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;

public class AlarmTagActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AlarmTagActivity target;

  public AlarmTagActivity_ViewBinding(AlarmTagActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mTagEt = Utils.findRequiredViewAsType(source, R.id.tag, "field 'mTagEt'", EditText.class);
  }

  @Override
  public void unbind() {
    AlarmTagActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTagEt = null;

    super.unbind();
  }
}
