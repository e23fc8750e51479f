package com.torsazo.assistant.ui.traffic;

import static com.torsazo.assistant.ui.ServicesTestViews.row;
import static com.torsazo.assistant.ui.ServicesTestViews.started;
import static com.torsazo.assistant.ui.ServicesTestViews.text;
import static com.torsazo.assistant.ui.ServicesTestViews.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsazo.assistant.Injection;
import com.torsazo.assistant.R;
import com.torsazo.assistant.data.model.QueryBean;
import com.torsazo.assistant.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * From the app's start: a subway answer's card on the dialogue page opens its line as its
 * stations, with transfer badges, without the speech service.
 */
@RunWith(RobolectricTestRunner.class)
public class TrafficDetailTest {

    @Test
    public void showsTheStationsOfTheLine() throws Exception {
        com.torsazo.assistant.ui.ServicesTestViews.enableBoundClicks();
        String entry = "{\"name\":\"Line 2\",\"startStation\":\"Airport\",\"endStation\":\"Harbour\","
                + "\"earliest\":\"06:00\",\"latest\":\"23:30\",\"stations\":["
                + "{\"name\":\"Airport\"},"
                + "{\"name\":\"Central\",\"transfer\":\"1/2\",\"colors\":[\"#E53935\",\"#1E88E5\"]},"
                + "{\"name\":\"Harbour\"}]}";
        // an earlier subway answer, as the app saved it, is a card on the dialogue page
        long now = System.currentTimeMillis();
        QueryBean saved = new QueryBean();
        saved.userId = "";
        saved.appkey = "com.torsazo.assistant";
        saved.query = "Which line goes to the harbour";
        saved.messageId = "m-line";
        saved.queryTime = now;
        saved.answer = "{\"status\":\"success\",\"messageId\":\"m-line\",\"query\":\"" + saved.query + "\","
                + "\"queryTime\":" + now + ",\"control\":{\"voiceControl\":\"end\",\"execType\":\"show_onebox\"},"
                + "\"languageOutput\":{\"tts\":\"\",\"displayText\":\"\"},"
                + "\"clientData\":{\"type\":\"subway_one\",\"data\":{\"params\":{\"details\":[" + entry + "]}}}}";
        Injection.providerDataManager().insertQuery(saved).toBlocking().first();

        // from the app's start: the dialogue page, the card's line
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        main.findViewById(R.id.dialogue_ll).performClick();
        final View page = main.getWindow().getDecorView();
        waitFor("the answer card", () -> row(page, "Line 2") != null);
        row(page, "Line 2").performClick();
        Intent intent = started(TrafficDetailActivity.class);
        final TrafficDetailActivity activity = Robolectric.buildActivity(TrafficDetailActivity.class, intent).setup().get();
        final View root = activity.getWindow().getDecorView();

        assertEquals("Line 2", ((TextView) activity.findViewById(R.id.title_tv)).getText().toString());
        assertEquals("06:00", ((TextView) activity.findViewById(R.id.start_time)).getText().toString());
        waitFor("the stations", () -> row(root, "Airport") != null && row(root, "Central") != null
                && row(root, "Harbour") != null);
        // Central is a transfer to line 1; line 2 is the line itself
        LinearLayout badges = row(root, "Central").findViewById(R.id.container);
        assertEquals(1, badges.getChildCount());
        assertNotNull(text(badges, "Line 1"));
        assertEquals(0, ((LinearLayout) row(root, "Airport").findViewById(R.id.container)).getChildCount());

        activity.findViewById(R.id.return_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
