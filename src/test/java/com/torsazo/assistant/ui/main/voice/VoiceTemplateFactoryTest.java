package com.torsazo.assistant.ui.main.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.torsazo.assistant.engine.answer.OnlineAnswer;
import com.torsazo.assistant.engine.answer.ResponseParser;
import com.torsazo.assistant.ui.main.voice.adapter.TemplateViewBinder;
import com.torsazo.assistant.ui.main.voice.adapter.VoiceTemplateFactory;
import com.torsazo.assistant.ui.main.voice.template.AlarmDataTemplate;
import com.torsazo.assistant.ui.main.voice.template.CountDownTemplate;
import com.torsazo.assistant.ui.main.voice.template.MusicDataTemplate;
import com.torsazo.assistant.ui.main.voice.template.NewsDataTemplate;
import com.torsazo.assistant.ui.main.voice.template.SimpleOnlineAnswerTemplate;
import com.torsazo.assistant.ui.main.voice.template.TranslateDataTemplate;
import com.torsazo.assistant.ui.main.voice.template.WeatherDataTemplate;
import com.torsazo.assistant.ui.main.voice.template.WebsiteActionTemplate;
import com.torsazo.stubs.speech.SpeechStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** VoiceTemplateFactory picks the card for each kind of answer. */
@RunWith(RobolectricTestRunner.class)
public class VoiceTemplateFactoryTest {

    private static String answer(String extra) {
        return "{\"status\":\"success\",\"messageId\":\"m1\",\"query\":\"q\",\"queryTime\":1,"
                + "\"control\":{\"voiceControl\":\"end\",\"execType\":\"show_onebox\"},"
                + "\"languageOutput\":{\"tts\":\"\",\"displayText\":\"\"}" + extra + "}";
    }

    /** The dialogue stand-in's answer to a query. */
    private static String standIn(String query) throws Exception {
        return SpeechStandIn.start().dialogue.answer(query, null, "u", null);
    }

    private static TemplateViewBinder parse(String json) {
        Application app = RuntimeEnvironment.getApplication();
        OnlineAnswer onlineAnswer = ResponseParser.parseOnlineAnswer(json);
        return VoiceTemplateFactory.parse(app, onlineAnswer);
    }

    @Test
    public void eachAnswerTypeGetsItsCard() throws Exception {
        assertTrue(parse(standIn("weather in Taipei")) instanceof WeatherDataTemplate);
        assertTrue(parse(standIn("hello")) instanceof SimpleOnlineAnswerTemplate);
        assertTrue(parse(standIn("sports news")) instanceof NewsDataTemplate);
        assertTrue(parse(standIn("play a science podcast")) instanceof MusicDataTemplate);
        assertTrue(parse(standIn("translate thank you")) instanceof TranslateDataTemplate);
        assertTrue(parse(standIn("set an alarm at 6")) instanceof AlarmDataTemplate);
        assertTrue(parse(standIn("open example")) instanceof WebsiteActionTemplate);
        // the helper action has no card of its own: its text shows
        assertTrue(parse(standIn("help")) instanceof SimpleOnlineAnswerTemplate);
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
