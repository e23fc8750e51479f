/*
 * Connects the fragment's fields to views found by id in the inflated layout, and routes clicks on
 * the play, pause, bar and close views to showMusicPlayingView. The constructor fills the fields
 * and attaches the listeners, and unbind clears both. unbind must be called at most once, because
 * a second call throws.
 */
package com.torsazo.assistant.ui.main.voice;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torsazo.assistant.R;

public class VoiceFragment_ViewBinding implements Unbinder {
  private VoiceFragment target;

  public VoiceFragment_ViewBinding(VoiceFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails if its id is absent from source, so the layout must contain all
    // six views used here.
    target.mChatRv = Utils.findRequiredViewAsType(source, R.id.chat_rv, "field 'mChatRv'", RecyclerView.class);
    target.mLoadingLayout = Utils.findRequiredView(source, R.id.loading, "field 'mLoadingLayout'");
    target.mMusicTitle = Utils.findRequiredViewAsType(source, R.id.music_title, "field 'mMusicTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.music_play, "field 'mPlayMusic' and method 'showMusicPlayingView'");
    target.mPlayMusic = Utils.castView(view, R.id.music_play, "field 'mPlayMusic'", ImageButton.class);
    view1 = view;
    // DebouncingOnClickListener ignores a click that follows another too quickly before passing it
    // to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMusicPlayingView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.music_pause, "field 'mPauseMusic' and method 'showMusicPlayingView'");
    target.mPauseMusic = Utils.castView(view, R.id.music_pause, "field 'mPauseMusic'", ImageButton.class);
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMusicPlayingView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.music_play_layout, "method 'showMusicPlayingView'");
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMusicPlayingView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.music_close, "method 'showMusicPlayingView'");
    view4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMusicPlayingView(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VoiceFragment target = this.target;
    // Clearing target first makes a repeat call fail here instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChatRv = null;
    target.mLoadingLayout = null;
    target.mMusicTitle = null;
    target.mPlayMusic = null;
    target.mPauseMusic = null;

    // The views were kept in view1 to view4 so their click listeners can be detached here.
    view1.setOnClickListener(null);
    view1 = null;
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
    view4.setOnClickListener(null);
    view4 = null;
  }

  private View view1;

  private View view2;

  private View view3;

  private View view4;
}
