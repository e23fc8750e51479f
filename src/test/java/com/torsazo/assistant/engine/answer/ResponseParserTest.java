package com.torsazo.assistant.engine.answer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.torsazo.assistant.engine.answer.data.CalcData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** An answer JSON from the dialogue server becomes an OnlineAnswer with its card data. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResponseParserTest {

    private static String answer(String languageOutput) {
        return "{\"status\":\"success\",\"queryTime\":1700000000,\"messageId\":\"m-1\","
                + "\"query\":\"what is 2 plus 3\",\"domain\":\"calculator\","
                + "\"control\":{\"voiceControl\":\"end\",\"execType\":\"show_onebox\"},"
                + languageOutput
                + "\"clientData\":{\"type\":\"calculator_one\","
                + "\"data\":{\"source\":\"calc\",\"sourceHost\":\"calc.example\","
                + "\"params\":{\"expression\":\"2+3\",\"result\":\"5\"}},"
                + "\"dataSummary\":{\"title\":\"Calculator\"}}}";
    }

    @Test
    public void parsesAnswerWithClientData() {
        OnlineAnswer answer = ResponseParser.parseOnlineAnswer(
                answer("\"languageOutput\":{\"tts\":\"It is 5\",\"displayText\":\"5\"},"));

        assertNotNull(answer);
        assertEquals("m-1", answer.getMessageId());
        assertEquals("what is 2 plus 3", answer.getQuery());
        assertEquals(1700000000L, answer.getQueryTime());
        assertEquals(1, answer.getControl().getVoiceControl());
        assertEquals("It is 5", answer.getTtsContent());
        assertEquals("5", answer.getLanguageOutput().getDisplayText());

        assertTrue(answer.getClientData() instanceof CalcData);
        CalcData data = (CalcData) answer.getClientData();
        assertEquals("2+3", data.params.getExpr());
        assertEquals("5", data.params.getResult());
        assertEquals("calc", data.source);
        assertEquals("calc.example", data.sourceId);
        assertEquals("Calculator", data.dataSummary.title);
        assertNull(data.dataSummary.hint);
    }

    @Test
    public void missingLanguageOutputStillGivesAnAnswerWithoutTts() {
        OnlineAnswer answer = ResponseParser.parseOnlineAnswer(answer(""));

        assertNotNull(answer);
        assertNull(answer.getTtsContent());
        assertTrue(answer.getClientData() instanceof CalcData);
    }

    /** A place card of the given type with one entry. */
    private static String placeCard(String type, String entry) {
        return "{\"status\":\"success\",\"queryTime\":1700000000,\"messageId\":\"m-2\","
                + "\"query\":\"places nearby\",\"domain\":\"poi\","
                + "\"control\":{\"voiceControl\":\"end\",\"execType\":\"show_onebox\"},"
                + "\"clientData\":{\"type\":\"" + type + "\",\"data\":{\"params\":{\"details\":["
                + entry + "]}}}}";
    }

    @Test
    public void cinemaAndHotelEntriesNeedThePlaceAddress() {
        String cinema = "{\"title\":\"Star Cinema\",\"id\":\"c-1\"";
        assertNotNull(ResponseParser.parseOnlineAnswer(
                placeCard("cinema_one", cinema + ",\"address\":\"1 Main St\"}")));
        assertNull(ResponseParser.parseOnlineAnswer(placeCard("cinema_one", cinema + "}")));
        assertNull(ResponseParser.parseOnlineAnswer(placeCard("hotel_one", "{\"title\":\"Harbour Hotel\","
                + "\"linkUrl\":\"https://hotel.example\",\"phone\":\"0212345678\"}")));
    }

    @Test
    public void failedStatusGivesNoAnswer() {
        assertNull(ResponseParser.parseOnlineAnswer("{\"status\":\"fail\"}"));
    }
}
