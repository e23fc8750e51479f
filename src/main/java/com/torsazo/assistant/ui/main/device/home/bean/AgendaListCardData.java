/*
 * Gson model for a schedule card, holding a title plus three lists: calendar events, agenda items
 * and alarms. Each item class implements TimeBean, so code can read one timestamp from any item
 * without knowing which list it came from. The shared card keys come from CardStreamData.
 */
package com.torsazo.assistant.ui.main.device.home.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AgendaListCardData extends CardStreamData {

    /**
     * Constant type tag for this card kind; none of the annotated fields below reads it from the
     * JSON.
     */
    public static final String TYPE = "schedule";

    /**
     * Four distinct int codes, 0 through 3, kept as plain constants rather than an enum.
     */
    public static final int RECENT_AGENDA = 0;
    public static final int SCHEDULE = 1;
    public static final int TODO = 2;
    public static final int NA = 3;

    @SerializedName("title")
    public String title;

    @SerializedName("calendar_list")
    public List<CalendarBean> calendarList;

    @SerializedName("agenda_list")
    public List<AgendaBean> agendaList;

    @SerializedName("alarm_list")
    public List<AlarmBean> alarmList;

    /**
     * Common accessor that gives each of the three item kinds one timestamp: dtstart for calendar
     * events, remindTime for agenda items and alarmTime for alarms.
     */
    public interface TimeBean {
        long getTime();
    }

    public static class CalendarBean implements TimeBean {
        @SerializedName("id")
        public long id;

        @SerializedName("title")
        public String title;
        @SerializedName("description")
        public String description;
        /**
         * all_day arrives as an int, not a boolean.
         */
        @SerializedName("all_day")
        public int allDay;
        @SerializedName("event_location")
        public String eventLocation;
        @SerializedName("dtstart")
        public long dtstart;
        @SerializedName("dtend")
        public long dtend;

        @Override
        public long getTime() {
            return dtstart;
        }
    }

    public static class AgendaBean implements TimeBean {
        @SerializedName("checked")
        public int checked;
        @SerializedName("id")
        public String id;
        @SerializedName("note")
        public String note;
        @SerializedName("updatedAt")
        public long updatedAt;
        @SerializedName("repeatVal")
        public int repeatVal;
        @SerializedName("repeatUnit")
        public String repeatUnit;
        /**
         * The JSON key remindTime is stored in the field named time, which is the value getTime
         * returns.
         */
        @SerializedName("remindTime")
        public long time;
        @SerializedName("derivedUuid")
        public String derivedUuid;

        @Override
        public long getTime() {
            return time;
        }
    }

    public static class AlarmBean implements TimeBean {
        @SerializedName("id")
        public String id;
        /**
         * The JSON key alarmTime is stored in time, so getTime reports the alarm moment.
         */
        @SerializedName("alarmTime")
        public long time;
        @SerializedName("tag")
        public String tag;
        @SerializedName("repeat_days")
        public String repeatDays;
        @SerializedName("isActive")
        public int isActive;
        @SerializedName("updatedAt")
        public long updatedAt;

        @Override
        public long getTime() {
            return time;
        }
    }
}
