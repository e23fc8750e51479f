/*
 * Binds MusicBarFragment's views and clicks in the ButterKnife style. The constructor looks up
 * each view in the inflated layout, stores it in the fragment's fields, and gives it a debouncing
 * listener that forwards to the fragment's onClick. unbind undoes all of this once, nulling the
 * fields and dropping the listeners.
 */
package com.torsazo.assistant.ui.main.device.home.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torsazo.assistant.R;

public class MusicBarFragment_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, which makes a second unbind throw.
   */
  private MusicBarFragment target;

  /**
   * The clickable views are kept here so unbind can remove their listeners after the fragment
   * fields are cleared.
   */
  private View musicIconView;

  private View musicPlayPauseView;

  private View musicListView;

  private View musicNextView;

  private View musicNameArtistView;

  public MusicBarFragment_ViewBinding(final MusicBarFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with the quoted description when the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.music_icon, "field 'mMusicIcon' and method 'onClick'");
    target.mMusicIcon = Utils.castView(view, R.id.music_icon, "field 'mMusicIcon'", ImageView.class);
    musicIconView = view;
    // The debouncing listener lets a rapid double tap reach onClick once instead of twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mMusicTitle = Utils.findRequiredViewAsType(source, R.id.music_title, "field 'mMusicTitle'", TextView.class);
    target.mMusicArtist = Utils.findRequiredViewAsType(source, R.id.music_artist, "field 'mMusicArtist'", TextView.class);
    view = Utils.findRequiredView(source, R.id.music_play_pause, "field 'mMusicPlayPause' and method 'onClick'");
    target.mMusicPlayPause = Utils.castView(view, R.id.music_play_pause, "field 'mMusicPlayPause'", ImageView.class);
    musicPlayPauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.music_list, "field 'mMusicListIv' and method 'onClick'");
    target.mMusicListIv = Utils.castView(view, R.id.music_list, "field 'mMusicListIv'", ImageView.class);
    musicListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.music_next, "field 'mMusicNextIv' and method 'onClick'");
    target.mMusicNextIv = Utils.castView(view, R.id.music_next, "field 'mMusicNextIv'", ImageView.class);
    musicNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The title area gets a click listener but no field, so the fragment never holds a reference
    // to it.
    view = Utils.findRequiredView(source, R.id.music_name_artist, "method 'onClick'");
    musicNameArtistView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MusicBarFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMusicIcon = null;
    target.mMusicTitle = null;
    target.mMusicArtist = null;
    target.mMusicPlayPause = null;
    target.mMusicListIv = null;
    target.mMusicNextIv = null;

    // Removing the listeners stops clicks on these views from reaching the fragment after
    // unbinding.
    musicIconView.setOnClickListener(null);
    musicIconView = null;
    musicPlayPauseView.setOnClickListener(null);
    musicPlayPauseView = null;
    musicListView.setOnClickListener(null);
    musicListView = null;
    musicNextView.setOnClickListener(null);
    musicNextView = null;
    musicNameArtistView.setOnClickListener(null);
    musicNameArtistView = null;
  }
}
