package com.torsazo.assistant.data.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.torsazo.assistant.data.network.model.AgendaContent;
import com.torsazo.assistant.data.network.model.VoiceItem;

/**
 * One agenda (voice note with a reminder) as kept in the "agendas" table; rows are read in the
 * column order of AgendaContract.AgendaColumns.QUERY_COLUMNS.
 */
public class AgendaBean implements Parcelable, Cloneable {
    public String uuid;
    /** 1 when the agenda is done, 0 when it is pending. */
    public int checked;
    public long reminderTime;
    /** day, week, month or year; empty when the agenda does not repeat. */
    public String repeatUnit;
    public int repeatVal;
    public String note;
    /** 0 synced, 1 deleted locally, 2 changed locally. */
    public int syncOpt;
    public long updatedAt;
    /** uuid of the agenda made for the next repeat of this one. */
    public String derivedUuid;

    public AgendaBean(VoiceItem<AgendaContent> item) {
        uuid = item.id;
        syncOpt = item.syncOpt;
        if (item.content != null) {
            checked = item.content.checked;
            reminderTime = item.content.remindTime;
            repeatUnit = item.content.repeatUnit;
            repeatVal = item.content.repeatVal;
            note = item.content.note;
            updatedAt = item.content.updatedAt;
        }
    }

    public AgendaBean(Cursor cursor) {
        repeatUnit = cursor.getString(3);
        repeatVal = cursor.getInt(4);
        reminderTime = cursor.getLong(5);
        checked = cursor.getInt(6);
        note = cursor.getString(7);
        uuid = cursor.getString(8);
        updatedAt = cursor.getLong(9);
        syncOpt = cursor.getInt(10);
        derivedUuid = cursor.getString(11);
    }

    protected AgendaBean(Parcel in) {
        uuid = in.readString();
        checked = in.readInt();
        reminderTime = in.readLong();
        repeatUnit = in.readString();
        repeatVal = in.readInt();
        note = in.readString();
        syncOpt = in.readInt();
        updatedAt = in.readLong();
        derivedUuid = in.readString();
    }

    public boolean isRepeatSet() {
        return !TextUtils.isEmpty(repeatUnit);
    }

    public boolean isDone() {
        return checked == 1;
    }

    @Override
    public AgendaBean clone() {
        try {
            return (AgendaBean) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uuid);
        dest.writeInt(checked);
        dest.writeLong(reminderTime);
        dest.writeString(repeatUnit);
        dest.writeInt(repeatVal);
        dest.writeString(note);
        dest.writeInt(syncOpt);
        dest.writeLong(updatedAt);
        dest.writeString(derivedUuid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AgendaBean> CREATOR = new Creator<AgendaBean>() {
        @Override
        public AgendaBean createFromParcel(Parcel in) {
            return new AgendaBean(in);
        }

        @Override
        public AgendaBean[] newArray(int size) {
            return new AgendaBean[size];
        }
    };

    /** Agendas are the same agenda when their uuids match. */
    @Override
    public boolean equals(Object o) {
        return o instanceof AgendaBean && TextUtils.equals(uuid, ((AgendaBean) o).uuid);
    }

    @Override
    public int hashCode() {
        return uuid == null ? 0 : uuid.hashCode();
    }

    @Override
    public String toString() {
        return "AgendaBean{uuid='" + uuid + "', checked=" + checked + ", reminderTime="
                + reminderTime + ", repeatUnit='" + repeatUnit + "', repeatVal=" + repeatVal
                + ", note='" + note + "', syncOpt=" + syncOpt + ", updatedAt=" + updatedAt
                + ", derivedUuid='" + derivedUuid + "'}";
    }
}
