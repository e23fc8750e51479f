/*
 * Binds the five shared views of an online answer holder by resource id, each one required, so
 * binding fails at once if the base layout lacks any of them; unbind nulls them and may run only
 * once.
 */
package com.torsazo.assistant.ui.main.voice.template.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torsazo.assistant.R;

public class OnlineBaseTemplate$OnlineBaseViewHolder_ViewBinding implements Unbinder {
  private OnlineBaseTemplate.OnlineBaseViewHolder target;

  public OnlineBaseTemplate$OnlineBaseViewHolder_ViewBinding(
      OnlineBaseTemplate.OnlineBaseViewHolder target, View source) {
    this.target = target;

    target.displayTextView = Utils.findRequiredView(source, R.id.display_text_layout, "field 'displayTextView'");
    target.contentView = Utils.findRequiredView(source, R.id.content_layout, "field 'contentView'");
    // hintView and the text and logo views are also checked against their view type, while
    // displayTextView and contentView stay plain View.
    target.hintView = Utils.findRequiredViewAsType(source, R.id.hint_layout, "field 'hintView'", RecyclerView.class);
    target.displayText = Utils.findRequiredViewAsType(source, R.id.display_text, "field 'displayText'", TextView.class);
    target.displayLogo = Utils.findRequiredViewAsType(source, R.id.display_logo, "field 'displayLogo'", ImageView.class);
  }

  @Override
  public void unbind() {
    OnlineBaseTemplate.OnlineBaseViewHolder target = this.target;
    // The target is cleared before the fields, so a repeated unbind throws instead of touching a
    // released holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.displayTextView = null;
    target.contentView = null;
    target.hintView = null;
    target.displayText = null;
    target.displayLogo = null;
  }
}
