/*
 * Connects the six view fields of a ChatAdapter.ChatByOthersViewHolder to children of its item
 * view, and later releases them. Each lookup requires the id to be present in the item layout with
 * a matching view type. unbind() nulls the holder's fields and drops the holder reference, and a
 * second call throws.
 */
package com.torsazo.assistant.ui.main.device.home.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;

public class ChatAdapter$ChatByOthersViewHolder_ViewBinding implements Unbinder {
  private ChatAdapter.ChatByOthersViewHolder target;

  public ChatAdapter$ChatByOthersViewHolder_ViewBinding(ChatAdapter.ChatByOthersViewHolder target,
      View source) {
    this.target = target;

    // Only the icon id comes from butterknife.R; the other ids come from the app's R class. Every
    // one of them must resolve to a view inside the inflated device-message row.
    target.sourceIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'sourceIcon'", ImageView.class);
    target.deviceName = Utils.findRequiredViewAsType(source, com.torsazo.assistant.R.id.device_name, "field 'deviceName'", TextView.class);
    target.sendByOthersBg = Utils.findRequiredViewAsType(source, com.torsazo.assistant.R.id.send_by_others, "field 'sendByOthersBg'", ImageView.class);
    target.voiceWave = Utils.findRequiredViewAsType(source, com.torsazo.assistant.R.id.voice_wave, "field 'voiceWave'", LottieAnimationView.class);
    target.voiceLength = Utils.findRequiredViewAsType(source, com.torsazo.assistant.R.id.voice_length, "field 'voiceLength'", TextView.class);
    target.redDot = Utils.findRequiredViewAsType(source, com.torsazo.assistant.R.id.red_dot, "field 'redDot'", ImageView.class);
  }

  @Override
  public void unbind() {
    ChatAdapter.ChatByOthersViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sourceIcon = null;
    target.deviceName = null;
    target.sendByOthersBg = null;
    target.voiceWave = null;
    target.voiceLength = null;
    target.redDot = null;
  }
}
