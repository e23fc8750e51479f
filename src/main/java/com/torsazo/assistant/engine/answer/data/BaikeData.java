/*
 * Parses encyclopedia-style answers tagged "baike_one" into a title, an optional subtitle, a
 * summary and a list of key/value name-card entries. mappingParamsJson renames two incoming keys
 * on the JSON object. validateParams requires a title, a summary and a web page url.
 */
package com.torsazo.assistant.engine.answer.data;

import com.google.common.base.Strings;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.torsazo.assistant.engine.AssistantException;
import com.torsazo.assistant.engine.answer.OnlineAnswer;

import java.lang.reflect.Type;

public class BaikeData
    extends OnlineAnswer.ClientData<BaikeData.NameCardEntry, BaikeData.Params> {

  BaikeData(JsonObject json) {
    super("baike_one", json);
  }

  @Override
  protected void mappingParamsJson(JsonObject json) {
    // Moves the namecard value under details and linkUrl under searchResultUrl, changing the
    // passed object in place. When a key is absent, remove returns null and nothing is added.
    JsonElement namecardElement = json.remove("namecard");
    if (namecardElement != null) {
      json.add("details", namecardElement);
    }
    JsonElement linkElement = json.remove("linkUrl");
    if (linkElement != null) {
      json.add("searchResultUrl", linkElement);
    }
  }

  @Override
  protected Type getParamsType() {
    // A plain Class is enough here because Params fixes its entry type to NameCardEntry, so no
    // generic argument has to survive erasure.
    return Params.class;
  }

  @Override
  protected void validateParams(Params params) {
    if (params == null) {
      throw new AssistantException("failed to parse [params]");
    }
    if (Strings.isNullOrEmpty(params.getTitle())) {
      throw new AssistantException("no [title]");
    }
    if (Strings.isNullOrEmpty(params.getSummary())) {
      // The summary is read from the JSON key introduction, which is why this message names that
      // key.
      throw new AssistantException("no [introduction]");
    }
    if (Strings.isNullOrEmpty(params.getWebPageUrl())) {
      throw new AssistantException("no [webPageUrl]");
    }
  }

  public static class NameCardEntry {
    @SerializedName("key")
    public String key;

    @SerializedName("value")
    public String value;
  }

  public static class Params extends ClientDataParams<NameCardEntry> {
    @SerializedName("nameZh")
    private String mTitle;

    @SerializedName("nameEn")
    private String mSubTitle;

    @SerializedName("introduction")
    private String mSummary;

    public String getTitle() {
      return mTitle;
    }

    public String getSubTitle() {
      return mSubTitle;
    }

    public String getSummary() {
      return mSummary;
    }
  }
}
