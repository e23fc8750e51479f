/*
 * Looks up CalendarDetailActivity's eight detail views by id, casts each to TextView or ImageView,
 * and stores them in the activity's fields; unbind nulls them again. A missing id or a view of the
 * wrong type makes binding throw, with the field named in the message. A second unbind also
 * throws, because target is already null.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.torsazo.assistant.R;
import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;

public class CalendarDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CalendarDetailActivity target;

  @UiThread
  public CalendarDetailActivity_ViewBinding(CalendarDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType both finds and casts, so if calendar_title becomes a different widget
    // type the failure happens here rather than at first use.
    target.calendarTitle = Utils.findRequiredViewAsType(source, R.id.calendar_title, "field 'calendarTitle'", TextView.class);
    target.location = Utils.findRequiredViewAsType(source, R.id.location_text, "field 'location'", TextView.class);
    target.iconTime = Utils.findRequiredViewAsType(source, R.id.icon_time, "field 'iconTime'", ImageView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.repeat = Utils.findRequiredViewAsType(source, R.id.repeat, "field 'repeat'", TextView.class);
    target.alarm = Utils.findRequiredViewAsType(source, R.id.alarm, "field 'alarm'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copying target to a local and then nulling the field lets the method clear the activity's
    // fields while the binding already counts as cleared.
    CalendarDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.calendarTitle = null;
    target.location = null;
    target.iconTime = null;
    target.date = null;
    target.time = null;
    target.repeat = null;
    target.alarm = null;
    target.description = null;

    super.unbind();
  }
}
