/*
 * Shows name-card key/value pairs from BaikeData, one per row, and never more than four. Each key
 * is put into a placeholder format string and the value is shown as it is. Rows are inflated from
 * the name-card item layout and filled from mItems by position.
 */
package com.torsazo.assistant.ui.main.voice.template.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.fet.speaker.R;
import com.torsazo.android.common.utils.ApplicationUtils;
import com.torsazo.assistant.engine.answer.data.BaikeData;
import com.torsazo.assistant.ui.base.BaseViewHolder;
import com.torsazo.assistant.ui.main.voice.template.base.ListClientDataAdapter;

public class BaikeNameCardAdapter extends ListClientDataAdapter<BaikeData.NameCardEntry,
        BaikeNameCardAdapter.BaikeNameCardViewHolder> {

    static class BaikeNameCardViewHolder extends BaseViewHolder {

        @BindView(R.id.key)
        TextView keyView;
        @BindView(R.id.value)
        TextView valueView;

        BaikeNameCardViewHolder(View itemView) {
            super(itemView);
        }
    }

    public BaikeNameCardAdapter(Context context, BaikeData.NameCardEntry[] items) {
        super(context, items);
    }

    @Override
    public BaikeNameCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaikeNameCardViewHolder(mLayoutInflater.inflate(R.layout
                .layout_template_baike_namecard_item, parent, false));
    }

    @Override
    public void onBindViewHolder(BaikeNameCardViewHolder holder, final int position) {
        BaikeData.NameCardEntry entry = mItems[position];
        // The format string comes from the application obtained through ApplicationUtils rather
        // than from mContext; the entry's key fills its placeholder.
        holder.keyView.setText(String.format(ApplicationUtils.getApplication().getString(R.string
                .baike_name_card_placeholder), entry.key));
        holder.valueView.setText(entry.value);
    }

    /**
     * Reads mItems.length directly rather than the base count, so mItems must be non-null; with 6
     * entries only positions 0 to 3 are bound.
     */
    @Override
    public int getItemCount() {
        // Show at most four entries
        return Math.min(mItems.length, 4);
    }
}
