/*
 * Draws a seven-day forecast as seven equal columns under a header strip with rounded top corners.
 * onLayout sets the column width, and every draw method places its content with it. setData parses
 * the seven high and low temperatures and asks for a redraw. Until setData has been called, onDraw
 * draws nothing. onDraw then paints the header background, the day labels and dates, the
 * alternating column backgrounds, and finally each column's details. In the details, temperature
 * dots are joined by two polylines and each column ends with a coloured AQI bar.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.fet.speaker.R;
import com.torsazo.android.common.utils.LogUtil;
import com.torsazo.assistant.engine.answer.data.WeatherData;
import com.torsazo.assistant.util.UiUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class WeatherWeeklyView extends View {

  private static final String TAG = "WeatherWeeklyView";

  // dp
  private static final int WEEKLY_DATE_HEIGHT = 40;
  /**
   * Vertical dp per degree of distance from the week's warmest value: a high 4 degrees below the
   * warmest high is drawn 12 dp lower.
   */
  private static final int WEEKLY_TEMP_SCALE = 3;
  /**
   * Total view height in dp; onMeasure always uses it, and the column backgrounds run down to it.
   */
  private static final int WEEKLY_VIEW_HEIGHT = 320;

  // dp
  private static final int WHEN_TODAY_MARGIN = 6;
  private static final int WEATHER_DAY_ICON_SIZE = 24;
  private static final int HIGH_DETAIL_MARGIN = 16;
  private static final int TEMPERATURE_DOT_RADIUS = 2;
  private static final int LOW_DETAIL_MARGIN = 24;
  private static final int TEMPERATURE_WORD_MARGIN = 12;
  private static final int WEATHER_NIGHT_ICON_SIZE = 23;
  /**
   * Offset of the night icon from the top of the day icon, in dp.
   */
  private static final int WEATHER_NIGHT_ICON_MARGIN = 118;
  private static final int WIND_DIRECTION_MARGIN = 25;
  private static final int WIND_LEVEL_MARGIN = 13;
  private static final int WIND_MARGIN_BOTTOM = 16;
  private static final int AQI_WORD_MARGIN = 12;
  private static final int AQI_MARGIN_TOP = 6;
  private static final int AQI_CIRCLE_RADIUS = 10;

  /**
   * Stroke width, in dp, of the high and low temperature polylines.
   */
  private static final int DETAIl_LINE_WIDTH = 1;

  /**
   * Colours are ARGB with full alpha.
   */
  private static final int WHITE = 0xffffffff;
  private static final int DATE_BG_COLOR = 0xff33343a;
  private static final int DETAIL_BG_EVEN_COLOR = 0xff1c1d24;
  private static final int DETAIL_BG_ODD_COLOR = 0xff26272e;
  private static final int MAX_TEMP_COLOR = 0xffe79d3e;
  private static final int MIN_TEMP_COLOR = 0xff6eb2de;

  private Paint mBgPaint;
  private Paint mDatePaint;
  private Paint mBitmapPaint;
  private Paint mTempPaint;

  /**
   * Holds the entries indexed 0 to 6 by setData and every draw method, so it needs at least seven
   * entries.
   */
  private WeatherData.DayWeather[] mData;

  private int mWidth = 0;
  /**
   * Width / 7 with integer division: a 1080 px width gives 154 px columns, and the columns cover
   * 1078 px, leaving 2 px at the right with no column background.
   */
  private int mPieceWidth = 0;

  /**
   * These shapes are reused on every draw instead of being allocated in onDraw; mDateRectF also
   * frames each AQI bar.
   */
  private Rect mDetailRect = new Rect();
  private RectF mBitmapRectF = new RectF();
  private RectF mDateRectF = new RectF();

  /**
   * Integer highs and lows for days 0 to 6, filled by setData and read by drawDetails.
   */
  private List<Integer> mMaxTemp = new ArrayList<>();
  private List<Integer> mMinTemp = new ArrayList<>();
  /**
   * Rebuilt from scratch on every drawDetails call.
   */
  private Path mMaxTempPath = new Path();
  private Path mMinTempPath = new Path();

  public WeatherWeeklyView(Context context) {
    super(context);
    init();
  }

  public WeatherWeeklyView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public WeatherWeeklyView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    mBgPaint.setStyle(Paint.Style.FILL);

    mDatePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    mDatePaint.setStyle(Paint.Style.FILL);
    mDatePaint.setColor(WHITE);
    // All text in this view uses this paint and size; its colour is switched between white and
    // gray before each string.
    mDatePaint.setTextSize(UiUtils.sp2px(getContext(), 12));
    mDatePaint.setTextAlign(Paint.Align.LEFT);

    mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    mBitmapPaint.setFilterBitmap(true);

    mTempPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);
    // The width is the distance between the left and right edges.
    mWidth = r - l;
    // Until the first layout this is 0, so everything would be drawn at x = 0.
    mPieceWidth = mWidth / 7;
    LogUtil.d(TAG, "mWidth: " + mWidth + " mPieceWidth: " + mPieceWidth);
  }

  /**
   * Only the first seven entries are used. Integer.parseInt throws NumberFormatException if a
   * temperature string is not an integer. An array with fewer than seven entries makes the loop
   * throw ArrayIndexOutOfBoundsException.
   */
  public void setData(WeatherData.DayWeather[] data) {
    LogUtil.d(TAG, "setData");
    mData = data;

    // Cleared first so repeated calls replace the old temperatures instead of appending to them.
    mMaxTemp.clear();
    mMinTemp.clear();
    for (int i = 0; i < 7; ++i) {
      mMaxTemp.add(Integer.parseInt(mData[i].getMaxTemperature()));
      mMinTemp.add(Integer.parseInt(mData[i].getMinTemperature()));
    }
    invalidate();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    int width = MeasureSpec.getSize(widthMeasureSpec);
    // The width comes straight from the parent's spec in any mode, and the height is fixed at 320
    // dp.
    setMeasuredDimension(width, UiUtils.dp2px(getContext(), WEEKLY_VIEW_HEIGHT));
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // Nothing is drawn until setData has supplied data.
    if (null == mData) {
      return;
    }
    drawDateBg(canvas);
    drawDate(canvas);
    drawDetailBg(canvas);
    drawDetails(canvas);
  }

  private void drawDateBg(Canvas canvas) {
    LogUtil.d(TAG, "drawDateBg");
    mBgPaint.setColor(DATE_BG_COLOR);
    mDateRectF.set(0, 0, mWidth, UiUtils.dp2px(getContext(), WEEKLY_DATE_HEIGHT));
    // The 4 dp rounded rectangle rounds all four corners. The square rectangle drawn next covers
    // the lower half (20 dp to 40 dp), so only the top corners stay rounded.
    canvas.drawRoundRect(mDateRectF, UiUtils.dp2px(getContext(), 4), UiUtils.dp2px(getContext(), 4), mBgPaint);
    mDateRectF.set(0, UiUtils.dp2px(getContext(), WEEKLY_DATE_HEIGHT / 2), mWidth, UiUtils.dp2px(getContext(), WEEKLY_DATE_HEIGHT));
    canvas.drawRect(mDateRectF, mBgPaint);
  }

  private void drawDetailBg(Canvas canvas) {
    LogUtil.d(TAG, "drawDetailBg");
    for (int i = 0; i < 7; ++i) {
      // Even-indexed columns (0, 2, 4, 6) get the darker colour, odd ones the lighter.
      if (0 == i % 2) {
        LogUtil.d(TAG, "black");
        mBgPaint.setColor(DETAIL_BG_EVEN_COLOR);
      } else {
        LogUtil.d(TAG, "gray");
        mBgPaint.setColor(DETAIL_BG_ODD_COLOR);
      }
      // Column i spans x from i * mPieceWidth to (i + 1) * mPieceWidth, and y from the 40 dp
      // header bottom to the 320 dp view bottom.
      mDetailRect.set(mPieceWidth * i, UiUtils.dp2px(getContext(), WEEKLY_DATE_HEIGHT), mPieceWidth * (i + 1), UiUtils.dp2px(getContext(), WEEKLY_VIEW_HEIGHT));
      LogUtil.d(TAG, "rect: " + mDetailRect.toString());
      canvas.drawRect(mDetailRect, mBgPaint);
    }
  }

  private void drawDetails(Canvas canvas) {
    LogUtil.d(TAG, "drawDetails");
    // The warmest high and the warmest low act as baselines. Each day's value is pushed down by
    // (baseline - value) * 3 dp, so the warmest day sits highest. For example, highs of 30 and 25
    // put the 25 entry 15 dp below the 30 entry.
    int maxTempOffsetMax = Collections.max(mMaxTemp);

    int minTempOffsetMax = Collections.max(mMinTemp);
    LogUtil.d(TAG, "mMaxTempBaseLine: " + maxTempOffsetMax);
    LogUtil.d(TAG, "mMinTempBaseLine: " + minTempOffsetMax);
    mMaxTempPath.reset();
    mMinTempPath.reset();
    for (int i = 0; i < 7; ++i) {
      // WeatherCondition icon.
      Bitmap bmp = BitmapFactory.decodeResource(getResources(), WeatherDataTemplate.getWeatherConditionIcon(mData[i].getWeatherCondition(), false));
      // Centres a 24 dp item in column i: (column width - item width) / 2 plus the column's left
      // edge.
      float startX = (mPieceWidth - UiUtils.dp2px(getContext(), WEATHER_DAY_ICON_SIZE)) / 2 + mPieceWidth * i;
      // The day icon starts 16 dp below the 40 dp header.
      float startY = UiUtils.dp2px(getContext(), WEEKLY_DATE_HEIGHT) + UiUtils.dp2px(getContext(), HIGH_DETAIL_MARGIN);
      // Top of the day icon; the low temperature and the night icon are placed relative to it.
      float iconTop = startY;
      mBitmapRectF.set(startX, startY, startX + UiUtils.dp2px(getContext(), WEATHER_DAY_ICON_SIZE), startY + UiUtils.dp2px(getContext(), WEATHER_DAY_ICON_SIZE));
      // A null source rectangle scales the whole decoded bitmap into the target rectangle; the
      // icon is decoded again on each draw.
      canvas.drawBitmap(bmp, null, mBitmapRectF, mBitmapPaint);

      // Temperature High.
      int offset = Math.abs(maxTempOffsetMax - mMaxTemp.get(i));
      String tempText = getResources().getString(R.string.temperature_symbol, String.valueOf(mMaxTemp.get(i)));
      float textWidth = mDatePaint.measureText(tempText);
      startX = (mPieceWidth - textWidth) / 2 + mPieceWidth * i;
      // High-temperature baseline is the icon top plus the 24 dp icon, a 12 dp margin and the
      // scaled offset.
      startY += UiUtils.dp2px(getContext(), TEMPERATURE_WORD_MARGIN) +
          UiUtils.dp2px(getContext(), WEATHER_DAY_ICON_SIZE) +
          UiUtils.dp2px(getContext(), offset * WEEKLY_TEMP_SCALE);
      LogUtil.d(TAG, "max: " + String.valueOf(mMaxTemp.get(i)) + " y: " + startY + " offset: " + offset);
      mDatePaint.setColor(WHITE);
      canvas.drawText(tempText, startX, startY, mDatePaint);

      mTempPaint.setColor(MAX_TEMP_COLOR);
      mTempPaint.setStyle(Paint.Style.FILL);
      float cx = (mPieceWidth - UiUtils.dp2px(getContext(), TEMPERATURE_DOT_RADIUS * 2)) / 2 + mPieceWidth * i;
      // The dot is placed 4 dp below the text baseline.
      float cy = startY + UiUtils.dp2px(getContext(), TEMPERATURE_DOT_RADIUS * 2);
      canvas.drawCircle(cx, cy, UiUtils.dp2px(getContext(), TEMPERATURE_DOT_RADIUS), mTempPaint);

      // Column 0 starts the polyline and each later column extends it; the path is stroked after
      // the loop.
      if (0 == i) {
        mMaxTempPath.moveTo(cx, cy);
      } else {
        mMaxTempPath.lineTo(cx, cy);
      }

      // Temperature Low.
      offset = Math.abs(minTempOffsetMax - mMinTemp.get(i));
      tempText = getResources().getString(R.string.temperature_symbol, String.valueOf(mMinTemp.get(i)));
      textWidth = mDatePaint.measureText(tempText);
      startX = (mPieceWidth - textWidth) / 2 + mPieceWidth * i;
      // The low row is measured from the icon top rather than from the high row, so the two rows
      // move independently; 24 dp plus 64 dp puts the warmest low 88 dp below the icon top.
      startY = iconTop + UiUtils.dp2px(getContext(), LOW_DETAIL_MARGIN) + UiUtils.dp2px(getContext(), 64) +
          UiUtils.dp2px(getContext(), offset * WEEKLY_TEMP_SCALE);
      LogUtil.d(TAG, "min: " + String.valueOf(mMinTemp.get(i)) + " y: " + startY + " offset: " + offset);
      mDatePaint.setColor(WHITE);
      canvas.drawText(tempText, startX, startY, mDatePaint);

      mTempPaint.setColor(MIN_TEMP_COLOR);
      mTempPaint.setStyle(Paint.Style.FILL);
      cx = (mPieceWidth - UiUtils.dp2px(getContext(), TEMPERATURE_DOT_RADIUS * 2)) / 2 + mPieceWidth * i;
      cy = startY + UiUtils.dp2px(getContext(), TEMPERATURE_DOT_RADIUS * 2);
      canvas.drawCircle(cx, cy, UiUtils.dp2px(getContext(), TEMPERATURE_DOT_RADIUS), mTempPaint);

      if (0 == i) {
        mMinTempPath.moveTo(cx, cy);
      } else {
        mMinTempPath.lineTo(cx, cy);
      }

      // WeatherCondition icon.
      bmp = BitmapFactory.decodeResource(getResources(), WeatherDataTemplate.getWeatherConditionIcon(mData[i].getWeatherCondition(), true));
      startX = (mPieceWidth - UiUtils.dp2px(getContext(), WEATHER_DAY_ICON_SIZE)) / 2 + mPieceWidth * i;
      // The night icon has a fixed position, 118 dp below the day icon top, whatever the
      // temperatures.
      startY = iconTop + UiUtils.dp2px(getContext(), WEATHER_NIGHT_ICON_MARGIN);
      mBitmapRectF.set(startX, startY, startX + UiUtils.dp2px(getContext(), WEATHER_NIGHT_ICON_SIZE), startY + UiUtils.dp2px(getContext(), WEATHER_NIGHT_ICON_SIZE));
      canvas.drawBitmap(bmp, null, mBitmapRectF, mBitmapPaint);

      String wd = mData[i].getWindDirection();
      textWidth = mDatePaint.measureText(wd);
      startX = (mPieceWidth - textWidth) / 2 + mPieceWidth * i;
      // Wind direction baseline is one text line below the night icon plus a 25 dp margin; bottom
      // - top of the font metrics gives the full line height.
      startY += UiUtils.dp2px(getContext(), WIND_DIRECTION_MARGIN) +
          UiUtils.dp2px(getContext(), WEATHER_NIGHT_ICON_SIZE) +
          (mDatePaint.getFontMetrics().bottom - mDatePaint.getFontMetrics().top);
      canvas.drawText(wd, startX, startY, mDatePaint);

      String wl = mData[i].getWindLevel();
      textWidth = mDatePaint.measureText(wl);
      startX = (mPieceWidth - textWidth) / 2 + mPieceWidth * i;
      startY += UiUtils.dp2px(getContext(), WIND_LEVEL_MARGIN) + UiUtils.dp2px(getContext(), WIND_MARGIN_BOTTOM);
      // Wind level is drawn in gray; the AQI word below switches the shared paint back to white.
      mDatePaint.setColor(getResources().getColor(R.color.common_text_gray));
      canvas.drawText(wl, startX, startY, mDatePaint);

      String aqiType = mData[i].getAqiType();
      String aqiWord = getResources().getString(WeatherDataTemplate.getAqiDescResId(aqiType));
      textWidth = mDatePaint.measureText(aqiWord);
      startX = (mPieceWidth - textWidth) / 2 + mPieceWidth * i;
      startY += UiUtils.dp2px(getContext(), AQI_WORD_MARGIN) + (mDatePaint.getFontMetrics().bottom - mDatePaint.getFontMetrics().top);
      mDatePaint.setColor(WHITE);
      canvas.drawText(aqiWord, startX, startY, mDatePaint);

      aqiType = mData[i].getAqiType();
      // getAqiColor returns 0, which is fully transparent, for an empty or unknown type, so no bar
      // shows.
      mBgPaint.setColor(getAqiColor(aqiType));
      float left = (mPieceWidth - UiUtils.dp2px(getContext(), AQI_CIRCLE_RADIUS * 2)) / 2 + mPieceWidth * i;
      float top = startY + UiUtils.dp2px(getContext(), AQI_MARGIN_TOP);
      // A 20 dp wide, 2 dp tall (6 / 3 with integer division) bar starting 6 dp below the AQI text
      // baseline. Corner radii far larger than its height round the ends into a pill.
      mDateRectF.set(left, top, left + UiUtils.dp2px(getContext(), AQI_CIRCLE_RADIUS * 2), top + UiUtils.dp2px(getContext(), AQI_MARGIN_TOP / 3));
      canvas.drawRoundRect(mDateRectF, UiUtils.dp2px(getContext(), 100), UiUtils.dp2px(getContext(), 50), mBgPaint);

    }
    // The lines are stroked after all dots, so they are drawn over the dots. The loop sets FILL
    // again before drawing dots, so switching to STROKE here does not affect the next draw.
    mTempPaint.setStyle(Paint.Style.STROKE);
    mTempPaint.setStrokeWidth(UiUtils.dp2px(getContext(), DETAIl_LINE_WIDTH));
    mTempPaint.setColor(MAX_TEMP_COLOR);
    canvas.drawPath(mMaxTempPath, mTempPaint);

    mTempPaint.setColor(MIN_TEMP_COLOR);
    canvas.drawPath(mMinTempPath, mTempPaint);
  }

  private void drawDate(Canvas canvas) {
    // The first text line's baseline is 6 dp plus one line height (descent - ascent) from the top;
    // the date goes one more line height below.
    float startY = UiUtils.dp2px(getContext(), WHEN_TODAY_MARGIN) + (mDatePaint.descent() - mDatePaint.ascent());
    for (int i = 0; i < 7; ++i) {
      // Draw when.
      String when = getResources().getString(getWhen(mData[i].getDateTime()));
      float textWidth = mDatePaint.measureText(when);
      float startX = (mPieceWidth - textWidth) / 2 + mPieceWidth * i;
      LogUtil.d(TAG, "x: " + startX + " y: " + startY);
      mDatePaint.setColor(WHITE);
      canvas.drawText(when, startX, startY, mDatePaint);

      // Draw date.
      String date = mData[i].getDate();
      // Dashes in the date string are shown as dots.
      date = date.replace("-", ".");

      textWidth = mDatePaint.measureText(date);
      startX = (mPieceWidth - textWidth) / 2 + mPieceWidth * i;
      mDatePaint.setColor(getResources().getColor(R.color.common_text_gray));
      canvas.drawText(date, startX, startY + (mDatePaint.descent() - mDatePaint.ascent()), mDatePaint);
    }
  }

  /**
   * Maps an AQI category name to an ARGB colour. ANDing with 0xffffffff leaves each value
   * unchanged. Very Unhealthy and Hazardous share a colour. A null, empty or unmatched type gives
   * 0.
   */
  public static int getAqiColor(String aqiType) {
    int color = 0;
    if (TextUtils.isEmpty(aqiType)) {
      return color;
    }
    switch (aqiType) {
      case "Good":
        color = 0xffffffff & 0xff89c914;
        break;
      case "Moderate":
        color = 0xffffffff & 0xfff8c50b;
        break;
      case "Unhealthy for Sensitive Groups":
        color = 0xffffffff & 0xfff8840b;
        break;
      case "Unhealthy":
        color = 0xffffffff & 0xffea3223;
        break;
      case "Very Unhealthy":
        color = 0xffffffff & 0xff8a1d53;
        break;
      case "Hazardous":
        color = 0xffffffff & 0xff8a1d53;
        break;
      default:
        break;
    }
    return color;
  }

  /**
   * Returns a string resource id for a day label. Only the day of year in the default time zone is
   * compared, with the current day labelled today, one later tomorrow and two later the day after
   * tomorrow. Any other day is named by its weekday. Across a year end, a next-day entry compares
   * 365 with 1 and gets a weekday name.
   */
  private int getWhen(long timeInMills) {
    Calendar cal1 = Calendar.getInstance();
    cal1.setTime(new Date(System.currentTimeMillis()));
    Calendar cal2 = Calendar.getInstance();
    cal2.setTime(new Date(timeInMills));

    int dayQuery = cal1.get(Calendar.DAY_OF_YEAR);
    int dayQueried = cal2.get(Calendar.DAY_OF_YEAR);
    int weekQueried = cal2.get(Calendar.DAY_OF_WEEK);

    if (dayQuery == dayQueried) {
      return R.string.when_today;
    }

    if (-1 == (dayQuery - dayQueried)) {
      return R.string.when_tomorrow;
    }

    if (-2 == (dayQuery - dayQueried)) {
      return R.string.when_the_day_after_tomorrow;
    }

    // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday).
    if (2 == weekQueried) {
      return R.string.monday;
    } else if (3 == weekQueried) {
      return R.string.tuesday;
    } else if (4 == weekQueried) {
      return R.string.wednesday;
    } else if (5 == weekQueried) {
      return R.string.thursday;
    } else if (6 == weekQueried) {
      return R.string.friday;
    } else if (7 == weekQueried) {
      return R.string.saturday;
    } else if (1 == weekQueried) {
      return R.string.sunday;
    }

    // The seven checks above cover every DAY_OF_WEEK value.
    return R.string.when_today;
  }
}
