/*
 * Turns an assistant answer into the TemplateViewBinder that shows it in the voice list. Only
 * online answers are handled. The client data type picks a template when client data is present;
 * otherwise the client action string does. A chosen template is tagged with that type or action
 * and gets a conversion adapter unless it already has one. Unmatched cases end as a
 * SimpleOnlineAnswerTemplate with a SimpleTextTypeAdapter, and a client data type of public.call
 * makes the result null.
 */
package com.torsazo.assistant.ui.main.voice.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.fet.speaker.R;
import com.torsazo.android.common.utils.Preconditions;
import com.torsazo.assistant.engine.answer.Answer;
import com.torsazo.assistant.engine.answer.OnlineAnswer;
import com.torsazo.assistant.ui.main.voice.template.AgendaDataTemplate;
import com.torsazo.assistant.ui.main.voice.template.AirplaneDataTemplate;
import com.torsazo.assistant.ui.main.voice.template.AlarmDataTemplate;
import com.torsazo.assistant.ui.main.voice.template.BaikeDataTemplate;
import com.torsazo.assistant.ui.main.voice.template.BusTemplate;
import com.torsazo.assistant.ui.main.voice.template.CalcDataTemplate;
import com.torsazo.assistant.ui.main.voice.template.CalendarTemplate;
import com.torsazo.assistant.ui.main.voice.template.ConstellationDataTemplate;
import com.torsazo.assistant.ui.main.voice.template.ConversionTemplate;
import com.torsazo.assistant.ui.main.voice.template.CountDownTemplate;
import com.torsazo.assistant.ui.main.voice.template.FeedbackActionTemplate;
import com.torsazo.assistant.ui.main.voice.template.FunnyPhotoDataTemplate;
import com.torsazo.assistant.ui.main.voice.template.HotelDataTemplate;
import com.torsazo.assistant.ui.main.voice.template.MusicDataTemplate;
import com.torsazo.assistant.ui.main.voice.template.NewsDataTemplate;
import com.torsazo.assistant.ui.main.voice.template.NonSupportTemplate;
import com.torsazo.assistant.ui.main.voice.template.PoiTemplate;
import com.torsazo.assistant.ui.main.voice.template.RestaurantTemplate;
import com.torsazo.assistant.ui.main.voice.template.SearchDataTemplate;
import com.torsazo.assistant.ui.main.voice.template.SimpleOnlineAnswerTemplate;
import com.torsazo.assistant.ui.main.voice.template.SubwayTemplate;
import com.torsazo.assistant.ui.main.voice.template.TaxiGoDataTemplate;
import com.torsazo.assistant.ui.main.voice.template.TrafficRestrictTemplate;
import com.torsazo.assistant.ui.main.voice.template.TrainDataTemplate;
import com.torsazo.assistant.ui.main.voice.template.TranslateDataTemplate;
import com.torsazo.assistant.ui.main.voice.template.VideoDataTemplate;
import com.torsazo.assistant.ui.main.voice.template.WeatherDataTemplate;
import com.torsazo.assistant.ui.main.voice.template.WebsiteActionTemplate;
import com.torsazo.assistant.ui.main.voice.template.base.ClientActionTypeAdapter;
import com.torsazo.assistant.ui.main.voice.template.base.ClientDataTypeAdapter;
import com.torsazo.assistant.ui.main.voice.template.base.OnlineBaseTemplate;
import com.torsazo.assistant.ui.main.voice.template.base.SimpleTextTypeAdapter;

public class VoiceTemplateFactory {

    /**
     * Rejects a null answer and throws RuntimeException for any answer that is not from online, so
     * callers may pass only online answers. The cast below assumes that every answer reporting
     * fromOnline() is an OnlineAnswer.
     */
    public static TemplateViewBinder parse(Context context, Answer answer, String skillPackage) {
        Preconditions.checkNotNull(answer);
        if (!answer.fromOnline()) {
            throw new RuntimeException("Not support yet.");
        }
        return parseOnlineAnswer(context, (OnlineAnswer) answer, skillPackage);
    }

    /**
     * Uses the assistant's own package as the skill package, so unmatched client actions get the
     * non-supported display text.
     */
    public static TemplateViewBinder parse(Context context, Answer answer) {
        return parse(context, answer, "com.torsazo.assistant");
    }

    /**
     * skillPackage matters only in the default branch for client actions.
     */
    private static TemplateViewBinder parseOnlineAnswer(
            Context context, OnlineAnswer onlineAnswer, String skillPackage) {
        Preconditions.checkNotNull(onlineAnswer);
        OnlineAnswer.ClientData clientData = onlineAnswer.getClientData();
        OnlineAnswer.ClientAction clientAction = onlineAnswer.getClientAction();
        OnlineBaseTemplate itemViewBinder = null;
        // Client data takes priority: when both are present, only the data type is examined and
        // the client action is ignored.
        if (clientData != null) {
            switch (clientData.type) {
                case "news_one": {
                    itemViewBinder = new NewsDataTemplate(context, onlineAnswer);
                    break;
                }
                case "music_one": {
                    itemViewBinder = new MusicDataTemplate(context, onlineAnswer);
                    break;
                }
                case "baike_one": {
                    itemViewBinder = new BaikeDataTemplate(context, onlineAnswer);
                    break;
                }
                case "search_one": {
                    itemViewBinder = new SearchDataTemplate(context, onlineAnswer);
                    break;
                }
                case "weather_one": {
                    itemViewBinder = new WeatherDataTemplate(context, onlineAnswer);
                    break;
                }
                case "video_one": {
                    itemViewBinder = new VideoDataTemplate(context, onlineAnswer);
                    break;
                }
                case "alarm_one": {
                    itemViewBinder = new AlarmDataTemplate(context, onlineAnswer);
                    break;
                }
                case "agenda_one": {
                    itemViewBinder = new AgendaDataTemplate(context, onlineAnswer);
                    break;
                }
                case "taxi_go": {
                    itemViewBinder = new TaxiGoDataTemplate(context, onlineAnswer);
                    break;
                }
                case "bus_one": {
                    itemViewBinder = new BusTemplate(context, onlineAnswer);
                    break;
                }
                case "hotel_one": {
                    itemViewBinder = new HotelDataTemplate(context, onlineAnswer);
                    break;
                }
                case "subway_one": {
                    itemViewBinder = new SubwayTemplate(context, onlineAnswer);
                    break;
                }
                case "restaurant_one": {
                    itemViewBinder = new RestaurantTemplate(context, onlineAnswer);
                    break;
                }
                case "poi_one": {
                    itemViewBinder = new PoiTemplate(context, onlineAnswer);
                    break;
                }
                // Types without a dedicated layout, such as current time and stock, use the
                // plain-text template.
                case "current_time_one": {
                    itemViewBinder = new SimpleOnlineAnswerTemplate(context, onlineAnswer);
                    break;
                }
                case "train_one": {
                    itemViewBinder = new TrainDataTemplate(context, onlineAnswer);
                    break;
                }
                case "conversion_one": {
                    itemViewBinder = new ConversionTemplate(context, onlineAnswer);
                    break;
                }
                case "flight_one": {
                    itemViewBinder = new AirplaneDataTemplate(context, onlineAnswer);
                    break;
                }
                case "calendar_one": {
                    itemViewBinder = new CalendarTemplate(context, onlineAnswer);
                    break;
                }
                case "calculator_one": {
                    itemViewBinder = new CalcDataTemplate(context, onlineAnswer);
                    break;
                }
                // Podcasts reuse the music template.
                case "podcast_one": {
                    itemViewBinder = new MusicDataTemplate(context, onlineAnswer);
                    break;
                }
                case "translate_one": {
                    itemViewBinder = new TranslateDataTemplate(context, onlineAnswer);
                    break;
                }
                case "stock_one": {
                    itemViewBinder = new SimpleOnlineAnswerTemplate(context, onlineAnswer);
                    break;
                }
                case "constellation_one": {
                    itemViewBinder = new ConstellationDataTemplate(context, onlineAnswer);
                    break;
                }
                case "traffic_restrict": {
                    itemViewBinder = new TrafficRestrictTemplate(context, onlineAnswer);
                    break;
                }
                case "picture_two": {
                    itemViewBinder = new FunnyPhotoDataTemplate(context, onlineAnswer);
                    break;
                }
                // buildNonSupportTemplate only fills in the display text and returns null. An
                // unknown type such as xyz_one therefore skips the tagging below and reaches the
                // plain-text fallback with no answer type set.
                default: {
                    // 處理不支援的OnlineAnswerType
                    itemViewBinder = buildNonSupportTemplate(context, onlineAnswer);
                    break;
                }
            }
            if (itemViewBinder != null) {
                itemViewBinder.setOnlineAnswerType(clientData.type);
                // A template whose constructor already installed a conversion adapter keeps it;
                // otherwise the client data adapter is used.
                if (itemViewBinder.getTypeConvertAdapter() == null) {
                    itemViewBinder.setTypeConvertAdapter(new ClientDataTypeAdapter());
                }
            }
        } else if (clientAction != null){
            switch (clientAction.action) {
                case "com.torsazo.semantic.action.OPEN_WEBSITE": {
                    itemViewBinder = new WebsiteActionTemplate(context, onlineAnswer);
                    break;
                }
                case "com.torsazo.semantic.action.FEEDBACK": {
                    itemViewBinder = new FeedbackActionTemplate(context, onlineAnswer);
                    break;
                }
                // The create, delete and look countdown actions share one template; the exact
                // action string is still stored through setOnlineAnswerType below.
                case "com.torsazo.semantic.action.COUNTDOWN":
                case "com.torsazo.semantic.action.COUNTDOWN_DEL":
                case "com.torsazo.semantic.action.COUNTDOWN_LOOK": {
                    itemViewBinder = new CountDownTemplate(context, onlineAnswer);
                    break;
                }
                // Music playback control actions only show the answer text.
                case "com.torsazo.semantic.action.MUSIC.START":
                case "com.torsazo.semantic.action.MUSIC.PAUSE":
                case "com.torsazo.semantic.action.MUSIC.CONTINUE":
                case "com.torsazo.semantic.action.MUSIC.NEXT_ONE":
                case "com.torsazo.semantic.action.MUSIC.CLOSE": {
                    itemViewBinder = new SimpleOnlineAnswerTemplate(context, onlineAnswer);
                    break;
                }
                // These two actions leave the binder null, so like unmatched actions they end in
                // the untagged plain-text fallback.
                case "com.torsazo.semantic.FDT.SELECTION":
                case "com.torsazo.semantic.action.HELPER.START":
                    break;
                default: {
                    // Only the default assistant package gets the non-supported display text; for
                    // other skill packages the answer text is left as it is. Either way the binder
                    // stays null here.
                    if("com.torsazo.assistant".equals(skillPackage)) {
                        itemViewBinder = buildNonSupportTemplate(context, onlineAnswer);
                    }
                    break;
                }
            }
            if (itemViewBinder != null) {
                itemViewBinder.setOnlineAnswerType(clientAction.action);
                if (itemViewBinder.getTypeConvertAdapter() == null) {
                    itemViewBinder.setTypeConvertAdapter(new ClientActionTypeAdapter());
                }
            }
        }
        // Fallback used when there is neither client data nor client action, for unmatched types
        // and actions, and for the two actions left null above. Templates created here never get
        // setOnlineAnswerType.
        if (itemViewBinder == null) {
            itemViewBinder = new SimpleOnlineAnswerTemplate(context, onlineAnswer);
        }

        // Plain-text templates always end with SimpleTextTypeAdapter, replacing any adapter set
        // during tagging. For example, stock_one finishes with this adapter whatever it had
        // before.
        if (itemViewBinder instanceof SimpleOnlineAnswerTemplate) {
            itemViewBinder.setTypeConvertAdapter(new SimpleTextTypeAdapter());
        }

        // 須將撥號功能排除
        if(null != clientData)
        {
            // Dial answers are dropped after a template was already built, so parse returns null
            // for them and callers must handle a null binder. public.call is not a listed case, so
            // it first passes through the non-supported path, which may already have rewritten an
            // empty display text.
            if(clientData.type.equals("public.call"))
            {
               itemViewBinder= null;
            }

        }

        return itemViewBinder;

    }

    // 只更新顯示文字，不產生不支援的模板
    private static NonSupportTemplate buildNonSupportTemplate(Context context, OnlineAnswer onlineAnswer)
    {
        // 使用android string
        OnlineAnswer.LanguageOutput languageOutput = onlineAnswer.getLanguageOutput();
        // Changes the answer in place, and only when its display text is empty, so text sent by
        // the server is kept.
        if(TextUtils.isEmpty(languageOutput.getDisplayText()))
            languageOutput.updateDisplayText(context.getString(R.string.tips_non_supported));
        // Always returns null, so every caller falls through to the plain-text template built in
        // parseOnlineAnswer.
        return null;
    }
}
