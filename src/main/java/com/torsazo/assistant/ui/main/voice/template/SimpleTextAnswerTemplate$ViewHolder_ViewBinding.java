/*
 * Connects the simple-text holder's textTv field to the display_text view of an inflated item and
 * later detaches it. The constructor assigns the view, and unbind clears both the holder reference
 * and the field, so each binding can be released exactly once.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torsazo.assistant.R;

public class SimpleTextAnswerTemplate$ViewHolder_ViewBinding implements Unbinder {
  private SimpleTextAnswerTemplate.ViewHolder target;

  public SimpleTextAnswerTemplate$ViewHolder_ViewBinding(SimpleTextAnswerTemplate.ViewHolder target,
      View source) {
    this.target = target;

    target.textTv = Utils.findRequiredViewAsType(source, R.id.display_text, "field 'textTv'", TextView.class);
  }

  @Override
  public void unbind() {
    SimpleTextAnswerTemplate.ViewHolder target = this.target;
    // Because target is set to null right after this check, a second call to unbind always throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTv = null;
  }
}
