/*
 * Runs a bound Android service that fronts the speech recognizer. Hotword, recognition,
 * model-building and configuration calls are queued on one worker thread, so they run in the order
 * they were submitted and off the caller's thread. `init` should be queued first. `doInit` reads
 * the app key, online/offline flags, work folder and word lists from a Bundle; hotword data and
 * model updates are then set up, and, when offline is enabled, the offline model archive is
 * extracted and grammars are compiled. The shared static `sWorkDir` is given a trailing separator
 * before any path is built from it, and static getters let other classes reach the context and the
 * pause flags.
 */
package com.torsazo.speech;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Debug;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;

import com.torsazo.be.speech.tts.sdk.OfflineSpeechSynthesizer;
import com.torsazo.speech.audio.DnnEndPointerInputStream;
import com.torsazo.speech.audio.PriorityThreadFactory;
import com.torsazo.speech.hotword.HotwordListener;
import com.torsazo.speech.hotword.HotwordModelManager;
import com.torsazo.speech.modelupdate.ModelUpdateManager;
import com.torsazo.speech.offline.recognizer.OfflineModelManager;
import com.torsazo.speech.offline.semantic.PredefinedWords;
import com.torsazo.speech.onebox.UserInfoUploader;
import com.torsazo.speech.tts.TTSPlayer;
import com.torsazo.speech.tts.TTSRequest;
import com.torsazo.speech.util.ConfigUtils;
import com.torsazo.speech.util.Dbg;
import com.torsazo.speech.util.NetUtils;
import com.torsazo.speech.util.ZipUtils;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Speech service.
 */
public class SpeechService extends Service {
  private static final String TAG = "[SpeechSDK]" + SpeechService.class.getSimpleName();

  /**
   * Set in onCreate and cleared in onDestroy, so getContext returns null before creation and after
   * destruction.
   */
  private static Context sContext;

  /**
   * Defaults to the external storage root and is replaced by a non-empty params_key_work_folder in
   * doInit; the init helpers append a separator in place, so later reads see a
   * separator-terminated path.
   */
  private static String sWorkDir = Environment.getExternalStorageDirectory().getAbsolutePath();

  /**
   * Every queued call runs on this one thread in order, so a recognition task submitted after init
   * sees the key and flags doInit set. A RuntimeException thrown inside a submitted Runnable is
   * held in the Future that submit returns, which is discarded here, so it never reaches the
   * caller.
   */
  private final ExecutorService mExecutor = Executors.newSingleThreadExecutor(
      new PriorityThreadFactory("init", android.os.Process.THREAD_PRIORITY_FOREGROUND));

  private final Recognizer mRecognizer = new Recognizer();

  /**
   * These lists are set only from non-empty Bundle arrays in doInit; otherwise they stay null and
   * are passed to initGeneralModel as null.
   */
  private volatile String[] mContacts = null;

  private volatile String[] mApps = null;

  private volatile String[] mVoiceActions = null;

  private UserInfoUploader mUserInfoUploader;

  private String mAppKey = null;

  private boolean mEnableOnline = false;

  private boolean mEnableOffline = false;

  private ModelUpdateManager mModelUpdateManager;

  /**
   * Set only after the VAD config is extracted and its path is set, so a failed extraction lets a
   * later initDnnVad call try again.
   */
  private volatile boolean mDnnVadInitialized = false;

  private volatile static boolean mIsPaused = false;

  private volatile static boolean mIsVadPaused = false;

  public static Context getContext() {
    return sContext;
  }

  /**
   * Static so audio code can poll the flag without a service reference; it returns mIsPaused as it
   * stands.
   */
  public static boolean shouldDiscardAudioData() {
    return mIsPaused;
  }

  public static boolean shouldPauseVadData() {
    return mIsVadPaused;
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    Dbg.d(TAG, "onStartCommand startid:" + startId);
    // With START_NOT_STICKY the system does not recreate the service after killing it unless start
    // intents are pending; clients are expected to bind.
    return START_NOT_STICKY;
  }

  @Override
  public IBinder onBind(Intent intent) {
    Dbg.d(TAG, "onBind(Intent intent)");
    // Each bind gets a fresh binder whose getService returns this same service instance.
    return new SpeechBinder();
  }

  @Override
  public void onRebind(Intent intent) {
    Dbg.d(TAG, "onRebind(Intent intent)");
    super.onRebind(intent);
  }

  @Override
  public boolean onUnbind(Intent intent) {
    Dbg.d(TAG, "onUnbind(Intent intent)");
    // Queued rather than run directly, so unInit runs only after pending work such as
    // ModelUpdateManager.init in a queued init.
    mExecutor.submit(new Runnable() {
      @Override
      public void run() {
        mModelUpdateManager.unInit(getApplicationContext());
      }
    });
    return super.onUnbind(intent);
  }

  @Override
  public void onCreate() {
    Dbg.d(TAG, "onCreate");
    super.onCreate();
    sContext = this;
    // Created here so that both init and onUnbind find a non-null manager.
    mModelUpdateManager = new ModelUpdateManager();
  }

  @Override
  public void onDestroy() {
    Dbg.d(TAG, "onDestroy");
    // Cancels directly on the calling thread, bypassing the queue.
    mRecognizer.cancelRecognitionTask();
    if (mUserInfoUploader != null) {
      mUserInfoUploader.unInit();
      mUserInfoUploader = null;
    }
    sContext = null;
    super.onDestroy();
  }

  /**
   * Add a hotword listener.
   */
  public void addHotwordListener(final HotwordListener listener) {
    // Queued so listener changes keep their order relative to startHotword and stopHotword.
    mExecutor.submit(new Runnable() {
      @Override
      public void run() {
        mRecognizer.addHotwordListener(listener);
      }
    });
  }

  /**
   * Remove a hotword listener.
   */
  public void removeHotwordListener(final HotwordListener listener) {
    mExecutor.submit(new Runnable() {
      @Override
      public void run() {
        mRecognizer.removeHotwordListener(listener);
      }
    });
  }

  /**
   * Start pre hotword recording and enable hotword recognization.
   */
  public void startHotword() {
    mExecutor.submit(new Runnable() {
      @Override
      public void run() {
        mRecognizer.startHotword(null);
      }
    });

  }

  /**
   * Stop hotword recording and disable hotword recognization.
   * This method should be called only when startHotword called before.
   */
  public void stopHotword() {
    mExecutor.submit(new Runnable() {
      @Override
      public void run() {
        mRecognizer.stopHotword();
      }
    });
  }


  /**
   * Start a recognition task asynchronously.
   *
   * @return always true; the task is queued on the worker thread.
   */
  public boolean startRecognitionTask(final String task,
                                      final RecognizerParams recognizerParams) {
    mExecutor.submit(new Runnable() {
      @Override
      public void run() {
        // Checks run on the worker thread, after any earlier queued init. For example,
        // online=false, offline=true with an ONLINE task throws, and offline=false with a CONTACT
        // task also throws.
        if (mAppKey == null) {
          throw new RuntimeException("appkey should not be null!");
        } else if ((!mEnableOnline && !mEnableOffline)
                || (!mEnableOnline &&
                recognizerParams.mRecognitionTaskType == RecognitionTaskType.ONLINE)
                || (!mEnableOffline &&
                (recognizerParams.mRecognitionTaskType == RecognitionTaskType.OFFLINE
                        || recognizerParams.mRecognitionTaskType ==
                                RecognitionTaskType.CONTACT))) {
          throw new RuntimeException("enable online " + mEnableOnline
                  + "enable offline " + mEnableOffline);
        } else {
          // Online fields are filled whenever online is enabled, even when the task type is
          // OFFLINE.
          if (mEnableOnline) {
            recognizerParams.mNetSpeed = NetUtils.getNetSpeed(SpeechService.this);
            Dbg.d(TAG, "network speed is " + recognizerParams.mNetSpeed);
            recognizerParams.mAppkey = mAppKey;
            recognizerParams.mOnlineEnablePartialResult = true;
          }
          mRecognizer.startRecognitionTask(recognizerParams);
        }
      }
    });
    // Returned before the task runs, so a failed check above is not reflected here.
    return true;
  }

  /**
   * Cancel the record task,
   * stops recording immediately and don't wait for result.
   */
  public void cancelRecognitionTask(String task) {
    mExecutor.submit(new Runnable() {
      @Override
      public void run() {
        mRecognizer.cancelRecognitionTask();
      }
    });
  }

  /**
   * Stop the record task and wait for result.
   */
  public void stopRecognitionTask(String task) {
    mExecutor.submit(new Runnable() {
      @Override
      public void run() {
        mRecognizer.stopRecognitionTask();
      }
    });
  }

  /**
   * Init method.
   */
  public boolean init(final Bundle bundle) {
    mExecutor.submit(new Runnable() {
      @Override
      public void run() {
        // doInit must come first because it sets the flags and sWorkDir that the later steps read.
        doInit(bundle);
        initHotwordData();
        mModelUpdateManager.init(
            getApplicationContext());
        if (mEnableOffline) {
          // The recognizer library is loaded only when offline recognition is enabled; none of the
          // steps in this branch catch a load failure.
          System.loadLibrary("torsazo_recognizer");
          initOfflineData();
          initDefaultKeywordsModel();
          // forceRebuild is true here; any of the three lists may still be null.
          initGeneralModel(mContacts, mApps, mVoiceActions, true);
        }
      }
    });
    return true;
  }

  /**
   * Set keywords and build keywords model.
   * Null or empty keywords are ignored.
   */
  public void setKeywords(final String model,
                          final String[] keywords) {
    mExecutor.submit(new Runnable() {
      @Override
      public void run() {
        // The flag is read when the task runs, so a call queued before init sees offline disabled
        // and is dropped.
        if (mEnableOffline) {
          initKeywordsModel(model, keywords);
        }
      }
    });
  }

  /**
   * Set page specific voice action and build the pre defined grammer model.
   * Null or empty commands are ignored.
   */
  public void setPageSpecificVoiceAction(final String model,
                                         final String[] cmds) {
    mExecutor.submit(new Runnable() {
      @Override
      public void run() {
        if (mEnableOffline) {
          initPageSpecificModel(model, cmds);
        }
      }
    });
  }

  /**
   * Enable sdk to upload user's contact names and installed app names
   * for better recognition accuracy.
   */
  public void enableUserInfoUpload() {
    mExecutor.submit(new Runnable() {
      @Override
      public void run() {
        // No uploader is created on the watch global version.
        if (!ConfigUtils.isWatchGlobalVersion()) {
          mUserInfoUploader = new UserInfoUploader(SpeechService.this);
        }
      }
    });
  }

  /**
   * Sets the app key used by the service and ConfigUtils.
   */
  public void setNewClient(final String appkey) {
    mExecutor.submit(new Runnable() {
      @Override
      public void run() {
        // Replaces the key that doInit read from the Bundle, for both this service and
        // ConfigUtils.
        mAppKey = appkey;
        ConfigUtils.setAppKey(appkey);
      }
    });
  }

  public void initDnnVad() {
    mExecutor.submit(new Runnable() {
      @Override
      public void run() {
        // Skips the work if DNN VAD was already set up by doInit or by an earlier successful call.
        if (!mDnnVadInitialized) {
          initDnnVadImpl();
        }
      }
    });
  }

  public class SpeechBinder extends Binder {
    public Service getService() {
      return SpeechService.this;
    }
  }

  public void startTTS(TTSRequest request, TTSListener listener) {
    // TTS is not queued; it runs on the caller's thread through the TTSPlayer instance.
    TTSPlayer.getInstance(this).play(request, listener);
  }

  public void stopTTS() {
    TTSPlayer.getInstance(this).stop();
  }

  public String getErrorDescription(int errorCode) {
    // Codes 0 to 7 map to localized strings; any other code, such as 8 or -1, returns a fixed
    // English text.
    switch (errorCode) {
      case 0:
        return getString(R.string.error_code_system_error);
      case 1:
        return getString(R.string.error_code_network_error);
      case 2:
        return getString(R.string.error_code_no_network);
      case 3:
        return getString(R.string.error_code_device_error);
      case 4:
        return getString(R.string.error_code_no_speech);
      case 5:
        return getString(R.string.error_code_long_speech);
      case 6:
        return getString(R.string.error_code_silence_too_long);
      case 7:
        return getString(R.string.error_code_network_slow);
      default:
        return "no such error code";
    }
  }

  /**
   * Name of the multi-keyword model loaded during offline init.
   */
  private static final String DEFAULT = "multikeywords_default";

  private void initHotwordData() {
    // Paths below are built by plain concatenation, so the work dir must end with a separator,
    // e.g. "/sdcard" becomes "/sdcard/" and then "/sdcard/torsazo_recognizer".
    if (!sWorkDir.endsWith(File.separator)) {
      sWorkDir += File.separatorChar;
    }
    // A failed hotword library load is only logged; HotwordModelManager is initialized either way.
    try {
      System.loadLibrary("hotword");
    } catch (Throwable t) {
      Dbg.d(TAG, "hotword lib load error or not supported");
    }
    HotwordModelManager.getInstance().init(getApplicationContext(), sWorkDir);
  }

  private void initOfflineData() {
    if (!sWorkDir.endsWith(File.separator)) {
      sWorkDir += File.separatorChar;
    }
    Dbg.d(TAG, "the folder is " + sWorkDir + "torsazo_recognizer");
    OfflineModelManager.getInstance().init(sWorkDir + "torsazo_recognizer");
    try {
      // The first matching check picks the archive: watch global gives model_global, vehicle gives
      // model_auto, home or home mini gives model_home, and anything else gives model.
      boolean needCleanCache = ZipUtils.extract(SpeechService.this,
              (ConfigUtils.isWatchGlobalVersion() ? R.raw.model_global :
              (ConfigUtils.isVehicleVersion() ? R.raw.model_auto :
              (ConfigUtils.isHomeVersion() ? R.raw.model_home :
              (ConfigUtils.isHomeMiniVersion() ? R.raw.model_home :
              R.raw.model)))), sWorkDir + "torsazo_recognizer");
              // extract returning true causes the manager's cache to be cleaned.
              if (needCleanCache) {
                OfflineModelManager.getInstance().cleanCache();
              }
    } catch (IOException e0) {
      // On failure the target folder is deleted and an unchecked exception is thrown, which ends
      // the queued init before the keyword and general models are built.
      File tempFileDir = new File(sWorkDir + "torsazo_recognizer");
      if (tempFileDir.exists()) {
        tempFileDir.delete();
      }
      Dbg.e(TAG, "Can't extract offline model files!");
      throw new RuntimeException("Can't extract offline model files!");
    }
    // Offline TTS is optional: any Throwable, including a missing library, is only logged. Its
    // resources go under the app's files dir, not sWorkDir.
    try {
      System.loadLibrary("tts");
      OfflineSpeechSynthesizer.initResource(getFilesDir().getAbsolutePath());
    } catch (Throwable t) {
      Dbg.d(TAG, "TTS offline load error or not supported");
    }
  }

  public void setHotwordContent(final String hotwordContent) {
    mExecutor.submit(new Runnable() {
      @Override
      public void run() {
        try {
          // A failure is logged and swallowed, so the caller gets no signal.
          HotwordModelManager.getInstance()
              .setCurrentModelType(
                  SpeechService.this.getApplicationContext(), hotwordContent);
        } catch (Exception e) {
          Dbg.e(TAG, "set hotword content fail", e);
        }
      }
    });
  }

  private void doInit(Bundle bundle) {
    // A missing key leaves mAppKey null, which makes later recognition tasks throw; missing
    // booleans read as false.
    mAppKey = bundle.getString("params_key_appkey");
    mEnableOnline = bundle.getBoolean("params_key_enable_online");
    mEnableOffline = bundle.getBoolean("params_key_enable_offline");
    String folder = bundle.getString("params_key_work_folder");
    // A null or empty folder keeps the current work dir.
    if (!TextUtils.isEmpty(folder)) {
      sWorkDir = folder;
    }
    boolean doUpload =
        bundle.getBoolean("params_key_enable_user_info_upload",
            false);
    // The uploader is created before the lists are read, so the userInfoSet helpers below can
    // forward contacts and apps to it.
    if (doUpload && !ConfigUtils.isWatchGlobalVersion()) {
      mUserInfoUploader = new UserInfoUploader(SpeechService.this);
    }

    String[] contacts = bundle.getStringArray("params_key_contact_list");
    // A null or empty array leaves the earlier list unchanged.
    if (contacts != null && contacts.length > 0) {
      mContacts = contacts;
      userInfoSetContacts(contacts);
    }
    String[] apps = bundle.getStringArray("params_key_app_list");
    if (apps != null && apps.length > 0) {
      mApps = apps;
      userInfoSetApps(apps);
    }
    String[] actions = bundle.getStringArray("params_key_voiceaction_list");
    if (actions != null && actions.length > 0) {
      mVoiceActions = actions;
    }

    ConfigUtils.setAppKey(mAppKey);

    boolean enableDnnVad = bundle.getBoolean("params_key_enable_dnn_vad");
    // Runs the same setup as initDnnVad, so the flag prevents a second extraction later.
    if (enableDnnVad) {
      initDnnVadImpl();
    }

  }

  private void userInfoSetContacts(String[] contacts) {
    // Does nothing when upload was not enabled.
    if (mUserInfoUploader != null) {
      mUserInfoUploader.setContacts(contacts);
    }
  }

  private void userInfoSetApps(String[] apps) {
    if (mUserInfoUploader != null) {
      mUserInfoUploader.setApps(apps);
    }
  }

  private void initGeneralModel(String[] contacts, String[] apps, String[] voiceActions, boolean forceRebuild) {
    // Native heap size in whole MB; integer division truncates, so 15.9 MB logs as 15.
    Dbg.d(TAG, "getNativeHeapAllocatedSize " + Debug.getNativeHeapAllocatedSize() / 1024 / 1024 + " MB");
    Dbg.v(TAG, "Contacts: " + Arrays.toString(contacts));
    Dbg.v(TAG, "Apps: " + Arrays.toString(apps));
    Dbg.v(TAG, "VoiceActions: " + Arrays.toString(voiceActions));
    String[] systemOptions = PredefinedWords.predefinedSystemOptions
            .keySet().toArray(new String[0]);
    Dbg.v(TAG, "System options: " + Arrays.toString(systemOptions));
    // needToRebuild sees the full contact list; the cap below applies only to what is compiled.
    if (OfflineModelManager.getInstance().needToRebuild(contacts, apps, voiceActions, systemOptions, forceRebuild)) {
      // Compilation is limited to 2000 contacts; for example, 2500 contacts are cut to the first
      // 2000.
      if (contacts != null && contacts.length > 2000) {
        contacts = Arrays.copyOfRange(contacts, 0, 2000);
      }
      boolean success = OfflineModelManager.getInstance()
              .compileGeneralGrammar(contacts, apps, voiceActions);
      // The contacts grammar compiles only if the general grammar succeeded, and both models load
      // only when both compiled.
      success = success
              && OfflineModelManager.getInstance().compileContactsGrammar(contacts);

      if (success) {
        OfflineModelManager.getInstance().loadGeneralModel();
        OfflineModelManager.getInstance().loadContactModel();
      }
    }

  }

  private void initDefaultKeywordsModel() {
    Dbg.i(TAG, "initDefaultKeywordsModel start");
    try {
      // Any Throwable while loading the default keywords model is logged, so init goes on to the
      // general model.
      OfflineModelManager.getInstance().loadMultiKeywordsModel(DEFAULT);
    } catch (Throwable th) {
      Dbg.w(TAG, "Log model failed", th);
    }
    Dbg.i(TAG, "initDefaultKeywordsModel finish");
  }

  private void initKeywordsModel(String model, String[] keywords) {
    Dbg.v(TAG, "Keywords: " + Arrays.toString(keywords));
    // Null or empty keywords are skipped, and the model is loaded only after a successful compile.
    if (keywords != null && keywords.length != 0) {
      boolean success = OfflineModelManager.getInstance()
              .compileMultiKeywordsGrammar(model, keywords);
      if (success) {
        OfflineModelManager.getInstance().loadMultiKeywordsModel(model);
      }
    }

  }

  private void initPageSpecificModel(String model, String[] cmds) {
    Dbg.v(TAG, "PageSpecific: " + Arrays.toString(cmds));
    if (cmds != null && cmds.length != 0) {
      boolean success = OfflineModelManager.getInstance()
              .compilePageSpecificGrammer(model, cmds);
      if (success) {
        // Loaded only when compiling the page-specific grammar succeeds.
        OfflineModelManager.getInstance().loadPageSpecificModel(model);
      }
    }
  }

  private void initDnnVadImpl() {
    // This load is outside the try, so a missing library propagates as an error.
    System.loadLibrary("torsazo_vad");
    if (!sWorkDir.endsWith(File.separator)) {
      sWorkDir += File.separatorChar;
    }
    try {
      // On IOException the flag stays false and the failure is rethrown as unchecked.
      ZipUtils.extract(SpeechService.this, R.raw.vadconfig, sWorkDir + "vadconfig");
      DnnEndPointerInputStream.setDnnConfigPath(sWorkDir + "vadconfig");
      mDnnVadInitialized = true;
    } catch (IOException e) {
      throw new RuntimeException("Can't extract dnn vad config files!");
    }
  }

}
