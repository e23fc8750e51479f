/*
 * Describes a video answer as a list of entries, each with a title, a score text, a web page URL
 * and an image URL. Any entry whose title, page URL or image URL is empty is rejected.
 */
package com.torsazo.assistant.engine.answer.data;

import com.google.common.base.Strings;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.torsazo.assistant.engine.AssistantException;

import java.lang.reflect.Type;

public class VideoData extends ListClientData<VideoData.Entry> {

  VideoData(JsonObject clientDataJson) {
    super("video_one", clientDataJson);
  }

  @Override
  protected Type getParamsType() {
    // The anonymous TypeToken subclass keeps the Entry type argument at runtime; a bare
    // ClientDataParams.class would let Gson parse the entries as generic maps instead of Entry
    // objects.
    return ((new TypeToken<ClientDataParams<Entry>>() {
    }).getType());
  }

  @Override
  protected void validateEntry(Entry entry) {
    // scoreInfo is not checked, so it may be null.
    if (Strings.isNullOrEmpty(entry.getTitle())) {
      throw new AssistantException("no [title]");
    }
    if (Strings.isNullOrEmpty(entry.getWebPageUrl())) {
      throw new AssistantException("no [webPageUrl]");
    }
    if (Strings.isNullOrEmpty(entry.getImageUrl())) {
      throw new AssistantException("no [imageUrl]");
    }
  }

  public static class Entry {

    @SerializedName("title")
    private String mTitle;

    @SerializedName("scoreInfo")
    private String mScoreInfo;

    @SerializedName("url")
    private String mWebPageUrl;

    @SerializedName("image")
    private String mImageUrl;

    public String getTitle() {
      return mTitle;
    }

    public String getScoreInfo() {
      return mScoreInfo;
    }

    public String getWebPageUrl() {
      return mWebPageUrl;
    }

    public String getImageUrl() {
      return mImageUrl;
    }
  }
}
