/*
 * Connects the shared SpeechClient to an OnlineDialogListener, using the client id
 * "AssistantEngine" for every recognizer call. Speech recognition is started, stopped or cancelled
 * through SpeechClientListener callbacks. Text and onebox searches come back through
 * SearchListener callbacks. Each callback becomes a SpeechRecognitionResult, a volume level, a
 * parsed OnlineAnswer with its raw JSON, or an AssistantError for the listener. init registers
 * this object with the client under that id, and destroy cancels the recognizer for it.
 */
package com.torsazo.assistant.engine.internal.dialog;

import com.torsazo.android.common.utils.LogUtil;
import com.torsazo.assistant.engine.AssistantError;
import com.torsazo.assistant.engine.OneboxQueryParams;
import com.torsazo.assistant.engine.QueryParams;
import com.torsazo.assistant.engine.SpeechRecognitionParams;
import com.torsazo.assistant.engine.SpeechRecognitionResult;
import com.torsazo.assistant.engine.answer.OnlineAnswer;
import com.torsazo.assistant.engine.answer.ResponseParser;
import com.torsazo.assistant.engine.internal.utils.LocationUtils;
import com.torsazo.speech.SearchListener;
import com.torsazo.speech.SpeechClient;
import com.torsazo.speech.SpeechClientListener;
import com.torsazo.speech.onebox.OneboxSearchClient;

public class OnlineDialogEngine implements SearchListener, SpeechClientListener {

  private SpeechClient mSpeechClient;
  private boolean mUseOfflineSpeechRecognition;

  private OnlineDialogListener mListener;

  /**
   * The listener receives every result and error. The flag decides, once per engine, whether
   * startSpeechRecognition uses the mixed recognizer or the onebox recognizer.
   */
  public OnlineDialogEngine(OnlineDialogListener listener, boolean useOfflineSpeechRecognition) {
    mListener = listener;
    mUseOfflineSpeechRecognition = useOfflineSpeechRecognition;
    mSpeechClient = SpeechClient.getInstance();
  }

  public void init() {
    LogUtil.d("OnlineDialogEngine", "init");
    mSpeechClient.setClientListener("AssistantEngine", this);
  }

  public void destroy() {
    LogUtil.d("OnlineDialogEngine", "destroy");
    mSpeechClient.cancelReconizer("AssistantEngine");
  }

  public void startSpeechRecognition(SpeechRecognitionParams params) {
    LogUtil.d("OnlineDialogEngine", "startSpeechRecognition: %s", params);
    // With the flag set, the mixed recognizer gets the model and domain when params are given, or
    // starts with defaults when params is null. Without the flag the onebox recognizer starts and
    // params is ignored.
    if (mUseOfflineSpeechRecognition) {
      if (params != null) {
        mSpeechClient.startMixRecognizer("AssistantEngine", params.model, params.domain);
      } else {
        mSpeechClient.startMixRecognizer("AssistantEngine");
      }
    } else {
      mSpeechClient.startOneboxRecognizer("AssistantEngine");
    }
  }

  public void cancelSpeechRecognition() {
    mSpeechClient.cancelReconizer("AssistantEngine");
  }

  public void stopSpeechRecognition() {
    mSpeechClient.stopRecognizer("AssistantEngine");
  }

  /**
   * params must not be null because its fields are read directly. A null location sends a null
   * address rather than skipping the search. The result arrives later through onResult or onError.
   */
  public void query(QueryParams params) {
    String location = null;
    if (params.location != null) {
      location = LocationUtils.convertToSpeechLocation(params.location).getFormAddress();
    }
    mSpeechClient.startTextSearch(params.query, location, this);
  }

  public void query(OneboxQueryParams params) {
    String location = null;
    if (params.location != null) {
      location = LocationUtils.convertToSpeechLocation(params.location).getFormAddress();
    }

    // A fresh OneboxSearchClient is made for each request, unlike the single SpeechClient held in
    // a field. Its result is delivered to this object's onResult, the same callback text searches
    // use.
    OneboxSearchClient onlineSearching = new OneboxSearchClient();
    onlineSearching.requestForOnebox(params.request, params.userId, location, this);
  }

  @Override
  public void onStartRecord() {
    LogUtil.d("OnlineDialogEngine", "onStartRecord");
    // The start of recording is reported as an empty transcription carrying the same flag as
    // partial transcriptions. Only onFinalTranscription passes false.
    SpeechRecognitionResult result = new SpeechRecognitionResult("", true);
    mListener.onSpeechRecognition(result);
  }

  @Override
  public void onRemoteSilenceDetected() {
    LogUtil.d("OnlineDialogEngine", "onRemoteSilenceDetected");
  }

  @Override
  public void onVolume(double volume) {
    mListener.onSpeechVolume(volume);
  }

  @Override
  public void onPartialTranscription(String transcription) {
    LogUtil.d("OnlineDialogEngine", "onPartialTranscription: %s", transcription);

    SpeechRecognitionResult result = new SpeechRecognitionResult(transcription, true);
    mListener.onSpeechRecognition(result);
  }

  @Override
  public void onFinalTranscription(String transcription) {
    LogUtil.d("OnlineDialogEngine", "onFinalTranscription: %s", transcription);

    SpeechRecognitionResult result = new SpeechRecognitionResult(transcription, false);
    mListener.onSpeechRecognition(result);
  }

  @Override
  public void onBeginSearch() {
    LogUtil.d("OnlineDialogEngine", "onBeginSearch");
  }

  @Override
  public void onResult(String answerJSON) {
    LogUtil.d("OnlineDialogEngine", "onResult: %s", answerJSON);

    // Text and onebox searches share this callback, so the online format is tried first and the
    // onebox format second. If both return null, the listener gets error code 5 and the JSON is
    // not passed on.
    OnlineAnswer onlineAnswer = ResponseParser.parseOnlineAnswer(answerJSON);
    if (onlineAnswer == null) {
      onlineAnswer = ResponseParser.parseOneboxAnswer(answerJSON);
    }

    if (onlineAnswer == null) {
      String error = "failed to parse online answer";
      AssistantError assistantError = new AssistantError(5, error);
      mListener.onDialogError(assistantError);
    } else {
      mListener.onOnlineAnswer(onlineAnswer, answerJSON);
    }
  }

  @Override
  public void onError(int errorCode) {
    LogUtil.w("OnlineDialogEngine", "onError: %d", errorCode);

    // The message keeps the raw speech code while the error code is translated. For example,
    // speech code 3 gives the message "SpeechError-3" with whatever code translateSpeechErrorCode
    // returns for 3.
    String message = "SpeechError-" + errorCode;
    int assistantErrorCode = AssistantError.translateSpeechErrorCode(errorCode);
    AssistantError error = new AssistantError(assistantErrorCode, message);
    mListener.onDialogError(error);
  }

  @Override
  public void onLocalSilenceDetected() {
    LogUtil.d("OnlineDialogEngine", "onLocalSilenceDetected");

    // Local silence ends recognition for this client id, with the same call stopSpeechRecognition
    // makes.
    SpeechClient.getInstance().stopRecognizer("AssistantEngine");
  }

  @Override
  public void onNoSpeechDetected() {
    LogUtil.d("OnlineDialogEngine", "onNoSpeechDetected");
  }

  @Override
  public void onSpeechDetected() {
    LogUtil.d("OnlineDialogEngine", "onSpeechDetected");
  }
}
