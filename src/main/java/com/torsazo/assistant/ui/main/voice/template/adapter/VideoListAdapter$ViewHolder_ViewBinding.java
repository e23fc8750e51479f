/*
 * Ties the preview image, title and score views of a video row to the fields of
 * VideoListAdapter.ViewHolder by resource id, and unbind nulls them again. Each lookup throws if
 * its view is missing or has the wrong type. A second unbind throws because the first one clears
 * the target reference.
 */
package com.torsazo.assistant.ui.main.voice.template.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torsazo.assistant.R;

public class VideoListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private VideoListAdapter.ViewHolder target;

    public VideoListAdapter$ViewHolder_ViewBinding(VideoListAdapter.ViewHolder target, View source) {
        this.target = target;

        target.preview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'preview'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'title'", TextView.class);
        target.score = Utils.findRequiredViewAsType(source, R.id.score, "field 'score'", TextView.class);
    }

    @Override
    public void unbind() {
        VideoListAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.preview = null;
        target.title = null;
        target.score = null;
    }
}
