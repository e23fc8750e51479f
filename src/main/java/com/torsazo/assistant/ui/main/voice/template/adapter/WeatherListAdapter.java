/*
 * Shows a strip of day rows for weather data, one WeatherData.DayWeather per position.
 * onBindViewHolder styles each row by its position: the first row is dimmed, the second carries a
 * today label, and the rest are plain. Every row gets a condition icon from WeatherDataTemplate, a
 * description and a temperature range.
 */
package com.torsazo.assistant.ui.main.voice.template.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.fet.speaker.R;
import com.torsazo.assistant.engine.answer.data.WeatherData;
import com.torsazo.assistant.ui.base.BaseViewHolder;
import com.torsazo.assistant.ui.main.voice.template.WeatherDataTemplate;
import com.torsazo.assistant.ui.main.voice.template.base.ListClientDataAdapter;

public class WeatherListAdapter extends ListClientDataAdapter<WeatherData.DayWeather, WeatherListAdapter.ViewHolder> {
    public WeatherListAdapter(Context context, WeatherData.DayWeather[] items) {
        super(context, items);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mLayoutInflater.inflate(R.layout.layout_template_weather_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        WeatherData.DayWeather item = mItems[position];
        // Hidden first on every bind and shown again only for position 1, so a recycled row never
        // carries the today label to another position.
        holder.aqi.setVisibility(View.GONE);

        if (position == 0) {
            // Alpha is set in every branch because a recycled row may come from position 0 with
            // 0.5 still applied.
            holder.itemView.setAlpha(0.5f);
            holder.itemWeek.setText(item.getWeekDay());
        } else if (position == 1) {
            holder.itemView.setAlpha(1);
            holder.itemWeek.setText(item.getWeekDay());
            holder.aqi.setText(R.string.when_today);
            holder.aqi.setVisibility(View.VISIBLE);
        } else if (position == 2) {
            holder.itemView.setAlpha(1);
            holder.itemWeek.setText(item.getWeekDay());
        } else {
            holder.itemView.setAlpha(1);
            holder.itemWeek.setText(item.getWeekDay());
        }
        holder.itemImg.setImageResource(WeatherDataTemplate.getWeatherConditionIcon(item.getWeatherCondition(), false));
        holder.itemCondition.setText(item.getWeatherDesc());
        // Min and max are joined as "min ~ max" and put into the temperature_symbol format string.
        // For 18 and 25 the argument is "18 ~ 25".
        holder.itemTempRange.setText(String.format(mContext.getString(R.string.temperature_symbol),
                item.getMinTemperature() + " ~ " + item.getMaxTemperature()));
    }

    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.weather_item_week)
        TextView itemWeek;
        @BindView(R.id.weather_item_aqi)
        TextView aqi;
        @BindView(R.id.weather_item_img)
        ImageView itemImg;
        @BindView(R.id.weather_item_condition)
        TextView itemCondition;
        @BindView(R.id.weather_item_temp_range)
        TextView itemTempRange;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
