/*
 * Shows a constellation answer as a list of cards, giving the inherited list-template machinery a
 * ConstellationCardAdapter over the parsed constellation array.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.content.Context;

import com.torsazo.assistant.engine.answer.OnlineAnswer;
import com.torsazo.assistant.engine.answer.data.ConstellationData;
import com.torsazo.assistant.ui.main.voice.template.adapter.ConstellationCardAdapter;
import com.torsazo.assistant.ui.main.voice.template.base.ListClientDataAdapter;
import com.torsazo.assistant.ui.main.voice.template.base.ListClientDataTemplate;

public class ConstellationDataTemplate
        extends ListClientDataTemplate<ConstellationData.Constellation, ConstellationData> {

    public ConstellationDataTemplate(Context context, OnlineAnswer answer) {
        super(context, answer);
    }

    /**
     * Called with the answer's constellation array; the adapter also receives the template's
     * context.
     */
    @Override
    protected ListClientDataAdapter createAdapter(ConstellationData.Constellation[] data) {
        return new ConstellationCardAdapter(mContext, data);
    }
}
