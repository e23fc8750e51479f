package com.torsazo.assistant.ui.main.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.torsazo.android.common.utils.ApplicationUtils;
import com.torsazo.assistant.engine.answer.OnlineAnswer;
import com.torsazo.assistant.engine.answer.ResponseParser;
import com.torsazo.assistant.ui.main.voice.adapter.TemplateViewBinder;
import com.torsazo.assistant.ui.main.voice.adapter.VoiceTemplateFactory;
import com.torsazo.assistant.ui.main.voice.template.CountDownTemplate;
import com.torsazo.assistant.ui.main.voice.template.NewsDataTemplate;
import com.torsazo.assistant.ui.main.voice.template.SimpleOnlineAnswerTemplate;
import com.torsazo.assistant.ui.main.voice.template.WeatherDataTemplate;
import com.torsazo.assistant.ui.main.voice.template.WebsiteActionTemplate;
import com.torsazo.stubs.speech.SpeechStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** VoiceTemplateFactory picks the card for each kind of answer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VoiceTemplateFactoryTest {

    private static String answer(String extra) {
        return "{\"status\":\"success\",\"messageId\":\"m1\",\"query\":\"q\",\"queryTime\":1,"
                + "\"control\":{\"voiceControl\":\"end\",\"execType\":\"show_onebox\"},"
                + "\"languageOutput\":{\"tts\":\"\",\"displayText\":\"\"}" + extra + "}";
    }

    private static TemplateViewBinder parse(String json) {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationUtils.init(app);
        OnlineAnswer onlineAnswer = ResponseParser.parseOnlineAnswer(json);
        return VoiceTemplateFactory.parse(app, onlineAnswer);
    }

    @Test
    public void eachAnswerTypeGetsItsCard() throws Exception {
        String weather = SpeechStandIn.start().dialogue.answer("weather in Taipei", "m2", "u", null);
        assertTrue(parse(weather) instanceof WeatherDataTemplate);
        assertTrue(parse(SpeechStandIn.start().dialogue.answer("hello", "m3", "u", null))
                instanceof SimpleOnlineAnswerTemplate);
        assertTrue(parse(answer(",\"clientData\":{\"type\":\"news_one\",\"data\":{\"params\":{\"details\":"
                + "[{\"title\":\"T\",\"browserUrl\":\"https://news.example/1\"}]}}}")) instanceof NewsDataTemplate);
        assertTrue(parse(answer(",\"clientAction\":{\"action\":\"com.torsazo.semantic.action.OPEN_WEBSITE\","
                + "\"extras\":{\"website\":\"url::www.example\"}}")) instanceof WebsiteActionTemplate);
        assertTrue(parse(answer(",\"clientAction\":{\"action\":\"com.torsazo.semantic.action.COUNTDOWN_LOOK\","
                + "\"extras\":{}}")) instanceof CountDownTemplate);
    }

    @Test
    public void anUnsupportedActionShowsTheNotSupportedText() {
        TemplateViewBinder item = parse(answer(",\"clientAction\":{\"action\":"
                + "\"com.torsazo.semantic.action.PUSH.GREET\",\"extras\":{}}"));
        assertTrue(item instanceof SimpleOnlineAnswerTemplate);
        assertEquals(RuntimeEnvironment.getApplication().getString(com.fet.speaker.R.string.tips_non_supported),
                ((OnlineAnswer) item.getData()).getLanguageOutput().getDisplayText());
    }
}
