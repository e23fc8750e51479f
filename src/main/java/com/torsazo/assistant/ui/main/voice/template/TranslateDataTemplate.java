/*
 * Shows a translation answer as a card with the source text and the translated text, each with a
 * language label and an icon chosen by the language's English name. It plays the translation's
 * audio by passing the URL to a media service. Playback starts on its own when text-to-speech is
 * enabled, or when the play button is tapped. The button then stays disabled until a local
 * completion broadcast re-enables it and unregisters the receiver. The source "more" button opens
 * a popup that copies both texts, or only the translation, to the clipboard, reading the data from
 * the tag set during binding.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;

import com.fet.speaker.R;
import com.torsazo.assistant.data.prefs.VoicePreferenceHelper;
import com.torsazo.assistant.engine.answer.OnlineAnswer;
import com.torsazo.assistant.engine.answer.data.TranslateData;
import com.torsazo.assistant.ui.main.voice.template.base.OnlineBaseTemplate;
import com.torsazo.assistant.ui.main.voice.template.service.MediaPlayService;

public class TranslateDataTemplate
        extends OnlineBaseTemplate<TranslateData, TranslateDataTemplate.ViewHolder>
        implements View.OnClickListener {

    /**
     * Holds the play button from the latest onBindData; the completion receiver re-enables it, so
     * it must be bound before any completion arrives.
     */
    private View mControllerView = null;
    /**
     * Registered only while a tapped playback is running; it ignores intents with any other
     * action, so unrelated broadcasts leave the button disabled.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || !TextUtils.equals(intent.getAction(), "action.AUDIO_PLAY_COMPLETION")) {
                return;
            }
            mControllerView.setEnabled(true);
            // Unregisters after one completion, so each tap registers and consumes exactly one
            // listener.
            unRegisterCompletionListener();
        }
    };

    public TranslateDataTemplate(Context context, OnlineAnswer data) {
        super(context, data);
    }

    public static class ViewHolder extends OnlineBaseViewHolder {

        @BindView(R.id.translate_src)
        TextView mSrc;

        @BindView(R.id.translate_src_id)
        TextView mSrcId;

        @BindView(R.id.translate_src_more)
        ImageView mMore;

        @BindView(R.id.translate_result)
        TextView mResult;

        @BindView(R.id.translate_result_id)
        TextView mResultId;

        @BindView(R.id.translate_result_play)
        ImageView mResultPlay;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    @Override
    public void executeAutoAction() {
        super.executeAutoAction();
        // Auto-play sends the audio URL straight to the service without disabling the button or
        // registering the receiver, so no completion handling follows.
        if (VoicePreferenceHelper.isTtsEnabled()) {
            TranslateData data = (TranslateData) mData.getClientData();
            if (data != null) {
                playUrl(data.params.getAudioUrl());
            }
        }
    }

    @Override
    protected ViewHolder onCreateViewHolder(@NonNull View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void onBindData(
            @NonNull final ViewHolder holder,
            @NonNull TranslateData data) {

        holder.mSrc.setText(data.params.getOrigin());
        holder.mSrcId.setText(data.params.getOriginLang().getChinese());
        // The icon goes on the label's left side; for an unrecognised language getIcon returns 0,
        // which sets no drawable there.
        holder.mSrcId.setCompoundDrawablesWithIntrinsicBounds(getIcon(data.params.getOriginLang().getEnglish()), 0, 0, 0);
        holder.mMore.setOnClickListener(this);
        // The whole TranslateData is stored as the tag so showMenu can rebuild the clipboard text
        // without keeping a field.
        holder.mMore.setTag(data);

        holder.mResult.setText(data.params.getTarget());
        holder.mResultId.setText(data.params.getTargetLang().getChinese());
        holder.mResultId.setCompoundDrawablesWithIntrinsicBounds(getIcon(data.params.getTargetLang().getEnglish()), 0, 0, 0);
        holder.mResultPlay.setOnClickListener(this);
        // The play button's tag is just the audio URL, which onClick casts back to a String.
        holder.mResultPlay.setTag(data.params.getAudioUrl());
        mControllerView = holder.mResultPlay;
    }

    /**
     * Maps an English language name to its icon resource, for example "Korean" gives
     * ic_translate_korean; any name outside the six cases gives 0.
     */
    private int getIcon(String s) {
        switch (s) {
            case "English": return R.drawable.ic_translate_en;
            case "Korean": return R.drawable.ic_translate_korean;
            case "Japanese": return R.drawable.ic_translate_jp;
            case "Chinese": return R.drawable.ic_translate_chinese;
            case "French": return R.drawable.ic_translate_french;
            case "Spanish": return R.drawable.ic_translate_spanish;
        }
        return 0;
    }

    @Override
    protected int getTemplateLayout() {
        return R.layout.layout_template_translate;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.torsazo.assistant.R.id.translate_result_play:
                // The button is disabled and the receiver registered before playback starts, so
                // the completion broadcast cannot arrive before anything is listening for it.
                view.setEnabled(false);
                registerCompletionListener();
                playUrl((String) view.getTag());
                break;
            case com.torsazo.assistant.R.id.translate_src_more:
                showMenu(view);
                break;
        }
    }

    private void registerCompletionListener() {
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mReceiver,
                new IntentFilter("action.AUDIO_PLAY_COMPLETION"));
    }

    private void unRegisterCompletionListener() {
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReceiver);
    }

    /**
     * The URL travels as the "extra_param_url" extra; from API 26 the service is started as a
     * foreground service, and below that as a plain service.
     */
    private void playUrl(String url) {
        Intent serviceIntent = new Intent(mContext, MediaPlayService.class);
        serviceIntent.putExtra("extra_param_url", url);
        if (Build.VERSION.SDK_INT >= 26)
            mContext.startForegroundService(serviceIntent);
        else
            mContext.startService(serviceIntent);
    }

    private void showMenu(final View v) {
        // Reads the TranslateData that onBindData stored on the "more" button.
        final TranslateData data = (TranslateData) v.getTag();
        View contentView = View.inflate(mContext, R.layout.layout_menu_translate, null);
        final PopupWindow window = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                switch (view.getId()) {
                    case com.torsazo.assistant.R.id.copy_all:
                        // "Copy all" fills the format with four values in order: source language
                        // label, source text, target language label, target text; the popup closes
                        // after copying.
                        cmb.setPrimaryClip(ClipData.newPlainText(null, mContext.getString(R.string.translate_copy_all_format,
                                data.params.getOriginLang().getChinese(), data.params.getOrigin(),
                                data.params.getTargetLang().getChinese(), data.params.getTarget())));
                        window.dismiss();
                        break;
                    case com.torsazo.assistant.R.id.copy_target:
                        // "Copy target" uses only the target language label and the translated
                        // text.
                        cmb.setPrimaryClip(ClipData.newPlainText(null, mContext.getString(R.string.translate_copy_target_format,
                                data.params.getTargetLang().getChinese(), data.params.getTarget())));
                        window.dismiss();
                        break;
                }
            }
        };
        contentView.findViewById(com.torsazo.assistant.R.id.copy_all).setOnClickListener(l);
        contentView.findViewById(com.torsazo.assistant.R.id.copy_target).setOnClickListener(l);

        window.setContentView(contentView);
        // The background drawable, focusability and outside-touchable setting together let a tap
        // outside the popup close it.
        window.setBackgroundDrawable(new ColorDrawable());
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // The popup first opens at the anchor's screen position, before its own size is known.
        window.showAtLocation(v, Gravity.TOP | Gravity.START, location[0], location[1]);

        // Once measured, shift the popup so it sits above and to the left of the anchor
        contentView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
                // Passing -1 for width and height keeps the popup's current size; the offsets are
                // its measured size negated, so a 200 by 80 popup gets offsets of -200 and -80.
                // The listener runs again on every later layout change.
                window.update(v, -view.getMeasuredWidth(), -view.getMeasuredHeight(), -1, -1);
            }
        });
    }
}
