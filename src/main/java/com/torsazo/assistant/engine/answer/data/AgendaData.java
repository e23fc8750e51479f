/*
 * Turns an agenda answer's JSON, tagged "agenda_one", into typed entries. The constructor hands
 * the tag and the JSON to ListClientData, getParamsType tells Gson how to build the generic
 * params, and validateEntry rejects any entry that has no note.
 */
package com.torsazo.assistant.engine.answer.data;

import com.google.common.base.Strings;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.torsazo.assistant.engine.AssistantException;

import java.lang.reflect.Type;

public class AgendaData extends ListClientData<AgendaData.Entry> {

  AgendaData(JsonObject json) {
    super("agenda_one", json);
  }

  @Override
  protected Type getParamsType() {
    // An anonymous TypeToken subclass keeps the generic argument Entry, which a plain class
    // literal would lose to erasure, so Gson can build each element as an AgendaData.Entry.
    return new TypeToken<ClientDataParams<AgendaData.Entry>>() {}.getType();
  }

  @Override
  protected void validateEntry(Entry entry) {
    if (Strings.isNullOrEmpty(entry.getNote())) {
      throw new AssistantException("no [note]");
    }
  }

  public static class Entry {
    @SerializedName("note")
    private String mNote;

    /**
     * Gson leaves this at 0 when the JSON has no remindTime; only the note is required.
     */
    @SerializedName("remindTime")
    private long mRemindTime;

    @SerializedName("repeatUnit")
    private String mRepeatUnit;

    public String getNote() {
      return mNote;
    }

    public long getRemindTime() {
      return mRemindTime;
    }

    public String getRepeatUnit() {
      return mRepeatUnit;
    }
  }
}
