/*
 * Binds each view of the calendar card's ViewHolder to its id in the inflated layout, and releases
 * them again. The constructor lets the parent binding fill the shared fields first, then looks up
 * each calendar view in `source` and stores it on the holder. `unbind()` clears those fields and
 * then hands off to the parent, so it must run once per binding.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.torsazo.assistant.R;
import com.torsazo.assistant.ui.main.voice.template.base.OnlineBaseTemplate$OnlineBaseViewHolder_ViewBinding;

/**
 * Pairs one CalendarTemplate.ViewHolder with the views of one inflated item; the holder stays
 * referenced until `unbind()` clears it.
 */
public class CalendarTemplate$ViewHolder_ViewBinding extends OnlineBaseTemplate$OnlineBaseViewHolder_ViewBinding {
  private CalendarTemplate.ViewHolder target;

  /**
   * Each lookup uses ButterKnife's `findRequiredViewAsType`, which casts the found view to the
   * given class and fails when the id is absent, naming the quoted field in its message. So the
   * layout must contain every id below with a compatible widget type.
   */
  public CalendarTemplate$ViewHolder_ViewBinding(CalendarTemplate.ViewHolder target, View source) {
    super(target, source);
    this.target = target;

    // The constructor order matters: `super` runs first so base-holder fields exist before the
    // calendar-specific views are assigned.
    target.yearMonth = Utils.findRequiredViewAsType(source, R.id.year_month, "field 'yearMonth'", TextView.class);
    target.week = Utils.findRequiredViewAsType(source, R.id.week, "field 'week'", TextView.class);
    target.day = Utils.findRequiredViewAsType(source, R.id.day, "field 'day'", TextView.class);
    target.festival = Utils.findRequiredViewAsType(source, R.id.festival, "field 'festival'", TextView.class);
    target.festivalContent = Utils.findRequiredViewAsType(source, R.id.festival_content, "field 'festivalContent'", LinearLayout.class);
    target.lunar = Utils.findRequiredViewAsType(source, R.id.lunar, "field 'lunar'", TextView.class);
    target.lunarYear = Utils.findRequiredViewAsType(source, R.id.lunar_year, "field 'lunarYear'", TextView.class);
    target.lunarChinesYear = Utils.findRequiredViewAsType(source, R.id.lunar_chinese_year, "field 'lunarChinesYear'", TextView.class);
    target.lunarMonth = Utils.findRequiredViewAsType(source, R.id.lunar_month, "field 'lunarMonth'", TextView.class);
    target.lunarDay = Utils.findRequiredViewAsType(source, R.id.lunar_day, "field 'lunarDay'", TextView.class);
    target.weekOfYear = Utils.findRequiredViewAsType(source, R.id.week_of_year, "field 'weekOfYear'", TextView.class);
    target.constellation = Utils.findRequiredViewAsType(source, R.id.constellation, "field 'constellation'", TextView.class);
    target.fit = Utils.findRequiredViewAsType(source, R.id.fit, "field 'fit'", TextView.class);
    target.unfit = Utils.findRequiredViewAsType(source, R.id.unfit, "field 'unfit'", TextView.class);
    target.wordDay = Utils.findRequiredViewAsType(source, R.id.work_day, "field 'wordDay'", TextView.class);
    target.sourceLogo = Utils.findRequiredViewAsType(source, R.id.source_logo, "field 'sourceLogo'", ImageView.class);
    target.sourceText = Utils.findRequiredViewAsType(source, R.id.source_text, "field 'sourceText'", TextView.class);
  }

  @Override
  public void unbind() {
    // The holder is copied to a local before the field is cleared, so the nulling below still
    // reaches it.
    CalendarTemplate.ViewHolder target = this.target;
    // A second call finds `target` already null and throws, so unbinding is a one-time operation.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.yearMonth = null;
    target.week = null;
    target.day = null;
    target.festival = null;
    target.festivalContent = null;
    target.lunar = null;
    target.lunarYear = null;
    target.lunarChinesYear = null;
    target.lunarMonth = null;
    target.lunarDay = null;
    target.weekOfYear = null;
    target.constellation = null;
    target.fit = null;
    target.unfit = null;
    target.wordDay = null;
    target.sourceLogo = null;
    target.sourceText = null;

    // The parent clears its own fields last, after this subclass has released its views.
    super.unbind();
  }
}
