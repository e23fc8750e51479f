/*
 * Looks up the transport header's date and weekday views and the two station views, and stores
 * them on the holder. The parent binding fills its own fields first on bind and clears them last
 * on unbind.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.torsazo.assistant.R;
import com.torsazo.assistant.ui.main.voice.template.base.ClientDataTemplate$ViewHolder_ViewBinding;

public class TransportDataTemplate$ViewHolder_ViewBinding extends ClientDataTemplate$ViewHolder_ViewBinding {
  private TransportDataTemplate.ViewHolder target;

  public TransportDataTemplate$ViewHolder_ViewBinding(TransportDataTemplate.ViewHolder target,
      View source) {
    super(target, source);
    this.target = target;

    // Each required lookup needs a view of that id and type in the item layout.
    target.dateView = Utils.findRequiredViewAsType(source, R.id.transport_header_date, "field 'dateView'", TextView.class);
    target.weekDayView = Utils.findRequiredViewAsType(source, R.id.transport_header_weekday, "field 'weekDayView'", TextView.class);
    target.fromCity = Utils.findRequiredViewAsType(source, R.id.transport_from_station, "field 'fromCity'", TextView.class);
    target.toCity = Utils.findRequiredViewAsType(source, R.id.transport_to_station, "field 'toCity'", TextView.class);
  }

  @Override
  public void unbind() {
    TransportDataTemplate.ViewHolder target = this.target;
    // Target is nulled on the first unbind, so calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dateView = null;
    target.weekDayView = null;
    target.fromCity = null;
    target.toCity = null;

    super.unbind();
  }
}
