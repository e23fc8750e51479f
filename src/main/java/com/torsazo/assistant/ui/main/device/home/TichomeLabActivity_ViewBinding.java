/*
 * Connects TichomeLabActivity's annotated fields to views found under the given source view, and
 * routes clicks on the layout_disturb view to the activity's onClick through a Butter Knife
 * debouncing listener. unbind clears every field and removes the listener so the activity no
 * longer holds the views.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torsazo.assistant.R;
import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.assistant.ui.widget.switchbutton.SwitchButton;

/**
 * Binds the activity's views to layout ids from com.torsazo.assistant.R. The activity itself uses
 * com.fet.speaker.R for its layout.
 */
public class TichomeLabActivity_ViewBinding extends BaseActivity_ViewBinding {
  private TichomeLabActivity target;

  /**
   * Kept only so unbind can detach the click listener.
   */
  private View layoutDisturbView;

  public TichomeLabActivity_ViewBinding(final TichomeLabActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Butter Knife's required lookups throw if the id is missing or the view has the wrong type,
    // naming the field from the description string.
    target.mQuickWordSb = Utils.findRequiredViewAsType(source, R.id.quick_word, "field 'mQuickWordSb'", SwitchButton.class);
    target.mQuickWordHint = Utils.findRequiredView(source, R.id.quick_word_hint, "field 'mQuickWordHint'");
    target.mOneHourSwitcher = Utils.findRequiredViewAsType(source, R.id.one_hour_switcher, "field 'mOneHourSwitcher'", SwitchButton.class);
    target.mQuickWordLl = Utils.findRequiredViewAsType(source, R.id.quick_word_ll, "field 'mQuickWordLl'", LinearLayout.class);
    target.mQuickWordTip = Utils.findRequiredViewAsType(source, R.id.quick_word_tip, "field 'mQuickWordTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_disturb, "method 'onClick'");
    layoutDisturbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    TichomeLabActivity target = this.target;
    // A second unbind fails here because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mQuickWordSb = null;
    target.mQuickWordHint = null;
    target.mOneHourSwitcher = null;
    target.mQuickWordLl = null;
    target.mQuickWordTip = null;

    // Detaching the listener drops its reference to the activity.
    layoutDisturbView.setOnClickListener(null);
    layoutDisturbView = null;

    // The base binding is released only after this class's own views are cleared.
    super.unbind();
  }
}
