/*
 * Runs the main-page conversation list: it turns the assistant engine's callbacks, local
 * broadcasts and stored query history into the rows that the view renders from mQueryList. A final
 * speech result adds a query row and a loading row and starts a pending QueryBean. The online
 * answer then replaces the loading row with a card, the query is saved, and the card's auto action
 * runs after the answer's TTS ends, or at once when nothing is spoken. History is loaded in pages
 * whose storage offset is kept in mQueryLimitStart, with a timestamp row wherever five minutes
 * pass between queries. subscribe must run before callbacks arrive, and the music calls rely on
 * the player that loadQueryList builds and unsubscribe releases.
 */
package com.torsazo.assistant.ui.main.voice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.DateUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fet.speaker.R;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.torsazo.android.common.utils.ApplicationUtils;
import com.torsazo.android.common.utils.DeviceIdUtil;
import com.torsazo.android.common.utils.LogUtil;
import com.torsazo.android.common.utils.Preconditions;
import com.torsazo.assistant.alarm.CountdownManagerImpl;
import com.torsazo.assistant.data.DataManager;
import com.torsazo.assistant.data.model.AgendaBean;
import com.torsazo.assistant.data.model.AlarmBean;
import com.torsazo.assistant.data.model.QueryBean;
import com.torsazo.assistant.data.network.model.VoiceQueryContent;
import com.torsazo.assistant.data.network.model.VoiceResponse;
import com.torsazo.assistant.data.prefs.AppPreferenceHelper;
import com.torsazo.assistant.data.prefs.UserPreferenceHelper;
import com.torsazo.assistant.data.prefs.VoicePreferenceHelper;
import com.torsazo.assistant.engine.AssistantEngine;
import com.torsazo.assistant.engine.AssistantError;
import com.torsazo.assistant.engine.DialogListener;
import com.torsazo.assistant.engine.SpeechRecognitionResult;
import com.torsazo.assistant.engine.answer.OfflineAnswer;
import com.torsazo.assistant.engine.answer.OnlineAnswer;
import com.torsazo.assistant.engine.answer.ResponseParser;
import com.torsazo.assistant.engine.answer.action.CountDownAction;
import com.torsazo.assistant.engine.answer.action.SelectionAction;
import com.torsazo.assistant.push.DataSyncManager;
import com.torsazo.assistant.ui.main.voice.adapter.TemplateViewBinder;
import com.torsazo.assistant.ui.main.voice.adapter.VoiceTemplateFactory;
import com.torsazo.assistant.ui.main.voice.template.CountDownTemplate;
import com.torsazo.assistant.ui.main.voice.template.PushMessageTemplate;
import com.torsazo.assistant.ui.main.voice.template.QueryLoadingTemplate;
import com.torsazo.assistant.ui.main.voice.template.QueryTextTemplate;
import com.torsazo.assistant.ui.main.voice.template.SimpleTextAnswerTemplate;
import com.torsazo.assistant.ui.main.voice.template.TimestampTemplate;
import com.torsazo.assistant.ui.main.voice.template.base.OnlineBaseTemplate;
import com.torsazo.assistant.ui.main.voice.template.bean.SimpleText;
import com.torsazo.assistant.util.AudioUtils;
import com.torsazo.assistant.util.schedulers.BaseSchedulerProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func3;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

/**
 * The presenter for the display of the main page conversation.
 */
public class VoicePresenter implements VoiceContract.Presenter {

    private static final String TAG = "VoicePresenter";
    /**
     * Gap between two queries at or above which a timestamp row is put before the later one, both
     * in history and for live queries.
     */
    private static final long FIVE_MINUTES = 5 * DateUtils.MINUTE_IN_MILLIS;
    /**
     * Name passed to every weather push row this presenter adds.
     */
    private static final String PUSH_WEATHER_HINT_NAME = "intelligent_weather_warning";

    private final BaseSchedulerProvider mSchedulerProvider;
    private final DataManager mDataManager;
    private final VoiceContract.View mView;
    /**
     * The same list is handed to the view by getQueryListData, so each change here is followed by
     * a view notify call with the matching positions.
     */
    private List<TemplateViewBinder> mQueryList = new ArrayList<>();
    /**
     * Holds the load and save subscriptions, so unsubscribe can cancel them all at once.
     */
    private CompositeSubscription mSubscriptions;
    /**
     * Time of the newest query. A live query at least FIVE_MINUTES after it gets a timestamp row.
     * It is set from the newest row of a first page and from each saved answer.
     */
    private long mLastQueryTime;
    /**
     * Storage offset of the next older history page. Mapping a batch advances it by the raw batch
     * size, and each saved live query advances it by one.
     */
    private int mQueryLimitStart = 0;
    private final AssistantEngine mAssistantEngine;
    /**
     * Pending record of the current query. It is created on a final recognition result and
     * consumed, saved or not, by onEndQuery.
     */
    private QueryBean mCurrentQuery;
    private boolean mIsLoadingData;
    /**
     * Built once in loadQueryList and released and nulled in unsubscribe.
     */
    private SimpleExoPlayer simpleExoPlayer;
    private Context mContext;
    /**
     * Last non-empty URL from a play request, reused when a later request carries none.
     */
    private String mCurrentMusicUrl;
    /**
     * Last answer and its card, read by processTtsEnd and by the FDT selection step of the next
     * answer.
     */
    private OnlineAnswer mLastOnlineAnswer;
    private TemplateViewBinder mLastOnlineTemplate;
    /**
     * Taken from a countdown card so that unsubscribe can unregister it.
     */
    private BroadcastReceiver mStopCountReceiver;
    /**
     * Once a weather warning has arrived, each reload of the list adds the stored warning row
     * again after the list is replaced.
     */
    private boolean mHasWeatherPushMsg;
    private VoiceRecognizeSoundEffects mVoiceRecognizeSoundEffects;
    /**
     * True only while the last element of mQueryList is the loading row. removeQueryLoading and
     * addAnswerItem rely on it.
     */
    private boolean mIsQuerying;
    /** Set while an answer is being spoken; its auto action runs when that speech ends. */
    private boolean mAutoActionPending;

    /**
     * Only history rows with one of these app keys (the speakers' or this app's own, which
     * onEndQuery saves) are rebuilt into the list.
     */
    private static boolean isTichomeAll(String appkey){
        // The constant is on the left, so a null app key yields false and the row is skipped.
        return "com.torsazo.assistant".equals(appkey)
                || "YOUR_APP_KEY_1".equals(appkey)
                || "YOUR_APP_KEY_2".equals(appkey)
                || "YOUR_APP_KEY_3".equals(appkey);
    }

    /**
     * Posted one minute after each answer row. It puts the newest row into its hint-timeout state,
     * but only when that row is an OnlineBaseTemplate, and redraws it.
     */
    private Runnable mHintTimeoutTask = new Runnable() {
        @Override
        public void run() {
            LogUtil.d(TAG, "hint timeout.");
            if (mQueryList.size() > 0) {
                TemplateViewBinder item = mQueryList.get(mQueryList.size() - 1);
                if (item instanceof OnlineBaseTemplate) {
                    ((OnlineBaseTemplate)item).setHintTimeout();
                    mView.notifyItemChanged(mQueryList.size() - 1, false);
                }
            }
        }
    };

    private TimeRange mMorning = new TimeRange("08:00", "11:00") {};

    private TimeRange mMidday = new TimeRange("11:00", "13:00") {};

    private TimeRange mNight = new TimeRange("18:00", "24:00") {};

    /**
     * Only logs. onError passes this same instance to abandonAudioFocus.
     */
    private AudioManager.OnAudioFocusChangeListener mAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            Timber.tag(TAG).d("onAudioFocusChange " + focusChange);
        }
    };

    /**
     * Registered in subscribe and removed in unsubscribe. Its callbacks drive the live query flow.
     */
    private DialogListener mDialogListener = new DialogListener() {

        @Override
        public void onSpeechVolume(double volume) {
        }

        @Override
        public void onError(AssistantError error) {
            Timber.tag(TAG).d("onError " + error.errorCode + ", " + error.errorMsg);
            // Code 1 leaves the loading row and the pending query as they are. Every other code
            // removes the loading row and ends the query without saving it.
            if (error.errorCode == 1) {
                return;
            }
            removeQueryLoading();
            onEndQuery(null, null);
            AudioUtils.abandonAudioFocus(mAudioFocusListener);
        }

        @Override
        public void onSpeechRecognition(SpeechRecognitionResult result) {
            Preconditions.checkNotNull(result);
            Timber.tag(TAG).d("onSpeechRecognition " + result);
            // Partial results are only logged. A final one adds the query row with a loading row,
            // starts the pending QueryBean and plays the end sound.
            if (!result.partial) {
                addQueryText(result.content, true);
                onBeginQuery(result.content);
            }
            if (!result.partial) {
                mVoiceRecognizeSoundEffects.playEndEffects();
            }
        }

        @Override
        public void onTtsStart() {

        }

        @Override
        public void onTtsEnd() {
            // The flag is set only where an answer's TTS starts, so the end of other speech runs
            // nothing unless an answer is still waiting.
            if (mAutoActionPending) {
                mAutoActionPending = false;
                processTtsEnd();
            }
        }

        @Override
        public void onOfflineAnswer(OfflineAnswer offlineAnswer) { }

        @Override
        public void onOnlineAnswer(OnlineAnswer onlineAnswer, String rawJson) {
            Preconditions.checkNotNull(onlineAnswer);
            Timber.tag(TAG).d("onOnlineAnswer " + rawJson);
            OnlineAnswer.ClientAction clientAction = onlineAnswer.getClientAction();
            // fdt selection update
            if (mLastOnlineTemplate != null && clientAction != null) {
                // When the previous card offers an FDT selection and this answer selects one, the
                // previous card's result text for that index becomes this answer's display text.
                // It is also recorded as the pending query's tts, and the old card marks the
                // chosen index.
                if (TextUtils.equals("com.torsazo.semantic.FDT.SELECTION", clientAction.action) &&
                        mLastOnlineTemplate.hasFDTSelection()) {
                    LogUtil.d(TAG, "fdt selection");
                    SelectionAction selectionAction = (SelectionAction) clientAction;
                    int selectionIndex = selectionAction.getIndex();
                    onlineAnswer.getLanguageOutput().updateDisplayText(mLastOnlineTemplate.getFDTResultTts(selectionIndex));
                    mCurrentQuery.tts = onlineAnswer.getLanguageOutput().getDisplayText();
                    mLastOnlineTemplate.setFDTSelection(selectionIndex);
                }
            }
            // Builds the card for this answer. It can be null.
            TemplateViewBinder item = VoiceTemplateFactory.parse(mContext, onlineAnswer);
            // A new card that offers a selection puts its own selection prompt into the display
            // text when it has one, and sets the answer's voice control to 2.
            if (item != null && item.hasFDTSelection()) {
                if (!TextUtils.isEmpty(item.getFDTSelectionTts())) {
                    onlineAnswer.getLanguageOutput().updateDisplayText(item.getFDTSelectionTts());
                }
                onlineAnswer.getControl().setVoiceControl(2);
            }
            // With neither a card nor an action nothing changes: the loading row stays, and the
            // pending query is not ended.
            if (item == null && clientAction == null) {
                return;
            }
            if (clientAction != null && !TextUtils.isEmpty(clientAction.action)) {
                switch (clientAction.action) {
                    case "com.torsazo.semantic.action.COUNTDOWN":
                    case "com.torsazo.semantic.action.COUNTDOWN_DEL":
                    case "com.torsazo.semantic.action.COUNTDOWN_LOOK":
                        LogUtil.d(TAG, "parseCountdown");
                        // An answer that also carries client data gets another template, so it is
                        // no countdown card. The case has no break and falls through to default,
                        // which is harmless.
                        CountDownTemplate countDownTemplate =
                                item instanceof CountDownTemplate ? (CountDownTemplate) item : null;
                        // Starts the card's countdown, keeps its stop receiver for unsubscribe,
                        // and fills the spoken text before getTtsContent reads it below.
                        if (countDownTemplate != null) {
                            countDownTemplate.initCountdown();
                            mStopCountReceiver = countDownTemplate.mStopCountReceiver;
                            parseCountdown(onlineAnswer);
                        }
                    default:
                        break;
                }
            }
            // The item can be null here when only a client action arrived. Then only the loading
            // row is removed.
            if (item != null) {
                addAnswerItem(item);
            } else {
                removeQueryLoading();
            }
            // Kept so processTtsEnd and the next answer's FDT selection can use them.
            mLastOnlineAnswer = onlineAnswer;
            mLastOnlineTemplate = item;
            // The query is saved before any speech starts, with rawJson stored as its answer.
            onEndQuery(onlineAnswer, rawJson);
            // When TTS is off or there is no text, the auto action runs at once. Otherwise
            // onTtsEnd runs it.
            boolean isTTSEnabled = VoicePreferenceHelper.isTtsEnabled();
            String displayTTS = onlineAnswer.getTtsContent();
            if (isTTSEnabled && !TextUtils.isEmpty(displayTTS)) {
                LogUtil.d(TAG, "playTTS: " + displayTTS);
                mAutoActionPending = true;
                mAssistantEngine.playTts(displayTTS);
            } else {
                // process action immediately instead of ttsEnd callback
                processTtsEnd();
            }
        }

        @Override
        public String listenerId() {
            return TAG;
        }
    };

    /**
     * Runs the last card's auto action, then opens the help view when the last answer's client
     * action is HELPER.START. Either last value may be null and is then skipped.
     */
    private void processTtsEnd() {
        if (mLastOnlineTemplate != null) {
            mLastOnlineTemplate.executeAutoAction();
        }
        if (mLastOnlineAnswer != null) {
            OnlineAnswer.ClientAction clientAction = mLastOnlineAnswer.getClientAction();
            if (clientAction != null) {
                String action = clientAction.action;
                if (TextUtils.equals("com.torsazo.semantic.action.HELPER.START", action)) {
                    mView.showHelpView();
                }
            }
        }
    }

    /**
     * Registered with the application-wide LocalBroadcastManager in subscribe. Each handled action
     * returns at once, and filtered actions with no branch here do nothing.
     */
    private BroadcastReceiver mLocalMessageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtil.d(TAG, "onReceive %s", action);
            if ("action.PLAY_MUSIC".equals(action)) {
                String musicName = intent.getStringExtra("music_name");
                String url = intent
                        .getStringExtra("url");
                Timber.tag(TAG).d("playMusic url = " + url + ", musicName = " + musicName);
                if (!TextUtils.isEmpty(url)) {
                    mCurrentMusicUrl = url;
                }
                // Toggle: when playback is not requested, the player is prepared from the current
                // URL and started. Otherwise it is paused. A second request while music plays
                // therefore pauses it.
                if (!isPlayMusic()) {
                    initPlayer(mCurrentMusicUrl);
                    playMusic();
                    mView.playMusic(musicName);

                } else {
                    pauseMusic();
                    mView.pauseMusic();
                }
                return;
            }
            if ("action.QUERY_HINT".equals(action)) {
                String hintText = intent
                        .getStringExtra("hint_text");
                String from = intent
                        .getStringExtra("from");
                if ("recommendation".equals(from)) {
                } else if ("help_list".equals(from)) {
                } else if ("hot_query".equals(from)) {
                } else if ("hint".equals(from)) {
                    String messageId = intent
                            .getStringExtra("message_id");
                }
                return;
            }
            // A pushed query was stored, so the list is reloaded from storage.
            if ("action.PUSH_QUERY_INSERT".equals(action)) {
                refreshQueryList();
                return;
            }
           // The three synced kinds get their last-fetch times cleared before the view starts
           // reloading the list.
           if ("action.LOGIN".equals(action) || "action.LOGOUT".equals(action)) {
                VoicePreferenceHelper.setLastFetchTime("voice_query", 0L);
                VoicePreferenceHelper.setLastFetchTime("voice_note", 0L);
                VoicePreferenceHelper.setLastFetchTime("alarm", 0L);
               mView.startLoadQueryList();
               return;
            }
            if ("com.torsazo.baiding.action.WEATHER_WARNING".equals(action)) {
                String text = intent.getStringExtra("params");
                // With no params, the text saved by an earlier warning is shown and spoken.
                if (!TextUtils.isEmpty(text)) {
                    // The formatted text is stored first, because addWeatherPushItem and the
                    // speech below both read the stored value.
                    text = mContext.getString(R.string.push_msg_tips, text);
                    AppPreferenceHelper.setWeatherPushText(text);
                }
                addWeatherPushItem();
                text = AppPreferenceHelper.getWeatherPushText();
                if (!TextUtils.isEmpty(text)) {
                    // Stops any current speech so the warning is heard at once.
                    mAssistantEngine.stopTts();
                    mAssistantEngine.playTts(text);
                }
                mHasWeatherPushMsg = true;
                return;
            }
            if ("action.DISABLE_WEATHER_WARNING".equals(action)) {
                String text = mContext.getString(R.string.push_tips_disable_weather_warning);
                // The notice is both shown as an answer row and spoken.
                addAnswerItem(new SimpleTextAnswerTemplate(mContext, new SimpleText(text)));
                mAssistantEngine.stopTts();
                mAssistantEngine.playTts(text);
                return;
            }
            if ("action.CLEAR_VOICE_QUERY".equals(action)) {
                // Only the list in memory is emptied here.
                mQueryList.clear();
                mView.notifyDateSetChanged(false);
                return;
            }
        }
    };

    /**
     * Turns a batch of stored rows into display rows. It reverses the batch in place, skips
     * foreign app keys and unparsable answers, and emits a timestamp row where the gap rule holds,
     * then a query text row and an answer card for each kept row.
     */
    private Func1<List<QueryBean>, List<TemplateViewBinder>> mQueryToItemMap =
            new Func1<List<QueryBean>, List<TemplateViewBinder>>() {
        @Override
        public List<TemplateViewBinder> call(List<QueryBean> queryBeans) {
            Timber.tag(TAG).d("query item size = " + queryBeans.size());
            // An offset above zero means this batch is older history, so it must not move
            // mLastQueryTime.
            boolean loadMore = mQueryLimitStart > 0;
            List<TemplateViewBinder> itemList = new ArrayList<>();
            // Starting at 0 makes the first kept row always get a timestamp. Rows at 10:00, 10:03
            // and 10:09 get timestamps before 10:00 and 10:09 only, since 3 minutes is under the
            // gap and 6 is not.
            long lastTimestamp = 0;
            Collections.reverse(queryBeans);
            if (!loadMore && queryBeans.size() > 0) {
                mLastQueryTime = queryBeans.get(queryBeans.size() - 1).queryTime;
            }
            for (QueryBean queryBean : queryBeans) {
                if(!isTichomeAll(queryBean.appkey)){
                    continue;
                }
                if (queryBean.queryTime - lastTimestamp >= FIVE_MINUTES) {
                    TemplateViewBinder timestampTemplate = createTimestampTemplate(queryBean.queryTime);
                    itemList.add(timestampTemplate);
                }
                lastTimestamp = queryBean.queryTime;
                // rewrite stored "radio_one" answers before parsing
                if(queryBean.answer .contains("radio_one")){
                    queryBean.answer  = queryBean.answer .replaceAll("public.calendar", "public.podcast");
                    queryBean.answer  = queryBean.answer .replaceAll("clientData", "client");
                    queryBean.answer  = queryBean.answer .replaceAll("clientAction", "clientData");
                    queryBean.answer  = queryBean .answer .replaceAll("radio", "day");
                }
                OnlineAnswer onlineAnswer = ResponseParser.parseOnlineAnswer(queryBean.answer);
                if (onlineAnswer == null) {
                    continue;
                }
                // An answer saved without display text gets the tts stored with the query, such as
                // the text set by FDT selection or countdown handling.
                if (TextUtils.isEmpty(onlineAnswer.getLanguageOutput().getDisplayText()) &&
                        !TextUtils.isEmpty(queryBean.tts)) {
                    LogUtil.d(TAG,"tts: " + queryBean.tts);
                    onlineAnswer.getLanguageOutput().updateDisplayText(queryBean.tts);
                }
                TemplateViewBinder item = VoiceTemplateFactory.parse(mContext, onlineAnswer, queryBean.appkey);
                if (item == null) {
                    continue;
                }
                // History cards get their app key and go straight into the hint-timeout state, the
                // one a live card reaches a minute after it is added.
                if (item instanceof OnlineBaseTemplate) {
                    ((OnlineBaseTemplate)item).setAppKey(queryBean.appkey);
                    ((OnlineBaseTemplate)item).setHintTimeout();
                }
                // Each kept row shows as the spoken query followed by its answer card.
                itemList.add(new QueryTextTemplate(mContext, new SimpleText(queryBean.query)));
                itemList.add(item);
            }
            // The offset grows by the raw batch size, including skipped rows, so the next page
            // starts right after this one in storage order (a refresh, or the first page as it
            // lands, then sets it anew).
            mQueryLimitStart += queryBeans.size();
            return itemList;
        }
    };

    /**
     * Reloads from the query time of the first OnlineAnswer in the list, the oldest shown answer,
     * onward. With no such row the range starts at 0. The whole list is replaced, but only when
     * the result is not empty.
     */
    private void refreshQueryList() {
        Timber.tag(TAG).d("begin reload query list old items count = " + mQueryList.size());
        long lastTime = 0;
        for (int i = 0; i < mQueryList.size(); ++i) {
            Object data = mQueryList.get(i).getData();
            if (data instanceof OnlineAnswer) {
                lastTime = ((OnlineAnswer) data).getQueryTime();
                break;
            }
        }
        String wwid = UserPreferenceHelper.getWwid();
        // A one-element array lets the inner class record the raw row count before mapping drops
        // any rows.
        final int[] storedCount = new int[1];
        mDataManager.getAllQueriesByTimeRange(wwid, lastTime, -1L)
                .subscribeOn(mSchedulerProvider.io())
                .doOnNext(new Action1<List<QueryBean>>() {
                    @Override
                    public void call(List<QueryBean> queryBeans) {
                        storedCount[0] = queryBeans.size();
                    }
                })
                .map(mQueryToItemMap)
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<List<TemplateViewBinder>>() {
                    @Override
                    public void call(List<TemplateViewBinder> items) {
                        if (items != null && items.size() > 0) {
                            mQueryList.clear();
                            mQueryList.addAll(items);
                            // The list now holds every stored query from its oldest one on, so
                            // the next older page starts right after them.
                            mQueryLimitStart = storedCount[0];
                            mView.notifyDateSetChanged(true);
                            Timber.tag(TAG).d("success refresh the list, size = " + items.size());
                        }
                    }
                });
    }

    /**
     * The engine is a shared singleton, and the view is given this presenter right away.
     */
    public VoicePresenter(Context context, DataManager dataManager,
            VoiceContract.View view, BaseSchedulerProvider schedulerProvider) {
        mContext = context;
        mDataManager = Preconditions.checkNotNull(dataManager, "data manager cannot be null!");
        mView = Preconditions.checkNotNull(view, "view cannot be null!");
        mSchedulerProvider = Preconditions.checkNotNull(schedulerProvider,
                "schedulerProvider cannot be null");
        mSubscriptions = new CompositeSubscription();
        mAssistantEngine = AssistantEngine.getInstance();
        mView.setPresenter(this);
        mVoiceRecognizeSoundEffects = new VoiceRecognizeSoundEffects(mContext);
    }

    /**
     * Registers the dialog listener and the local receiver. unsubscribe undoes both.
     */
    @Override
    public void subscribe() {
        mAssistantEngine.addDialogListener(mDialogListener);
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
                .getInstance(ApplicationUtils.getApplication());
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction("action.PLAY_MUSIC");
        localIntentFilter.addAction("action.PAUSE_MUSIC");
        localIntentFilter.addAction("action.STOP_MUSIC");
        localIntentFilter.addAction("action.QUERY_HINT");
        localIntentFilter.addAction("action.PUSH_QUERY_INSERT");
        localIntentFilter.addAction("action.AUDIO_PLAY_PREPARED");
        localIntentFilter.addAction("action.AUDIO_PLAY_COMPLETION");
        localIntentFilter.addAction("action.LOGIN");
        localIntentFilter.addAction("action.LOGOUT");
        localIntentFilter.addAction("action.CANCEL_ASR");
        localIntentFilter.addAction("com.torsazo.baiding.action.WEATHER_WARNING");
        localIntentFilter.addAction("action.DISABLE_WEATHER_WARNING");
        localIntentFilter.addAction("action.CLEAR_VOICE_QUERY");
        localBroadcastManager.registerReceiver(mLocalMessageReceiver, localIntentFilter);
        IntentFilter actionFilter = new IntentFilter();
        actionFilter.addAction("android.intent.action.PACKAGE_ADDED");
        actionFilter.addAction("android.intent.action.PACKAGE_REMOVED");
        actionFilter.addAction("android.intent.action.PACKAGE_CHANGED");
    }

    /**
     * Also cancels a pending hint timeout and releases the player. A later music call then needs
     * loadQueryList to build the player again.
     */
    @Override
    public void unsubscribe() {
        mAssistantEngine.removeDialogListener(mDialogListener);
        LocalBroadcastManager.getInstance(ApplicationUtils.getApplication())
                .unregisterReceiver(mLocalMessageReceiver);
        mSubscriptions.clear();
        mVoiceRecognizeSoundEffects.release();
        ApplicationUtils.getHandler().removeCallbacks(mHintTimeoutTask);
        if (mStopCountReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mStopCountReceiver);
        }
        if (simpleExoPlayer != null) {
            simpleExoPlayer.release();
            simpleExoPlayer = null;
        }
    }

    @Override
    public List<TemplateViewBinder> getQueryListData() {
        // Returns the live list, not a copy. The view renders exactly what this presenter changes.
        return mQueryList;
    }

    @Override
    public boolean isLoadingData() {
        return mIsLoadingData;
    }

    /**
     * Redraws the last card when it is an OnlineBaseTemplate, then appends a timestamp row when
     * five minutes have passed since mLastQueryTime, then the query row. With the last query at
     * 10:00, a query at 10:04 adds one row, while one at 10:06 inserts two rows starting at size
     * minus 2. mLastQueryTime is not changed here.
     */
    public void addQueryText(String query, boolean hasLoading) {
        Preconditions.checkNotNull(query);
        if (mQueryList.size() > 0) {
            TemplateViewBinder item = mQueryList.get(mQueryList.size() - 1);
            if (item instanceof OnlineBaseTemplate) {
                mView.notifyItemChanged(mQueryList.size() - 1, false);
            }
        }
        boolean showTimestamp = false;
        long currentTime = System.currentTimeMillis();
        if (currentTime - mLastQueryTime >= FIVE_MINUTES) {
            showTimestamp = true;
        }
        if (showTimestamp) {
            mQueryList.add(createTimestampTemplate(currentTime));
        }
        mQueryList.add(new QueryTextTemplate(mContext, new SimpleText(query)));
        if (showTimestamp) {
            mView.notifyItemRangeInserted(mQueryList.size() - 2, 2);
        } else {
            mView.notifyItemInserted(mQueryList.size() - 1, false);
        }
        if (hasLoading) {
            addQueryLoading();
        }
    }

    /**
     * Must run on the main thread. The empty loading row is marked by mIsQuerying, so the next
     * answer replaces it in place.
     */
    public void addQueryLoading() {
        Preconditions.checkMainThread();
        mQueryList.add(new QueryLoadingTemplate(mContext, new SimpleText("")));
        mView.notifyItemInserted(mQueryList.size() - 1, true);
        mIsQuerying = true;
    }

    /**
     * Removes the last element when mIsQuerying is set, since addQueryLoading leaves the loading
     * row last.
     */
    private void removeQueryLoading() {
        if (mIsQuerying) {
            mQueryList.remove(mQueryList.size() - 1);
            mIsQuerying = false;
            mView.notifyDateSetChanged(false);
        }
    }

    private TemplateViewBinder createTimestampTemplate(long time) {
        TemplateViewBinder item  = new TimestampTemplate(mContext, time);
        return item;
    }

    /**
     * Must run on the main thread. It replaces the loading row when one is showing and otherwise
     * appends. It restarts the one-minute hint timer, so only the newest card reaches its timeout.
     */
    private void addAnswerItem(TemplateViewBinder item) {
        Preconditions.checkMainThread();
        if (mIsQuerying) {
            mQueryList.remove(mQueryList.size() - 1);
            mQueryList.add(item);
            mView.notifyItemChanged(mQueryList.size() - 1, true);
        } else {
            mQueryList.add(item);
            mView.notifyItemInserted(mQueryList.size() - 1, true);
        }
        mIsQuerying = false;
        ApplicationUtils.getHandler().removeCallbacks(mHintTimeoutTask);
        ApplicationUtils.getHandler().postDelayed(mHintTimeoutTask, DateUtils.MINUTE_IN_MILLIS);
    }

    /**
     * Adds no row when no warning text has been stored.
     */
    private void addWeatherPushItem() {
        String weatherText = AppPreferenceHelper.getWeatherPushText();
        if (!TextUtils.isEmpty(weatherText)) {
            addAnswerItem(new PushMessageTemplate(mContext, new SimpleText(weatherText), PUSH_WEATHER_HINT_NAME));
        }
    }

    /**
     * Loads the first page of 20 stored rows and replaces the whole list. For a signed-in user,
     * the agenda, alarm and query syncs run first. Their results are ignored, and the combiner
     * then reads the local page with a blocking call on the thread that delivers the zip. The
     * success and error paths both end the view's loading state and send the finish broadcast.
     */
    @Override
    public void loadQueryList() {
        Preconditions.checkMainThread();
        mIsLoadingData = true;
        mQueryLimitStart = 0;
        String wwid = UserPreferenceHelper.getWwid();
        final int[] storedCount = new int[1];
        final Observable<List<QueryBean>> loadQueryObservable =
                mDataManager.getAllQueries(wwid, mQueryLimitStart, 20)
                        .doOnNext(new Action1<List<QueryBean>>() {
                            @Override
                            public void call(List<QueryBean> queryBeans) {
                                storedCount[0] = queryBeans.size();
                            }
                        });
        Action1<List<TemplateViewBinder>> onQueryListLoaded = new Action1<List<TemplateViewBinder>>() {
                    @Override
                    public void call(List<TemplateViewBinder> items) {
                        mIsLoadingData = false;
                        mQueryList.clear();
                        mQueryList.addAll(items);
                        // The list now holds this page alone, whatever refresh ran before it, so
                        // the next older page starts right after its rows.
                        mQueryLimitStart = storedCount[0];
                        mView.finishLoadQueryList();
                        if (mHasWeatherPushMsg) {
                            addWeatherPushItem();
                        }
                        notifyFinishLoadData();
                    }
                };
        // A failed load leaves the list unchanged but still ends the loading state.
        Action1<Throwable> onQueryListError = new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        Timber.tag(TAG).d(e, "error load query list");
                        mIsLoadingData = false;
                        mView.finishLoadQueryList();
                        notifyFinishLoadData();
                    }
                };
        Subscription syncSubscription;
        if (!TextUtils.isEmpty(wwid)) {
            syncSubscription = Observable.zip(DataSyncManager.getInstance()
                            .syncAgenda("")
                            .subscribeOn(mSchedulerProvider.io()),
                    DataSyncManager.getInstance()
                            .syncAlarm("")
                            .subscribeOn(mSchedulerProvider.io()),
                    DataSyncManager.getInstance()
                            .syncVoiceQuery()
                            .subscribeOn(mSchedulerProvider.io()),
                    new Func3<List<AgendaBean>, List<AlarmBean>,
                            VoiceResponse<VoiceQueryContent>, List<TemplateViewBinder>>() {
                        @Override
                        public List<TemplateViewBinder> call(List<AgendaBean> agendas,
                                List<AlarmBean> alarmBeans,
                                VoiceResponse<VoiceQueryContent> voiceQueryContentResult) {
                            return loadQueryObservable.map(mQueryToItemMap).toBlocking().single();
                        }
                    })
                    .observeOn(mSchedulerProvider.ui())
                    .subscribe(onQueryListLoaded, onQueryListError);
        } else {
            syncSubscription = loadQueryObservable
                    .subscribeOn(mSchedulerProvider.io())
                    .map(mQueryToItemMap)
                    .observeOn(mSchedulerProvider.ui())
                    .subscribe(onQueryListLoaded, onQueryListError);
        }
        // Added so that unsubscribe cancels a load still in flight.
        mSubscriptions.add(syncSubscription);

        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection
                .Factory();
        DefaultTrackSelector trackSelector
                = new DefaultTrackSelector(mContext, videoTrackSelectionFactory);
        DefaultLoadControl loadControl = new DefaultLoadControl();
        // The player is built only once, and later loads reuse it.
        if (simpleExoPlayer == null) {
            simpleExoPlayer = new SimpleExoPlayer.Builder(mContext)
                    .setTrackSelector(trackSelector).setLoadControl(loadControl).build();
        }
    }

    /**
     * A null or empty URL only tells the view to stop. Otherwise a progressive source with the
     * default extractors is built and prepared, and playback waits for playWhenReady.
     */
    private void initPlayer(String url) {
        if (url == null || TextUtils.isEmpty(url)) {
            mView.stopMusic();
            return;
        }
        // Measures bandwidth during playback. Can be null if not required.
        DefaultBandwidthMeter bandwidthMeter = DefaultBandwidthMeter.getSingletonInstance(mContext);
        // Produces DataSource instances through which media data is loaded.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(mContext,
                Util.getUserAgent(mContext, "AssistantApplication"), bandwidthMeter);

        //设置扩展
        DefaultExtractorsFactory defaultExtractorsFactory = new DefaultExtractorsFactory();
        // This is the MediaSource representing the media to be played.
        MediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory,
                defaultExtractorsFactory).createMediaSource(MediaItem.fromUri(Uri.parse(url)));
        // Preparing with a new source replaces the one played before.
        simpleExoPlayer.prepare(videoSource);
    }

    @Override
    public void playMusic() {
        simpleExoPlayer.setPlayWhenReady(true);
    }

    @Override
    public boolean isPlayMusic() {
        // Reports whether playback is requested, which stays true while the player buffers.
        return simpleExoPlayer.getPlayWhenReady();
    }

    @Override
    public void pauseMusic() {
        simpleExoPlayer.setPlayWhenReady(false);
    }

    @Override
    public void stopMusic() {
        // Only stops: the player is released in unsubscribe, so a later play prepares it again.
        simpleExoPlayer.stop();
    }

    /**
     * Sent after each first-page load, whether it succeeded or failed.
     */
    private void notifyFinishLoadData() {
        Intent intent = new Intent("action.FINISH_LOAD_DATA");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    /**
     * Loads 50 older rows from the current offset. With the offset at 20 it asks for rows 20 to
     * 69, and the mapping then advances it to 70. RxJava applies subscribeOn to the whole chain
     * above, so the mapping runs on the io scheduler. The new rows go in from index 1, so the
     * first row stays on top.
     */
    @Override
    public void loadMore() {
        Preconditions.checkMainThread();
        mIsLoadingData = true;
        String wwid = UserPreferenceHelper.getWwid();
        Timber.tag(TAG).d("load more start = " + mQueryLimitStart);
        Subscription sp = mDataManager
                .getAllQueries(wwid, mQueryLimitStart, 50)
                .map(mQueryToItemMap)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<List<TemplateViewBinder>>() {
                    @Override
                    public void call(List<TemplateViewBinder> items) {
                        mIsLoadingData = false;
                        mQueryList.addAll(1, items);
                        mView.notifyItemRangeInserted(1, items.size());
                        mView.finishLoadingMore();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Timber.tag(TAG).d("error load more query.");
                        mIsLoadingData = false;
                        mView.finishLoadingMore();
                    }
                });
        mSubscriptions.add(sp);
    }

    /**
     * Starts a fresh pending record, replacing any earlier one that was not ended.
     */
    private void onBeginQuery(String query) {
        mCurrentQuery = new QueryBean();
        mCurrentQuery.query = query;
    }

    /**
     * Consumes the pending query once. With no answer it is dropped unsaved. Otherwise it is
     * filled and saved, and mLastQueryTime moves to its time. The offset grows by one because the
     * new row shifts stored history down: with the offset at 20, the next page then starts at 21
     * and does not repeat a row.
     */
    private void onEndQuery(OnlineAnswer onlineAnswer, String rawJson) {
        if (mCurrentQuery == null) {
            return;
        }
        QueryBean queryBean = mCurrentQuery;
        mCurrentQuery = null;
        if (onlineAnswer == null || rawJson == null) {
            return;
        }
        queryBean.answer = rawJson;
        queryBean.appkey = "com.torsazo.assistant";
        queryBean.deviceId = DeviceIdUtil.getPhoneDeviceId(ApplicationUtils.getApplication());
        queryBean.userId = UserPreferenceHelper.getWwid();
        queryBean.messageId = onlineAnswer.getMessageId();
        queryBean.queryTime = onlineAnswer.getQueryTime();
        mLastQueryTime = queryBean.queryTime;
        saveQuery(queryBean);
        mQueryLimitStart++;
    }

    /**
     * The insert runs on the io scheduler and only a success is logged. The subscription is kept
     * so unsubscribe can cancel it.
     */
    private void saveQuery(final QueryBean queryBean) {
        Subscription subscription = mDataManager.insertQuery(queryBean)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<QueryBean>() {
                    @Override
                    public void call(QueryBean queryBean) {
                        Timber.tag(TAG).d("success save a query.");
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * Fills the display text for the three countdown actions. A new countdown gets text only when
     * the answer has none, with the time divided by 1000, so 300000 becomes 300 seconds. Delete
     * text depends on the manager's last delete result, and a lookup of 0 seconds gives the lookup
     * error text. The final text is stored as the pending query's tts so that history can show it
     * again.
     */
    private void parseCountdown(OnlineAnswer onlineAnswer) {
        CountDownAction countDownAction = (CountDownAction) onlineAnswer.getClientAction();
        if (null == countDownAction) {
            return;
        }
        switch (countDownAction.action) {
            case "com.torsazo.semantic.action.COUNTDOWN":
                if (TextUtils.isEmpty(onlineAnswer.getLanguageOutput().getDisplayText())) {
                    onlineAnswer.getLanguageOutput().updateDisplayText(mContext.getString(R.string.tts_countdown_add,
                            CountDownTemplate.getReadableTime2(countDownAction.getTime() / 1000)));
                }
                break;
            case "com.torsazo.semantic.action.COUNTDOWN_DEL":
                if (CountdownManagerImpl.getInstance().getDeleteResult()) {
                    onlineAnswer.getLanguageOutput().updateDisplayText(mContext.getString(R.string.tts_countdown_del));
                } else {
                    onlineAnswer.getLanguageOutput().updateDisplayText(mContext.getString(R.string.tts_countdown_lookup_error));
                }
                break;
            case "com.torsazo.semantic.action.COUNTDOWN_LOOK":
                int seconds = CountdownManagerImpl.getInstance().lookUpCountdown();
                if (seconds == 0) {
                    onlineAnswer.getLanguageOutput().updateDisplayText(mContext.getString(R.string.tts_countdown_lookup_error));
                } else {
                    onlineAnswer.getLanguageOutput().updateDisplayText(mContext.getString(R.string.tts_countdown_lookup,
                            CountDownTemplate.getReadableTime2(seconds)));
                }
                break;
        }
        mCurrentQuery.tts = onlineAnswer.getLanguageOutput().getDisplayText();
    }
}
