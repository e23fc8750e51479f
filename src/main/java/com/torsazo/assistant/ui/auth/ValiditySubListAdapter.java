/*
 * Shows a list of partner validity entries, each with a name and an expiry date, and lets the
 * caller collapse and restore the whole list. Elements are typed at runtime: a ValidityData
 * becomes a data row and a String becomes an empty-state row. hide moves every item into a
 * snapshot and empties the list, and show appends the snapshot back, so the two calls are meant to
 * alternate.
 */
package com.torsazo.assistant.ui.auth;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.fet.speaker.R;
import com.torsazo.assistant.data.network.model.ValidityResponse;
import com.torsazo.assistant.ui.base.BaseViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ValiditySubListAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    public static final String TAG = "ValiditySubListAdapter";

    private Context context;
    private final int TYPE_VALIDITY = 1;
    private final int TYPE_EMPTY = 2;
    private List<T> validityDatas;
    /**
     * Snapshot taken by hide and re-added by show. show leaves it untouched, so it still holds the
     * last hidden items.
     */
    private List<T> tempValidityDatas;

    public ValiditySubListAdapter(Context context, List<T> validityDatas) {
        this.context = context;
        this.validityDatas = new ArrayList<>();
        // Items are copied, so hide and show change only this adapter's list, not the caller's.
        this.validityDatas.addAll(validityDatas);

        tempValidityDatas = new ArrayList<>();
    }

    public void hide() {
        // A second hide without a show in between snapshots the now-empty list, so a later show
        // restores nothing.
        tempValidityDatas = new ArrayList<>(validityDatas);
        int size = validityDatas.size();
        validityDatas.clear();
        notifyItemRangeRemoved(0, size);
    }

    public void show() {
        int size = validityDatas.size();
        // Appends after any current items and notifies only the inserted range. Calling show twice
        // without a hide adds the snapshot twice.
        validityDatas.addAll(tempValidityDatas);
        notifyItemRangeInserted(size, tempValidityDatas.size());
    }

    @Override
    public int getItemViewType(int position) {
        if (validityDatas.get(position) instanceof ValidityResponse.ValidityData) {
            return TYPE_VALIDITY;
        } else if (validityDatas.get(position) instanceof String) {
            return TYPE_EMPTY;
        }
        // Only the two types above have layouts in onCreateViewHolder.
        return super.getItemViewType(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder = null;
        if (viewType == TYPE_VALIDITY) {
            View view = LayoutInflater.from(context).inflate(R.layout.validity_subtype_list_item, parent, false);
            baseViewHolder = new ViewHolder(view);
        } else if (viewType == TYPE_EMPTY) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_validity_empty, parent, false);
            baseViewHolder = new EmptyViewHolder(view);
        }
        return baseViewHolder;
    }


    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof ValiditySubListAdapter.ViewHolder) {
            ((ViewHolder) holder).subValidityListTitle.setText(((ValidityResponse.ValidityData) validityDatas.get(position)).getPartnerName());

            // expiredDate must match the seconds-precision pattern, and it is shown as
            // year/month/day with the time dropped. On ParseException the date view keeps whatever
            // text it had.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
            try {
                Date validDate = simpleDateFormat.parse(((ValidityResponse.ValidityData) validityDatas.get(position)).getExpiredDate());

                ((ViewHolder) holder).subValidityListDate.setText(dateFormat.format(validDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else if (holder instanceof ValiditySubListAdapter.EmptyViewHolder) {

        }
    }

    @Override
    public int getItemCount() {
        // Zero after hide, since the visible list is emptied.
        return validityDatas.size();
    }


    public static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.sub_validity_list_title)
        TextView subValidityListTitle;
        @BindView(R.id.sub_validity_list_date)
        TextView subValidityListDate;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class EmptyViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_empty)
        TextView tvEmpty;

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
