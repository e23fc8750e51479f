package com.torsazo.assistant.ui.alarm;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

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
import com.torsazo.assistant.data.db.AgendaContract;
import com.torsazo.assistant.data.model.AgendaBean;
import com.torsazo.assistant.data.network.model.AgendaContent;
import com.torsazo.assistant.data.network.model.VoiceItem;
import com.torsazo.assistant.push.DataSyncManager;
import com.torsazo.assistant.ui.base.BaseActivity;
import com.torsazo.assistant.ui.base.BaseViewHolder;
import com.torsazo.assistant.ui.widget.RecyclerViewItemDecoration;
import com.torsazo.assistant.ui.widget.TorsazoAlertDialog;
import com.torsazo.assistant.util.TimeToolUtils;
import com.torsazo.assistant.util.UuidUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

/**
 * Agenda list, in the form of AlarmListActivity: a normal mode, where the check box marks an
 * agenda done, and an edit mode, where rows are deleted or open AgendaRepeatActivity.
 */
public class AgendaListActivity extends BaseActivity {
    private static final String TAG = "AgendaListActivity";
    private static final int REQUEST_REPEAT = 1;

    private final List<AgendaBean> mData = new ArrayList<>();
    @BindView(R.id.empty)
    TextView mEmptyTv;
    @BindView(R.id.loading)
    View mLoadingView;
    @BindView(R.id.list)
    RecyclerView mRecyclerView;
    @BindView(R.id.action)
    TextView mActionTv;
    @BindView(R.id.add)
    FloatingActionButton mAddBtn;
    @BindView(R.id.delete)
    TextView mDeleteAllTv;

    private AgendaAdapter mAdapter;
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    private boolean mIsInEditMode;
    /**
     * The agenda whose repeat rule AgendaRepeatActivity is choosing.
     */
    private AgendaBean mRepeatAgenda;

    private Comparator<AgendaBean> mAgendaComparator = new Comparator<AgendaBean>() {
        @Override
        public int compare(AgendaBean o1, AgendaBean o2) {
            return Long.compare(o1.reminderTime, o2.reminderTime);
        }
    };

    @Override
    protected String getPageName() {
        return "agenda_list";
    }

    @Override
    protected int getLayoutId() {
        return com.fet.speaker.R.layout.activity_agenda_list;
    }

    @OnClick({R.id.action, R.id.add, R.id.delete})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.action:
                onEditModeChanged(!mIsInEditMode);
                break;
            case R.id.add:
                showNoteInput();
                break;
            case R.id.delete:
                confirmDelete(null);
                break;
            default:
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(com.fet.speaker.R.string.agenda_title);

        // As in the alarm list, "params" means the voice page is still loading; the list is
        // loaded once FINISH_LOAD_DATA arrives.
        boolean isFromVoice = getIntent().getBooleanExtra("params", false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        int space = getResources().getDimensionPixelSize(com.fet.speaker.R.dimen.agenda_item_margin);
        int dividerColor = ContextCompat.getColor(this, android.R.color.transparent);
        mRecyclerView.addItemDecoration(new RecyclerViewItemDecoration(0, dividerColor, space, 0));
        mAdapter = new AgendaAdapter();
        mRecyclerView.setAdapter(mAdapter);
        if (isFromVoice) {
            showLoadingView();
        } else {
            loadAgendaData();
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.UPDATE_AGENDA");
        intentFilter.addAction("action.FINISH_LOAD_DATA");
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCompositeSubscription.clear();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }

    /**
     * Pulls the server's changes, then shows the local table without the rows marked deleted. A
     * failed pull still shows the local rows.
     */
    private void loadAgendaData() {
        showLoadingView();
        Subscription subscription = DataSyncManager.getInstance().syncAgenda("")
                .onErrorReturn(new Func1<Throwable, List<AgendaBean>>() {
                    @Override
                    public List<AgendaBean> call(Throwable throwable) {
                        LogUtil.d(TAG, "error sync agenda data.", throwable);
                        return null;
                    }
                })
                .map(new Func1<List<AgendaBean>, List<AgendaBean>>() {
                    @Override
                    public List<AgendaBean> call(List<AgendaBean> synced) {
                        List<AgendaBean> items = new ArrayList<>();
                        Cursor cursor = Injection.providerDataManager().query("agendas",
                                AgendaContract.AgendaColumns.QUERY_COLUMNS, "sync_opt != ?",
                                new String[]{String.valueOf(1)});
                        if (cursor != null) {
                            while (cursor.moveToNext()) {
                                items.add(new AgendaBean(cursor));
                            }
                            cursor.close();
                        }
                        return items;
                    }
                })
                .subscribeOn(Injection.provideSchedulerProvider().io())
                .observeOn(Injection.provideSchedulerProvider().ui())
                .subscribe(new Subscriber<List<AgendaBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d(TAG, "error load agenda data.", e);
                        showAgendaList();
                    }

                    @Override
                    public void onNext(List<AgendaBean> agendas) {
                        mData.clear();
                        mData.addAll(agendas);
                        Collections.sort(mData, mAgendaComparator);
                        mAdapter.notifyDataSetChanged();
                        showAgendaList();
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    private void showAgendaList() {
        mLoadingView.setVisibility(View.GONE);
        mEmptyTv.setVisibility(mData.isEmpty() ? View.VISIBLE : View.GONE);
        mRecyclerView.setVisibility(mData.isEmpty() ? View.GONE : View.VISIBLE);
        // Edit mode is offered only while there are agendas.
        mActionTv.setVisibility(mData.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void showLoadingView() {
        mEmptyTv.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
    }

    private void onEditModeChanged(boolean isInEditMode) {
        mIsInEditMode = isInEditMode;
        mActionTv.setText(mIsInEditMode ? com.fet.speaker.R.string.finish : com.fet.speaker.R.string.edit);
        mAddBtn.setVisibility(mIsInEditMode ? View.GONE : View.VISIBLE);
        mDeleteAllTv.setVisibility(mIsInEditMode ? View.VISIBLE : View.GONE);
        mAdapter.notifyDataSetChanged();
    }

    private void doDeleteAgenda(AgendaBean item) {
        int pos = mData.indexOf(item);
        mData.remove(item);
        if (pos >= 0) {
            mAdapter.notifyItemRemoved(pos);
        }
        AlarmController.getInstance().deleteAgenda(item.uuid);
        if (mData.isEmpty()) {
            showAgendaList();
            onEditModeChanged(false);
        }
    }

    private void doDeleteAllAgenda() {
        mData.clear();
        AlarmController.getInstance().deleteAllAgendas();
        mAdapter.notifyDataSetChanged();
        showAgendaList();
        onEditModeChanged(false);
    }

    /**
     * A null item deletes every agenda.
     */
    private void confirmDelete(final AgendaBean item) {
        final boolean isDeleteAll = item == null;
        final TorsazoAlertDialog alertDialog = new TorsazoAlertDialog(this);
        alertDialog.setMessage(getString(isDeleteAll
                ? com.fet.speaker.R.string.confirm_delete_all_agenda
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
                    doDeleteAllAgenda();
                } else {
                    doDeleteAgenda(item);
                }
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    private void showDeleteMenu(View view, final AgendaBean item) {
        PopupMenu popupMenu = new PopupMenu(this, view);
        popupMenu.getMenuInflater().inflate(com.fet.speaker.R.menu.delete, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                doDeleteAgenda(item);
                return true;
            }
        });
        popupMenu.setGravity(Gravity.TOP | Gravity.END);
        popupMenu.show();
    }

    /**
     * A new agenda: the note first, then the date and the time of the reminder.
     */
    private void showNoteInput() {
        final EditText noteEt = (EditText) LayoutInflater.from(this).inflate(
                com.fet.speaker.R.layout.agenda_note_edit, null);
        final TorsazoAlertDialog alertDialog = new TorsazoAlertDialog(this);
        alertDialog.setCustomViewNoTitle(noteEt);
        alertDialog.setButtonText(getString(com.fet.speaker.R.string.cancel),
                getString(com.fet.speaker.R.string.confirm));
        alertDialog.setCallback(new TorsazoAlertDialog.Callback() {
            @Override
            public void onCancel() {
                alertDialog.dismiss();
            }

            @Override
            public void onSubmit() {
                String note = noteEt.getText().toString().trim();
                alertDialog.dismiss();
                if (!TextUtils.isEmpty(note)) {
                    showDatePicker(note);
                }
            }
        });
        alertDialog.show();
    }

    private void showDatePicker(final String note) {
        final Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(this, com.fet.speaker.R.style.TimePickerDialog,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        calendar.set(year, month, dayOfMonth);
                        showTimePicker(note, calendar);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void showTimePicker(final String note, final Calendar calendar) {
        new TimePickerDialog(this, com.fet.speaker.R.style.TimePickerDialog,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MILLISECOND, 0);
                        addAgenda(note, calendar.getTimeInMillis());
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
    }

    private void addAgenda(String note, long reminderTime) {
        VoiceItem<AgendaContent> voiceItem = new VoiceItem<>();
        AgendaContent content = new AgendaContent();
        content.note = note;
        content.remindTime = reminderTime;
        content.checked = 0;
        content.updatedAt = System.currentTimeMillis();
        voiceItem.content = content;
        voiceItem.updatedBy = "ticassistant";
        voiceItem.syncOpt = 2;
        voiceItem.id = UuidUtil.genereateUuid();
        AlarmController.getInstance().insertOrUpdateAgenda(new AgendaBean(voiceItem));
    }

    private void showRepeatPicker(AgendaBean agenda) {
        mRepeatAgenda = agenda;
        Intent intent = new Intent(this, AgendaRepeatActivity.class);
        if (agenda.isRepeatSet()) {
            intent.putExtra("params", new RepeatItem(null, agenda.repeatUnit, agenda.repeatVal));
        }
        startActivityForResult(intent, REQUEST_REPEAT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_REPEAT && resultCode == RESULT_OK && mRepeatAgenda != null) {
            RepeatItem repeat = data.getParcelableExtra("params");
            AgendaBean agenda = mRepeatAgenda.clone();
            // "Never" comes back with a count of 0; an agenda without a unit does not repeat.
            agenda.repeatUnit = repeat.repeatCount > 0 ? repeat.repeatUnit : null;
            agenda.repeatVal = repeat.repeatCount;
            agenda.updatedAt = System.currentTimeMillis();
            agenda.syncOpt = 2;
            mRepeatAgenda = null;
            AlarmController.getInstance().insertOrUpdateAgenda(agenda);
        }
    }

    static class AgendaHolder extends BaseViewHolder {
        @BindView(R.id.icon)
        ImageView icon;
        @BindView(R.id.done)
        CheckBox done;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.subtitle)
        TextView subtitle;
        @BindView(R.id.next)
        ImageView next;

        AgendaHolder(View itemView) {
            super(itemView);
        }
    }

    private class AgendaAdapter extends RecyclerView.Adapter<AgendaHolder> {

        @Override
        public AgendaHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View layout = LayoutInflater.from(AgendaListActivity.this).inflate(
                    com.fet.speaker.R.layout.item_agenda, viewGroup, false);
            return new AgendaHolder(layout);
        }

        @Override
        public void onBindViewHolder(final AgendaHolder holder, int position) {
            final AgendaBean agenda = mData.get(position);
            holder.title.setText(agenda.note);
            holder.subtitle.setText(TimeToolUtils.formatAgendaTime(AgendaListActivity.this,
                    agenda.reminderTime, agenda.isRepeatSet() ? agenda.repeatUnit : null));
            int textColor = ContextCompat.getColor(AgendaListActivity.this, agenda.isDone()
                    ? com.fet.speaker.R.color.list_item_subtitle_textcolor_50
                    : com.fet.speaker.R.color.list_item_title_textcolor);
            holder.title.setTextColor(textColor);
            // The listener is cleared first, so setting the state of a recycled row saves nothing.
            holder.done.setOnCheckedChangeListener(null);
            holder.done.setChecked(agenda.isDone());
            // Marking done is one way: a done agenda stays done.
            holder.done.setEnabled(!agenda.isDone());
            if (mIsInEditMode) {
                holder.icon.setVisibility(View.VISIBLE);
                holder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmDelete(agenda);
                    }
                });
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showRepeatPicker(agenda);
                    }
                });
                holder.itemView.setOnLongClickListener(null);
                holder.done.setVisibility(View.GONE);
                holder.next.setVisibility(View.VISIBLE);
            } else {
                holder.icon.setVisibility(View.GONE);
                holder.icon.setOnClickListener(null);
                holder.itemView.setOnClickListener(null);
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showDeleteMenu(v, agenda);
                        return true;
                    }
                });
                holder.done.setVisibility(View.VISIBLE);
                holder.next.setVisibility(View.GONE);
                holder.done.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Agendas finish this occurrence: a repeating agenda moves on to its
                        // next time, any other is marked done.
                        AlarmController.getInstance().changeAgendaStatus(agenda.uuid, false);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtil.d(TAG, "onReceive %s", action);
            if ("action.UPDATE_AGENDA".equals(action)) {
                AgendaBean agenda = intent.getParcelableExtra("params");
                if (agenda != null) {
                    int pos = mData.indexOf(agenda);
                    if (pos > -1) {
                        mData.set(pos, agenda);
                    } else {
                        mData.add(agenda);
                    }
                    Collections.sort(mData, mAgendaComparator);
                    mAdapter.notifyDataSetChanged();
                    showAgendaList();
                }
            } else if ("action.FINISH_LOAD_DATA".equals(action)) {
                loadAgendaData();
            }
        }
    };
}
