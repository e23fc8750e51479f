/*
 * Draws a horizontally laid-out weather card with one 62dp column per entry of a DayWeather array,
 * set through setData. setData parses each current temperature into mCurrTemp and loads one icon
 * bitmap per entry into mWeatherImages, so both lists line up with mData by index. onMeasure sizes
 * the view from the entry count, and onDraw paints each column top to bottom: title, icon,
 * temperature, trend dot with connecting segment, wind direction, wind level, air-quality text and
 * a colored air-quality bar.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.fet.speaker.R;
import com.torsazo.android.common.utils.LogUtil;
import com.torsazo.assistant.engine.answer.data.WeatherData;
import com.torsazo.assistant.util.UiUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 天气任务卡片，单日情况视图
 */
public class WeatherDailyView extends View {

    /**
     * Null until setData runs; onMeasure falls back to the default measurement and onDraw returns
     * early while it is null.
     */
    private WeatherData.DayWeather[] mData;
    private Paint mTextPaint;
    private Paint mIconPaint;
    private Paint mTempPaint;
    private RectF mRectF = new RectF();
    private Bitmap[] mWeatherImages;
    private Path mTempPath = new Path();

    /**
     * Holds the x1, y1, x2, y2 endpoints of the trend segment between the last two drawn
     * temperature dots.
     */
    private float[] mLines = new float[4];
    /**
     * Indexed like mData, with null for any entry whose temperature string did not parse.
     */
    private List<Float> mCurrTemp = new ArrayList<>();

    public WeatherDailyView(Context context) {
        super(context);
        init();
    }

    public WeatherDailyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WeatherDailyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Shared by all three constructors, so paints exist before any setData or onDraw call.
     */
    private void init() {
        setBackgroundColor(0xff16171c);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setDither(true);
        mTextPaint.setTextSize(UiUtils.sp2px(getContext(), 12));
        mTextPaint.setTextAlign(Paint.Align.LEFT);

        mIconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mIconPaint.setDither(true);

        mTempPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTempPaint.setDither(true);
    }

    /**
     * Call this from the UI thread, since it ends with invalidate(). Days whose temperature fails
     * to parse are logged and kept as null in mCurrTemp. Every day still gets an icon bitmap, so
     * mWeatherImages always has the same length as days.
     */
    public void setData(WeatherData.DayWeather[] days) {
        mData = days;
        mWeatherImages = new Bitmap[days.length];
        // Cleared first so a repeated setData call replaces the previous temperatures instead of
        // appending to them.
        mCurrTemp.clear();
        for (int i = 0; i < mData.length; i++) {
            try {
                mCurrTemp.add(Float.parseFloat(mData[i].getCurrentTemperature()));
            } catch (NumberFormatException e) {
                LogUtil.e("WeatherDailyView", "parse currentTemperature: ", e);
                mCurrTemp.add(null);
            }

            int resId = getWeatherIcon(mData[i].getWeatherCondition());
            // Each icon resource must be a BitmapDrawable, or this cast fails.
            mWeatherImages[i] = ((BitmapDrawable) getResources().getDrawable(resId)).getBitmap();
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mData == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        // Height is the spec size whatever the mode, so the parent must give this view a usable
        // height.
        int height = heightSize;
        // Width grows linearly with the entry count, for example 5 entries give 5 × 62dp = 310dp,
        // and the width spec is not consulted.
        width = UiUtils.dp2px(getContext(), 62) * mData.length;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        LogUtil.d("WeatherDailyView", "onDraw");
        if (mData == null) {
            return;
        }

        // The scale is taken from the largest parsed temperature. Days whose temperature did not
        // parse are null and are skipped here and below.
        float max = -Float.MAX_VALUE;
        for (Float t : mCurrTemp) {
            if (t != null && t > max) {
                max = t;
            }
        }
        // Same 62dp column width as onMeasure; each element is centered in column i with
        // (availableWidth − elementWidth) / 2 + availableWidth × i.
        final int availableWidth = UiUtils.dp2px(getContext(), 62);
        // i walks every entry, while index counts only the dots drawn so far and selects the free
        // slot in mLines.
        for (int i = 0, index = 0; i < mData.length; i++) {
            // 每个时段的标题，如时刻
            String title = mData[i].getHourlyTime();
            // The first column always shows the "current" label instead of its hourly time.
            if (i == 0) {
                title = getResources().getString(R.string.when_curr);
            }

            // A time of exactly "00:00" is replaced by the "tomorrow" label, marking where the
            // next day starts.
            if (TextUtils.equals(title, "00:00")) {
                title = getContext().getString(R.string.when_tomorrow);
            }
            float textWidth = mTextPaint.measureText(title);
            float textX = (availableWidth - textWidth) / 2f + availableWidth * i;
            // Baseline sits 18dp plus one line height below the top, so the title's full height
            // fits under the 18dp margin.
            float textY = UiUtils.dp2px(getContext(), 18)
                    + (mTextPaint.getFontMetrics().bottom - mTextPaint.getFontMetrics().top);

            if (i == 0) {
                mTextPaint.setColor(Color.WHITE);
            } else {
                mTextPaint.setColor(0x7fffffff);
            }
            canvas.drawText(title, textX, textY, mTextPaint);

            // 天气icon
            Bitmap weatherIcon = mWeatherImages[i];
            // The icon is a 24dp square centered in its column, 7dp below the title baseline.
            float iconX = (availableWidth - UiUtils.dp2px(getContext(), 24)) / 2 + availableWidth * i;
            float iconY = textY + UiUtils.dp2px(getContext(), 7);
            float iconWidth = UiUtils.dp2px(getContext(), 24) + iconX;
            float iconHeight = UiUtils.dp2px(getContext(), 24) + iconY;
            mRectF.set(iconX, iconY, iconWidth, iconHeight);
            canvas.drawBitmap(weatherIcon, null, mRectF, mIconPaint);

            // An entry with no parsed temperature draws no temperature text or dot and leaves
            // index unchanged, so the next segment joins the nearest drawn neighbors.
            if (mCurrTemp.get(i) != null) {
            // 当前温度
            String temperature = getResources().getString(
                    R.string.temperature_symbol, String.valueOf(mCurrTemp.get(i).intValue()));
            float tempX = (availableWidth - mTextPaint.measureText(temperature)) / 2f
                    + availableWidth * i;
            float tempY = iconY + UiUtils.dp2px(getContext(), 35)
                    + (mTextPaint.getFontMetrics().bottom - mTextPaint.getFontMetrics().top);
            canvas.drawText(temperature, tempX, tempY, mTextPaint);

            // 温度趋势点
            float tempOffset = max - mCurrTemp.get(i);
            float tempPointX = (availableWidth - UiUtils.dp2px(getContext(), 6)) / 2 + availableWidth * i;
            float tempPointY = tempY + UiUtils.dp2px(getContext(), 15)
                    + (tempOffset) * UiUtils.dp2px(getContext(), 1);
            if (i == 0) {
                mTempPaint.setColor(Color.WHITE);
                mTempPath.moveTo(tempPointX, tempPointY);
            } else {
                mTempPaint.setColor(0xff5b5c5f);
                mTempPath.lineTo(tempPointX, tempPointY);
            }
            mTempPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(tempPointX, tempPointY, UiUtils.dp2px(getContext(), 3), mTempPaint);

            // The stored start point is the dot's right edge, because the dot is centered at
            // tempPointX with a 3dp radius.
            mLines[index * 2] = tempPointX + UiUtils.dp2px(getContext(), 3);
            mLines[index * 2 + 1] = tempPointY;
            index++;
            // Once two endpoints are stored, the segment ends 6dp left of the new dot's right
            // edge, which is its left edge. The new point is then shifted into the start slot and
            // index reset to 1, so each later dot draws one segment from the previous dot.
            if (index % 2 == 0) {
                mTempPaint.setStyle(Paint.Style.STROKE);
                mTempPaint.setStrokeWidth(UiUtils.dp2px(getContext(), 2));
                mTempPaint.setColor(0xff38393d);
                canvas.drawLine(mLines[0], mLines[1],
                        mLines[2] - UiUtils.dp2px(getContext(), 6), mLines[3], mTempPaint);
                mLines[0] = mLines[2];
                mLines[1] = mLines[3];
                index = 1;
            }
            }

            // 风向
            String windDirection = mData[i].getWindDirection();
            float wdTextX = (availableWidth - mTextPaint.measureText(windDirection)) / 2f
                    + availableWidth * i;
            // Wind rows start at a fixed 138dp from the top, independent of how low the
            // temperature dots fall.
            float wdTextY = UiUtils.dp2px(getContext(), 138)
                    + (mTextPaint.getFontMetrics().bottom - mTextPaint.getFontMetrics().top);
            canvas.drawText(windDirection, wdTextX, wdTextY, mTextPaint);

            // 风力
            String windLevel = mData[i].getWindLevel();
            float windLevelX = (availableWidth - mTextPaint.measureText(windLevel)) / 2f
                    + availableWidth * i;
            float windLevelY = wdTextY + UiUtils.dp2px(getContext(), 21);
            canvas.drawText(windLevel, windLevelX, windLevelY, mTextPaint);

            // 空气质量
            String airType = mData[i].getAqiType();
            // The same aqi type string drives both this description and the bar color below.
            int textId = WeatherDataTemplate.getAqiDescResId(airType);
            String description = getResources().getString(textId);
            float descX = (availableWidth - mTextPaint.measureText(description)) / 2f
                    + availableWidth * i;
            float descY = windLevelY + UiUtils.dp2px(getContext(), 8)
                    + (mTextPaint.getFontMetrics().bottom - mTextPaint.getFontMetrics().top);
            canvas.drawText(description, descX, descY, mTextPaint);

            // 空气质量色条
            String aqiType = mData[i].getAqiType();
            // mIconPaint is recolored for the bar; the icon bitmaps are drawn through the same
            // paint in the next column.
            mIconPaint.setColor(WeatherWeeklyView.getAqiColor(aqiType));
            // The air-quality bar is 20dp wide and 2dp tall, centered in the column, 6dp below the
            // description baseline.
            float aqiBarX = (availableWidth - UiUtils.dp2px(getContext(), 20)) / 2 + availableWidth * i;
            float aqiBarY = descY + UiUtils.dp2px(getContext(), 6);
            float aqiBarWidth = UiUtils.dp2px(getContext(), 20) + aqiBarX;
            float aqiBarHeight = UiUtils.dp2px(getContext(), 2) + aqiBarY;
            mRectF.set(aqiBarX, aqiBarY, aqiBarWidth, aqiBarHeight);
            canvas.drawRoundRect(mRectF, UiUtils.dp2px(getContext(), 100),
                    UiUtils.dp2px(getContext(), 50), mIconPaint);
        }
    }

    /**
     * Unknown conditions, and "clear_day", fall back to the clear icon set as the initial value.
     */
    private int getWeatherIcon(String condition) {
        int resId = R.drawable.ic_weather_clear;

        // A switch on a String throws NullPointerException when condition is null, so every entry
        // needs a non-null weather condition.
        switch (condition) {
            case "clear_night":
                resId = R.drawable.ic_weather_night_clear;
                break;

            case "partly_cloudy_day":
            case "cloudy":
            case "wind":
                resId = R.drawable.ic_weather_cloudy;
                break;

            case "partly_cloudy_night":
                resId = R.drawable.ic_weather_night_cloudy;
                break;

            case "rain":
                resId = R.drawable.ic_weather_rain;
                break;

            case "snow":
                resId = R.drawable.ic_weather_snowy;
                break;

            case "fog":
                resId = R.drawable.ic_weather_foggy;
                break;

            case "haze":
                resId = R.drawable.ic_weather_gloomy;
                break;

            case "sleet":
                resId = R.drawable.ic_weather_thunder;
                break;

            case "clear_day":
            default:
                break;
        }
        return resId;
    }
}
