/*
 * Validates the parameters of a translation answer. Params holds an audio URL, the source and
 * translated texts, and a two-field Language for each side, all read from the JSON keys named in
 * the @SerializedName annotations. validateParams checks them in a fixed order and throws
 * AssistantException at the first failure. Along the way it normalises each Language so that its
 * Chinese and English names are never null afterwards.
 */
package com.torsazo.assistant.engine.answer.data;

import com.google.common.base.Strings;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.torsazo.assistant.engine.AssistantException;
import com.torsazo.assistant.engine.answer.OnlineAnswer;

import java.lang.reflect.Type;

public class TranslateData extends OnlineAnswer.ClientData<Void, TranslateData.Params> {

  public TranslateData(JsonObject clientDataJson) {
    super("translate_one", clientDataJson);
  }

  @Override
  protected Type getParamsType() {
    // Params has no type parameter of its own, so the plain Class object is enough as the Type,
    // unlike a generic params class.
    return Params.class;
  }

  @Override
  protected void validateParams(Params params) {
    if (params == null) {
      throw new AssistantException("failed to query");
    }

    // The checks run in order, so when several fields are absent only the first one, the audio
    // URL, is reported.
    if (Strings.isNullOrEmpty(params.getAudioUrl())) {
      throw new AssistantException("Icon can't be null");
    }
    if (params.mTargetLang == null) {
      throw new AssistantException("TargetLang can't be null");
    }
    // This is only reached once the Language object itself is known to be non-null; validate()
    // never throws, it only fills gaps.
    params.mTargetLang.validate();

    if (params.mOriginLang == null) {
      throw new AssistantException("SourceLang can't be null");
    }
    params.mOriginLang.validate();

    if (Strings.isNullOrEmpty(params.mOrigin)) {
      throw new AssistantException("Origin can't be null");
    }

    if (Strings.isNullOrEmpty(params.mTarget)) {
      throw new AssistantException("Target can't be null");
    }
  }

  @SuppressWarnings("unused")
  public static class Language {

    @SerializedName("zh")
    private String mZh;
    @SerializedName("en")
    private String mEn;

    /**
     * Replaces a null or empty name with "", so a Language sent as {"en":"French"} ends up with
     * getChinese() returning "" rather than null.
     */
    void validate() {
      if (Strings.isNullOrEmpty(mZh)) {
        mZh = "";
      }
      if (Strings.isNullOrEmpty(mEn)) {
        mEn = "";
      }
    }

    public String getChinese() {
      return mZh;
    }

    public String getEnglish() {
      return mEn;
    }
  }

  public static class Params extends ClientDataParams<Void> {

    @SerializedName("audioUrl")
    private String mAudioUrl;

    @SerializedName("origin")
    private String mOrigin;

    @SerializedName("target")
    private String mTarget;
    @SerializedName("targetLang")
    private Language mTargetLang;
    @SerializedName("sourceLang")
    private Language mOriginLang;

    public String getAudioUrl() {
      return mAudioUrl;
    }

    public Language getTargetLang() {
      return mTargetLang;
    }

    public Language getOriginLang() {
      return mOriginLang;
    }

    public String getTarget() {
      return mTarget;
    }

    public String getOrigin() {
      return mOrigin;
    }


  }
}
