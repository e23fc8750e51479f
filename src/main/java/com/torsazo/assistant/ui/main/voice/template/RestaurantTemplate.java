/*
 * Renders an online answer that carries restaurant results as a list card. The list-template
 * superclass supplies all the card behaviour, and this class only provides the adapter that turns
 * restaurant entries into rows.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.content.Context;

import com.torsazo.assistant.engine.answer.OnlineAnswer;
import com.torsazo.assistant.engine.answer.data.RestaurantData;
import com.torsazo.assistant.ui.main.voice.template.adapter.RestaurantListAdapter;
import com.torsazo.assistant.ui.main.voice.template.base.ListClientDataAdapter;
import com.torsazo.assistant.ui.main.voice.template.base.ListClientDataTemplate;

public class RestaurantTemplate extends ListClientDataTemplate<RestaurantData.Entry, RestaurantData> {
    public RestaurantTemplate(Context context, OnlineAnswer onlineAnswer) {
        super(context, onlineAnswer);
    }

    /**
     * The list base class calls this with the parsed entries, and the adapter receives the
     * template's context so it can build and bind each row.
     */
    @Override
    protected ListClientDataAdapter createAdapter(RestaurantData.Entry[] entries) {
        return new RestaurantListAdapter(mContext, entries);
    }
}
