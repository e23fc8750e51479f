/*
 * Maps TTS parameters and hotword ids to localized labels, and syncs voice settings with the
 * server. fetchUserConfig writes the server's hotword, TTS effect and speaker into
 * VoicePreferenceHelper, and uploadUserConfig reads those same three values and sends them under
 * the session id. Both make the request on the io scheduler and handle the result on the ui
 * scheduler; failures are only logged.
 */
package com.torsazo.assistant.util;

import android.content.Context;
import android.text.TextUtils;

import com.fet.speaker.R;
import com.torsazo.android.common.utils.LogUtil;
import com.torsazo.assistant.Injection;
import com.torsazo.assistant.data.network.model.CommonResponse;
import com.torsazo.assistant.data.network.model.UserConfigInfo;
import com.torsazo.assistant.data.network.model.UserConfigResponse;
import com.torsazo.assistant.data.prefs.UserPreferenceHelper;
import com.torsazo.assistant.data.prefs.VoicePreferenceHelper;
import com.torsazo.tichome.device.TtsParam;

import rx.functions.Action1;

public class UserConfigUtil {

    /**
     * Keeps the default label unless one of two exact pairs matches: convert "robot" with an empty
     * speaker, or an empty convert with speaker "lucy". Any other mix, such as "robot" with
     * "lucy", or null fields, keeps the default. ttsParam itself must not be null.
     */
    public static String getTtsDescription(Context context, TtsParam ttsParam) {
        String result = context.getString(R.string.tts_default);

        if ("robot".equals(ttsParam.convert)
                && "".equals(ttsParam.mandarinSpeaker)) {
            result = context.getString(R.string.tts_robot);
        } else if ("".equals(ttsParam.convert)
                && "lucy".equals(ttsParam.mandarinSpeaker)) {
            result = context.getString(R.string.tts_girl);
        }

        return result;
    }

    /**
     * Any other id, including null, maps to the aijiang label.
     */
    public static String getHotwordDescription(Context context, String hotword) {
        if ("hixiaowen".equals(hotword)) {
            return context.getString(R.string.hotword_hixiaowen);
        } else if ("nihaowenwen".equals(hotword)) {
            return context.getString(R.string.hotword_nihaowenwen);
        } else {
            return context.getString(R.string.hotword_aijiang);
        }
    }

    public static void fetchUserConfig() {
        Injection.providerDataManager().getUserConfig(UserPreferenceHelper.getSessionId())
                .observeOn(Injection.provideSchedulerProvider().ui())
                .subscribeOn(Injection.provideSchedulerProvider().io())
                .subscribe(new Action1<UserConfigResponse>() {
                    @Override
                    public void call(UserConfigResponse userConfigResponse) {
                        // A null response or null settings saves nothing. Otherwise all three
                        // values are copied as the server returns them.
                        if (userConfigResponse != null && userConfigResponse.settings != null) {
                            UserConfigInfo config = userConfigResponse.settings;
                            VoicePreferenceHelper.setHotword(config.hotword);
                            VoicePreferenceHelper.setTtsEffect(config.ttsEffect);
                            VoicePreferenceHelper.setTtsSpeaker(config.mandarinSpeaker);
                            LogUtil.d("UserConfigUtil", "fetch user config %s", config);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.e("UserConfigUtil", "error fetch user config.", throwable);
                    }
                });
    }

    public static void uploadUserConfig() {
        String userSessionId = UserPreferenceHelper.getSessionId();
        // With no session id, no request is made.
        if (TextUtils.isEmpty(userSessionId)) {
            return;
        }
        UserConfigInfo config = new UserConfigInfo();
        config.hotword = VoicePreferenceHelper.getHotword();
        config.ttsEffect = VoicePreferenceHelper.getTtsEffect();
        config.mandarinSpeaker = VoicePreferenceHelper.getTtsSpeaker();
        Injection.providerDataManager().uploadUserConfig(userSessionId, config)
                .observeOn(Injection.provideSchedulerProvider().ui())
                .subscribeOn(Injection.provideSchedulerProvider().io())
                .subscribe(new Action1<CommonResponse>() {
                    @Override
                    public void call(CommonResponse commonResponse) {
                        // A null or failed response is only logged at debug level, with no retry
                        // and no change to local settings.
                        if (commonResponse != null && commonResponse.isSuccess()) {
                            LogUtil.d("UserConfigUtil", "success upload config info.");
                        } else {
                            LogUtil.d("UserConfigUtil", "error upload config info.");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.e("UserConfigUtil", "error upload config info.", throwable);
                    }
                });
    }
}
