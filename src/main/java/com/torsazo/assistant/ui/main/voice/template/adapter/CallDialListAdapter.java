/*
 * Lists contacts as rows, and each row holds a nested RecyclerView that shows that contact's phone
 * numbers through CallDialSubListAdapter. On a row's first bind, the nested list gets its adapter,
 * a vertical LinearLayoutManager and a divider decoration. Later binds of a recycled row keep
 * those and only swap the contact through setData. The row count is the size of mContactInfos.
 */
package com.torsazo.assistant.ui.main.voice.template.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.fet.speaker.R;
import com.torsazo.assistant.engine.contact.ContactInfo;
import com.torsazo.assistant.ui.base.BaseViewHolder;
import com.torsazo.assistant.ui.widget.RecyclerViewItemDecoration;

import java.util.List;

public class CallDialListAdapter extends RecyclerView.Adapter<CallDialListAdapter.ViewHolder> {

    static class ViewHolder extends BaseViewHolder {

        @BindView(R.id.number_type_list)
        RecyclerView numberTypeList;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    private List<ContactInfo> mContactInfos;
    private LayoutInflater mLayoutInflater;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.layout_template_dial_item, parent,
                false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        // A missing adapter marks a row that has never been set up. Setting up only then keeps one
        // divider decoration per nested list, because adding one on every rebind would stack them.
        if (holder.numberTypeList.getAdapter() == null) {
            holder.numberTypeList.setAdapter(new CallDialSubListAdapter(mContactInfos.get
                    (position)));
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            holder.numberTypeList.setLayoutManager(layoutManager);
            int color = context.getResources().getColor(R.color.common_divider_color);
            int height = context.getResources().getDimensionPixelSize(R.dimen
                    .common_divider_size);
            // The divider is inset by call_dial_left_margin plus common_card_padding; for example,
            // 40 px plus 16 px starts it 56 px from the left.
            int leftMargin = context.getResources().getDimensionPixelSize(R.dimen
                    .call_dial_left_margin) + context.getResources().getDimensionPixelSize(R.dimen
                    .common_card_padding);
            holder.numberTypeList.addItemDecoration(new RecyclerViewItemDecoration(0, color,
                    height, leftMargin, 0, 0, 0));
        } else {
            ((CallDialSubListAdapter) (holder.numberTypeList.getAdapter())).setData(mContactInfos
                    .get(position));
        }
    }

    @Override
    public int getItemCount() {
        // This count is the same list indexed in onBindViewHolder, so positions stay within
        // mContactInfos.
        return mContactInfos.size();
    }

}
