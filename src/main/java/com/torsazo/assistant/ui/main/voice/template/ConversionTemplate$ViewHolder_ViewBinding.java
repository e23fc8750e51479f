/*
 * Attaches the currency and unit conversion card's views to its ViewHolder and later clears them.
 * The constructor runs the parent binding first, then resolves eight TextViews and the swap
 * ImageView by id from `source`. `unbind()` nulls these fields before letting the parent release
 * its own, and it can succeed only once.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.torsazo.assistant.R;
import com.torsazo.assistant.ui.main.voice.template.base.OnlineBaseTemplate$OnlineBaseViewHolder_ViewBinding;

public class ConversionTemplate$ViewHolder_ViewBinding extends OnlineBaseTemplate$OnlineBaseViewHolder_ViewBinding {
  private ConversionTemplate.ViewHolder target;

  /**
   * Each `findRequiredViewAsType` call fails if the layout lacks the id, and casts the result to
   * the stated widget class.
   */
  public ConversionTemplate$ViewHolder_ViewBinding(ConversionTemplate.ViewHolder target,
      View source) {
    super(target, source);
    this.target = target;

    target.fromSymbol = Utils.findRequiredViewAsType(source, R.id.from_symbol, "field 'fromSymbol'", TextView.class);
    target.fromNumber = Utils.findRequiredViewAsType(source, R.id.from_number, "field 'fromNumber'", TextView.class);
    target.fromUnit = Utils.findRequiredViewAsType(source, R.id.from_unit, "field 'fromUnit'", TextView.class);
    target.fromCode = Utils.findRequiredViewAsType(source, R.id.from_code, "field 'fromCode'", TextView.class);
    target.toSymbol = Utils.findRequiredViewAsType(source, R.id.to_symbol, "field 'toSymbol'", TextView.class);
    target.toNumber = Utils.findRequiredViewAsType(source, R.id.to_number, "field 'toNumber'", TextView.class);
    target.toUnit = Utils.findRequiredViewAsType(source, R.id.to_unit, "field 'toUnit'", TextView.class);
    target.toCode = Utils.findRequiredViewAsType(source, R.id.to_code, "field 'toCode'", TextView.class);
    target.swap = Utils.findRequiredViewAsType(source, R.id.swap, "field 'swap'", ImageView.class);
  }

  @Override
  public void unbind() {
    ConversionTemplate.ViewHolder target = this.target;
    // Clearing `target` first makes any repeated `unbind()` throw instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fromSymbol = null;
    target.fromNumber = null;
    target.fromUnit = null;
    target.fromCode = null;
    target.toSymbol = null;
    target.toNumber = null;
    target.toUnit = null;
    target.toCode = null;
    target.swap = null;

    // The parent's fields are released after the subclass fields.
    super.unbind();
  }
}
