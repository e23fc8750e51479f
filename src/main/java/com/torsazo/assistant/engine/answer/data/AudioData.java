/*
 * Base for audio answers whose subclasses supply the entry getters. validateParams rejects a
 * missing params object and then checks the entries through validateAllEntries. validateEntry
 * requires title, artist, web page url and image url in that order, so the first missing one names
 * the error.
 */
package com.torsazo.assistant.engine.answer.data;

import com.google.common.base.Strings;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.torsazo.assistant.engine.AssistantException;
import com.torsazo.assistant.engine.answer.OnlineAnswer;

public abstract class AudioData<E extends AudioData.Entry>
    extends OnlineAnswer.ClientData<E, AudioData.Params<E>> {

  AudioData(String type, JsonObject json) {
    super(type, json);
  }

  @Override
  protected void validateParams(Params<E> params) {
    if (params == null) {
      throw new AssistantException("failed to parse [params]");
    }
    validateAllEntries(params);
  }

  @Override
  protected void validateEntry(E entry) {
    if (Strings.isNullOrEmpty(entry.getTitle())) {
      throw new AssistantException("no [title]");
    }
    if (Strings.isNullOrEmpty(entry.getArtist())) {
      throw new AssistantException("no [artist]");
    }
    if (Strings.isNullOrEmpty(entry.getWebPageUrl())) {
      throw new AssistantException("no [webPageUrl]");
    }
    if (Strings.isNullOrEmpty(entry.getImageUrl())) {
      throw new AssistantException("no [imageUrl]");
    }
  }

  public static class Params<E> extends ClientDataParams<E> {
    /**
     * Read from playListUrl, but no validation here requires it.
     */
    @SerializedName("playListUrl")
    private String mPlayListUrl;

    public String getPlayListUrl() {
      return mPlayListUrl;
    }
  }

  /**
   * Subclasses decide which JSON keys back these four getters, and validateEntry calls each of
   * them.
   */
  public abstract static class Entry {
    public abstract String getArtist();

    public abstract String getTitle();

    public abstract String getImageUrl();

    public abstract String getWebPageUrl();
  }
}
