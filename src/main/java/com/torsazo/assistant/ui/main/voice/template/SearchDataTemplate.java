/*
 * Renders an online answer that carries search results as a list card. The list-template
 * superclass handles the card, and this class only chooses the adapter that turns search entries
 * into rows.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.content.Context;

import com.torsazo.assistant.engine.answer.OnlineAnswer;
import com.torsazo.assistant.engine.answer.data.SearchData;
import com.torsazo.assistant.ui.main.voice.template.adapter.SearchDataListAdapter;
import com.torsazo.assistant.ui.main.voice.template.base.ListClientDataAdapter;
import com.torsazo.assistant.ui.main.voice.template.base.ListClientDataTemplate;

public class SearchDataTemplate extends ListClientDataTemplate<SearchData.Entry, SearchData> {
    public SearchDataTemplate(Context context, OnlineAnswer onlineAnswer) {
        super(context, onlineAnswer);
    }

    /**
     * The list base class calls this with the parsed search entries, and the adapter uses the
     * template's context to build the rows.
     */
    @Override
    protected ListClientDataAdapter createAdapter(SearchData.Entry[] entries) {
        return new SearchDataListAdapter(mContext, entries);
    }
}
