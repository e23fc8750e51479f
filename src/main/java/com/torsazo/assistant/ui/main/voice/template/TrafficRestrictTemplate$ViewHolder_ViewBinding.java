/*
 * Binds the nine views of the traffic-restriction card on top of the online base holder bindings:
 * the background image, the area and time line, the first entry's time and number texts, the
 * divider, the second block with its time and number texts, and the source line. Unbind clears the
 * fields in the same order and then calls the superclass, so the base fields go last.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.torsazo.assistant.R;
import com.torsazo.assistant.ui.main.voice.template.base.OnlineBaseTemplate$OnlineBaseViewHolder_ViewBinding;

public class TrafficRestrictTemplate$ViewHolder_ViewBinding extends OnlineBaseTemplate$OnlineBaseViewHolder_ViewBinding {
  private TrafficRestrictTemplate.ViewHolder target;

  public TrafficRestrictTemplate$ViewHolder_ViewBinding(
      TrafficRestrictTemplate.ViewHolder target, View source) {
    super(target, source);
    this.target = target;

    // Each required lookup throws if the id is missing from the inflated layout and names the
    // field in the message, so a layout without one of these views fails when it is bound.
    target.topBg = Utils.findRequiredViewAsType(source, R.id.trafficrestrict_top_bg, "field 'topBg'", ImageView.class);
    target.areaTimeView = Utils.findRequiredViewAsType(source, R.id.area_time, "field 'areaTimeView'", TextView.class);
    target.firstTimeView = Utils.findRequiredViewAsType(source, R.id.first_time, "field 'firstTimeView'", TextView.class);
    target.firstLettersView = Utils.findRequiredViewAsType(source, R.id.first_letters, "field 'firstLettersView'", TextView.class);
    // The divider and the second block are looked up as plain Views because the template only
    // changes their visibility.
    target.cutLineView = Utils.findRequiredView(source, R.id.cutline, "field 'cutLineView'");
    target.secondView = Utils.findRequiredView(source, R.id.second, "field 'secondView'");
    target.secondTimeView = Utils.findRequiredViewAsType(source, R.id.second_time, "field 'secondTimeView'", TextView.class);
    target.secondLettersView = Utils.findRequiredViewAsType(source, R.id.second_letters, "field 'secondLettersView'", TextView.class);
    target.sourceText = Utils.findRequiredViewAsType(source, R.id.source_text, "field 'sourceText'", TextView.class);
  }

  @Override
  public void unbind() {
    TrafficRestrictTemplate.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBg = null;
    target.areaTimeView = null;
    target.firstTimeView = null;
    target.firstLettersView = null;
    target.cutLineView = null;
    target.secondView = null;
    target.secondTimeView = null;
    target.secondLettersView = null;
    target.sourceText = null;

    // The superclass releases its own fields only after this class has cleared all nine of its
    // fields.
    super.unbind();
  }
}
