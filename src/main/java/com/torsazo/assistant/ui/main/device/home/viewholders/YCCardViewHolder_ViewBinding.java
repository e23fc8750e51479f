/*
 * Wires a YCCardViewHolder to its layout. The constructor looks up each required child view in
 * source, casts it and assigns it to the holder's fields. It also attaches a debouncing click
 * listener that forwards to the holder's onClick on the four clickable views, and keeps those
 * views so unbind can detach their listeners. unbind clears the holder's fields and listeners and
 * may succeed only once.
 */
package com.torsazo.assistant.ui.main.device.home.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torsazo.assistant.R;

public class YCCardViewHolder_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    private YCCardViewHolder target;

    /**
     * These views are kept only so unbind can remove their listeners; the settings view has no
     * matching holder field.
     */
    private View view2131296664;

    private View view2131296668;

    private View view2131296667;

    private View view2131296665;

    public YCCardViewHolder_ViewBinding(final YCCardViewHolder target, View source) {
        this.target = target;

        View view;
        target.mDeviceTitleTv = Utils.findRequiredViewAsType(source, R.id.device_title, "field 'mDeviceTitleTv'", TextView.class);
        target.mMusicControllerLl = Utils.findRequiredViewAsType(source, R.id.music_controller, "field 'mMusicControllerLl'", LinearLayout.class);
        // This view is both a field and a click target, so it is looked up once, cast for the
        // field and reused for the listener.
        view = Utils.findRequiredView(source, R.id.music_play_pause, "field 'mMusicPlayPauseIv' and method 'onClick'");
        target.mMusicPlayPauseIv = Utils.castView(view, R.id.music_play_pause, "field 'mMusicPlayPauseIv'", ImageView.class);
        view2131296667 = view;
        // The debouncing listener filters rapid repeat clicks before forwarding to the holder.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.music_next, "field 'mMusicNextIv' and method 'onClick'");
        target.mMusicNextIv = Utils.castView(view, R.id.music_next, "field 'mMusicNextIv'", ImageView.class);
        view2131296665 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.music_pre, "field 'mMusicPreIv' and method 'onClick'");
        target.mMusicPreIv = Utils.castView(view, R.id.music_pre, "field 'mMusicPreIv'", ImageView.class);
        view2131296668 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mVolumeSeekBar = Utils.findRequiredViewAsType(source, R.id.volume_seekbar, "field 'mVolumeSeekBar'", SeekBar.class);
        target.mMusicTitleTv = Utils.findRequiredViewAsType(source, R.id.music_title, "field 'mMusicTitleTv'", TextView.class);
        // The settings view is only a click target, so it is neither cast nor stored on the
        // holder.
        view = Utils.findRequiredView(source, R.id.device_setting, "method 'onClick'");
        view2131296664 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        YCCardViewHolder target = this.target;
        // Reading and clearing target first makes a second unbind throw instead of working on
        // cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDeviceTitleTv = null;
        target.mMusicControllerLl = null;
        target.mMusicPlayPauseIv = null;
        target.mMusicNextIv = null;
        target.mMusicPreIv = null;
        target.mVolumeSeekBar = null;
        target.mMusicTitleTv = null;

        // Removing the listeners stops the views from holding the anonymous listeners, each of
        // which references the holder.
        view2131296667.setOnClickListener(null);
        view2131296667 = null;
        view2131296665.setOnClickListener(null);
        view2131296665 = null;
        view2131296668.setOnClickListener(null);
        view2131296668 = null;
        view2131296664.setOnClickListener(null);
        view2131296664 = null;
    }
}
