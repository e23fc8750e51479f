/*
 * Backs a dialog list of contact numbers that leaves out the entry at index mSelectNumber of the
 * given list. getCount reports one row fewer than the list size. getView and getItem pass each
 * displayed position through getRealPosition to reach the list index, stepping over the excluded
 * entry. Row views are reused through a ViewHolder kept in the convertView tag.
 */
package com.torsazo.assistant.ui.main.voice.template.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fet.speaker.R;
import com.torsazo.assistant.ui.main.voice.template.bean.ContactNameNumber;
import com.torsazo.assistant.util.ContactsUtils;

import java.util.ArrayList;

public class SmsSendDialogListAdapter extends BaseAdapter {
    private ArrayList<ContactNameNumber> mNameList;
    private int mSelectNumber;

    public SmsSendDialogListAdapter(ArrayList<ContactNameNumber> nameList, int selectNumber) {
        mNameList = nameList;
        mSelectNumber = selectNumber;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its holder stored as the tag only when there is no view to
        // recycle; recycled rows reuse the stored holder.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(),
                    R.layout.layout_template_sms_send_dialog_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        position = getRealPosition(position);
        // The name and contact icon are shown together or hidden together, following the entry's
        // isShowName flag.
        if (mNameList.get(position).isShowName) {
            holder.name.setVisibility(View.VISIBLE);
            holder.name.setText(mNameList.get(position).name);
            holder.contactIcon.setVisibility(View.VISIBLE);
        } else {
            holder.name.setVisibility(View.GONE);
            holder.contactIcon.setVisibility(View.GONE);
        }
        holder.type.setText(ContactsUtils.getPhoneType(convertView.getContext(),
                mNameList.get(position).type));
        holder.number.setText(mNameList.get(position).number);

        return convertView;
    }

    @Override
    public ContactNameNumber getItem(int position) {
        return mNameList.get(getRealPosition(position));
    }

    @Override
    public int getCount() {
        return mNameList.size() - 1;
    }

    private int getRealPosition(int position) {
        // Positions at or past mSelectNumber shift up by one. With four entries and mSelectNumber
        // 1, displayed positions 0, 1 and 2 map to list indexes 0, 2 and 3.
        return mSelectNumber <= position ? position + 1 : position;
    }

    @Override
    public long getItemId(int position) {
        // The ID is the displayed position, not the list index from getRealPosition.
        return position;
    }

    static class ViewHolder {
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.number)
        TextView number;
        @BindView(R.id.type)
        TextView type;
        @BindView(R.id.contact_ic)
        ImageView contactIcon;

        public ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }
}
