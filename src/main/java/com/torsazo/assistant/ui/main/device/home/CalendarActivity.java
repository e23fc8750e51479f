package com.torsazo.assistant.ui.main.device.home;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.fet.speaker.R;
import com.google.gson.Gson;
import com.torsazo.android.common.utils.LogUtil;
import com.torsazo.assistant.Injection;
import com.torsazo.assistant.ui.base.BaseActivity;
import com.torsazo.assistant.ui.main.device.home.bean.AgendaListCardData;
import com.torsazo.assistant.ui.main.device.home.utils.EventsQueryHelper;
import com.torsazo.assistant.util.TimeToolUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * The device calendar's events from today on for the next days; a tap opens
 * {@link CalendarDetailActivity}. Reading needs READ_CALENDAR.
 */
public class CalendarActivity extends BaseActivity {

  private static final int DAYS = 30;

  @BindView(R.id.empty)
  TextView empty;
  @BindView(R.id.list)
  RecyclerView list;
  @BindView(R.id.root)
  View root;

  private final EventAdapter mAdapter = new EventAdapter();
  private final CompositeSubscription mCompositeSubscription = new CompositeSubscription();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle(R.string.calendar_title);
    list.setLayoutManager(new LinearLayoutManager(this));
    list.setAdapter(mAdapter);
    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CALENDAR)
        == PackageManager.PERMISSION_GRANTED) {
      loadData();
    } else {
      ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CALENDAR}, 0);
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (requestCode == 0) {
      // A denial ends in the error path, which shows the empty label.
      loadData();
    }
  }

  private void loadData() {
    Calendar today = Calendar.getInstance();
    today.set(Calendar.HOUR_OF_DAY, 0);
    today.set(Calendar.MINUTE, 0);
    today.set(Calendar.SECOND, 0);
    today.set(Calendar.MILLISECOND, 0);
    long begin = today.getTimeInMillis();
    Subscription subscription = EventsQueryHelper
        .getEvents(this, begin, begin + DAYS * DateUtils.DAY_IN_MILLIS)
        .subscribeOn(Injection.provideSchedulerProvider().io())
        .observeOn(Injection.provideSchedulerProvider().ui())
        .subscribe(new Action1<List<AgendaListCardData.CalendarBean>>() {
          @Override
          public void call(List<AgendaListCardData.CalendarBean> events) {
            showEvents(events);
          }
        }, new Action1<Throwable>() {
          @Override
          public void call(Throwable e) {
            LogUtil.e(CalendarActivity.class.getSimpleName(), e.toString());
            showEvents(new ArrayList<AgendaListCardData.CalendarBean>());
          }
        });
    mCompositeSubscription.add(subscription);
  }

  private void showEvents(List<AgendaListCardData.CalendarBean> events) {
    mAdapter.mEvents = events;
    mAdapter.notifyDataSetChanged();
    empty.setVisibility(events.isEmpty() ? View.VISIBLE : View.GONE);
    list.setVisibility(events.isEmpty() ? View.GONE : View.VISIBLE);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    mCompositeSubscription.clear();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_calendar;
  }

  @Override
  protected String getPageName() {
    return "calendar";
  }

  private class EventAdapter extends RecyclerView.Adapter<EventHolder> {
    List<AgendaListCardData.CalendarBean> mEvents = new ArrayList<>();

    @NonNull
    @Override
    public EventHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      return new EventHolder(LayoutInflater.from(parent.getContext())
          .inflate(R.layout.item_calendar_event, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull EventHolder holder, int position) {
      final AgendaListCardData.CalendarBean bean = mEvents.get(position);
      holder.title.setText(bean.title);
      holder.time.setText(TimeToolUtils.getDate(bean.dtstart) + " "
          + (bean.allDay == 1 ? getString(R.string.calendar_all_day)
          : TimeToolUtils.getTime(bean.dtstart) + " - " + TimeToolUtils.getTime(bean.dtend)));
      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          startActivity(new Intent(CalendarActivity.this, CalendarDetailActivity.class)
              .putExtra("json", new Gson().toJson(bean)));
        }
      });
    }

    @Override
    public int getItemCount() {
      return mEvents.size();
    }
  }

  private static class EventHolder extends RecyclerView.ViewHolder {
    final TextView title;
    final TextView time;

    EventHolder(View itemView) {
      super(itemView);
      title = itemView.findViewById(R.id.title);
      time = itemView.findViewById(R.id.time);
    }
  }
}
