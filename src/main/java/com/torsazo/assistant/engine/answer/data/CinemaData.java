/*
 * Parses cinema answers tagged "cinema_one" into POI entries extended with an id. validateEntry
 * requires a title, an address and an id.
 */
package com.torsazo.assistant.engine.answer.data;

import com.google.common.base.Strings;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.torsazo.assistant.engine.AssistantException;

import java.lang.reflect.Type;

public class CinemaData extends ListClientData<CinemaData.Entry> {

  CinemaData(JsonObject json) {
    super("cinema_one", json);
  }

  @Override
  protected Type getParamsType() {
    return new TypeToken<ClientDataParams<CinemaData.Entry>>() {}.getType();
  }

  @Override
  protected void validateEntry(Entry entry) {
    // The POI rules (title and address) run first, then the id check.
    if (Strings.isNullOrEmpty(entry.getTitle())) {
      throw new AssistantException("no [title]");
    }
    if (Strings.isNullOrEmpty(entry.getAddress())) {
      throw new AssistantException("no [address]");
    }
    // The id is the only field this class adds to PoiData.Entry and is read from the JSON key id.
    // An entry without it is rejected with "no [Id]".
    if (Strings.isNullOrEmpty(entry.getId())) {
      throw new AssistantException("no [Id]");
    }
  }

  public static class Entry extends PoiData.Entry {
    @SerializedName("id")
    private String mId;

    public String getId() {
      return mId;
    }
  }
}
