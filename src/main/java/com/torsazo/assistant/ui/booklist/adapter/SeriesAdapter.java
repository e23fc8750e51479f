/*
 * Shows a list of series in a RecyclerView, one row per item with its name, description and cover
 * image. Callers append rows with addRange and can register an OnItemClickListener. A click puts
 * the clicked series on the row view as its tag before calling the listener, so the listener reads
 * the item from view.getTag() rather than from a position.
 */
package com.torsazo.assistant.ui.booklist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fet.speaker.R;
import com.torsazo.assistant.ui.booklist.model.SeriesResponse;

import java.util.ArrayList;
import java.util.List;

public class SeriesAdapter extends RecyclerView.Adapter<SeriesAdapter.ViewHolder>{
    public static final String TAG = SeriesAdapter.class.getSimpleName();
    private Context context;
    /**
     * The list given to the constructor is stored as is, so addRange also grows the caller's list.
     */
    private List<SeriesResponse.Series> series;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Starts from an empty ArrayList so that addRange can append to it.
     */
    public SeriesAdapter(Context context) {
        this(context, new ArrayList<SeriesResponse.Series>());
    }

    public SeriesAdapter(Context context, List<SeriesResponse.Series> series) {
        this.context = context;
        this.series = series;
    }

    /**
     * The new rows are announced from the old size onward. For example, 10 existing items plus 5
     * new ones notifies an insert at index 10 of 5 rows; an empty list notifies 0 rows.
     */
    public void addRange(List<SeriesResponse.Series> newSeries) {
        int start = series.size();
        series.addAll(newSeries);
        notifyItemRangeInserted(start, newSeries.size());
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle;
        public TextView tvDec;
        public ImageView ivCover;

        public ViewHolder(View itemView) {
            super(itemView);
            // The views are looked up by ids from com.torsazo.assistant.R while the layout comes
            // from com.fet.speaker.R, so both must resolve to the same ids.
            tvTitle = itemView.findViewById(com.torsazo.assistant.R.id.tv_name);
            tvDec = itemView.findViewById(com.torsazo.assistant.R.id.tv_dec);
            ivCover = itemView.findViewById(com.torsazo.assistant.R.id.iv_cover);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the parent's layout params, and
        // leaves attaching the row to RecyclerView.
        View bookView = LayoutInflater.from(context).inflate(R.layout.item_desc_list, parent, false);
        ViewHolder viewHolder = new ViewHolder(bookView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tvTitle.setText(series.get(position).getSerName());
        holder.tvDec.setText(series.get(position).getDescription());
        // The same drawable is shown while the cover loads and if loading fails.
        Glide.with(context)
                .load(series.get(position).getCoverUrl())
                .placeholder(R.drawable.loadb_android)
                .error(R.drawable.loadb_android)
                .fitCenter()
                .into(holder.ivCover);
        // The click uses the position from this bind to pick the series it puts in the tag.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, clicks are ignored.
                if (onItemClickListener != null) {
                    view.setTag(series.get(position));
                    onItemClickListener.onItemClick(view);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return series.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view);
    }
}
