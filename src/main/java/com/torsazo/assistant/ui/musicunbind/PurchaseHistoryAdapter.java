package com.torsazo.assistant.ui.musicunbind;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torsazo.assistant.R;
import com.torsazo.assistant.data.network.model.PurchaseHistoryResponse;

import java.util.List;

/**
 * The account's paid orders, one row each: product name and purchase time.
 */
public class PurchaseHistoryAdapter extends RecyclerView.Adapter<PurchaseHistoryAdapter.ViewHolder> {
    private final Context mContext;
    private final List<PurchaseHistoryResponse.OrderLog> mOrderLogs;

    public PurchaseHistoryAdapter(Context context, List<PurchaseHistoryResponse.OrderLog> orderLogs) {
        mContext = context;
        mOrderLogs = orderLogs;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_purchase_history, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PurchaseHistoryResponse.OrderLog orderLog = mOrderLogs.get(position);
        holder.name.setText(orderLog.productName);
        holder.time.setText(orderLog.purchaseTime);
    }

    @Override
    public int getItemCount() {
        return mOrderLogs == null ? 0 : mOrderLogs.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView time;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.history_name);
            time = itemView.findViewById(R.id.history_time);
        }
    }
}
