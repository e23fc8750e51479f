package com.torsazo.assistant.ui.musicunbind;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.SkuDetails;
import com.torsazo.assistant.R;

import java.util.List;

/**
 * The plans that can be bought, one row each (server product name and the store's price); a tap
 * selects one row and tells the listener.
 */
public class MusicPurchaseAdapter extends RecyclerView.Adapter<MusicPurchaseAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onClick();
    }

    /** A server product name with the store's details of the same product id. */
    public static class SkuDetailSet {
        final String productName;
        final SkuDetails skuDetails;

        public SkuDetailSet(String productName, SkuDetails skuDetails) {
            this.productName = productName;
            this.skuDetails = skuDetails;
        }
    }

    private final Context mContext;
    private final List<SkuDetailSet> mItems;
    private final OnItemClickListener mListener;
    private int mSelected = RecyclerView.NO_POSITION;

    public MusicPurchaseAdapter(Context context, List<SkuDetailSet> items, OnItemClickListener listener) {
        mContext = context;
        mItems = items;
        mListener = listener;
    }

    /** The selected product, or null while no row is selected. */
    public SkuDetails getSelectItem() {
        return mSelected == RecyclerView.NO_POSITION ? null : mItems.get(mSelected).skuDetails;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_music_purchase, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        SkuDetailSet item = mItems.get(position);
        holder.name.setText(item.productName);
        holder.price.setText(item.skuDetails.getPrice());
        holder.check.setChecked(position == mSelected);
        holder.itemView.setSelected(position == mSelected);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelected = holder.getAdapterPosition();
                notifyDataSetChanged();
                mListener.onClick();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final RadioButton check;
        final TextView name;
        final TextView price;

        ViewHolder(View itemView) {
            super(itemView);
            check = itemView.findViewById(R.id.purchase_check);
            name = itemView.findViewById(R.id.purchase_name);
            price = itemView.findViewById(R.id.purchase_price);
        }
    }
}
