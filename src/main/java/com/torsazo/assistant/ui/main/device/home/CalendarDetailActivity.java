/*
 * Shows one calendar event passed in as JSON: its title, place, date, time range and description,
 * plus a reminder line read from the device calendar. onCreate parses the event and either loads
 * at once or asks for READ_CALENDAR. In the second case onRequestPermissionsResult starts the load
 * after the prompt. The load runs the reminder query on the io scheduler, pairs the result with
 * the event and delivers it on the ui scheduler. Each subscription goes into
 * mCompositeSubscription, and onDestroy clears it so no result reaches a destroyed screen.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Pair;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;

import com.fet.speaker.R;
import com.google.gson.Gson;
import com.torsazo.android.common.utils.LogUtil;
import com.torsazo.assistant.Injection;
import com.torsazo.assistant.ui.base.BaseActivity;
import com.torsazo.assistant.ui.main.device.home.bean.AgendaListCardData;
import com.torsazo.assistant.ui.main.device.home.utils.EventsQueryHelper;
import com.torsazo.assistant.util.TimeToolUtils;

import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class CalendarDetailActivity extends BaseActivity {

  @BindView(R.id.calendar_title)
  TextView calendarTitle;
  @BindView(R.id.location_text)
  TextView location;
  @BindView(R.id.icon_time)
  ImageView iconTime;
  @BindView(R.id.date)
  TextView date;
  @BindView(R.id.time)
  TextView time;
  @BindView(R.id.repeat)
  TextView repeat;
  @BindView(R.id.alarm)
  TextView alarm;
  @BindView(R.id.description)
  TextView description;
  /**
   * Parsed once in onCreate and reused when the permission result arrives.
   */
  AgendaListCardData.CalendarBean bean;

  CompositeSubscription mCompositeSubscription = new CompositeSubscription();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    String json = getIntent().getStringExtra("json");
    // Gson returns null for a null string, so a missing extra closes the screen just below.
    bean = new Gson().fromJson(json, AgendaListCardData.CalendarBean.class);
    if (bean == null) {
      finish();
      // Returning here keeps the load and the toolbar setup from running on a screen that is
      // already finishing.
      return;
    }
    if (checkPermissions()) {
      loadData(bean);
    } else {
      requestCalendarPermissions();
    }
    mToolbar.setBackgroundColor(getResources().getColor(R.color.bg_calendar_detail));
    setTitle(R.string.calendar_detail);
    mToolbar.setNavigationIcon(R.drawable.ic_close_large);
  }

  private void loadData(AgendaListCardData.CalendarBean data) {
    // getRemindMinutes gives the event's reminder offset; pairing it with data carries both to the
    // ui thread as one item.
    Subscription subscription = EventsQueryHelper.getRemindMinutes(this, data.id)
        .map(remindMinutes -> new Pair<>(data, remindMinutes))
        .subscribeOn(Injection.provideSchedulerProvider().io())
        .map(calendarBeanRemindMinutesPair -> calendarBeanRemindMinutesPair)
        .observeOn(Injection.provideSchedulerProvider().ui())
        .subscribe(new Subscriber<Pair<AgendaListCardData.CalendarBean, Integer>>() {
          @Override
          public void onCompleted() {
          }

          @Override
          public void onError(Throwable e) {
            // On failure, such as a denied permission, the error is logged and the bean's fields
            // are still shown; the alarm label keeps its layout default.
            LogUtil.e(CalendarDetailActivity.class.getSimpleName(), e.toString());
            initView(data);
          }

          @Override
          public void onNext(Pair<AgendaListCardData.CalendarBean, Integer> calendarBeanIntegerPair) {
            initView(calendarBeanIntegerPair.first);
            // initView runs before setAlarm; a null minute count leaves the alarm label as it was.
            setAlarm(calendarBeanIntegerPair.second);
          }

        });
    mCompositeSubscription.add(subscription);
  }

  protected void requestCalendarPermissions() {
    // Request code 0 is the code that onRequestPermissionsResult matches to restart the load.
    ActivityCompat.requestPermissions(this,
        new String[]{Manifest.permission.READ_CALENDAR},
        0);
  }

  @SuppressWarnings("MissingPermission")
  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // The load restarts for request code 0 whatever grantResults holds.
    switch (requestCode) {
      case 0:
        loadData(bean);
        return;
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // clear unsubscribes any pending query, so onNext cannot touch views after destroy.
    mCompositeSubscription.clear();
  }

  private void initView(AgendaListCardData.CalendarBean data) {
    if (data == null) {
      return;
    }
    this.calendarTitle.setText(data.title);
    // A null location shows as empty text and a null description as the R.string.empty text, so
    // neither appears as "null".
    this.location.setText(data.eventLocation == null ? "" : data.eventLocation);
    this.date.setText(TimeToolUtils.getDate(data.dtstart));
    // Start and end times are joined with " - "; the date line uses only dtstart, so an event that
    // ends on a later day shows only its start date.
    String time =
        TimeToolUtils.getTime(data.dtstart) + " - " + TimeToolUtils.getTime(data.dtend);
    this.time.setText(time);
    this.description.setText(data.description == null ? getString(R.string.empty) : data.description);
  }

  private void setAlarm(Integer minutes) {
    if (minutes != null) {
      // Example: 10 minutes yields the reminder_before_minutes text with 10 filled into its
      // placeholder.
      this.alarm.setText(getString(R.string.reminder_before_minutes, minutes));
    }
  }

  protected boolean checkPermissions() {
    // True only when READ_CALENDAR is already granted; it is checked on every onCreate, so once
    // the permission is granted the prompt is skipped.
    return ActivityCompat
        .checkSelfPermission(this, Manifest.permission.READ_CALENDAR) ==
        PackageManager.PERMISSION_GRANTED;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_calendar_detail;
  }

  @Override
  protected String getPageName() {
    return "calendar_detail";
  }
}
