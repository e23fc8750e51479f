/*
 * Checks a remote server for a newer hotword model of one content type, downloads it, verifies its
 * MD5 and hands the file on by local broadcast. startCheckUpdate builds a query from the hotword
 * update config and enqueues it. Its callback parses an UpdateInfo, and onUpdateInfo compares that
 * MD5 with the installed model's, calling downloadUpdate only when they differ. The download
 * callback streams the body into the app files directory, and onDownloadFinished checks the hash
 * before broadcasting. mCall acts as a busy flag: it stays set from the check through the download
 * and is cleared by cleanCall or cancelJob.
 */
package com.torsazo.speech.modelupdate;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.torsazo.android.common.ota.UpdateInfo;
import com.torsazo.android.common.utils.DigestEncodingUtils;
import com.torsazo.android.common.utils.LogUtil;
import com.torsazo.speech.hotword.HotwordModelManager;
import com.torsazo.speech.hotword.HotwordUpdateConfig;
import com.torsazo.speech.network.HttpHelper;
import com.torsazo.speech.util.ConfigUtils;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public class HotwordUpdateWorker implements ModelUpdateWorker{

  /**
   * Non-null while a check or download request is in flight. It is written from OkHttp callback
   * threads (downloadUpdate runs inside the check callback) and from the main thread, so it is
   * volatile.
   */
  private volatile Call mCall;
  private final String mType;
  private Context mContext;
  private Handler mHandler;

  public HotwordUpdateWorker(Context context, String type) {
    mContext = context.getApplicationContext();
    mType = type;
    // cleanCall posts its clear here, so every asynchronous reset of mCall happens on the main
    // thread.
    mHandler = new Handler(Looper.getMainLooper());
  }

  @Override
  public void startCheckUpdate() {
    LogUtil.d("HotwordUpdateWkr", "startCheckUpdate " + getInfo());
    // Stops a second alarm-driven check from overlapping a check or download that is still
    // running.
    if (mCall != null) {
      LogUtil.d("HotwordUpdateWkr", getInfo() + "Has a task running, abort update");
      return;
    }
    // The config is read again on every check, so config changes take effect at the next alarm.
    HotwordUpdateConfig updateConfig = ConfigUtils.getHotwordUpdateConfig();
    if (!isConfigVaild(updateConfig)) {
      LogUtil.d("HotwordUpdateWkr",
          getInfo() + "updateConfig is not valid, abort check. %s", updateConfig);
      return;
    }
    Request request = new Request.Builder().
        url(getUrl(mContext, updateConfig)).
        get().
        build();
    // mCall is assigned before enqueue, so the busy flag is already set before any callback can
    // run.
    mCall = HttpHelper.getInstance().createNewCall(request);
    mCall.enqueue(new Callback() {
      @Override
      public void onFailure(Request request, IOException e) {
        LogUtil.w("HotwordUpdateWkr", getInfo() +
            "check update failed, request = " + request, e);
        cleanCall();
      }

      @Override
      public void onResponse(Response response) throws IOException {
        LogUtil.d("HotwordUpdateWkr",
            "CheckUpdate" + getInfo() + " on response: " + response);
        if (response.body() != null) {
          String body = response.body().string();
          LogUtil.d("HotwordUpdateWkr", getInfo() + "body " + body);
          try {
            final UpdateInfo updateInfo = UpdateInfo
                .parseFromJSONObject(new JSONObject(body));
            // On successful parsing, onUpdateInfo takes over releasing mCall, either through a
            // download or through cleanCall.
            onUpdateInfo(updateInfo);
          } catch (JSONException e) {
            LogUtil.e("HotwordUpdateWkr", getInfo() + "parse update info failed");
            cleanCall();
          }
          response.body().close();
        }
      }
    });
  }

  @Override
  public void cancelJob() {
    LogUtil.d("HotwordUpdateWkr", getInfo() + "cancelJob");
    // Unlike cleanCall, this clears mCall at once on the calling thread, after cancelling the
    // request.
    if (mCall != null) {
      mCall.cancel();
      mCall = null;
    }
  }

  /**
   * Replaces mCall with the download call instead of clearing it, so the busy flag stays set
   * across the check and the download.
   */
  public void downloadUpdate(String url, final String md5, final long version) {
    LogUtil.d("HotwordUpdateWkr", getInfo() + "downloadUpdate : %s ,%s ,%d ", url, md5, version);
    // With no URL or no expected hash there is nothing to fetch or verify, so the busy flag is
    // released.
    if (TextUtils.isEmpty(url) || TextUtils.isEmpty(md5)) {
      cleanCall();
      return;
    }
    Request request = new Request.Builder().url(HttpUrl.parse(url)).get().build();
    mCall = HttpHelper.getInstance().createNewCall(request);
    mCall.enqueue(new Callback() {
      @Override
      public void onFailure(Request request, IOException e) {
        LogUtil.e("HotwordUpdateWkr", getInfo() + " downloadUpdate failed " + request, e);
        cleanCall();
      }

      @Override
      public void onResponse(Response response) throws IOException {
        LogUtil.d("HotwordUpdateWkr",
            "Download" + getInfo() + " request onResponse : " + response);
        // A non-2xx response skips writing and goes straight to cleanCall below.
        if (response.isSuccessful()) {
          ResponseBody body = response.body();
          if (body != null) {
            File file = mContext.getFilesDir();
            File downloadFile = new File(file,
                "hot_update_hotword_" + mType + "_" + System.currentTimeMillis());
            FileOutputStream streamOut = null;
            try {
              try {
                streamOut = new FileOutputStream(downloadFile);
                // The body is copied in 1024-byte chunks, so the whole model is never held in
                // memory.
                byte[] buffer = new byte[1024];
                InputStream streamIn = body.byteStream();
                int len = -1;
                while ((len = streamIn.read(buffer)) != -1) {
                  streamOut.write(buffer, 0, len);
                }
              } finally {
                // Both streams are closed whether the copy finishes or throws. A throw skips
                // onDownloadFinished and ends in the catch below.
                if (streamOut != null) {
                  streamOut.close();
                }
                body.close();
              }
              // 执行到这表示下载成功了
              onDownloadFinished(downloadFile, md5, version);
            } catch (Throwable e) {
              LogUtil.e("HotwordUpdateWkr", getInfo() + "Download file failed ", e);
            }
          }
        }
        // Runs on every path of this callback, including a failed write or a failed hash check.
        cleanCall();
      }
    });
  }

  /**
   * A hash mismatch is thrown as FileNotFoundException and caught as an IOException, so no
   * broadcast is sent. On a match, ModelUpdateManager's local receiver gets the type and the
   * absolute path.
   */
  public void onDownloadFinished(File file, String md5, long version) {
    LogUtil.d("HotwordUpdateWkr", getInfo() + "onDownloadFinished, file = %s, " +
        "md5 = %s, version = %d", file, md5, version);
    try {
      String fileMd5 = DigestEncodingUtils.md5(file);
      // String.equals is case-sensitive, so the expected hash must match DigestEncodingUtils'
      // output exactly, letter case included.
      if (!md5.equals(fileMd5)) {
        throw new FileNotFoundException(getInfo() + "download file is not match origin ");
      }
      Intent startIntent = new Intent(ModelUpdateManager.ACTION_UPDATE_HOTWORD_MODEL);
      startIntent.putExtra(ModelUpdateManager.EXTRA_UPDATE_TYPE, mType);
      startIntent.putExtra(ModelUpdateManager.EXTRA_FROM_CONTENT, file.getAbsolutePath());
      startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      LocalBroadcastManager.getInstance(mContext.getApplicationContext()).
          sendBroadcast(startIntent);
    } catch (NoSuchAlgorithmException | IOException e) {
      LogUtil.e("HotwordUpdateWkr", getInfo() + "Handle download file failed", e);
    }
  }

  private void cleanCall() {
    // The clear waits until the main thread runs it. Until then, startCheckUpdate still treats the
    // worker as busy.
    mHandler.post(new Runnable() {
      @Override
      public void run() {
        mCall = null;
      }
    });
  }

  private void onUpdateInfo(UpdateInfo info) {
    LogUtil.d("HotwordUpdateWkr", getInfo() + "onUpdateInfo : " + info);
    // An empty url has nothing to download, so mCall is released right away.
    if (!TextUtils.isEmpty(info.url)) {
      // check current and decide to update or not.
      String curMd5 = null;
      // If hashing the installed model fails, curMd5 stays null and the check below forces a
      // download.
      try {
        curMd5 = DigestEncodingUtils.md5(new File(HotwordModelManager.getInstance()
            .getHotwordPath(mContext, mType)));
      } catch (NoSuchAlgorithmException | IOException e) {
        LogUtil.e("HotwordUpdateWkr", "Cal md5 failed ", e);
      }

      // For example, installed "abc" against offered "abd" downloads, while "abc" against "abc"
      // only releases the busy flag.
      if (TextUtils.isEmpty(curMd5) || !curMd5.equals(info.md5)) {
        downloadUpdate(info.url, info.md5, info.number);
        return;
      } else {
        cleanCall();
        LogUtil.d("HotwordUpdateWkr",
            getInfo() + "Same version %s, abort to update", curMd5);
      }
    } else {
      cleanCall();
    }
  }

  /**
   * Version and model are passed to the URL but are not checked here.
   */
  private boolean isConfigVaild(HotwordUpdateConfig updateConfig) {
    return updateConfig != null &&
        updateConfig.autoUpdate &&
        !TextUtils.isEmpty(updateConfig.appName) &&
        !TextUtils.isEmpty(updateConfig.uid);
  }

  /**
   * A prefix such as " [x] " for log lines, so messages from workers of different types can be
   * told apart.
   */
  private String getInfo() {
    return " [" + mType + "] ";
  }

  private HttpUrl getUrl(Context context, HotwordUpdateConfig updateConfig) {
    return ModelUpdateUtils.getServerUrl(context, updateConfig.appName, mType,
        updateConfig.version, updateConfig.model, updateConfig.uid);
  }
}
