/*
 * Connects the five views of a weather-day row to the fields of WeatherListAdapter.ViewHolder:
 * four TextViews and one ImageView, each found by resource id in the row and cast to its type. A
 * missing or mistyped view throws during construction, naming the quoted field. unbind nulls all
 * five fields and clears the target, so a second call to it throws IllegalStateException.
 */
package com.torsazo.assistant.ui.main.voice.template.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torsazo.assistant.R;

public class WeatherListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private WeatherListAdapter.ViewHolder target;

    public WeatherListAdapter$ViewHolder_ViewBinding(WeatherListAdapter.ViewHolder target, View source) {
        this.target = target;

        target.itemWeek = Utils.findRequiredViewAsType(source, R.id.weather_item_week, "field 'itemWeek'", TextView.class);
        target.aqi = Utils.findRequiredViewAsType(source, R.id.weather_item_aqi, "field 'aqi'", TextView.class);
        // The only ImageView in the row; the adapter sets the weather condition icon on it.
        target.itemImg = Utils.findRequiredViewAsType(source, R.id.weather_item_img, "field 'itemImg'", ImageView.class);
        target.itemCondition = Utils.findRequiredViewAsType(source, R.id.weather_item_condition, "field 'itemCondition'", TextView.class);
        target.itemTempRange = Utils.findRequiredViewAsType(source, R.id.weather_item_temp_range, "field 'itemTempRange'", TextView.class);
    }

    @Override
    public void unbind() {
        WeatherListAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.itemWeek = null;
        target.aqi = null;
        target.itemImg = null;
        target.itemCondition = null;
        target.itemTempRange = null;
    }
}
