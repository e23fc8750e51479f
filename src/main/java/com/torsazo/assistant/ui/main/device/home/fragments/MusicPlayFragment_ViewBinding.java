/*
 * Butter Knife binder for MusicPlayFragment. The constructor looks up each view by id in the
 * inflated layout, assigns it to the fragment's field and, for the five buttons, installs a
 * debouncing click listener that forwards to the fragment's onClick. unbind clears those fields
 * and listeners, and it can run only once.
 */
package com.torsazo.assistant.ui.main.device.home.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torsazo.assistant.R;

public class MusicPlayFragment_ViewBinding implements Unbinder {
  /**
   * The target becomes null after unbind, which marks the bindings as cleared.
   */
  private MusicPlayFragment target;

  /**
   * The button views are kept so unbind can detach their click listeners.
   */
  private View musicPlayPauseView;
  private View musicNextView;
  private View musicStatusView;
  private View musicBackView;
  private View musicRecommendView;

  public MusicPlayFragment_ViewBinding(final MusicPlayFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
    // quoted text names the field in that error.
    target.mMusicIcon = Utils.findRequiredViewAsType(source, R.id.music_icon, "field 'mMusicIcon'", ImageView.class);
    target.mMusicTitle = Utils.findRequiredViewAsType(source, R.id.music_title, "field 'mMusicTitle'", TextView.class);
    target.mMusicArtist = Utils.findRequiredViewAsType(source, R.id.music_artist, "field 'mMusicArtist'", TextView.class);
    View view;
    // The view is found and cast in separate steps, because the same view serves both the field
    // and the click listener.
    view = Utils.findRequiredView(source, R.id.music_play_pause, "field 'mMusicPlayPause' and method 'onClick'");
    target.mMusicPlayPause = Utils.castView(view, R.id.music_play_pause, "field 'mMusicPlayPause'", ImageView.class);
    musicPlayPauseView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.music_next, "field 'mMusicNextIv' and method 'onClick'");
    target.mMusicNextIv = Utils.castView(view, R.id.music_next, "field 'mMusicNextIv'", ImageView.class);
    musicNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.music_status, "field 'mMusicStatus' and method 'onClick'");
    target.mMusicStatus = Utils.castView(view, R.id.music_status, "field 'mMusicStatus'", ImageView.class);
    musicStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.music_back, "field 'mMusicBack' and method 'onClick'");
    target.mMusicBack = Utils.castView(view, R.id.music_back, "field 'mMusicBack'", ImageView.class);
    musicBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.music_recommend, "field 'mMusicRecommend' and method 'onClick'");
    target.mMusicRecommend = Utils.castView(view, R.id.music_recommend, "field 'mMusicRecommend'", ImageView.class);
    musicRecommendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mMusicSeekbar = Utils.findRequiredViewAsType(source, R.id.music_seekbar, "field 'mMusicSeekbar'", SeekBar.class);
  }

  @Override
  public void unbind() {
    MusicPlayFragment target = this.target;
    // Calling unbind a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMusicIcon = null;
    target.mMusicTitle = null;
    target.mMusicArtist = null;
    target.mMusicPlayPause = null;
    target.mMusicNextIv = null;
    target.mMusicStatus = null;
    target.mMusicBack = null;
    target.mMusicRecommend = null;
    target.mMusicSeekbar = null;

    // Removing the listeners stops the views from holding a reference to the fragment.
    musicPlayPauseView.setOnClickListener(null);
    musicPlayPauseView = null;
    musicNextView.setOnClickListener(null);
    musicNextView = null;
    musicStatusView.setOnClickListener(null);
    musicStatusView = null;
    musicBackView.setOnClickListener(null);
    musicBackView = null;
    musicRecommendView.setOnClickListener(null);
    musicRecommendView = null;
  }
}
