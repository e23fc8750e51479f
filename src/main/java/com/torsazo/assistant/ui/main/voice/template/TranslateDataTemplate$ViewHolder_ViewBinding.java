/*
 * Looks up the six translate-card views in the item view and stores them on the holder's fields,
 * and clears them again on unbind. The parent binding fills its own fields before these and clears
 * them after these.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.torsazo.assistant.R;
import com.torsazo.assistant.ui.main.voice.template.base.OnlineBaseTemplate$OnlineBaseViewHolder_ViewBinding;

public class TranslateDataTemplate$ViewHolder_ViewBinding extends OnlineBaseTemplate$OnlineBaseViewHolder_ViewBinding {
  private TranslateDataTemplate.ViewHolder target;

  public TranslateDataTemplate$ViewHolder_ViewBinding(TranslateDataTemplate.ViewHolder target,
      View source) {
    super(target, source);
    this.target = target;

    // Each lookup needs the id to exist in the layout as the given view type; the quoted field
    // name is what the lookup's error message reports.
    target.mSrc = Utils.findRequiredViewAsType(source, R.id.translate_src, "field 'mSrc'", TextView.class);
    target.mSrcId = Utils.findRequiredViewAsType(source, R.id.translate_src_id, "field 'mSrcId'", TextView.class);
    target.mMore = Utils.findRequiredViewAsType(source, R.id.translate_src_more, "field 'mMore'", ImageView.class);
    target.mResult = Utils.findRequiredViewAsType(source, R.id.translate_result, "field 'mResult'", TextView.class);
    target.mResultId = Utils.findRequiredViewAsType(source, R.id.translate_result_id, "field 'mResultId'", TextView.class);
    target.mResultPlay = Utils.findRequiredViewAsType(source, R.id.translate_result_play, "field 'mResultPlay'", ImageView.class);
  }

  @Override
  public void unbind() {
    TranslateDataTemplate.ViewHolder target = this.target;
    // The first unbind nulls target, so a second call throws here instead of clearing anything
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSrc = null;
    target.mSrcId = null;
    target.mMore = null;
    target.mResult = null;
    target.mResultId = null;
    target.mResultPlay = null;

    super.unbind();
  }
}
