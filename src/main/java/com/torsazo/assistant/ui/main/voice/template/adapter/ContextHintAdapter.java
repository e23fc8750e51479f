/*
 * Lists context hint texts from an online answer in a RecyclerView of simple text items. setData
 * replaces the list and refreshes the view. The timeout flag hides every row by making the item
 * count zero. Binding writes each hint's text into the optional hint view.
 */
package com.torsazo.assistant.ui.main.voice.template.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.fet.speaker.R;
import com.torsazo.assistant.engine.answer.OnlineAnswer;
import com.torsazo.assistant.ui.base.BaseViewHolder;

import java.util.List;

public class ContextHintAdapter extends RecyclerView.Adapter <ContextHintAdapter.ViewHolder> {
    private boolean mIsTimeout;
    private List<OnlineAnswer.ContextHint.HintInfo> mHintInfos;

    public ContextHintAdapter(List<OnlineAnswer.ContextHint.HintInfo> hint) {
        mHintInfos = hint;
    }

    public void setData(List<OnlineAnswer.ContextHint.HintInfo> hint) {
        mHintInfos = hint;
        notifyDataSetChanged();
    }

    public void setOnlineAnswer(OnlineAnswer answer, String guid) {
    }

    /**
     * Only stores the flag and notifies no one, so the list shows the change the next time the
     * count is read, for example after setData.
     */
    public void setTimeout(boolean timeout) {
        this.mIsTimeout = timeout;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_context_hint, parent, false));

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (holder.hint != null) {
            holder.hint.setText(mHintInfos.get(position).getText());
        }
    }

    @Override
    public int getItemCount() {
        // Returns zero when no list was given or the timeout flag is set, and otherwise one row
        // for each hint.
        return mHintInfos == null || mIsTimeout ? 0 : mHintInfos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so the single view type 0 is enough.
        return 0;
    }

    class ViewHolder extends BaseViewHolder {
        @BindView(R.id.hint_text)
        @Nullable
        TextView hint;

        ViewHolder(final View itemView) {
            super(itemView);
        }
    }
}
