/*
 * Connects the music card holder's fields to views found by id in the inflated row, and releases
 * them again on unbind. The parent binding fills the base holder's fields before this class fills
 * its own, and clears them only after this class has cleared its own, so the two steps stay paired
 * in reverse order.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.torsazo.assistant.R;
import com.torsazo.assistant.ui.main.voice.template.base.OnlineBaseTemplate$OnlineBaseViewHolder_ViewBinding;

public class MusicDataTemplate$ViewHolder_ViewBinding extends OnlineBaseTemplate$OnlineBaseViewHolder_ViewBinding {
  private MusicDataTemplate.ViewHolder target;

  public MusicDataTemplate$ViewHolder_ViewBinding(MusicDataTemplate.ViewHolder target, View source) {
    // The superclass binds the inherited fields first, so the music-specific lookups below run on
    // an already bound base holder.
    super(target, source);

    this.target = target;

    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
    target.logoPlay = Utils.findRequiredViewAsType(source, R.id.logo_play, "field 'logoPlay'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
    target.sourceLogo = Utils.findRequiredViewAsType(source, R.id.source_logo, "field 'sourceLogo'", ImageView.class);
    target.sourceText = Utils.findRequiredViewAsType(source, R.id.source_text, "field 'sourceText'", TextView.class);
  }

  @Override
  public void unbind() {
    MusicDataTemplate.ViewHolder target = this.target;
    // A second unbind throws rather than passing silently, because the first call nulls the target
    // reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logo = null;
    target.logoPlay = null;
    target.title = null;
    target.subtitle = null;
    target.sourceLogo = null;
    target.sourceText = null;

    // Base fields are released only after this class has cleared its own.
    super.unbind();
  }
}
