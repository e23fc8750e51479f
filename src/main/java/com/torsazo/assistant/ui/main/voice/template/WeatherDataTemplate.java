/*
 * Renders a weather answer as a card whose header shows the queried day's location, date,
 * temperature, range, description, air-quality label and wind over a background image chosen by
 * condition, while the day list goes to a list adapter. onCreateViewHolder, createAdapter,
 * getTemplateLayout and onBindData override hooks of ClientDataTemplate. The static lookups turn
 * condition and air-quality strings into drawable and string resource ids. Glide transformations
 * are built once in the constructor and reused on every bind.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.fet.speaker.R;
import com.torsazo.android.common.utils.LogUtil;
import com.torsazo.assistant.engine.answer.OnlineAnswer;
import com.torsazo.assistant.engine.answer.data.WeatherData;
import com.torsazo.assistant.ui.main.voice.template.adapter.WeatherListAdapter;
import com.torsazo.assistant.ui.main.voice.template.base.ClientDataTemplate;
import com.torsazo.assistant.ui.main.voice.template.base.ListClientDataAdapter;
import com.torsazo.assistant.util.GlideHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class WeatherDataTemplate extends ClientDataTemplate<WeatherData.DayWeather, WeatherData.Params,
        WeatherData, WeatherDataTemplate.ViewHolder> {

    private static final String TAG = "WeatherDataTemplate";

    /**
     * Shared image transformations, created once in the constructor and reused by every onBindData
     * call.
     */
    private CenterCrop mCenterCrop;
    /**
     * Both rounded transformations use the same card corner radius and differ only in the last
     * argument passed to GlideHelper. onBindData loads with this one first, then reloads with
     * mAllRoundedCorners for the forecast and realtime types.
     */
    private RoundedCornersTransformation mRoundedCorners;
    private RoundedCornersTransformation mAllRoundedCorners;

    public WeatherDataTemplate(Context context, OnlineAnswer onlineAnswer) {
        super(context, onlineAnswer);
        // Radius is read in whole pixels from the dimension resource, so both rounded
        // transformations share it.
        int roundRadius = context.getResources()
                .getDimensionPixelSize(R.dimen.common_card_corner_radius);

        mRoundedCorners = GlideHelper.createBitmapRoundedCorners(context,
                roundRadius, 2);

        mAllRoundedCorners = GlideHelper.createBitmapRoundedCorners(context,
                roundRadius, 1);

        mCenterCrop = new CenterCrop();
    }

    @Override
    protected ClientDataMeta createDataMeta() {
        ClientDataMeta dataMeta = super.createDataMeta();
        // Only the list-header flag differs from the meta the base template builds.
        dataMeta.hasListHeader = true;
        return dataMeta;
    }

    @Override
    protected ViewHolder onCreateViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected ListClientDataAdapter createAdapter(WeatherData.DayWeather[] list) {
        // Each DayWeather in the array becomes a row of WeatherListAdapter; the array is passed
        // through unchanged.
        return new WeatherListAdapter(mContext, list);
    }

    @Override
    protected void onBindData(ViewHolder holder, WeatherData data) {
        // The base binding runs first, so its part of the card is set before the weather header is
        // filled.
        super.onBindData(holder, data);
        // Every header value comes from this one queried day; it must be non-null, since each line
        // below dereferences it.
        WeatherData.QueriedDayWeather queriedDay = data.params.getQueriesDay();

        // CenterCrop is listed before the rounding, so the corners are cut from the cropped image.
        Glide.with(mContext).asBitmap()
                .load(getWeatherConditionBg(queriedDay.getWeatherCondition()))
                .transform(mCenterCrop, mRoundedCorners)
                .into(holder.weatherConditionBg);

        holder.queryLocation.setText(queriedDay.getLocation());

        // Date and weekday are joined by one space.
        holder.queryDate.setText(String.format("%s %s", queriedDay.getDate(), queriedDay.getWeekDay()));

        // The current temperature wins when it is non-empty; otherwise the day's maximum is shown.
        // For example, an empty current value with a maximum of 28 shows 28 through
        // temperature_symbol.
        String weatherTemperature = null;
        if (!TextUtils.isEmpty(queriedDay.getCurrentTemperature())) {
            weatherTemperature = queriedDay.getCurrentTemperature();
            holder.queryTemp.setText(mContext.getString(R.string.temperature_symbol, queriedDay.getCurrentTemperature()));
        } else {
            weatherTemperature = queriedDay.getMaxTemperature();
            holder.queryTemp.setText(mContext.getString(R.string.temperature_symbol, queriedDay.getMaxTemperature()));
        }

        // Show the temperature as a whole number when it parses
        try {
            // The cast truncates toward zero: "23.7" gives 23 and "-3.5" gives -3. When the string
            // is not a number, the catch only logs the error and leaves the text set above in
            // place.
            int temperature = (int) Float.parseFloat(weatherTemperature);
            holder.queryTemp.setText(mContext.getString(R.string.temperature_symbol, String.valueOf(temperature)));
        } catch (NumberFormatException e) {
            LogUtil.e(TAG, "parse temperature" + e);
        }

        // temperature_range2 receives the minimum as its first argument and the maximum as its
        // second.
        holder.tempRange.setText(mContext.getString(R.string.temperature_range2,
                queriedDay.getMinTemperature(), queriedDay.getMaxTemperature()));

        holder.queryCondition.setText(queriedDay.getWeatherDesc());

        // A non-empty label sets both the text and a coloured background. An empty or null label
        // clears the text and passes 0, which removes the background, so nothing from an earlier
        // bind remains.
        if (!TextUtils.isEmpty(queriedDay.getAqiType())) {
            holder.queryAqi.setText(getAqiDescResId(queriedDay.getAqiType()));
            holder.queryAqi.setBackgroundResource(getAqiBg(queriedDay.getAqiType()));
        } else {
            holder.queryAqi.setText("");
            holder.queryAqi.setBackgroundResource(0);
        }

        // Direction and level are joined by one space.
        holder.windSpeed.setText(String.format("%s %s",
                queriedDay.getWindDirection(), queriedDay.getWindLevel()));

        // Each bind starts by hiding the daily, weekly and footer views, and no branch below shows
        // them again.
        holder.dailyView.setVisibility(View.GONE);
        holder.weeklyView.setVisibility(View.GONE);
        holder.footerContainer.setVisibility(View.GONE);

        // Only the "forecast" and "realtime" types make the header visible and reload the
        // background with mAllRoundedCorners. For any other type, the header keeps whatever
        // visibility it had and the mRoundedCorners image stays.
        if (TextUtils.equals(data.params.getWeatherType(), "forecast")) {
            // today is formatted only for the debug log, with the month-day pattern from resources
            // and the Chinese locale; it changes nothing on screen.
            Calendar today = Calendar.getInstance();
            DateFormat df = new SimpleDateFormat(mContext.getString(R.string.common_date_format_month_day),
                    Locale.CHINESE);

            LogUtil.d(TAG, "today: " + df.format(today.getTime()));
            LogUtil.d(TAG, "queriesDay: " + queriedDay.getDate());

            holder.headContainer.setVisibility(View.VISIBLE);
            holder.dailyView.setVisibility(View.GONE);
            holder.footerContainer.setVisibility(View.GONE);
            holder.weeklyView.setVisibility(View.GONE);

            // This load targets the same ImageView as the first one, so Glide replaces the earlier
            // request with this one.
            Glide.with(mContext).asBitmap()
                    .load(getWeatherConditionBg(queriedDay.getWeatherCondition()))
                    .transform(mCenterCrop, mAllRoundedCorners)
                    .into(holder.weatherConditionBg);

        } else if (TextUtils.equals(data.params.getWeatherType(), "realtime")) {
            LogUtil.d(TAG, "today weather");

            holder.headContainer.setVisibility(View.VISIBLE);
            holder.dailyView.setVisibility(View.GONE);
            holder.footerContainer.setVisibility(View.GONE);
            holder.weeklyView.setVisibility(View.GONE);

            Glide.with(mContext).asBitmap()
                    .load(getWeatherConditionBg(queriedDay.getWeatherCondition()))
                    .transform(mCenterCrop, mAllRoundedCorners)
                    .into(holder.weatherConditionBg);
        }
    }

    /**
     * Matching is exact and case-sensitive: "gloomy" reuses the cloudy image, and any unknown
     * value falls back to clear. condition must be non-null, because a switch on a null String
     * throws NullPointerException.
     */
    private static int getWeatherConditionBg(String condition) {
        switch (condition) {
            case "clear":
                return R.drawable.bg_weather_clear;
            case "cloudy":
                return R.drawable.bg_weather_cloudy;
            case "dusty":
                return R.drawable.bg_weather_dusty;
            case "foggy":
                return R.drawable.bg_weather_foggy;
            case "gloomy":
                return R.drawable.bg_weather_cloudy;
            case "hazy":
                return R.drawable.bg_weather_hazy;
            case "rainy":
                return R.drawable.bg_weather_rainy;
            case "snowy":
                return R.drawable.bg_weather_snowy;
            case "thunder":
                return R.drawable.bg_weather_thunder;
            case "icy":
                return R.drawable.bg_weather_icy;
            default:
                return R.drawable.bg_weather_clear;
        }
    }

    /**
     * isNight changes only the clear and cloudy icons. Light and heavy rain and snow get their own
     * icons here, although the background mapping has none. Dusty, foggy and hazy share the foggy
     * icon, icy uses the heavy-rain icon, and unknown strings give the day clear icon. A null
     * condition throws NullPointerException.
     */
    public static int getWeatherConditionIcon(String condition, boolean isNight) {
        switch (condition) {
            case "clear":
                return isNight ? R.drawable.ic_weather_night_clear : R.drawable.ic_weather_clear;
            case "cloudy":
                return isNight ? R.drawable.ic_weather_night_cloudy : R.drawable.ic_weather_cloudy;
            case "dusty":
                return R.drawable.ic_weather_foggy;
            case "foggy":
                return R.drawable.ic_weather_foggy;
            case "gloomy":
                return R.drawable.ic_weather_gloomy;
            case "hazy":
                return R.drawable.ic_weather_foggy;
            case "rainy":
                return R.drawable.ic_weather_rain;
            case "light_rainy":
                return R.drawable.ic_weather_m_rain;
            case "heavy_rainy":
                return R.drawable.ic_weather_heavy_rainy;
            case "snowy":
                return R.drawable.ic_weather_snowy;
            case "light_snowy":
                return R.drawable.ic_weather_m_snowy;
            case "heavy_snowy":
                return R.drawable.ic_weather_heavy_snowy;
            case "thunder":
                return R.drawable.ic_weather_thunder;
            case "icy":
                return R.drawable.ic_weather_heavy_rainy;
            default:
                return R.drawable.ic_weather_clear;
        }
    }

    /**
     * Null and empty input are checked before the switch, so this is the only lookup here that
     * accepts null. Labels must match the listed English phrases exactly; anything else gives
     * aqi_none.
     */
    public static int getAqiDescResId(String aqiType) {
        if (TextUtils.isEmpty(aqiType)) {
            return R.string.aqi_none;
        }

        switch (aqiType) {
            case "Good":
                return R.string.aqi_good;
            case "Moderate":
                return R.string.aqi_moderate;
            case "Unhealthy for Sensitive Groups":
                return R.string.aqi_unhealthy_a_bit;
            case "Unhealthy":
                return R.string.aqi_unhealthy;
            case "Very Unhealthy":
                return R.string.aqi_very_unhealthy;
            case "Hazardous":
                return R.string.aqi_hazardous;
            default:
                return R.string.aqi_none;
        }
    }

    /**
     * There is no null check here; onBindData calls this only after TextUtils.isEmpty has ruled
     * out null and empty. An unknown label falls back to the good background, so it ends up
     * showing aqi_none text on the good colour.
     */
    private static int getAqiBg(String aqiType) {
        switch (aqiType) {
            case "Good":
                return R.drawable.bg_weather_condition_good;
            case "Moderate":
                return R.drawable.bg_weather_condition_moderate;
            case "Unhealthy for Sensitive Groups":
                return R.drawable.bg_weather_condition_unhealthy_a_bit;
            case "Unhealthy":
                return R.drawable.bg_weather_condition_unhealthy;
            case "Very Unhealthy":
                return R.drawable.bg_weather_condition_very_unhealthy;
            case "Hazardous":
                return R.drawable.bg_weather_condition_hazardous;
            default:
                return R.drawable.bg_weather_condition_good;
        }
    }

    @Override
    protected int getTemplateLayout() {
        // Every @BindView id in ViewHolder must exist in this layout, or the required-view lookups
        // in the binding fail.
        return R.layout.layout_template_weather_v2;
    }

    /**
     * Holder for one weather card; WeatherDataTemplate$ViewHolder_ViewBinding fills these fields
     * and clears them in its unbind.
     */
    static class ViewHolder extends ClientDataTemplate.ViewHolder {

        @BindView(R.id.head)
        View headContainer;

        @BindView(R.id.weather_bg)
        ImageView weatherConditionBg;

        @BindView(R.id.location)
        TextView queryLocation;

        @BindView(R.id.date)
        TextView queryDate;

        @BindView(R.id.current_temp)
        TextView queryTemp;

        @BindView(R.id.temp)
        TextView tempRange;

        @BindView(R.id.weather_status)
        TextView queryCondition;

        @BindView(R.id.aqiType)
        TextView queryAqi;

        @BindView(R.id.wind_speed)
        TextView windSpeed;

        @BindView(R.id.weather_daily_view)
        WeatherDailyView dailyView;

        /**
         * onBindData in this class only changes the visibility of the footer container; it sets
         * none of the footer text or icon fields below.
         */
        @BindView(R.id.footer)
        View footerContainer;

        @BindView(R.id.when)
        TextView when;

        @BindView(R.id.when2)
        TextView when2;

        @BindView(R.id.footer_aqi)
        TextView aqiType;

        @BindView(R.id.footer_aqi2)
        TextView aqiType2;

        @BindView(R.id.footer_weather_status)
        TextView weatherStatus;

        @BindView(R.id.footer_weather_status2)
        TextView weatherStatus2;

        @BindView(R.id.temp_range)
        TextView footerTempRange;

        @BindView(R.id.temp_range2)
        TextView footerTempRange2;

        @BindView(R.id.icon)
        ImageView icon;

        @BindView(R.id.icon2)
        ImageView icon2;

        @BindView(R.id.weather_weekly_view)
        WeatherWeeklyView weeklyView;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

}
