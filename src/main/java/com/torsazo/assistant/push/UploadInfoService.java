package com.torsazo.assistant.push;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.torsazo.android.common.utils.LogUtil;
import com.torsazo.assistant.util.UserConfigUtil;

/**
 * Uploads the user's voice settings (hotword, TTS effect and speaker) to the server at app start,
 * off the main thread.
 */
public class UploadInfoService extends JobIntentService {
    private static final String TAG = "UploadInfoService";
    private static final int JOB_ID = 0x1001;

    public static void enqueueWork(Context context) {
        enqueueWork(context, UploadInfoService.class, JOB_ID, new Intent());
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        LogUtil.d(TAG, "upload user info");
        UserConfigUtil.uploadUserConfig();
    }
}
