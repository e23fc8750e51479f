/*
 * Fills the five view fields of a MusicPlayAdapter.ItemViewHolder from one list row and later
 * releases them; unbind clears target first, so a second call throws instead of clearing twice.
 */
package com.torsazo.assistant.ui.main.device.home.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.torsazo.assistant.R;

public class MusicPlayAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private MusicPlayAdapter.ItemViewHolder target;

  @UiThread
  public MusicPlayAdapter$ItemViewHolder_ViewBinding(MusicPlayAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // Lookups throw when an id is missing or the view has another type, so a row layout must
    // contain all five views.
    target.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, com.fet.speaker.R.id.name, "field 'name'", TextView.class);
    target.musicPlaying = Utils.findRequiredViewAsType(source, R.id.music_playing, "field 'musicPlaying'", LottieAnimationView.class);
    target.tichomeName = Utils.findRequiredViewAsType(source, R.id.tichome_name, "field 'tichomeName'", TextView.class);
    // line is looked up as a plain View because the adapter only changes its visibility.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicPlayAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.number = null;
    target.name = null;
    target.musicPlaying = null;
    target.tichomeName = null;
    target.line = null;
  }
}
