/*
 * RecyclerView adapter for astrology category items. Each row shows the item's name, a fixed
 * sample label, the item's sample text and a cover image loaded through Glide. The list starts
 * empty and only grows through addRange, and the adapter has no click handling or removal.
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
import com.torsazo.assistant.ui.booklist.model.CateGoryResponse;

import java.util.ArrayList;
import java.util.List;

public class AstrologyAdapter extends RecyclerView.Adapter<AstrologyAdapter.ViewHolder> {
    private List<CateGoryResponse.CateGory.Item> items;
    private Context context;
    /**
     * The same drawable serves as the placeholder while loading and as the image when loading
     * fails.
     */
    private int imgDefaultId = R.drawable.icon_astrology;

    public AstrologyAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    @Override
    public AstrologyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated against the parent for its layout params but not attached, since
        // RecyclerView adds it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_astro_desc_list, parent, false);
        return new AstrologyAdapter.ViewHolder(view);
    }

    /**
     * Appends and reports only the new range: with 3 items held and 2 added, positions 3 and 4 are
     * notified as inserted.
     */
    public void addRange(List<CateGoryResponse.CateGory.Item> items) {
        int prevSize = this.items.size();
        this.items.addAll(items);
        notifyItemRangeInserted(prevSize, items.size());
    }

    @Override
    public void onBindViewHolder(AstrologyAdapter.ViewHolder holder, int position) {
        holder.tvName.setText(items.get(position).getName());
        // Every row shows the same label resource; only the text below it varies per item.
        holder.tvGreyDec.setText(R.string.astro_title_sample);
        holder.tvDec.setText(items.get(position).getSample());
        Glide.with(context)
                .load(items.get(position).getCoverUrl())
                .placeholder(imgDefaultId)
                .error(imgDefaultId)
                .fitCenter()
                .into(holder.ivCover);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Looks up the four row views once per holder so that binding does not search the view tree
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivCover;
        public TextView tvName;
        public TextView tvGreyDec;
        public TextView tvDec;

        public ViewHolder(View itemView) {
            super(itemView);

            ivCover = (ImageView) itemView.findViewById(com.torsazo.assistant.R.id.iv_cover);
            tvName = (TextView) itemView.findViewById(com.torsazo.assistant.R.id.tv_name);
            tvGreyDec = (TextView) itemView.findViewById(com.torsazo.assistant.R.id.tv_grey_dec);
            tvDec = (TextView) itemView.findViewById(com.torsazo.assistant.R.id.tv_dec);
        }
    }
}
