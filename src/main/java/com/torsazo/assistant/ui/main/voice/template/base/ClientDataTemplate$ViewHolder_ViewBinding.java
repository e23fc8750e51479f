/*
 * Binds the list, more button, source text and source logo views of a client data holder by
 * resource id, after the base binding has filled the shared display and hint views; unbind clears
 * both sets.
 */
package com.torsazo.assistant.ui.main.voice.template.base;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.torsazo.assistant.R;

public class ClientDataTemplate$ViewHolder_ViewBinding extends OnlineBaseTemplate$OnlineBaseViewHolder_ViewBinding {
  private ClientDataTemplate.ViewHolder target;

  public ClientDataTemplate$ViewHolder_ViewBinding(ClientDataTemplate.ViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    // These lookups are optional, so a layout without one of these ids leaves that field null,
    // which is why the template checks each of these views for null before use.
    target.listView = Utils.findOptionalViewAsType(source, R.id.list, "field 'listView'", RecyclerView.class);
    target.moreBtn = Utils.findOptionalViewAsType(source, R.id.more_btn, "field 'moreBtn'", Button.class);
    target.sourceText = Utils.findOptionalViewAsType(source, R.id.source_text, "field 'sourceText'", TextView.class);
    target.sourceLogo = Utils.findOptionalViewAsType(source, R.id.source_logo, "field 'sourceLogo'", ImageView.class);
  }

  @Override
  public void unbind() {
    ClientDataTemplate.ViewHolder target = this.target;
    // The target is dropped on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.moreBtn = null;
    target.sourceText = null;
    target.sourceLogo = null;

    super.unbind();
  }
}
