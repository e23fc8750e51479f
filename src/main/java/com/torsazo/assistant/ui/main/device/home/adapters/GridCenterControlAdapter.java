/*
 * Shows a list of GridData entries as grid cells, each with an icon, a title and an optional red
 * dot. getView inflates a cell only when no recycled view is offered, keeps its GridViewHolder in
 * the view's tag, and rebinds all three views from the entry at that position.
 */
package com.torsazo.assistant.ui.main.device.home.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.fet.speaker.R;
import com.torsazo.assistant.ui.base.BaseViewHolder;

import java.util.List;

/**
 * TICHOME中控 控制栏
 */

public class GridCenterControlAdapter extends BaseAdapter {

    private List<GridData> mData;
    private Context mContext;

    public GridCenterControlAdapter(Context context, List<GridData> data) {
        mContext = context;
        mData = data;
    }

    static class GridViewHolder extends BaseViewHolder {
        @BindView(butterknife.R.id.icon)
        ImageView img;
        @BindView(R.id.name)
        TextView name;
        @BindView(com.torsazo.assistant.R.id.red_dot)
        ImageView redDot;

        GridViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public int getCount() {
        // A null list counts as zero cells; the other methods index mData directly.
        return mData != null ? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is the entry's own id field rather than its position.
        return mData.get(position).id;
    }

    @Override
    @NonNull
    public View getView(final int position, View convertView, ViewGroup parent) {
        GridData data = mData.get(position);

        GridViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).
                    inflate(R.layout.layout_setting_grid_item, parent, false);
            holder = new GridViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled cell already carries the holder that was stored in its tag when it was
            // first inflated.
            holder = (GridViewHolder) convertView.getTag();
        }
        holder.img.setImageResource(data.icon);
        holder.name.setText(data.title);
        // The dot is set in both branches because a recycled cell keeps whatever visibility its
        // previous entry left.
        if (data.showRedDot) {
            holder.redDot.setVisibility(View.VISIBLE);
        } else {
            holder.redDot.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * icon and title hold resource ids, passed to setImageResource and setText(int); id is what
     * getItemId reports.
     */
    public static class GridData {
        public int id;
        public int icon;
        public int title;
        public boolean showRedDot;
    }
}
