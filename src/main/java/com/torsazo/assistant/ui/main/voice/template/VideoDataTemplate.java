/*
 * Shows a video answer as a list of entries through a video list adapter. The list is laid out
 * horizontally instead of the inherited default, and all other metadata comes from the parent.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.content.Context;

import com.torsazo.assistant.engine.answer.OnlineAnswer;
import com.torsazo.assistant.engine.answer.data.VideoData;
import com.torsazo.assistant.ui.main.voice.template.adapter.VideoListAdapter;
import com.torsazo.assistant.ui.main.voice.template.base.ClientDataTemplate;
import com.torsazo.assistant.ui.main.voice.template.base.ListClientDataAdapter;
import com.torsazo.assistant.ui.main.voice.template.base.ListClientDataTemplate;

public class VideoDataTemplate
        extends ListClientDataTemplate<VideoData.Entry, VideoData> {

    public VideoDataTemplate(Context context, OnlineAnswer data) {
        super(context, data);
    }

    @Override
    protected ClientDataTemplate.ClientDataMeta createDataMeta() {
        ClientDataTemplate.ClientDataMeta meta = super.createDataMeta();
        // Only the list orientation is overridden; the rest of the parent metadata stays as it is.
        meta.isVerticalList = false;
        return meta;
    }

    @Override
    protected ListClientDataAdapter createAdapter(VideoData.Entry[] data) {
        return new VideoListAdapter(mContext, data);
    }
}
