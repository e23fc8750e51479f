/*
 * Connects each view field of a WeatherDataTemplate.ViewHolder to the child view with the matching
 * id inside the given root view, and later clears those fields again. The constructor runs the
 * parent binding first, then looks up each id in source and assigns the result to the holder.
 * unbind reverses this by nulling every weather field before handing off to the parent's unbind.
 * Construction must come before unbind, and unbind may run only once per instance.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.torsazo.assistant.R;
import com.torsazo.assistant.ui.main.voice.template.base.ClientDataTemplate$ViewHolder_ViewBinding;

/**
 * Extends the parent binding so the base holder's fields are bound and released together with the
 * weather-specific ones.
 */
public class WeatherDataTemplate$ViewHolder_ViewBinding extends ClientDataTemplate$ViewHolder_ViewBinding {
  /**
   * Holder being bound; unbind sets this to null, which is how a second unbind call is detected.
   */
  private WeatherDataTemplate.ViewHolder target;

  public WeatherDataTemplate$ViewHolder_ViewBinding(WeatherDataTemplate.ViewHolder target,
      View source) {
    // The parent binds the base ViewHolder fields before the weather fields are assigned, so both
    // sets come from the same source view.
    super(target, source);

    this.target = target;

    // findRequiredView throws an exception quoting the field text when the id is absent from
    // source, so a layout missing any of these ids fails here instead of leaving a half-bound
    // holder; the typed variant also casts the found view to the given class.
    target.headContainer = Utils.findRequiredView(source, R.id.head, "field 'headContainer'");
    target.weatherConditionBg = Utils.findRequiredViewAsType(source, R.id.weather_bg, "field 'weatherConditionBg'", ImageView.class);
    target.queryLocation = Utils.findRequiredViewAsType(source, R.id.location, "field 'queryLocation'", TextView.class);
    target.queryDate = Utils.findRequiredViewAsType(source, R.id.date, "field 'queryDate'", TextView.class);
    target.queryTemp = Utils.findRequiredViewAsType(source, R.id.current_temp, "field 'queryTemp'", TextView.class);
    target.tempRange = Utils.findRequiredViewAsType(source, R.id.temp, "field 'tempRange'", TextView.class);
    target.queryCondition = Utils.findRequiredViewAsType(source, R.id.weather_status, "field 'queryCondition'", TextView.class);
    target.queryAqi = Utils.findRequiredViewAsType(source, R.id.aqiType, "field 'queryAqi'", TextView.class);
    target.windSpeed = Utils.findRequiredViewAsType(source, R.id.wind_speed, "field 'windSpeed'", TextView.class);
    target.dailyView = Utils.findRequiredViewAsType(source, R.id.weather_daily_view, "field 'dailyView'", WeatherDailyView.class);
    target.footerContainer = Utils.findRequiredView(source, R.id.footer, "field 'footerContainer'");
    target.when = Utils.findRequiredViewAsType(source, R.id.when, "field 'when'", TextView.class);
    target.when2 = Utils.findRequiredViewAsType(source, R.id.when2, "field 'when2'", TextView.class);
    target.aqiType = Utils.findRequiredViewAsType(source, R.id.footer_aqi, "field 'aqiType'", TextView.class);
    target.aqiType2 = Utils.findRequiredViewAsType(source, R.id.footer_aqi2, "field 'aqiType2'", TextView.class);
    target.weatherStatus = Utils.findRequiredViewAsType(source, R.id.footer_weather_status, "field 'weatherStatus'", TextView.class);
    target.weatherStatus2 = Utils.findRequiredViewAsType(source, R.id.footer_weather_status2, "field 'weatherStatus2'", TextView.class);
    target.footerTempRange = Utils.findRequiredViewAsType(source, R.id.temp_range, "field 'footerTempRange'", TextView.class);
    target.footerTempRange2 = Utils.findRequiredViewAsType(source, R.id.temp_range2, "field 'footerTempRange2'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, butterknife.R.id.icon, "field 'icon'", ImageView.class);
    target.icon2 = Utils.findRequiredViewAsType(source, R.id.icon2, "field 'icon2'", ImageView.class);
    target.weeklyView = Utils.findRequiredViewAsType(source, R.id.weather_weekly_view, "field 'weeklyView'", WeatherWeeklyView.class);
  }

  @Override
  public void unbind() {
    WeatherDataTemplate.ViewHolder target = this.target;
    // Reading and nulling target before anything else makes a repeated unbind fail at once instead
    // of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping each reference means the holder no longer points into the view tree once unbound.
    target.headContainer = null;
    target.weatherConditionBg = null;
    target.queryLocation = null;
    target.queryDate = null;
    target.queryTemp = null;
    target.tempRange = null;
    target.queryCondition = null;
    target.queryAqi = null;
    target.windSpeed = null;
    target.dailyView = null;
    target.footerContainer = null;
    target.when = null;
    target.when2 = null;
    target.aqiType = null;
    target.aqiType2 = null;
    target.weatherStatus = null;
    target.weatherStatus2 = null;
    target.footerTempRange = null;
    target.footerTempRange2 = null;
    target.icon = null;
    target.icon2 = null;
    target.weeklyView = null;

    // The parent's unbind runs last, after the weather fields are cleared, so it releases the base
    // holder fields.
    super.unbind();
  }
}
