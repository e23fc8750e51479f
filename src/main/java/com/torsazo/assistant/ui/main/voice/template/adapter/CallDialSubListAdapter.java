/*
 * Lists the phone numbers of one contact, one row per number. Only the first row shows the dial
 * icon and the contact's display name, and every row shows the number and its type label. setData
 * swaps in another contact and refreshes all rows, which lets CallDialListAdapter reuse one
 * instance per recycled row. The inflater comes from the application, so the adapter needs only
 * the ContactInfo.
 */
package com.torsazo.assistant.ui.main.voice.template.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.fet.speaker.R;
import com.torsazo.android.common.utils.ApplicationUtils;
import com.torsazo.assistant.engine.contact.ContactInfo;
import com.torsazo.assistant.ui.base.BaseViewHolder;
import com.torsazo.assistant.util.ContactsUtils;

import java.util.List;

public class CallDialSubListAdapter extends RecyclerView.Adapter<CallDialSubListAdapter
        .ViewHolder> {

    static class ViewHolder extends BaseViewHolder {

        @BindView(R.id.dial_icon)
        ImageView dialIcon;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.number)
        TextView number;
        @BindView(R.id.type)
        TextView type;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    private ContactInfo mInfo;
    private LayoutInflater mLayoutInflater;

    public CallDialSubListAdapter(ContactInfo info) {
        mInfo = info;
        mLayoutInflater = (LayoutInflater) ApplicationUtils.getApplication().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setData(ContactInfo info) {
        mInfo = info;
        // A full refresh is used because the new contact may have a different number of numbers
        // than the old one.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.layout_template_dial_sub_item,
                parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final List<ContactInfo.NumberInfo> numbers = mInfo.numbers;
        Context context = holder.itemView.getContext();
        // A contact with three numbers shows the icon and name once, above three number rows. The
        // GONE branch is needed because a recycled view from position 0 would otherwise keep both
        // visible.
        if (position == 0) {
            holder.dialIcon.setVisibility(View.VISIBLE);
            holder.name.setVisibility(View.VISIBLE);
            holder.name.setText(mInfo.displayName);
        } else {
            holder.dialIcon.setVisibility(View.GONE);
            holder.name.setVisibility(View.GONE);
        }
        holder.number.setText(numbers.get(position).number);
        // ContactsUtils.getPhoneType turns the stored type into the label text, using the row's
        // context.
        holder.type.setText(ContactsUtils.getPhoneType(context, numbers.get(position).type));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //TODO NO CALL ACTION YET
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null numbers list gives zero rows, so onBindViewHolder never reads it.
        return mInfo.numbers == null ? 0 : mInfo.numbers.size();
    }
}
