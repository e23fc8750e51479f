/*
 * Holds the views of one favorite row: a check mark, category and time labels, a preview image,
 * and title and artist labels. FavoriteHolder_ViewBinding assigns these fields.
 */
package com.torsazo.assistant.ui.favorite;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.fet.speaker.R;
import com.torsazo.assistant.ui.base.BaseViewHolder;

class FavoriteHolder extends BaseViewHolder {
  @BindView(R.id.checked) ImageView mChecked;
  @BindView(R.id.category) TextView category;
  @BindView(R.id.time) TextView time;
  @BindView(R.id.preview) ImageView preview;
  @BindView(R.id.title) TextView title;
  @BindView(R.id.artist) TextView artist;

  public FavoriteHolder(View itemView) {
    super(itemView);
  }
}
