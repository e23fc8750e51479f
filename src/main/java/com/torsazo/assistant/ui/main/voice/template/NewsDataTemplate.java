/*
 * Shows news answers as a list card; the list template base handles layout and binding, and this
 * class only supplies the adapter that turns news entries into rows.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.content.Context;

import com.torsazo.assistant.engine.answer.OnlineAnswer;
import com.torsazo.assistant.engine.answer.data.NewsData;
import com.torsazo.assistant.ui.main.voice.template.adapter.NewsListAdapter;
import com.torsazo.assistant.ui.main.voice.template.base.ListClientDataAdapter;
import com.torsazo.assistant.ui.main.voice.template.base.ListClientDataTemplate;

/**
 * NewsData template.
 */
public class NewsDataTemplate extends
        ListClientDataTemplate<NewsData.Entry, NewsData> {

    public NewsDataTemplate(Context context, OnlineAnswer data) {
        super(context, data);
    }

    @Override
    protected ListClientDataAdapter createAdapter(NewsData.Entry[] entries) {
        // Called by the base class with the entries to display; the adapter receives the
        // template's context.
        return new NewsListAdapter(mContext, entries);
    }
}
