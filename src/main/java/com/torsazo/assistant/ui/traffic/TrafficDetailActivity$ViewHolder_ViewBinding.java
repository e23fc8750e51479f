/*
 * Fills the six view fields of a traffic station row holder from the row's view, and nulls them
 * all when unbound.
 */
package com.torsazo.assistant.ui.traffic;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torsazo.assistant.R;

public class TrafficDetailActivity$ViewHolder_ViewBinding implements Unbinder {
  private TrafficDetailActivity.ViewHolder target;

  @UiThread
  public TrafficDetailActivity$ViewHolder_ViewBinding(TrafficDetailActivity.ViewHolder target,
      View source) {
    this.target = target;

    // line1, line2 and dot are taken as plain Views, so only their presence is checked; current
    // must also be an ImageView.
    target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
    target.line2 = Utils.findRequiredView(source, R.id.line2, "field 'line2'");
    target.dot = Utils.findRequiredView(source, R.id.dot, "field 'dot'");
    target.current = Utils.findRequiredViewAsType(source, R.id.current, "field 'current'", ImageView.class);
    // name and container are looked up with the com.fet.speaker R ids, matching the R class the
    // activity itself uses, while the other views use com.torsazo.assistant ids.
    target.name = Utils.findRequiredViewAsType(source, com.fet.speaker.R.id.name, "field 'name'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, com.fet.speaker.R.id.container, "field 'container'", LinearLayout.class);
  }

  /**
   * CallSuper requires any subclass that overrides unbind to call this version.
   */
  @Override
  @CallSuper
  public void unbind() {
    TrafficDetailActivity.ViewHolder target = this.target;
    // Clearing target before nulling the fields makes a repeated unbind throw instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.line1 = null;
    target.line2 = null;
    target.dot = null;
    target.current = null;
    target.name = null;
    target.container = null;
  }
}
