/*
 * Looks up CalendarActivity's empty label, list and root view by id, stores them in the activity's
 * fields, and nulls them again on unbind. Binding throws if any of the three ids is missing from
 * the layout, and unbind may be called only once.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.torsazo.assistant.R;
import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;

public class CalendarActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CalendarActivity target;

  @UiThread
  public CalendarActivity_ViewBinding(CalendarActivity target, View source) {
    super(target, source);

    this.target = target;

    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", TextView.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
  }

  @Override
  public void unbind() {
    CalendarActivity target = this.target;
    // target also serves as the "still bound" flag; nulling it before the fields are cleared makes
    // any repeat call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.empty = null;
    target.list = null;
    target.root = null;

    super.unbind();
  }
}
