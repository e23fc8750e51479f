/*
 * List template that picks its card layout from mDataMeta and uses the shared ClientDataTemplate
 * holder, leaving only the entry adapter and data meta to subclasses.
 */
package com.torsazo.assistant.ui.main.voice.template.base;

import android.content.Context;
import android.view.View;

import com.fet.speaker.R;
import com.torsazo.assistant.engine.answer.OnlineAnswer;
import com.torsazo.assistant.engine.answer.data.ClientDataParams;

public abstract class ListClientDataTemplate<Entry, Data extends OnlineAnswer.ClientData<Entry, ClientDataParams<Entry>>>
    extends ClientDataTemplate<Entry, ClientDataParams<Entry>, Data, ClientDataTemplate.ViewHolder> {

  public ListClientDataTemplate(Context context, OnlineAnswer onlineAnswer) {
    super(context, onlineAnswer);
  }

  @Override
  protected int getTemplateLayout() {
    // Small vertical cards, normal vertical cards and horizontal lists each get their own layout,
    // and isSmallCard has no effect on horizontal lists.
    if (mDataMeta.isVerticalList) {
      if (mDataMeta.isSmallCard) {
        return R.layout.layout_template_commont_list_vertical_small;
      }
      return R.layout.layout_template_common_list_vertical;
    } else {
      return R.layout.layout_template_common_list_horizontal;
    }
  }

  @Override
  protected ViewHolder onCreateViewHolder(View root) {
    return new ViewHolder(root);
  }
}
