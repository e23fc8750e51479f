/*
 * Shows the user's alarms as a list kept sorted by time of day, and lets them switch alarms on or
 * off, open one for editing, or delete one or all. onCreate sets up the list and either loads at
 * once or, when started with the boolean "params" extra, shows the loading view until an
 * "action.FINISH_LOAD_DATA" local broadcast triggers the load. An "action.UPDATE_ALARM" broadcast
 * inserts or replaces a single alarm. mData is the one list the adapter reads, and each change to
 * it is followed by an adapter notify call. mIsInEditMode decides which controls the rows, the
 * toolbar and the bottom buttons show.
 */
package com.torsazo.assistant.ui.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.torsazo.android.common.utils.LogUtil;
import com.torsazo.assistant.Injection;
import com.torsazo.assistant.R;
import com.torsazo.assistant.alarm.AlarmController;
import com.torsazo.assistant.data.DataManager;
import com.torsazo.assistant.data.db.AlarmClockContract;
import com.torsazo.assistant.data.model.AlarmBean;
import com.torsazo.assistant.push.DataSyncManager;
import com.torsazo.assistant.ui.base.BaseActivity;
import com.torsazo.assistant.ui.base.BaseViewHolder;
import com.torsazo.assistant.ui.widget.TorsazoAlertDialog;
import com.torsazo.assistant.ui.widget.RecyclerViewItemDecoration;
import com.torsazo.assistant.ui.widget.switchbutton.SwitchButton;
import com.torsazo.assistant.util.TimeToolUtils;
import com.torsazo.assistant.util.ViewUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

/**
 * 闹钟列表
 * 闹钟分两个状态
 * 1) 普通状态 2) 编辑状态
 */
public class AlarmListActivity extends BaseActivity {
    private static final String TAG = "AlarmListActivity";

    /**
     * Only source of rows for the adapter. Loads, broadcasts and status changes re-sort it with
     * mAlarmComparator; deletions only remove entries, so the order stays sorted.
     */
    private final List<AlarmBean> mData = new ArrayList<>();
    @BindView(R.id.empty)
    View mEmptyView;
    @BindView(R.id.loading)
    View mLoadingView;
    @BindView(R.id.list)
    RecyclerView mRecyclerView;
    @BindView(R.id.add)
    FloatingActionButton mAddBtn;
    @BindView(R.id.delete)
    TextView mDeleteAllTv;

    private AlarmAdapter mAdapter;
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * True in edit mode: rows show a delete icon and open details on tap, the add button is hidden
     * and the delete-all text is shown.
     */
    private boolean mIsInEditMode;

    /**
     * Orders alarms by time of day only, ignoring the date, so an alarm at 07:00 tomorrow sorts
     * before one at 08:00 today.
     */
    private Comparator<AlarmBean> mAlarmComparator = new Comparator<AlarmBean>() {
        @Override
        public int compare(AlarmBean o1, AlarmBean o2) {
            return compareTimeForMillis(o1.alarmTime, o2.alarmTime);
        }
    };

    @Override
    protected String getPageName() {
        return "alarm_list";
    }

    @Override
    protected int getLayoutId() {
        return com.fet.speaker.R.layout.activity_alarm_list;
    }


    @OnClick({R.id.add, R.id.delete})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.add:
                startActivity(new Intent(this, AlarmDetailActivity.class));
                break;
            case R.id.delete:
                // A null item tells confirmDelete to ask about deleting every alarm rather than
                // one.
                confirmDelete(null);
                break;
            default:
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(com.fet.speaker.R.string.alarm_title);

        // When this extra is true, nothing is loaded here; the loading view stays up until the
        // receiver gets "action.FINISH_LOAD_DATA" and calls loadAlarmData.
        boolean isFromVoice = getIntent().getBooleanExtra("params", false);
        mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        int space = getResources().getDimensionPixelSize(com.fet.speaker.R.dimen.agenda_item_margin);
        int dividerColor = ContextCompat.getColor(this, android.R.color.transparent);
        mRecyclerView.addItemDecoration(new RecyclerViewItemDecoration(0, dividerColor, space, 0));

        mAdapter = new AlarmAdapter();
        mRecyclerView.setAdapter(mAdapter);
        if (isFromVoice) {
            showLoadingView();
        } else {
            loadAlarmData();
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.UPDATE_ALARM");
        intentFilter.addAction("action.FINISH_LOAD_DATA");
        // Registered after the adapter is set, because the receiver reads mData and mAdapter;
        // onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, intentFilter);

    }


    private void loadAlarmData() {
        showLoadingView();
        // The alarms returned by the sync are not used: the map step reads the local "alarms"
        // table instead, so the list reflects the database once the sync has emitted. Both steps
        // run on the io scheduler, and results arrive on the ui scheduler where views can be
        // touched.
        Subscription subscription = DataSyncManager.getInstance().syncAlarm("")
                .map(new Func1<List<AlarmBean>, List<AlarmBean>>() {
                    @Override
                    public List<AlarmBean> call(List<AlarmBean> alarmBeen) {
                        DataManager dataManager = Injection.providerDataManager();
                        List<AlarmBean> items = new ArrayList<>();
                        // Rows whose sync_opt column equals 1 are left out of the list.
                        Cursor cursor = dataManager.query("alarms",
                                AlarmClockContract.AlarmClockColumns.ALARM_QUERY_COLUMNS, "sync_opt != ?",
                                new String[]{String.valueOf(1)});
                        if (cursor != null) {
                            while (cursor.moveToNext()) {
                                items.add(new AlarmBean(cursor));
                            }
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                        return items;
                    }
                })
                .subscribeOn(Injection.provideSchedulerProvider().io())
                .observeOn(Injection.provideSchedulerProvider().ui())
                .subscribe(new Subscriber<List<AlarmBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure mData keeps whatever it held before, and the loading view is
                        // swapped for that list or for the empty view.
                        LogUtil.d(TAG, "error load alarm data.", e);
                        showAlarmList();
                    }

                    @Override
                    public void onNext(List<AlarmBean> alarm) {
                        LogUtil.d(TAG, "success load alarm data.");
                        // The whole list is replaced, then sorted, then redrawn;
                        // invalidateOptionsMenu re-runs onCreateOptionsMenu so the edit item shows
                        // only when there are alarms.
                        mData.clear();
                        mData.addAll(alarm);
                        Collections.sort(mData, mAlarmComparator);
                        mAdapter.notifyDataSetChanged();
                        invalidateOptionsMenu();
                        showAlarmList();
                    }
                });
        // Kept so onDestroy can cancel a load that is still running.
        mCompositeSubscription.add(subscription);
    }

    /**
     * Picks between the empty view and the list from mData, so mData must be updated before this
     * is called.
     */
    private void showAlarmList() {
        mLoadingView.setVisibility(View.GONE);
        if (mData.isEmpty()) {
            mEmptyView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }

    }

    private void showLoadingView() {
        mEmptyView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Every row is rebound because onBindViewHolder picks the icon, switch, arrow and click
     * handlers from mIsInEditMode.
     */
    private void onEditModeChanged(boolean isOnEditModel) {
        mIsInEditMode = isOnEditModel;
        invalidateOptionsMenu();
        // 编辑状态下隐藏添加闹钟，默认状态下展示添加闹钟
        mAddBtn.setVisibility(mIsInEditMode ? View.GONE : View.VISIBLE);
        // 默认状态下隐藏删除全部
        mDeleteAllTv.setVisibility(mIsInEditMode ? View.VISIBLE : View.GONE);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes any pending load, so onNext cannot touch views after the activity is gone.
        mCompositeSubscription.clear();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(com.fet.speaker.R.menu.single_text, menu);
        MenuItem item = menu.findItem(R.id.action);
        item.setTitle(mIsInEditMode ? com.fet.speaker.R.string.finish : com.fet.speaker.R.string.edit);
        ViewUtils.changeMenuTextColor(item, ContextCompat.getColor(this,
                com.fet.speaker.R.color.white));
        // The edit/finish item is hidden when there are no alarms, so edit mode cannot be entered
        // on an empty list.
        item.setVisible(!mData.isEmpty());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action) {
            // Flips the mode; the rebuilt menu then shows finish in edit mode and edit otherwise.
            onEditModeChanged(!mIsInEditMode);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The local list is cleared first so showAlarmList shows the empty view, then edit mode ends
     * because nothing is left to edit.
     */
    private void doDeleteAllAlarm() {
        mData.clear();
        AlarmController.getInstance().deleteAllAlarms();
        showAlarmList();
        onEditModeChanged(false);
    }

    private void doDeleteAlarm(AlarmBean item) {
        // The position is read before removal so the adapter removes the right row. indexOf uses
        // AlarmBean.equals and gives -1 when there is no match; then no row is notified, but
        // deleteAlarm still runs for the uuid.
        int pos = mData.indexOf(item);
        mData.remove(item);
        if (pos >= 0) {
            mAdapter.notifyItemRemoved(pos);
        }
        AlarmController.getInstance().deleteAlarm(item.uuid);
        // Once the last alarm is gone the empty view is shown and edit mode ends, which also
        // rebuilds the menu without the edit item.
        if (mData.isEmpty()) {
            showAlarmList();
            onEditModeChanged(false);
        }
    }

    // 删除确认
    private void confirmDelete(final AlarmBean item) {
        // The same dialog serves both cases; only the message differs, chosen from whether item is
        // null.
        final boolean isDeleteAll = item == null;
        final TorsazoAlertDialog alertDialog = new TorsazoAlertDialog(this);
        alertDialog.setMessage(getString(isDeleteAll
                ? com.fet.speaker.R.string.confirm_delete_all_alarm
                : com.fet.speaker.R.string.confirm_delete));
        alertDialog.setButtonText(getString(com.fet.speaker.R.string.cancel),
                getString(com.fet.speaker.R.string.confirm));
        alertDialog.setCallback(new TorsazoAlertDialog.Callback() {
            @Override
            public void onCancel() {
                alertDialog.dismiss();
            }

            @Override
            public void onSubmit() {
                if (isDeleteAll) {
                    doDeleteAllAlarm();
                } else {
                    doDeleteAlarm(item);
                }
                // The dialog is dismissed after the delete in both branches; cancel only
                // dismisses.
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Opened by a long press in normal mode. Choosing any entry of the delete menu removes the
     * alarm at once, with no confirmation dialog.
     */
    private void showDeleteMenu(View view, final AlarmBean item) {
        PopupMenu popupMenu = new PopupMenu(this, view);
        popupMenu.getMenuInflater().inflate(com.fet.speaker.R.menu.delete, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                doDeleteAlarm(item);
                return true;
            }
        });
        popupMenu.setGravity(Gravity.TOP | Gravity.END);
        popupMenu.show();
    }

    /**
     * Called after the switch listener has already written the new state into item.isActive, so
     * isActive() here returns the state the user chose. The list is re-sorted and redrawn before
     * AlarmController is told.
     */
    private void changeAlarmStatus(final AlarmBean item) {
        Collections.sort(mData, mAlarmComparator);
        mAdapter.notifyDataSetChanged();
        AlarmController.getInstance().changeAlarmStatus(item.uuid, item.isActive());
    }

    static class AlarmHolder extends BaseViewHolder {
        @BindView(R.id.icon)
        ImageView icon;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.subtitle)
        TextView subtitle;
        @BindView(R.id.status)
        SwitchButton status;
        @BindView(R.id.next)
        ImageView next;

        AlarmHolder(View itemView) {
            super(itemView);
        }

    }

    private class AlarmAdapter extends RecyclerView.Adapter<AlarmHolder> {
        /**
         * True only while onBindViewHolder runs. Switch callbacks check it, so setting a recycled
         * row's switch to this alarm's state is not taken as a user toggle.
         */
        private boolean mOnBind;

        @Override
        public AlarmHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            Context context = AlarmListActivity.this.getApplicationContext();
            View layout = LayoutInflater.from(context).inflate(com.fet.speaker.R.layout.item_alarm,
                    viewGroup, false);
            return new AlarmHolder(layout);
        }

        @Override
        public void onBindViewHolder(final AlarmHolder holder, int position) {
            mOnBind = true;
            final AlarmBean alarm = mData.get(position);
            // Inactive alarms draw both text lines in the dimmed 50 color and show the switch off;
            // active ones use the normal title and subtitle colors and show it on.
            if (!alarm.isActive()) {
                holder.title.setTextColor(ContextCompat.getColor(getApplicationContext(),
                        com.fet.speaker.R.color.list_item_subtitle_textcolor_50));
                holder.subtitle.setTextColor(ContextCompat.getColor(getApplicationContext(),
                        com.fet.speaker.R.color.list_item_subtitle_textcolor_50));
                holder.status.setCheckedImmediatelyNoEvent(false);
            } else {
                holder.title.setTextColor(getResources().getColor(
                        com.fet.speaker.R.color.list_item_title_textcolor));
                holder.subtitle.setTextColor(getResources().getColor(
                        com.fet.speaker.R.color.list_item_subtitle_textcolor));
                holder.status.setCheckedImmediatelyNoEvent(true);
            }
            // The title shows only the time of day of alarmTime, formatted by
            // sSimpleDateFormatHour.
            holder.title.setText(TimeToolUtils.sSimpleDateFormatHour.format(new Date(alarm.alarmTime)));
            Context context = getApplicationContext();
            String subtitle = RepeatUtil.getDescription(context, alarm.repeatDays,
                    context.getString(com.fet.speaker.R.string.alarm_once));
            // With no repeatDays the subtitle is the tag alone; otherwise the tag and the repeat
            // description are joined by one space, so tag "Work" and description D give "Work D".
            if (TextUtils.isEmpty(alarm.repeatDays)) {
                holder.subtitle.setText(alarm.tag);
            } else {
                holder.subtitle.setText(alarm.tag + " " + subtitle);
            }
            // Edit mode: tapping the icon asks to delete this alarm, tapping the row opens
            // AlarmDetailActivity with the alarm in "params", the arrow replaces the switch, and
            // long press is off. Normal mode reverses each of these, and long press opens the
            // delete menu. Every listener is set or cleared in both branches because holders are
            // reused between rows and modes.
            if (mIsInEditMode) {
                holder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmDelete(alarm);
                    }
                });
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(AlarmListActivity.this,
                                AlarmDetailActivity.class);
                        intent.putExtra("params", alarm);
                        startActivity(intent);
                    }
                });
                holder.status.setVisibility(View.GONE);
                holder.next.setVisibility(View.VISIBLE);
                holder.itemView.setOnLongClickListener(null);
                holder.icon.setVisibility(View.VISIBLE);
            } else {
                holder.icon.setVisibility(View.GONE);
                holder.icon.setOnClickListener(null);
                holder.itemView.setOnClickListener(null);
                holder.status.setVisibility(View.VISIBLE);
                holder.next.setVisibility(View.GONE);
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showDeleteMenu(v, alarm);
                        return true;
                    }
                });
            }

            // Replaced on every bind so the listener refers to the alarm now shown in this row,
            // not one from an earlier bind.
            holder.status.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                    if (!mOnBind) {
                        // Stores 1 for on and 0 for off before changeAlarmStatus reads the value
                        // back through isActive().
                        alarm.isActive = isChecked ? 1 : 0;
                        changeAlarmStatus(alarm);
                    }
                }
            });
            mOnBind = false;
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }
    }

    /**
     * Delivered through LocalBroadcastManager, so it runs on the main thread and can change mData
     * and the views directly.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtil.d(TAG, "onReceive %s", action);
            if ("action.UPDATE_ALARM".equals(action)) {
                AlarmBean alarmBean = intent.getParcelableExtra("params");
                if (alarmBean != null) {
                    // An alarm equal to one already listed replaces it at the same index with the
                    // received copy; otherwise it is appended. Either way the list is re-sorted,
                    // so the insert position does not matter.
                    if (mData.contains(alarmBean)) {
                        int pos = mData.indexOf(alarmBean);
                        if (pos > -1) {
                            mData.remove(pos);
                            mData.add(pos, alarmBean);
                        }
                    } else {
                        mData.add(alarmBean);
                    }
                    Collections.sort(mData, mAlarmComparator);
                    mAdapter.notifyDataSetChanged();
                    showAlarmList();
                    // The menu is rebuilt so the edit item appears if this was the first alarm.
                    invalidateOptionsMenu();
                }
            } else if ("action.FINISH_LOAD_DATA".equals(action)) {
                // Runs a full reload, which also replaces the loading view that onCreate left up
                // when isFromVoice was true.
                loadAlarmData();
            }
        }
    };

    /**
     * 把第二个时间的日期设为第一个时间的日期，只比较一天中的时刻
     */
    private int compareTimeForMillis(long timeMillis, long timeMillisAnother) {
        // Both calendars use the default time zone. Example: a first time of 23:30 on one day and
        // a second of 06:00 on a later day becomes 23:30 against 06:00 on the same day, so the
        // result is positive and the 06:00 alarm sorts first.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeMillis);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTimeInMillis(timeMillisAnother);
        // Only year, month and day are copied onto cal2; its hour, minute, second and millisecond
        // stay as they were, so only the time of day is compared.
        cal2.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        return cal.compareTo(cal2);
    }
}
