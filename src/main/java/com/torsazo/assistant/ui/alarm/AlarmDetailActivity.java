/*
 * Creates or edits one alarm's time, tag and repeat days. onCreate takes an AlarmBean to edit from
 * the 'params' extra, or starts blank with a default tag. Taps on the three rows open a time
 * picker or the repeat and tag screens, whose answers come back through onActivityResult. Time and
 * repeat days are kept in fields, while the tag lives only in its TextView. The Save menu item
 * turns all three into an AlarmContent for AlarmController and then closes the screen.
 */
package com.torsazo.assistant.ui.alarm;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.fet.speaker.R;
import com.torsazo.android.common.utils.LogUtil;
import com.torsazo.assistant.alarm.AlarmController;
import com.torsazo.assistant.data.model.AlarmBean;
import com.torsazo.assistant.data.network.model.AlarmContent;
import com.torsazo.assistant.data.network.model.VoiceItem;
import com.torsazo.assistant.ui.base.BaseActivity;
import com.torsazo.assistant.util.TimeToolUtils;
import com.torsazo.assistant.util.UuidUtil;
import com.torsazo.assistant.util.ViewUtils;

import java.util.Calendar;
import java.util.Date;

public class AlarmDetailActivity extends BaseActivity {

    private static final String TAG = AlarmDetailActivity.class.getSimpleName();

    /**
     * Repeat-days string as passed to and from the repeat screen; null or empty means the alarm
     * never repeats.
     */
    private String mRepeatDays;

    /**
     * Alarm time in epoch milliseconds; 0 means none has been picked yet and blocks saving.
     */
    private long mAlarmTime;

    /**
     * Alarm being edited, or null when creating one; its uuid decides which stored alarm a save
     * replaces.
     */
    private AlarmBean mAlarm;

    @BindView(R.id.repeat)
    TextView mRepeatTv;
    @BindView(R.id.tag)
    TextView mTagTv;
    @BindView(R.id.time_label)
    TextView mTimeLabelTv;
    @BindView(R.id.time)
    TextView mTimeTv;

    @Override
    protected String getPageName() {
        return "alarm_detail";
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getIntent() != null) {
            this.mAlarm = (AlarmBean) getIntent().getParcelableExtra("params");
        }
        AlarmBean alarmBean = this.mAlarm;
        if (alarmBean == null) {
            setTitle(R.string.alarm_create_new);
            updateAlarmTag(getString(R.string.alarm_tag_default));
        } else {
            setTitle(R.string.alarm_edit);
            this.mAlarmTime = alarmBean.alarmTime;
            this.mRepeatDays = this.mAlarm.repeatDays;
            LogUtil.d(TAG, "onCreate alarm = %s", this.mAlarm);
        }
        updateUi();
    }

    /**
     * Only an edited alarm copies its stored values into the rows; a new alarm keeps the default
     * tag set in onCreate.
     */
    private void updateUi() {
        if (this.mAlarm != null) {
            updateAlarmTime(this.mAlarmTime);
            updateAlarmTag(this.mAlarm.tag);
            setRepeatDays(this.mRepeatDays);
        }
    }

    /**
     * A positive time shows the 'time' label and the value formatted by sSimpleDateFormatHour;
     * zero or a negative value shows the hint label and an empty time.
     */
    private void updateAlarmTime(long timeMillis) {
        if (timeMillis > 0) {
            this.mTimeLabelTv.setText(R.string.time);
            this.mTimeTv.setText(TimeToolUtils.sSimpleDateFormatHour.format(new Date(timeMillis)));
            return;
        }
        this.mTimeLabelTv.setText(R.string.alarm_time_hint);
        this.mTimeTv.setText("");
    }

    private void updateAlarmTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            this.mTagTv.setText(R.string.none);
        } else {
            this.mTagTv.setText(tag);
        }
    }

    /**
     * Reverses updateAlarmTag: when the row shows the 'none' string the tag is empty, so an empty
     * tag survives a load-and-save unchanged.
     */
    private String getAlarmTag() {
        String tagText = this.mTagTv.getText().toString();
        return getString(R.string.none).equals(tagText) ? "" : tagText;
    }

    private void setRepeatDays(String repeatDays) {
        if (TextUtils.isEmpty(repeatDays)) {
            this.mRepeatTv.setText(R.string.never);
        } else {
            this.mRepeatTv.setText(RepeatUtil.getDescription(this, repeatDays));
        }
    }

    /**
     * Rejects a save without a time and shows a toast. Otherwise the alarm is written as active
     * and stamped with the current time, and null repeat days are stored as an empty string. An
     * edit reuses the existing uuid so the stored alarm is replaced; a new alarm gets a fresh
     * uuid.
     */
    private void addOrUpdateAlarm() {
        if (this.mAlarmTime == 0) {
            Toast.makeText(this, R.string.alarm_tips_no_time, Toast.LENGTH_SHORT).show();
            return;
        }
        VoiceItem voiceItem = new VoiceItem<>();
        AlarmContent alarmContent = new AlarmContent();
        alarmContent.alarmTime = this.mAlarmTime;
        alarmContent.isActive = 1;
        alarmContent.tag = getAlarmTag();
        alarmContent.repeatDays = this.mRepeatDays == null ? "" : this.mRepeatDays;
        alarmContent.updatedAt = System.currentTimeMillis();
        voiceItem.content = alarmContent;
        voiceItem.updatedBy = "ticassistant";
        voiceItem.syncOpt = 2;
        if (this.mAlarm != null) {
            voiceItem.id = this.mAlarm.uuid;
            LogUtil.d(TAG, "update alarm, uuid = " + voiceItem.id);
        } else {
            voiceItem.id = UuidUtil.genereateUuid();
            LogUtil.d(TAG, "add a new alarm, uuid = " + voiceItem.id);
        }
        AlarmController.getInstance().insertOrUpdateAlarm(new AlarmBean(voiceItem));
        // Closes without setting a result; the alarm reaches storage only through AlarmController.
        finish();
    }

    private void onAlarmTimeSelected(Calendar calendar) {
        this.mAlarmTime = calendar.getTimeInMillis();
        updateAlarmTime(this.mAlarmTime);
    }

    /**
     * Only hour and minute come from the picker and seconds are zeroed. The date stays that of the
     * given calendar: the stored alarm's day when editing, today otherwise. The dialog uses a
     * 24-hour view.
     */
    private void showTimePicker(final Calendar calendar) {
        new TimePickerDialog(this, R.style.TimePickerDialog, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                calendar.set(Calendar.SECOND, 0);
                AlarmDetailActivity.this.onAlarmTimeSelected(calendar);
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
    }

    /**
     * The time row opens the picker, seeded with the stored time or else the current time. The
     * repeat row sends the current repeat days to AlarmRepeatActivity as request 1. The tag row
     * sends the current tag to AlarmTagActivity as request 2. Other ids do nothing.
     */
    @OnClick
    void onClick(View view) {
        int id = view.getId();
        if (id != com.torsazo.assistant.R.id.layout_repeat) {
            if (id != com.torsazo.assistant.R.id.layout_tag) {
                if (id == com.torsazo.assistant.R.id.layout_time) {
                    Calendar calendar = Calendar.getInstance();
                    if (this.mAlarmTime > 0) {
                        calendar.setTimeInMillis(this.mAlarmTime);
                    }
                    showTimePicker(calendar);
                }
            } else {
                Intent intent = new Intent(this, AlarmTagActivity.class);
                intent.putExtra("params", getAlarmTag());
                startActivityForResult(intent, 2);
            }
        } else {
            Intent intent = new Intent(this, AlarmRepeatActivity.class);
            intent.putExtra("params", this.mRepeatDays);
            startActivityForResult(intent, 1);
        }
    }

    /**
     * Reuses the single_text menu and retitles its one action item as Save in white.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.single_text, menu);
        MenuItem actionItem = menu.findItem(com.torsazo.assistant.R.id.action);
        actionItem.setTitle(R.string.save);
        ViewUtils.changeMenuTextColor(actionItem, ContextCompat.getColor(this, R.color.white));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() != com.torsazo.assistant.R.id.action) {
            return super.onOptionsItemSelected(menuItem);
        }
        addOrUpdateAlarm();
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // request 1: repeat days, request 2: alarm tag
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                this.mRepeatDays = intent.getStringExtra("params");
                setRepeatDays(this.mRepeatDays);
            } else if (requestCode == 2) {
                this.mTagTv.setText(intent.getStringExtra("params"));
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_alarm_detail;
    }
}
