package com.torsazo.assistant.iot;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fet.speaker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of actions (open, close) of which one is checked; tapping a row checks it and tells the
 * listener.
 */
public class ActionListAdapter extends RecyclerView.Adapter<ActionListAdapter.ViewHolder> {

    private final RecyclerView mRecyclerView;
    private final List<ActionData> mData = new ArrayList<>();
    private OnActionCheckedListener mOnActionCheckedListener;

    public ActionListAdapter(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    public void setOnActionCheckedListener(OnActionCheckedListener l) {
        mOnActionCheckedListener = l;
    }

    public void add(ActionData data) {
        mData.add(data);
        notifyDataSetChanged();
    }

    /**
     * Checks the row at position and unchecks the others.
     */
    public void setChecked(int position) {
        for (int i = 0; i < mData.size(); i++) {
            mData.get(i).checked = i == position;
        }
        notifyDataSetChanged();
    }

    /**
     * The first checked row, or -1 when none is checked.
     */
    public int getCheckedPosition() {
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).checked) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = View.inflate(parent.getContext(), R.layout.layout_action_list_item, null);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ActionData data = mData.get(position);
        holder.name.setText(data.name);
        holder.check.setVisibility(data.checked ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setChecked(mRecyclerView.getChildAdapterPosition(view));
                if (mOnActionCheckedListener != null) {
                    mOnActionCheckedListener.onChecked(view);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class ActionData {
        String name;
        boolean checked;

        public ActionData(String name, boolean checked) {
            this.name = name;
            this.checked = checked;
        }
    }

    public interface OnActionCheckedListener {
        void onChecked(View view);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView check;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            check = itemView.findViewById(R.id.check);
        }
    }
}
