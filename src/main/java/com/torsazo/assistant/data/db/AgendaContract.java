package com.torsazo.assistant.data.db;

/**
 * Contract of the Database
 */
public final class AgendaContract {
  /**
   * Agenda Column represents the columns about what the user wants to remind
   */
  public static class AgendaColumns extends SyncColumns {
    /**
     * the whole projects for the data.
     */
    public static final String[] QUERY_COLUMNS = new String[] {
        "_id",
        "hour",
        "minutes",
        "repeatUnit",
        "repeatVal",
        "remindTime",
        "checked",
        "note",
        "uuid",
        "updatedtime",
        "sync_opt",
        "derivedUuid"
    };
  }
}
