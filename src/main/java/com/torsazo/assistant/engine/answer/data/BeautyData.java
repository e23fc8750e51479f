/*
 * Parses "beauty_two" answers into entries that each hold a single name read from nameZh, and
 * rejects any entry without that name.
 */
package com.torsazo.assistant.engine.answer.data;

import com.google.common.base.Strings;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.torsazo.assistant.engine.AssistantException;

import java.lang.reflect.Type;

public class BeautyData extends ListClientData<BeautyData.Entry> {

  BeautyData(JsonObject json) {
    super("beauty_two", json);
  }

  @Override
  protected Type getParamsType() {
    return new TypeToken<ClientDataParams<BeautyData.Entry>>() {}.getType();
  }

  @Override
  protected void validateEntry(Entry entry) {
    // The checked name comes from the nameZh key, although the message says title.
    if (Strings.isNullOrEmpty(entry.getName())) {
      throw new AssistantException("no [title]");
    }
  }

  public static class Entry {
    @SerializedName("nameZh")
    private String mName;

    public String getName() {
      return mName;
    }
  }
}
