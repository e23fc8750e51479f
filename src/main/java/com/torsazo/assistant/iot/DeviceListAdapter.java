/*
 * Abstract RecyclerView adapter that keeps an in-memory list of device items and draws each as a
 * row with icon, alias and a "tag - type - model" description. Subclasses supply the click
 * handling, and the mode decides whether a tap goes to onItemClicked or onItemChecked and which
 * row accessories show. The list can also hold made-up delay entries. Scenario actions are rebuilt
 * from device items cached as JSON in shared preferences by device id through putDeviceInfo and
 * getDeviceInfo.
 */
package com.torsazo.assistant.iot;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fet.speaker.R;
import com.google.gson.GsonBuilder;
import com.torsazo.android.common.utils.ApplicationUtils;
import com.torsazo.android.common.utils.SharedPrefsUtils;
import com.torsazo.assistant.data.network.model.DeviceListItem;
import com.torsazo.assistant.data.network.model.ScenariosItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

abstract class DeviceListAdapter extends RecyclerView.Adapter<DeviceListViewHolder> {
    private List<DeviceListItem> mData = new ArrayList<>();
    /**
     * Row mode; only 256 (the default) and 257 are handled in onBindViewHolder, and any other
     * value leaves the accessories as inflated.
     */
    private int mMode = 256;

    /**
     * Stores raw JSON under the key in device_info_prefs; getDeviceInfo reads it back, so addAll2
     * finds only devices stored here earlier.
     */
    public static void putDeviceInfo(String key, String json) {
        SharedPrefsUtils.putString(ApplicationUtils.getApplication(),
                "device_info_prefs", key, json);
    }

    public static DeviceListItem getDeviceInfo(String key) {
        String json = SharedPrefsUtils.getString(ApplicationUtils.getApplication(),
                "device_info_prefs", key, null);
        // A missing or empty entry gives null; otherwise a new Gson parses the JSON into a
        // DeviceListItem.
        if (!TextUtils.isEmpty(json)) {
            return new GsonBuilder().create().fromJson(json, DeviceListItem.class);
        }
        return null;
    }

    /**
     * Joins the non-empty parts with " - ": add("Kitchen", "Lamp") gives "Kitchen - Lamp", add("",
     * "Lamp") gives "Lamp", and two empty parts give "".
     */
    private String add(String left, String right) {
        String result = "";
        if (!TextUtils.isEmpty(left)) {
            result += left;
        }
        if (!TextUtils.isEmpty(right)) {
            if (!TextUtils.isEmpty(left)) {
                result += " - ";
            }
            result += right;
        }
        return result;
    }

    public String getDescText(Context context, DeviceListItem item) {
        // Nesting skips empty parts: tag "Kitchen", type "Lamp" and no model give "Kitchen -
        // Lamp".
        return add(add(item.tag, item.typeName), item.model);
    }

    public DeviceListAdapter() {}

    public void setMode(int mode) {
        mMode = mode;
    }

    /**
     * Returns the backing list itself, so changes made through it do not notify the view.
     */
    public List<DeviceListItem> getData() {
        return mData;
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    public void remove(int position) {
        mData.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Replaces the item at the position instead of shifting the later ones; the position must
     * already exist.
     */
    public void insert(int position, DeviceListItem item) {
        mData.remove(position);
        mData.add(position, item);
        notifyDataSetChanged();
    }

    public void add(DeviceListItem item) {
        mData.add(item);
        notifyDataSetChanged();
    }

    public void addAll(Collection<? extends DeviceListItem> items) {
        mData.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * A non-zero delay becomes a delay row. Otherwise the cached device for that id gets its
     * traits set to the single action, and an action whose device is not cached is dropped. Device
     * rows added here do not notify on their own.
     */
    public void addAll2(Collection<? extends ScenariosItem.ActionItem> items) {
        for (ScenariosItem.ActionItem item : items) {
            if (item.cfg.delay != 0) {
                addDelayItem(ApplicationUtils.getApplication(), item.cfg.delay);
            } else {
                DeviceListItem info = getDeviceInfo(String.valueOf(item.cfg.deviceId));
                if (info != null) {
                    info.traits = new String[]{item.cfg.action};
                    mData.add(info);
                }
            }
        }

    }
    /**
     * Same as addDelayItem, but it replaces the row at the position instead of appending.
     */
    public void insertDelayItem(Context context, int position, int delay) {
        DeviceListItem item = new DeviceListItem();
        // A non-zero iconResId makes onBindViewHolder load this drawable instead of a URL.
        item.iconResId = R.drawable.ic_add_delay;
        item.nameAlias = context.getString(R.string.delay_action_name);
        item.name = context.getString(R.string.delay_action_name);
        String desc;
        // The delay is in seconds: 125 gives 2 minutes and 5 seconds, shown as "2" plus the minute
        // unit plus "5" plus the second unit; 60 shows minutes only; 45 shows "45" with the second
        // unit.
        int minutes = delay / 60;
        if (minutes >= 1) {
            desc = minutes + context.getString(R.string.unit_minute2);
            int seconds = delay % 60;
            if (seconds > 0) {
                desc += seconds + context.getString(R.string.unit_second);
            }
        } else {
            desc  = delay + context.getString(R.string.unit_second);
        }
        item.traits = new String[] {desc};
        // The text goes into traits for display, while delay keeps the raw seconds.
        item.delay = delay;
        mData.remove(position);
        mData.add(position, item);
        notifyDataSetChanged();
    }
    public void addDelayItem(Context context, int delay) {
        DeviceListItem item = new DeviceListItem();
        item.iconResId = R.drawable.ic_add_delay;
        item.nameAlias = context.getString(R.string.delay_action_name);
        item.name = context.getString(R.string.delay_action_name);
        String desc;
        int minutes = delay / 60;
        if (minutes >= 1) {
            desc = minutes + context.getString(R.string.unit_minute2);
            int seconds = delay % 60;
            if (seconds > 0) {
                desc += seconds + context.getString(R.string.unit_second);
            }
        } else {
            desc  = delay + context.getString(R.string.unit_second);
        }
        item.traits = new String[] {desc};
        item.delay = delay;
        mData.add(item);
        notifyDataSetChanged();
    }

    /**
     * Called on a row tap in every mode except 257.
     */
    abstract void onItemClicked(DeviceListItem item, int position);

    /**
     * Hook for taps in mode 257; it does nothing unless a subclass overrides it.
     */
    public void onItemChecked(DeviceListItem item, int position) {

    }

    @Override
    public DeviceListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DeviceListViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_device_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final DeviceListViewHolder holder, int position) {
        final Context context = holder.itemView.getContext();
        final DeviceListItem item = mData.get(position);
        if (null == item) {
            return;
        }

        // A local resource id takes precedence over the icon URL.
        if (item.iconResId != 0) {
            Glide.with(context)
                    .load(item.iconResId)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(holder.icon);
        } else {
            Glide.with(context)
                    .load(DeviceIconUtil.getProperUrl(item.icon))
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(holder.icon);
        }
        holder.name.setText(item.nameAlias);
        holder.desc.setText(getDescText(context, item));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time, so it reflects list changes made since the
                // row was bound.
                if (mMode == 257) {
                    onItemChecked(item, holder.getAdapterPosition());
                } else {
                    onItemClicked(item, holder.getAdapterPosition());
                }
            }
        });

        switch (mMode) {
            case 256:
                // The check accessory is hidden in both handled modes; "more" shows only in mode
                // 256.
                holder.check.setVisibility(View.GONE);
                holder.more.setVisibility(View.VISIBLE);
                break;
            case 257:
                holder.check.setVisibility(View.GONE);
                holder.more.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
