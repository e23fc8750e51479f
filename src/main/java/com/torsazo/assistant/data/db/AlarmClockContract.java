package com.torsazo.assistant.data.db;

/**
 * Contract for the alarm clock table
 */
public final class AlarmClockContract {


  /**
   * Column of alarm clock data table in database.
   */
  public static class AlarmClockColumns extends SyncColumns {

    /**
     * default query
     */
    public static final String[] ALARM_QUERY_COLUMNS = new String[] {
        "_id",
        "hour",
        "minutes",
        "repeat_days",
        "alarmtime",
        "active",
        "tag",
        "uuid",
        "updatedtime",
        "sync_opt",
    };
  }

}
