package com.torsazo.assistant.wifi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fet.speaker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter of Settings, each shown as a row of the given layout (ids text and image); the
 * row at the selected index, or a connected one, is shown selected.
 */
public class SettingsAdapter<T> extends BaseAdapter {
    protected final Context mContext;
    protected final List<Setting<T>> mSettings = new ArrayList<>();
    private final int mSelectedIndex;
    private int mLayoutRes = R.layout.settings_item;

    public SettingsAdapter(Context context, int selectedIndex) {
        mContext = context;
        mSelectedIndex = selectedIndex;
    }

    public void setLayoutRes(int layoutRes) {
        mLayoutRes = layoutRes;
    }

    public void addSetting(String title, int iconId, T data) {
        mSettings.add(new Setting<>(title, iconId, data));
        notifyDataSetChanged();
    }

    public Setting<T> get(int position) {
        return mSettings.get(position);
    }

    @Override
    public int getCount() {
        return mSettings.size();
    }

    @Override
    public Object getItem(int position) {
        return get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }

    protected View getItemView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(mLayoutRes, parent, false);
        Setting<T> setting = mSettings.get(position);
        TextView text = view.findViewById(R.id.text);
        text.setText(setting.title);
        ImageView image = view.findViewById(R.id.image);
        if (setting.iconId != 0) {
            image.setImageResource(setting.iconId);
        }
        view.setSelected(position == mSelectedIndex || setting.isConnected);
        return view;
    }
}
