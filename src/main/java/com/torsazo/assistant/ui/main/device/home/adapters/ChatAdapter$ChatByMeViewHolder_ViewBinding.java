/*
 * Connects the five view fields of a ChatAdapter.ChatByMeViewHolder to children of its item view,
 * and later releases them. The constructor looks up each view by id and casts it to the field's
 * type, so the item layout must contain every one of these ids. unbind() nulls the fields once and
 * refuses to do it a second time.
 */
package com.torsazo.assistant.ui.main.device.home.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.torsazo.assistant.R;

public class ChatAdapter$ChatByMeViewHolder_ViewBinding implements Unbinder {
  private ChatAdapter.ChatByMeViewHolder target;

  public ChatAdapter$ChatByMeViewHolder_ViewBinding(ChatAdapter.ChatByMeViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType reports the quoted field description when an id is missing or has the
    // wrong type, so the holder cannot be created from an incomplete layout.
    target.sendByMeBg = Utils.findRequiredViewAsType(source, R.id.send_by_me, "field 'sendByMeBg'", ImageView.class);
    target.voiceLength = Utils.findRequiredViewAsType(source, R.id.voice_length, "field 'voiceLength'", TextView.class);
    target.sengdingProgress = Utils.findRequiredViewAsType(source, R.id.sending, "field 'sengdingProgress'", ProgressBar.class);
    target.voiceWave = Utils.findRequiredViewAsType(source, R.id.voice_wave, "field 'voiceWave'", LottieAnimationView.class);
    target.sendError = Utils.findRequiredViewAsType(source, R.id.send_error, "field 'sendError'", ImageView.class);
  }

  @Override
  public void unbind() {
    ChatAdapter.ChatByMeViewHolder target = this.target;
    // Clearing target first makes a repeated unbind throw instead of silently nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sendByMeBg = null;
    target.voiceLength = null;
    target.sengdingProgress = null;
    target.voiceWave = null;
    target.sendError = null;
  }
}
