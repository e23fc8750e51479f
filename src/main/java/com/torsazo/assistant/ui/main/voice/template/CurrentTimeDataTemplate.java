/*
 * Renders a current-time answer: the first line shows the city and the hour-formatted timestamp,
 * and the second line shows the date. When the answer's time zone differs from the device's, the
 * date line also gets a day marker and a localized note of the hour gap, using the current
 * location's city or a default. The gap comes from raw offsets only, and getDayOffsetString shifts
 * the timestamp by that gap to tell whether the date falls on the previous or next day.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.fet.speaker.R;
import com.torsazo.assistant.engine.LocationInfo;
import com.torsazo.assistant.engine.answer.data.CurrentTimeData;
import com.torsazo.assistant.location.LocationManager;
import com.torsazo.assistant.ui.main.voice.template.base.OnlineBaseTemplate;
import com.torsazo.assistant.util.TimeToolUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class CurrentTimeDataTemplate extends
    OnlineBaseTemplate<CurrentTimeData, CurrentTimeDataTemplate.ViewHolder> {


  /**
   * The date line's format, used on every bind.
   */
  private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd");

  protected CurrentTimeDataTemplate() {
    super(null, null);
  }

  @Override
  protected ViewHolder onCreateViewHolder(View view) {
    return new ViewHolder(view);
  }

  @Override
  protected void onBindData(ViewHolder holder, CurrentTimeData data) {
    Date date = new Date(data.params.getTimestamp());
    holder.timeView.setText(data.params.getCity() + " " + TimeToolUtils.sSimpleDateFormatHour.format(date));


    String timezone = data.params.getTimezone();
    // The answer's timezone is appended to GMT, so a value such as +9 gives GMT+9; Java's TimeZone
    // falls back to GMT for an id it cannot parse.
    String timezoneID = "GMT"+timezone;
    TimeZone tz = TimeZone.getTimeZone(timezoneID);
    TimeZone defTz = TimeZone.getDefault();
    // Raw offsets ignore daylight saving, and integer division truncates: a GMT+8 device against
    // GMT+9 gives -1, and against GMT+5:30 it gives 2.
    int diffH = (defTz.getRawOffset() - tz.getRawOffset())/ (1000 * 60 * 60);
    if (diffH == 0) {
      holder.dateView.setText(mDateFormat.format(date));
    } else {
      String sb = getDayOffsetString(data.params.getTimestamp(),diffH);
      sb = sb + mDateFormat.format(date);
      LocationInfo info = LocationManager.getInstance().getLocation();
      String lctationStr;
      if (info != null) {
        lctationStr = info.city;
      } else {
        lctationStr = mContext.getString(R.string.currenttime_timezone_default_city);
      }
      // A positive gap means the device zone is ahead and uses the slow wording; a negative gap
      // uses the fast wording with the absolute hours.
      if (diffH > 0) {
        sb += mContext.getString(R.string.currenttime_timezone_offset_slow, lctationStr, diffH);
      } else {
        sb += mContext.getString(R.string.currenttime_timezone_offset_fast, lctationStr, Math.abs(diffH));
      }
      holder.dateView.setText(sb);
    }
  }

  /**
   * 时差调整之后的日期和实际日期的差别
   */
  private String getDayOffsetString(long originTime, int timeOffset){
    String str = "";
    Calendar calendarFinal = Calendar.getInstance();
    calendarFinal.setTimeInMillis(originTime);
    calendarFinal.add(Calendar.HOUR_OF_DAY, timeOffset);

    Calendar calendarOld = Calendar.getInstance();
    calendarOld.setTimeInMillis(originTime);
    // The shifted and original day-of-year differ by -1 or 1 within a year and by a large number
    // across a year boundary. For example, Dec 31 23:00 plus 2 hours gives 1 - 365, so the year
    // difference decides instead. The same day returns an empty string.
    int dayOffset = calendarFinal.get(Calendar.DAY_OF_YEAR)
        - calendarOld.get(Calendar.DAY_OF_YEAR);
    if (dayOffset == -1) {
      str = mContext.getString(R.string.when_yesterday);
    } else if (dayOffset == 1) {
      str = mContext.getString(R.string.when_tomorrow);
    } else {
      int yearOffset = calendarFinal.get(Calendar.YEAR) - calendarOld.get(Calendar.YEAR);
      if (yearOffset < 0) {
        str = mContext.getString(R.string.when_yesterday);
      } else if (yearOffset > 0) {
        str = mContext.getString(R.string.when_tomorrow);
      }
    }
    return str;
  }


  @Override
  protected int getTemplateLayout() {
    return R.layout.layout_template_currenttime;
  }

  static class ViewHolder extends OnlineBaseViewHolder {
    @BindView(R.id.time)
    TextView timeView;
    @BindView(R.id.date)
    TextView dateView;

    public ViewHolder(View view) {
      super(view);
    }
  }
}
