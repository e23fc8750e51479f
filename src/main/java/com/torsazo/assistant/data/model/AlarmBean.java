package com.torsazo.assistant.data.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.torsazo.assistant.data.network.model.AlarmContent;
import com.torsazo.assistant.data.network.model.VoiceItem;

/**
 * One alarm as kept in the "alarms" table; rows are read in the column order of
 * AlarmClockContract.AlarmClockColumns.ALARM_QUERY_COLUMNS.
 */
public class AlarmBean implements Parcelable {
    public String uuid;
    /** 1 when the alarm is on, 0 when it is off. */
    public int isActive;
    public long alarmTime;
    /** Repeat week days, empty when the alarm rings once. */
    public String repeatDays;
    public String tag;
    public long updatedAt;
    /** 0 synced, 1 deleted locally, 2 changed locally. */
    public int syncOpt;

    public AlarmBean(VoiceItem<AlarmContent> item) {
        uuid = item.id;
        syncOpt = item.syncOpt;
        if (item.content != null) {
            isActive = item.content.isActive;
            alarmTime = item.content.alarmTime;
            repeatDays = item.content.repeatDays;
            tag = item.content.tag;
            updatedAt = item.content.updatedAt;
        }
    }

    public AlarmBean(Cursor cursor) {
        repeatDays = cursor.getString(3);
        alarmTime = cursor.getLong(4);
        isActive = cursor.getInt(5);
        tag = cursor.getString(6);
        uuid = cursor.getString(7);
        updatedAt = cursor.getLong(8);
        syncOpt = cursor.getInt(9);
    }

    protected AlarmBean(Parcel in) {
        uuid = in.readString();
        isActive = in.readInt();
        alarmTime = in.readLong();
        repeatDays = in.readString();
        tag = in.readString();
        updatedAt = in.readLong();
        syncOpt = in.readInt();
    }

    public boolean isActive() {
        return isActive == 1;
    }

    public boolean isRepeatSet() {
        return !TextUtils.isEmpty(repeatDays);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uuid);
        dest.writeInt(isActive);
        dest.writeLong(alarmTime);
        dest.writeString(repeatDays);
        dest.writeString(tag);
        dest.writeLong(updatedAt);
        dest.writeInt(syncOpt);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AlarmBean> CREATOR = new Creator<AlarmBean>() {
        @Override
        public AlarmBean createFromParcel(Parcel in) {
            return new AlarmBean(in);
        }

        @Override
        public AlarmBean[] newArray(int size) {
            return new AlarmBean[size];
        }
    };

    /** Alarms are the same alarm when their uuids match. */
    @Override
    public boolean equals(Object o) {
        return o instanceof AlarmBean && TextUtils.equals(uuid, ((AlarmBean) o).uuid);
    }

    @Override
    public int hashCode() {
        return uuid == null ? 0 : uuid.hashCode();
    }

    @Override
    public String toString() {
        return "AlarmBean{uuid='" + uuid + "', isActive=" + isActive + ", alarmTime=" + alarmTime
                + ", repeatDays='" + repeatDays + "', tag='" + tag + "', updatedAt=" + updatedAt
                + ", syncOpt=" + syncOpt + '}';
    }
}
