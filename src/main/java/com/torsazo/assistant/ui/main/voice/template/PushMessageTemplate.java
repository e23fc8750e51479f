/*
 * Shows a pushed text message with a disable control. For the intelligent_weather_warning type, a
 * tap with a stored session id turns the weather warning preference off, reports the change to the
 * server and broadcasts action.DISABLE_WEATHER_WARNING; without a session it opens the login
 * screen instead. Taps for any other type do nothing. The upload runs on the io scheduler and only
 * logs its outcome on the ui scheduler.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;

import com.fet.speaker.R;
import com.torsazo.android.common.utils.DeviceIdUtil;
import com.torsazo.android.common.utils.LogUtil;
import com.torsazo.assistant.Injection;
import com.torsazo.assistant.account.AccountHomeActivity;
import com.torsazo.assistant.data.network.model.IntelligentRequestBody;
import com.torsazo.assistant.data.network.model.IntelligentResponse;
import com.torsazo.assistant.data.prefs.AppPreferenceHelper;
import com.torsazo.assistant.data.prefs.UserPreferenceHelper;
import com.torsazo.assistant.ui.base.BaseViewHolder;
import com.torsazo.assistant.ui.main.voice.adapter.TemplateViewBinder;
import com.torsazo.assistant.ui.main.voice.template.bean.SimpleText;

import rx.functions.Action1;

public class PushMessageTemplate extends TemplateViewBinder<SimpleText, PushMessageTemplate.ViewHolder> {

    /**
     * Type given by the creator; it decides what the disable tap does.
     */
    private String mType;

    public PushMessageTemplate(Context context, SimpleText data, String type) {
        super(context, data);
        mType = type;
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.layout_template_push_msg, parent, false));
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, SimpleText data) {
        holder.textTv.setText(data.text);
        holder.disableTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Putting the constant first means a null type simply matches nothing instead of
                // throwing.
                if ("intelligent_weather_warning".equals(mType)) {
                    // The session id serves as the login check; when it is null or empty, no
                    // setting changes and the login screen opens.
                    if (!TextUtils.isEmpty(UserPreferenceHelper.getSessionId())) {
                        // The preference is cleared before the upload and the broadcast, so it
                        // stays off even when the upload fails, since failures are only logged.
                        AppPreferenceHelper.setWeatherWarningEnabled(false);
                        uploadStatus("weather");
                        Intent intent = new Intent("action.DISABLE_WEATHER_WARNING");
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                    } else {
                        startLogin();
                    }
                }
            }
        });
    }

    /**
     * Opens the account screen in login mode through the key_type extra.
     */
    private void startLogin() {
        Intent intent = new Intent(mContext, AccountHomeActivity.class);
        intent.putExtra("key_type", "key_login");
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context.
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }

    /**
     * Sends a single status item of the given type with userFeedbackStatus false, keyed by the
     * phone's device id.
     */
    private void uploadStatus(String type) {
        IntelligentRequestBody requestBody = new IntelligentRequestBody();
        requestBody.userId = DeviceIdUtil.getPhoneDeviceId(mContext);
        IntelligentResponse.Item status = new IntelligentResponse.Item();
        status.type = type;
        status.userFeedbackStatus = false;
        requestBody.data = new IntelligentResponse.Item[]{status};
        // The subscription is not kept; success and failure are only logged.
        Injection.providerDataManager().uploadStatus(requestBody)
                .subscribeOn(Injection.provideSchedulerProvider().io())
                .observeOn(Injection.provideSchedulerProvider().ui())
                .subscribe(
                        new Action1<IntelligentResponse>() {
                            @Override
                            public void call(IntelligentResponse intelligentResponse) {
                                LogUtil.d("PushMessageTemplate", "intelligentResponse: " + intelligentResponse);
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                LogUtil.d("PushMessageTemplate", "uploadStatus: ", throwable);
                            }
                        }
                );
    }

    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.display_text)
        TextView textTv;
        @BindView(R.id.disable)
        TextView disableTv;

        ViewHolder(View view) {
            super(view);
        }
    }
}
