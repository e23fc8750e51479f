/*
 * Schedules periodic hotword model update checks and installs downloaded models. init registers
 * two receivers, builds one HotwordUpdateWorker per default hotword content type and sets a
 * repeating alarm, and each alarm broadcast calls startCheckUpdate on every worker. A worker that
 * finishes a verified download sends a local broadcast, which the second receiver turns into an
 * UpdateFileTask that copies the file into place off the main thread. unInit unregisters the
 * receivers, cancels the alarm and cancels every worker's job.
 */
package com.torsazo.speech.modelupdate;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.torsazo.android.common.utils.LogUtil;
import com.torsazo.speech.hotword.HotwordModelManager;
import com.torsazo.speech.hotword.HotwordUpdateConfig;
import com.torsazo.speech.util.ConfigUtils;
import com.torsazo.speech.util.FileUtils;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The update logic is that as follows
 * 1. Start a repeat alarm in 5 min, every 4 hours
 * 2. When receiving the start event, startModelUpdateJob
 * 3. cancel job if it is doing on unInit
 */
public class ModelUpdateManager {

  private List<ModelUpdateWorker> mUpdateWorkers;
  /**
   * Kept so cancelSchedulerUpdate can cancel the same PendingIntent the alarm was set with.
   */
  private PendingIntent mStartUpdateIntent;
  private BroadcastReceiver mModelUpdateReceiver;
  private BroadcastReceiver mUpdateHotwordReceiver;
  /**
   * True only between UpdateFileTask's onPreExecute and onPostExecute.
   */
  private boolean mIsInHotUpdate;

  public void init(Context context) {
    LogUtil.d("ModelUpdateMgr", "init");
    registerReceiver(context);
    initModelUpdate(context);
    startSchedulerUpdate(context);
  }

  public void unInit(Context context) {
    LogUtil.d("ModelUpdateMgr", "unInit");
    unRegisterReceiver(context);
    cancelSchedulerUpdate(context);
    // The cancel is posted to the main thread, where the workers' cleanCall resets also run, so it
    // is ordered after any resets already queued.
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        cancelModelUpdateJob();
      }
    });
  }

  private void startSchedulerUpdate(Context context) {
    AlarmManager alarmManager = (AlarmManager) context.
        getSystemService(Context.ALARM_SERVICE);
    if (alarmManager == null) {
      LogUtil.e("ModelUpdateMgr", "Get alarm failed");
      return;
    }
    // 5 * 60 * 1000 = 300,000 ms for the first delay, and 4 * 60 * 60 * 1000 = 14,400,000 ms for
    // the interval.
    final long delayTime = 5 * 60 * 1000;
    final long intervalTime = 4 * 60 * 60 * 1000;
    Intent targetIntent = new Intent(ACTION_START_UPDATE);
    targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for this action, so calling
    // init again replaces the alarm rather than adding another.
    mStartUpdateIntent = PendingIntent.getBroadcast(context.getApplicationContext(),
        0, targetIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    // An inexact ELAPSED_REALTIME alarm can be batched by the system and does not wake the device;
    // it fires at the next wake instead.
    alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME,
        SystemClock.elapsedRealtime() + delayTime,
        intervalTime, mStartUpdateIntent);
  }

  private void cancelSchedulerUpdate(Context context) {
    if (mStartUpdateIntent != null) {
      AlarmManager alarmManager = (AlarmManager) context.
          getSystemService(Context.ALARM_SERVICE);
      if (alarmManager == null) {
        LogUtil.e("ModelUpdateMgr", "Get alarm failed");
        return;
      }
      alarmManager.cancel(mStartUpdateIntent);
    }
  }

  private void registerReceiver(final Context context) {
    // start check update
    mModelUpdateReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        LogUtil.d("ModelUpdateMgr", "onReceive : " + intent);
        if (ACTION_START_UPDATE.equals(intent.getAction())) {
          startModelUpdateJob();
        }
      }
    };
    IntentFilter updateIntentFilter = new IntentFilter(ACTION_START_UPDATE);
    // The alarm sends a system broadcast, so this receiver must be registered on the Context;
    // LocalBroadcastManager would never deliver it.
    context.getApplicationContext().registerReceiver(mModelUpdateReceiver,
        updateIntentFilter);
    // do update
    mUpdateHotwordReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        LogUtil.d("ModelUpdateMgr", "onReceive : " + intent);
        if (ACTION_UPDATE_HOTWORD_MODEL.equals(intent.getAction())) {
          String type = intent.getStringExtra(EXTRA_UPDATE_TYPE);
          String filePath = intent.getStringExtra(EXTRA_FROM_CONTENT);
          // A missing type or path means there is no model to install, so the update is dropped.
          if (TextUtils.isEmpty(type) || TextUtils.isEmpty(filePath)) {
            LogUtil.d("ModelUpdateMgr", "Abort to update, bad args ");
            return;
          }
          doUpdateHotword(context, type, filePath);
        }
      }
    };
    // The worker sends this action through LocalBroadcastManager, so it is received only inside
    // this process.
    LocalBroadcastManager.getInstance(context.getApplicationContext()).
        registerReceiver(mUpdateHotwordReceiver, new IntentFilter(ACTION_UPDATE_HOTWORD_MODEL));
  }

  private void unRegisterReceiver(Context context) {
    if (mModelUpdateReceiver != null) {
      context.getApplicationContext().unregisterReceiver(mModelUpdateReceiver);
    }
    if (mUpdateHotwordReceiver != null) {
      LocalBroadcastManager.getInstance(context.getApplicationContext()).
          unregisterReceiver(mUpdateHotwordReceiver);
    }
  }

  private void setInHotUpdate(boolean isUpdate) {
    mIsInHotUpdate = isUpdate;
  }

  private void doUpdateHotword(Context context, String type, String filePath) {
    File file = new File(filePath);
    new UpdateFileTask(this, context, type, file).execute();
  }

  // 下载完成后触发热词模型更新
  public static final String ACTION_UPDATE_HOTWORD_MODEL = "com.torsazo.update.HOTWORD_MODEL";
  // 开始检查模型更新
  private static final String ACTION_START_UPDATE = "com.torsazo.update.START";
  // 热词模型更新的args
  public static final String EXTRA_UPDATE_TYPE = "extra_update_type";
  public static final String EXTRA_FROM_CONTENT = "extra_from_dir";


  private void initModelUpdate(Context context) {
    mUpdateWorkers = new ArrayList<>();
    for (String type : HotwordModelManager.getInstance()
        .getDefaultHotwordContentTypes()) {
      // Each content type gets its own worker, and with it its own busy flag and download files.
      mUpdateWorkers.add(new HotwordUpdateWorker(context, type));
    }
  }

  private void startModelUpdateJob() {
    LogUtil.d("ModelUpdateMgr", "startModelUpdateJob");
    HotwordUpdateConfig config = ConfigUtils.getHotwordUpdateConfig();
    // check config
    if (config == null || !config.autoUpdate) {
      LogUtil.d("ModelUpdateMgr", "Abort to start update, case config is: " + config);
      return;
    }

    for (ModelUpdateWorker worker : mUpdateWorkers) {
      worker.startCheckUpdate();
    }
  }

  private void cancelModelUpdateJob() {
    LogUtil.d("ModelUpdateMgr", "cancelModelUpdateJob");
    for (ModelUpdateWorker worker : mUpdateWorkers) {
      worker.cancelJob();
    }
  }

  /**
   * Holds the manager through a SoftReference, so a pending task does not keep it strongly
   * reachable; both callbacks tolerate it being gone.
   */
  private static class UpdateFileTask extends AsyncTask<Void, Void, Bundle> {
    SoftReference<ModelUpdateManager> mManagaerSoftReference;
    Context mContext;
    String mType;
    File mFile;
    String EXTRA_BOOLEAN_UPDATE_SUCCESS = "extra_update_success";
    String EXTRA_STRING_TYPE = "extra_string_type";
    public UpdateFileTask(ModelUpdateManager manager, Context context, String type, File file) {
      mManagaerSoftReference = new SoftReference<ModelUpdateManager>(manager);
      mContext = context.getApplicationContext();
      mType = type;
      mFile = file;
    }
    @Override
    protected void onPreExecute() {
      ModelUpdateManager manager = mManagaerSoftReference.get();
      if (manager != null) {
        manager.setInHotUpdate(true);
      } else {
        LogUtil.w("ModelUpdateMgr", "Can not get manager reference onPreExecute");
      }
    }

    @Override
    protected Bundle doInBackground(Void... voids) {
      Bundle result = null;
      try {
        // An unsupported model throws here, before any file is touched.
        if (!HotwordModelManager.getInstance().isModelSupportted(mFile)) {
          throw new IllegalArgumentException("The model is not support by current sdk");
        }
        // The old model stays until the new one is copied in (updateModelFile then removes it),
        // so a failing update leaves the old model in place.
        HotwordModelManager.getInstance().updateModelFile(mContext, mType, mFile);
        // The downloaded temp file is deleted only after a successful copy.
        FileUtils.deleteFiles(mFile);
        result = new Bundle();
        result.putBoolean(EXTRA_BOOLEAN_UPDATE_SUCCESS, true);
        result.putString(EXTRA_STRING_TYPE, mType);
      } catch (Exception e) {
        LogUtil.e("ModelUpdateMgr", "update file failed ", e);
        // An empty Bundle reads as failure, because getBoolean defaults to false. doInBackground
        // never returns null, so onPostExecute can read the result directly.
        result = new Bundle();
      }
      return result;
    }

    @Override
    protected void onPostExecute(Bundle bundle) {
      ModelUpdateManager manager = mManagaerSoftReference.get();

      boolean isUpdateSuc = bundle.getBoolean(EXTRA_BOOLEAN_UPDATE_SUCCESS, false);
      if (manager != null) {
        manager.setInHotUpdate(false);
      } else {
        LogUtil.w("ModelUpdateMgr", "Can not get manager reference onPostExecute");
      }
    }
  }
}
